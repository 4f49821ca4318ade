/*
 * Shows one large photo, loaded from a URL in the fragment arguments, in a dialog with the owner's
 * name above it. Tapping the name opens that profile in the Instagram app if it is installed.
 * Tapping the saving icon writes the bitmap currently in the photo view as a PNG to external
 * storage and registers it with the media scanner. Build it with newInstance, because
 * onCreateDialog reads both argument keys, and note that each creation re-initialises the shared
 * ImageLoader singleton with this dialog's configuration.
 */
package com.norveza.bestagram.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.norveza.bestagram.MainActivity;
import com.norveza.bestagram.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//dialog showing a large photo of a composition
public class DialogLargePhoto extends DialogFragment {

    private ImageView mImageViewMainPhoto;
    private ImageView mImageViewSavingIcon;
    private TextView mTextViewInstagramName;

    /**
     * Target file picked by the name search in saveImageToSdCard, then used both for writing and
     * for the media scan.
     */
    private File imageToSave;

    DisplayImageOptions mDisplayImageOptions;
    ImageLoader mImageLoader;
    ImageLoaderConfiguration mImageLoaderConfiguration;

    /**
     * Argument keys; both values are stored as Serializable Strings by newInstance and read back
     * with getSerializable.
     */
    public static final String EXTRA_INSTAGRAM_NAME="dialog_instagram_name";
    public static final String EXTRA_LARGE_PHOTO_URL="dialog_large_photo_url";

    /**
     * Both strings go into the arguments Bundle rather than fields, so they are available again
     * when the system recreates the fragment.
     */
    public static DialogLargePhoto newInstance(String instagramName, String largePhotoUrl) {

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_INSTAGRAM_NAME,instagramName);
        args.putSerializable(EXTRA_LARGE_PHOTO_URL,largePhotoUrl);

        DialogLargePhoto fragment = new DialogLargePhoto();
        fragment.setArguments(args);
        return fragment;


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        setCancelable(true);
        // Inflated with a null parent because AlertDialog.setView supplies the container at the
        // end of onCreateDialog.
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_large_image,null);
        mImageViewMainPhoto = (ImageView) v.findViewById(R.id.dialog_large_photo_main_image);
        mImageViewSavingIcon = (ImageView) v.findViewById(R.id.dialog_large_saving_icon);
        mTextViewInstagramName = (TextView) v.findViewById(R.id.dialog_large_photo_instagram_name);
        // String.valueOf turns a missing name into the text "null" instead of throwing.
        mTextViewInstagramName.setText(String.valueOf(getArguments().getSerializable(EXTRA_INSTAGRAM_NAME)));

        MainActivity.setFont((RelativeLayout) v.findViewById(R.id.relativeLayoutDialogLargePhoto));
        //adding instagram link on user's name click
        mTextViewInstagramName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent iIntent = getActivity().getPackageManager()
                        .getLaunchIntentForPackage(
                                "com.instagram.android");
                //instagram is not installed
                if (iIntent == null) {
                    return;
                }
                // Points the launch intent at the named URL handler activity instead of the app's
                // launcher activity, so the data URI set next is what it receives.
                iIntent.setComponent(new ComponentName(
                        "com.instagram.android",
                        "com.instagram.android.activity.UrlHandlerActivity"));
                iIntent.setData(Uri.parse("https://instagram.com/_u/"+
                        getArguments().getSerializable(EXTRA_INSTAGRAM_NAME)));
                startActivity(iIntent);
            }

        });




        //image loading configurations
        Context context = getActivity();

        // Return value is ignored; true asks for the external cache directory when available.
        StorageUtils.getCacheDirectory(context, true);

        // 4 download threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), a 3 MB (3145728-byte)
        // memory cache, 2000 ms connect and 30000 ms read timeouts.
        mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(4)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(3 * 1024 * 1024)) // 3 Mb
                .imageDownloader(new BaseImageDownloader(context, 2000, 30000))
                // connectTimeout (2 s), socketTimeout (30 s)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();


        // Shows a white stub and clears the view before each load, and keeps loaded bitmaps in the
        // memory cache.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.color.white)
                .resetViewBeforeLoading()
                .cacheInMemory()
                .build();

        // Get singleton instance of ImageLoader
        mImageLoader = ImageLoader.getInstance();
        // Init ImageLoader with configuration.
        mImageLoader.init(mImageLoaderConfiguration);



        // displayImage is asynchronous, so until the download ends the view holds the stub, which
        // the save path checks for.
        mImageLoader.displayImage((String) getArguments().getSerializable(EXTRA_LARGE_PHOTO_URL),
                mImageViewMainPhoto,mDisplayImageOptions);

        mImageViewSavingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageToSdCard();
            }
        });

        return new AlertDialog.Builder(getActivity()).setView(v).create();
    }
    //method saving large image to gallery at Bestagram folder. It increments number in file name to prevent from overriding
    private void saveImageToSdCard() {
        Toast.makeText(getActivity().getApplicationContext(),
                R.string.trying_to_save_image, Toast.LENGTH_LONG).show();
        //a photo that is still loading or failed to load has no bitmap to save
        if (!(mImageViewMainPhoto.getDrawable() instanceof BitmapDrawable)) {
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.failed_image_saving, Toast.LENGTH_LONG).show();
            return;
        }
        // Saves the bitmap as shown in the view, not a fresh download from the URL.
        BitmapDrawable drawable = (BitmapDrawable) mImageViewMainPhoto.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        File dir = new File(sdCardDirectory.getAbsolutePath() + "/Bestagram Photos/");
        // The result is ignored; if the folder cannot be made, the FileOutputStream below throws
        // FileNotFoundException and success stays false.
        dir.mkdirs();
        boolean success = false;
        boolean isThisFileAlreadyExists=false;

        // Scans indexes from 100 down and stops at the first existing file, so the new name is one
        // past the highest index found. Example: with name1.png and name2.png present, i = 2
        // matches first and name3.png is chosen; with only name5.png present, name6.png is chosen.
        for(int i=100;i>0;i--){
            File file = new File(dir, getArguments().getSerializable(EXTRA_INSTAGRAM_NAME)
                    +String.valueOf(i)+".png");

            if(file.exists()){

                imageToSave = new File(dir, getArguments().getSerializable(EXTRA_INSTAGRAM_NAME)
                        +String.valueOf(i+1)+".png");
                isThisFileAlreadyExists=true;
                break;
            }else {
                isThisFileAlreadyExists=false;
            }
        }

        // No numbered file for this name yet, so numbering starts at 1.
        if(!isThisFileAlreadyExists){
            imageToSave = new File(dir, getArguments().getSerializable(EXTRA_INSTAGRAM_NAME)
                    + "1.png");
        }
        FileOutputStream outStream = null;

        try {

            outStream = new FileOutputStream(imageToSave);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            // Set only after flush and close succeed, so any IOException leaves the failure toast
            // and skips the media scan.
            success=true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the stream when an exception skipped the close above; on the normal path
                // this is a second close of an already closed stream.
                if (outStream != null) outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(success) {
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.success_saving_image, Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.failed_image_saving, Toast.LENGTH_LONG).show();

        }
        //adding new image to media gallery
        if(success)
            MediaScannerConnection.scanFile(getActivity(),
                    new String[] { imageToSave.getPath() }, new String[] { "image/png" }, null);

    }

}
