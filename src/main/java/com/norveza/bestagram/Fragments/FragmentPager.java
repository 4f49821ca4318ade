/*
 * Shows one page of a photo pager: the large photo, its author's name, and a save icon.
 * newInstance stores the composition name, Instagram name and photo URL as arguments, and
 * onCreateView reads them back. The photo loads through the host PagerActivity's shared image
 * loader and options, and the flashing arrow hint relies on a flag kept on that activity, so it
 * plays on only one page. saveImageToSdCard writes the displayed bitmap as a numbered PNG under
 * external storage, then asks the media scanner to index it.
 */
package com.norveza.bestagram.Fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norveza.bestagram.MainActivity;
import com.norveza.bestagram.PagerActivity;
import com.norveza.bestagram.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FragmentPager extends Fragment {

    private static final String ARGUMENT_PHOTO_URL = "arg_photo_url";
    private static final String ARGUMENT_INSTAGRAM_NAME = "arg_instagram_name";
    private static final String ARGUMENT_COMPOSITION_NAME = "arg_composition_name";

    /**
     * Destination of the latest save, picked by the numbering loop in saveImageToSdCard.
     */
    private File imageToSave;

    /**
     * The values go into the argument bundle, so they survive the fragment being recreated and are
     * read back from getArguments().
     */
    public static FragmentPager newInstance(String compositionName, String instagramName, String photoUrl) {

        FragmentPager pageFragment = new FragmentPager();
        Bundle arguments = new Bundle();

        arguments.putString(ARGUMENT_PHOTO_URL, photoUrl);
        arguments.putString(ARGUMENT_INSTAGRAM_NAME, instagramName);
        arguments.putString(ARGUMENT_COMPOSITION_NAME, compositionName);
        pageFragment.setArguments(arguments);

        return pageFragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so layout params come from the pager when it attaches the page.
        View view = inflater.inflate(R.layout.pager_item, null);

        ImageView leftArrow = (ImageView) view.findViewById(R.id.imageViewLeftArrow);
        ImageView rightArrow = (ImageView) view.findViewById(R.id.imageViewRightArrow);

        // The flag lives on the activity and is set right away, so only the first page built runs
        // the arrow animation.
        if (!((PagerActivity)getActivity()).isPagerNavigationToastHasBeenShown()) {

            Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.flashing_anim);
            leftArrow.startAnimation(myFadeInAnimation);
            rightArrow.startAnimation(myFadeInAnimation);

            ((PagerActivity)getActivity()).setPagerNavigationToastHasBeenShown(true);
        }

       TextView instagramName = (TextView) view.findViewById(R.id.dialog_large_photo_instagram_name);

        final ImageView largePhoto = (ImageView) view.findViewById(R.id.dialog_large_photo_main_image);
        final ImageView savingIcon = (ImageView) view.findViewById(R.id.dialog_large_saving_icon);

        // A name of "anna" shows as the "by" string, a space, then "anna".
        instagramName.setText(getResources().getString(R.string.by) + " " + getArguments().getString(ARGUMENT_INSTAGRAM_NAME));

        String photoUrl = getArguments().getString(ARGUMENT_PHOTO_URL);

        // Offline, the photo view stays empty, and a later save attempt takes the failure branch
        // in saveImageToSdCard.
        if (((PagerActivity)getActivity()).networkChecking())
            ((PagerActivity)getActivity()).getImageLoader().displayImage(photoUrl, largePhoto, ((PagerActivity)getActivity()).getDisplayImageOptions());
        else
            Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT).show();

        savingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageToSdCard(largePhoto);
            }
        });

        instagramName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless Instagram is installed; otherwise opens this author's
                // profile through Instagram's URL handler activity.
                if (((PagerActivity) getActivity()).isInstagramInstalled()) {
                    Intent iIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    iIntent.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));
                    iIntent.setData(Uri.parse("https://instagram.com/_u/" + getArguments().getString(ARGUMENT_INSTAGRAM_NAME)));
                    startActivity(iIntent);
                }
            }
        });

        MainActivity.setFont((RelativeLayout) view.findViewById(R.id.relativeLayoutPagerItem));

        return view;
    }

    /**
     * Shows progress and result toasts, and scans the file only if writing succeeded.
     */
    private void saveImageToSdCard (ImageView imageViewSource) {

        Toast.makeText(getActivity().getApplicationContext(), R.string.trying_to_save_image, Toast.LENGTH_LONG).show();

        boolean fileExists = false;
        // Only a displayed photo is a BitmapDrawable; one still loading, or not loaded offline, is not.
        if (!(imageViewSource.getDrawable() instanceof BitmapDrawable)) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.failed_image_saving, Toast.LENGTH_LONG).show();
            return;
        }
        BitmapDrawable drawable = (BitmapDrawable) imageViewSource.getDrawable();
        Bitmap bitmap = drawable.getBitmap();

        File sdCardDirectory = Environment.getExternalStorageDirectory();
        // Folder "Bestagram Photos" at the external storage root, created with any missing
        // parents.
        File dir = new File(sdCardDirectory.getAbsolutePath() + "/Bestagram Photos/");
        dir.mkdirs();

        // Pick the number after the highest already saved one
        for(int i = 100; i > 0; i--) {

            // Scans from 100 down and takes the first existing name+number.png. With name1 and
            // name3 present it finds name3 and saves as name4; with name100 present it saves as
            // name101.
            File existingPng = new File(dir, getArguments().getSerializable(ARGUMENT_INSTAGRAM_NAME) + String.valueOf(i) + ".png");
            if (existingPng.exists()) {
                imageToSave = new File(dir, getArguments().getSerializable(ARGUMENT_INSTAGRAM_NAME) + String.valueOf(i + 1) + ".png");
                fileExists = true;
                break;
            } else
                fileExists = false;
        }
        // When none of name1 to name100 exists, the file is name1.png.
        if (!fileExists)
            imageToSave = new File(dir, getArguments().getSerializable(ARGUMENT_INSTAGRAM_NAME) + "1.png");

        boolean success = false;

        // Encode the file as a PNG image.
        FileOutputStream outStream = null;

        try {
            outStream = new FileOutputStream(imageToSave);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            // Set only after flush and close both succeed; either exception leaves it false.
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the stream on the failure paths too; on success it was already closed,
                // and closing again does nothing.
                if (outStream != null) outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Result toast, using the application context like the earlier toasts.
        if (success)
            Toast.makeText(getActivity().getApplicationContext(), R.string.success_saving_image, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getActivity().getApplicationContext(), R.string.failed_image_saving, Toast.LENGTH_LONG).show();

        // Asks the media scanner to index the saved file so it appears in gallery apps.
        if (success)
            MediaScannerConnection.scanFile(getActivity(), new String[]{imageToSave.getPath()}, new String[]{"image/png"}, null);
    }

}
