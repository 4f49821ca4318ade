/*
 * Loads one composition from the address MainActivity holds and shows its photos in a three-column
 * grid; a composition is a name, an author's Instagram name and a list of photo URLs. onCreateView
 * configures the shared image loader and calls loadingWithChecking, which runs startLoading only
 * when the network is up. startLoading fills a new Composition on a background thread; if this
 * screen is still on MainActivity's stack, the result goes into mComposition and fillTheTable
 * draws it. Each photo opens PagerActivity at its own index, and the author line opens the profile
 * in the Instagram app. An update button appears when the network is down or no photos arrive, and
 * tapping it repeats the load.
 */
package com.norveza.bestagram.Fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evvimex.webstagrambackend.backend.client.WebstagramClient;
import com.evvimex.webstagrambackend.backend.client.WebstagramClientImpl;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.norveza.bestagram.Adapter;
import com.norveza.bestagram.MainActivity;
import com.norveza.bestagram.PagerActivity;
import com.norveza.bestagram.R;
import com.norveza.bestagram.StructuralClasses.Composition;

import java.util.ArrayList;

public class FragmentComposition extends Fragment {

    private TextView mTextViewInstagramName;
    private TableLayout mTableLayout;
    /**
     * Board address read once from MainActivity in onCreateView; every load, retries included,
     * uses it.
     */
    private String mCompositionWebAdress;
    /**
     * Replaced on the main thread after each load; the tile and author-line listeners read it when
     * tapped, so they see the latest loaded composition.
     */
    private Composition mComposition;
    private TextView mTextViewLoading;
    private ProgressBar mProgressBarLoading;
    private ImageView mImageUpdate;
    /**
     * Process-wide ImageLoader singleton that fetches and displays each photo.
     */
    ImageLoader mImageLoader;
    DisplayImageOptions mDisplayImageOptions;
    ImageLoaderConfiguration mImageLoaderConfiguration;
    Adapter mAdapter = new Adapter();
    private WebstagramClient webstagramClient = WebstagramClientImpl.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_composition, container, false);
        ScrollView parentScrollView = (ScrollView) rootView.findViewById(R.id.scrollViewComposition);
        parentScrollView.setSmoothScrollingEnabled(true);
        mCompositionWebAdress = ((MainActivity) getActivity()).getCompositionWebAdress();
        mComposition = new Composition();
        Log.d("TAG", getTag());
        mTableLayout = (TableLayout) rootView.findViewById(R.id.tableLayoutComposition);
        mTextViewInstagramName = (TextView) rootView.findViewById(R.id.composition_instagram_name);
        mTextViewLoading = (TextView) rootView.findViewById(R.id.textViewLoading);
        mProgressBarLoading = (ProgressBar) rootView.findViewById(R.id.progressBarLoading);
        mImageUpdate = (ImageView) rootView.findViewById(R.id.imageViewUpdate);
        // The author line stays hidden until fillTheTable has a composition with photos.
        setCompositionNameVisibility(View.INVISIBLE);
        // Clears any rows from the table so the grid starts empty.
        mTableLayout.removeAllViews();

        Context context = getActivity();
        StorageUtils.getCacheDirectory(context, true);
        // Only one size of each image is kept in memory, and the frequency-limited cache drops the
        // least-used bitmaps once its limit is reached.
        mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.MIN_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))//2 MB
                .imageDownloader(new BaseImageDownloader(context, 5000, 30000))//5s connection, 30s reading timeouts
        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        // Tiles show a white placeholder while loading; resetViewBeforeLoading clears the view
        // first so an earlier photo does not show, and loaded bitmaps are cached in memory.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(android.R.color.white)
                .resetViewBeforeLoading()
                .cacheInMemory()
                .build();
        mImageLoader = ImageLoader.getInstance();
        // Once the singleton has a configuration, later init calls leave that first configuration
        // in place.
        mImageLoader.init(mImageLoaderConfiguration);
        mImageUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingWithChecking();
            }
        });
        // The first load starts as soon as the view is built; the update button repeats the same
        // check-then-load path.
        loadingWithChecking();
        MainActivity.setFont((RelativeLayout) rootView.findViewById(R.id.relativeLayoutComposition));
        return rootView;
    }

    /**
     * photoNumber is the photo's index in the composition's URL list; it is sent to PagerActivity
     * so the pager opens at the tapped photo.
     */
    private View createItemComposition(String compositionPhotoUrl, int photoNumber, ViewGroup viewGroup) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.composition_item, viewGroup, false);
        final ImageView imageViewCompositionPhoto = (ImageView) v.findViewById(R.id.composition_item_image);
        mImageLoader.displayImage(compositionPhotoUrl, imageViewCompositionPhoto, mDisplayImageOptions);

        imageViewCompositionPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the pager is not started and a short toast is shown instead.
                if (((MainActivity) getActivity()).networkChecking()) {

                    Intent i = new Intent(getActivity(), PagerActivity.class);
                    i.putStringArrayListExtra("extra_composition", mComposition.getCompositionPhotoUrls());
                    i.putExtra("extra_instagram_name", mComposition.getCompositionInstagramName());
                    i.putExtra("extra_composition_name", mComposition.getCompositionName());
                    i.putExtra("extra_composition_photo_number", photoNumber);
                    startActivity(i);
                } else
                    Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }

    /**
     * Shows the spinner and loads in the background; the spinner is hidden only when a result
     * arrives while this screen is still on the stack.
     */
    private void startLoading() {
        setLoadingElementsVisibility(View.VISIBLE);
        // A fresh, empty Composition is filled in the background and only replaces mComposition on
        // the main thread.
        final Composition composition = new Composition("", "", new ArrayList<String>());
        AsyncTask<Object,Object,Composition> asyncTask = new AsyncTask<Object,Object,Composition>(){
            @Override
            protected Composition doInBackground(Object[] objects) {
                try {
                    Log.d("evvimex", "started");
                    // Any exception is logged and swallowed, so a failed load still returns the
                    // composition, empty or partly filled.
                    mAdapter.testLoadComposition(webstagramClient,composition,mCompositionWebAdress);

                } catch (Exception e) {
                    Log.d("evvimex", "ResultParseException: ", e);
                }
                return composition;
            }
            @Override
            protected void onPostExecute(Composition o){
                // If getActivity() returns null because the fragment is already detached, the
                // calls below throw NullPointerException, which the catch ignores, and the result
                // is dropped.
                try {
                    // Results are applied only when MainActivity reports the
                    // "composition_opening_tag" fragment on its stack, so a load that finishes
                    // after leaving the screen changes nothing.
                    if (((MainActivity) getActivity()).isFragmentAtStack("composition_opening_tag")) {
                        mComposition = composition;
                        String title = mComposition.getCompositionName();
                        ((MainActivity) getActivity()).setTitle(title.subSequence(0, Math.min(title.length(), 20)));
                        ((MainActivity) getActivity()).restoreActionBar();
                        // An empty URL list counts as a failed load: a toast is shown and the
                        // update button appears instead of the grid.
                        if(mComposition.getCompositionPhotoUrls().size() != 0) {
                            fillTheTable();
                        }
                        else {
                            Toast.makeText(getActivity(), R.string.loading_problem, Toast.LENGTH_SHORT).show();
                            setUpdateButtonVisibility(View.VISIBLE);
                        }
                        setLoadingElementsVisibility(View.INVISIBLE);
                    }
                }catch (NullPointerException e){

                }
            }
        };

        asyncTask.execute();
    }

    /**
     * Shows the author line and lays the photos out three per row, in URL-list order.
     */
    private void fillTheTable() {
        setCompositionNameVisibility(View.VISIBLE);
        mTextViewInstagramName.setText(getString(R.string.by) + " " + mComposition.getCompositionInstagramName());
        mTextViewInstagramName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the Instagram app is not installed, the tap does nothing.
                if (((MainActivity) getActivity()).isInstagramInstalled()) {
                    Intent iIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    // The launch intent is pointed at the app's URL-handling activity and given
                    // the author's profile URL, so the app opens that profile directly.
                    iIntent.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));
                    iIntent.setData(Uri.parse("https://instagram.com/_u/" + mComposition.getCompositionInstagramName()));
                    startActivity(iIntent);
                }
            }
        });
        // size / 3 + 1 rows are built, so 7 photos give 3 rows holding 3, 3 and 1 tiles.
        for (int i = 0; i < mComposition.getCompositionPhotoUrls().size() / 3 + 1; i++) {
            TableRow tr = new TableRow(getActivity());
            tr.setGravity(Gravity.CENTER);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
            layoutParams.setMargins(3, 3, 3, 3);
            for (int j = 0; j < 3; j++) {
                // When the index i * 3 + j reaches the list size, the last row ends early, so no
                // index past the end is read.
                if (i * 3 + j != mComposition.getCompositionPhotoUrls().size()) {
                    tr.addView(createItemComposition(
                            mComposition.getCompositionPhotoUrls().get(i * 3 + j),
                            i * 3 + j,
                            tr
                    ), layoutParams);
                } else
                    break;
            }
            mTableLayout.addView(tr);
        }
    }

    private void setLoadingElementsVisibility(int visibility) {
        mProgressBarLoading.setVisibility(visibility);
        mTextViewLoading.setVisibility(visibility);
    }

    private void setCompositionNameVisibility(int visibility) {
        mTextViewInstagramName.setVisibility(visibility);
    }

    /**
     * Hides the update button before trying, so it cannot be tapped again while a load runs.
     */
    private void loadingWithChecking() {
        setUpdateButtonVisibility(View.INVISIBLE);
        if (((MainActivity) getActivity()).networkChecking())
            startLoading();
        else {
            Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT).show();
            // Without a network the spinner is hidden and the update button shown, so the user can
            // retry.
            setLoadingElementsVisibility(View.INVISIBLE);
            setUpdateButtonVisibility(View.VISIBLE);
        }
    }

    private void setUpdateButtonVisibility(int visibility) {
        mImageUpdate.setVisibility(visibility);
        // The button is enabled for any visibility except INVISIBLE, GONE included.
        mImageUpdate.setEnabled(!(visibility == View.INVISIBLE));
    }
}
