/*
 * Shows a ranked table of the most-liked posts, fetched off the UI thread and rebuilt as one table
 * row per post. onCreateView binds the views, configures the shared image loader and starts the
 * first load through loadingWithChecking, which the update button also calls. loadingWithChecking
 * asks the host activity for network state. startLoading runs an AsyncTask that fills a local list
 * and hands it to fillTheTable, which builds each row with createItemMostLikedPost. The update
 * button is hidden while a load runs and comes back only on a network or empty-result failure, and
 * scrolling to the bottom triggers the activity's interstitial once.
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

import com.alnolin.CustomScrollView;
import com.alnolin.ScrollViewListener;
import com.evvimex.webstagrambackend.backend.client.WebstagramClient;
import com.evvimex.webstagrambackend.backend.client.WebstagramClientImpl;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.norveza.bestagram.Adapter;
import com.norveza.bestagram.MainActivity;
import com.norveza.bestagram.R;
import com.norveza.bestagram.StructuralClasses.MostLikedPost;

import java.util.ArrayList;

public class FragmentMostLikedPosts extends Fragment implements ScrollViewListener {

    private CustomScrollView mScrollView;

    private ImageView mImageUpdate;

    private TextView mTextViewLoading;
    private ProgressBar mProgressBarLoading;

    private TableLayout mTableLayout;

    private ArrayList<MostLikedPost> mMostLikedPosts;

    /**
     * One client instance per fragment; the background task hands it to the adapter, which uses it
     * to fetch the posts.
     */
    private WebstagramClient webstagramClient = WebstagramClientImpl.getInstance();

    /**
     * Set after the interstitial is first displayed, so onScrollChanged asks the activity to show
     * it at most once per fragment instance.
     */
    private boolean commercialHasShown = false;

    Adapter mAdapter = new Adapter();

    ImageLoaderConfiguration mImageLoaderConfiguration;
    DisplayImageOptions mDisplayImageOptions;
    ImageLoader mImageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.screen_most_liked, container, false);

        // Starts empty on every view creation; startLoading later replaces it with the list its
        // task filled.
        mMostLikedPosts = new ArrayList<MostLikedPost>();
        mImageUpdate = (ImageView) rootView.findViewById(R.id.imageViewUpdate);
        mTableLayout = (TableLayout) rootView.findViewById(R.id.tableLayoutMostLikedPosts);
        mTextViewLoading = (TextView) rootView.findViewById(R.id.textViewLoading);
        mProgressBarLoading = (ProgressBar) rootView.findViewById(R.id.progressBarLoading);

        final ScrollView parentScrollView = (ScrollView) rootView.findViewById(R.id.scrollViewMostLikedPost);
        parentScrollView.setSmoothScrollingEnabled(true);

        Context context = getActivity();

        ((MainActivity)getActivity()).loadCommercial();

        // Looks up the same view id as above, this time as CustomScrollView, so this fragment
        // receives its scroll callbacks.
        mScrollView = (CustomScrollView) rootView.findViewById(R.id.scrollViewMostLikedPost);
        mScrollView.setScrollViewListener(this);
        mScrollView.setSmoothScrollingEnabled(true);

        // Three download threads at minimum priority, a frequency-limited memory cache of 5 * 1024
        // * 1024 = 5,242,880 bytes, and a 5000 ms connect and 30000 ms read timeout for downloads.
        mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.MIN_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
                .imageDownloader(new BaseImageDownloader(context, 5000, 30000))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();

        // Each image view shows a white stub and is reset before its image arrives, and loaded
        // images are kept in the memory cache.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.color.white)
                .resetViewBeforeLoading()
                .cacheInMemory()
                .build();

        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(mImageLoaderConfiguration);

        mImageUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingWithChecking();
            }
        });

        // The first load starts as soon as the view is built, with no tap needed.
        loadingWithChecking();

        return rootView;
    }

    private void loadingWithChecking () {

        // Hiding also disables the button, so a tap cannot start a second load while one runs;
        // after a successful load it stays hidden.
        setUpdateButtonVisibility(View.INVISIBLE);

        if (((MainActivity) getActivity()).networkChecking())
            startLoading();
        else {
            Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT).show();
            // Loading indicators are hidden because no load was started.
            setLoadingElementsVisibility(View.INVISIBLE);
            setUpdateButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflated against the row for its layout params but not attached; fillTheTable adds it
     * itself.
     */
    private View createItemMostLikedPost (final MostLikedPost mostLikedPost, ViewGroup viewGroup) {

        View v = getActivity().getLayoutInflater().inflate(R.layout.most_liked_post_item, viewGroup, false);

        final String mainPhotoUrl = mostLikedPost.getMostLikedMainPhotoUrl();
        final String instagramProfilePhotoUrl = mostLikedPost.getMostLikedInstagramPhotoUrl();

        View.OnClickListener instagramTransferClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without Instagram installed the tap does nothing; otherwise the profile URL for
                // this post's name is sent straight to Instagram's URL handler activity.
                if (((MainActivity) getActivity()).isInstagramInstalled()) {
                    Intent iIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    iIntent.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));
                    iIntent.setData(Uri.parse("https://instagram.com/_u/" + mostLikedPost.getMostLikedInstagramName()));
                    startActivity(iIntent);
                }
            }
        };

        ((TextView) v.findViewById(R.id.most_liked_item_instagram_name)).setText(mostLikedPost.getMostLikedInstagramName());
        ((TextView) v.findViewById(R.id.most_liked_item_position)).setText("#" + mostLikedPost.getMostLikedNumber() + ". ");
        ((TextView) v.findViewById(R.id.most_liked_item_likes)).setText(String.valueOf(mostLikedPost.getMostLikedLikes()));

        // Post number 3 is shown as "#3. ".
        ImageView imageViewInstagramPhoto = ((ImageView) v.findViewById(R.id.most_liked_item_instagram_photo));
        ImageView imageViewMainPhoto = ((ImageView) v.findViewById(R.id.most_liked_item_main_photo));

        // Both images load asynchronously, so the white stub shows until each download finishes.
        mImageLoader.displayImage(mainPhotoUrl, imageViewMainPhoto, mDisplayImageOptions);
        mImageLoader.displayImage(instagramProfilePhotoUrl, imageViewInstagramPhoto, mDisplayImageOptions);

        ((TextView) v.findViewById(R.id.most_liked_item_instagram_name)).setOnClickListener(instagramTransferClickListener);
        imageViewInstagramPhoto.setOnClickListener(instagramTransferClickListener);
        // A tap on the main photo opens the activity's image dialog with this post's name and
        // photo URL.
        imageViewMainPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showImageDialog(mostLikedPost.getMostLikedInstagramName(), mostLikedPost.getMostLikedMainPhotoUrl());
            }
        });

        MainActivity.setFont((RelativeLayout) v.findViewById(R.id.relativeLayoutMostLikedPostItem));

        return v;
    }

    private void fillTheTable () {

        // Appends one centered row per post in list order; the table is not cleared here.
        for (int i = 0; i < mMostLikedPosts.size(); i++) {

            TableRow tr = new TableRow(getActivity());
            tr.setGravity(Gravity.CENTER);
            // Each item fills its row with weight 1, with 5-pixel side margins and 3-pixel top and
            // bottom margins.
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
            layoutParams.setMargins(5, 3, 5 ,3);
            tr.addView(createItemMostLikedPost(mMostLikedPosts.get(i), tr), layoutParams);
            mTableLayout.addView(tr);
        }

    }

    private void startLoading () {

        setLoadingElementsVisibility(View.VISIBLE);

        // Filled on the background thread and published to mMostLikedPosts only on the UI thread
        // in onPostExecute.
        final ArrayList<MostLikedPost> mostLikedPosts = new ArrayList<MostLikedPost>();
        AsyncTask asyncTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    Log.d("evvimex", "started");
                    // Any exception is logged and dropped, so a failed fetch leaves the list as it
                    // stands, usually empty, and onPostExecute treats that as a loading problem.
                    mAdapter.testLoadMostLikesPhotos(webstagramClient, mostLikedPosts);
                } catch (Exception e) {
                    Log.d("evvimex", "ResultParseException: ", e);
                }
                return mostLikedPosts;
            }

            @Override
            protected void onPostExecute(Object o) {
                try {
                    // The result is applied only while the fragment is still on the activity's
                    // stack. If the fragment has lost its activity, this call throws
                    // NullPointerException, which the catch below drops, discarding the result.
                    if (((MainActivity)getActivity()).isFragmentAtStack("fragment_most_liked_posts")) {
                        mMostLikedPosts = mostLikedPosts;

                        // An empty result shows a toast and re-shows the update button, so the
                        // user can retry.
                        if (mMostLikedPosts.size() != 0)
                            fillTheTable();
                        else {
                            Toast.makeText(getActivity(), R.string.loading_problem, Toast.LENGTH_SHORT).show();
                            setUpdateButtonVisibility(View.VISIBLE);
                        }

                        // Runs on both the filled and the empty path, ending the loading state.
                        setLoadingElementsVisibility(View.INVISIBLE);
                    }

                } catch (NullPointerException e) {

                }
            }
        };
        asyncTask.execute();

    }

    private void setLoadingElementsVisibility (int visibility) {
        mProgressBarLoading.setVisibility(visibility);
        mTextViewLoading.setVisibility(visibility);
    }

    private void setUpdateButtonVisibility (int visibility){
        mImageUpdate.setVisibility(visibility);
        // Enabled for any value other than INVISIBLE, so VISIBLE and GONE both leave it enabled.
        mImageUpdate.setEnabled((visibility == View.INVISIBLE ? false : true));
    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Bottom edge of the last child, minus the viewport's height plus scroll offset. With
        // bottom 2000, height 800 and scrollY 1200, diff is 0, which means the end of the list is
        // in view.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

        // Show the interstitial once, when the list is scrolled to the bottom
        if ( diff == 0 )
            if (!commercialHasShown) {
                ((MainActivity) getActivity()).displayInterstitial();
                commercialHasShown = true;
            }
    }
}
