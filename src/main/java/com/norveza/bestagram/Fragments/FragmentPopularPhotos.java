/*
 * Loads a list of popular photos on a background thread and shows each one as a row in a scrolling
 * table, with the photos fetched by a shared image loader. onCreateView wires the views,
 * configures the loader and calls loadingWithChecking, which starts the load only if the activity
 * reports a network connection. startLoading fills a local list through mAdapter and
 * webstagramClient, and onPostExecute builds one table row per photo, but only while the activity
 * still reports the fragment on its stack. An empty result shows a toast and brings back the
 * update button, which repeats the same path. Scrolling exactly to the bottom asks the activity
 * for an interstitial.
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
import com.norveza.bestagram.StructuralClasses.PopularPhoto;

import java.util.ArrayList;

/**
 * Registers itself with the custom scroll view so bottom-of-list checks happen in onScrollChanged.
 */
public class FragmentPopularPhotos extends Fragment implements ScrollViewListener
{
    private CustomScrollView mScrollView;
    private TableLayout mTableLayout;
    /**
     * Replaced wholesale by the list built in startLoading, and read only by fillTheTable.
     */
    private ArrayList<PopularPhoto> mPopularPhotos;
    private ImageView mImageUpdate;
    private ProgressBar mProgressBarLoading;
    private TextView mTextViewLoading;
    Context context;
    //Image loading
    ImageLoaderConfiguration mImageLoaderConfiguration;
    DisplayImageOptions mDisplayImageOptions;
    ImageLoader mImageLoader;
    Adapter mAdapter=new Adapter();
    private WebstagramClient webstagramClient = WebstagramClientImpl.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.screen_popular_photos, container, false);
        ScrollView parentScrollView = (ScrollView) rootView.findViewById(R.id.scrollViewPopularPhotos);
        parentScrollView.setSmoothScrollingEnabled(true);
        mTextViewLoading= (TextView) rootView.findViewById(R.id.textViewLoading);
        mProgressBarLoading = (ProgressBar) rootView.findViewById(R.id.progressBarLoading);
        mImageUpdate = (ImageView)rootView.findViewById(R.id.imageViewUpdate);
        ((MainActivity) getActivity()).loadCommercial();
        mScrollView=(CustomScrollView) rootView.findViewById(R.id.scrollViewPopularPhotos);
        mScrollView.setScrollViewListener(this);
        mScrollView.setSmoothScrollingEnabled(true);
        mPopularPhotos =new ArrayList<PopularPhoto>();
        mTableLayout= (TableLayout) rootView.findViewById(R.id.tableLayoutPopularPhotos);
        // Starts the table empty, so the rows it holds are only those added by fillTheTable.
        mTableLayout.removeAllViews();
        context=getActivity();

        // Three low-priority download threads, a frequency-limited memory cache of 5 * 1024 * 1024
        // = 5,242,880 bytes, and a downloader with a 5000 ms connect timeout and a 30 * 1000 =
        // 30,000 ms read timeout.
        mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.MIN_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
                .imageDownloader(new BaseImageDownloader(context, 5000, 30 * 1000))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();

        // Each image view shows white until its bitmap arrives, is cleared before loading starts,
        // and keeps loaded bitmaps in memory.
        mDisplayImageOptions=new DisplayImageOptions.Builder()
                .showStubImage(R.color.white)
                .resetViewBeforeLoading()
                .cacheInMemory()
                .build();

        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(mImageLoaderConfiguration);

        mImageUpdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadingWithChecking();
            }
        });
        loadingWithChecking();
        return rootView;
    }

    /**
     * Hides and disables the update button before anything else, so it can't start a second load
     * while one is running. If there is no network, the spinner is hidden and the button comes
     * back for a retry.
     */
    private void loadingWithChecking()
    {
        setUpdateButtonVisibility(View.INVISIBLE);
        if(((MainActivity) getActivity()).networkChecking())
            startLoading();
        else
        {
            Toast.makeText(getActivity(), R.string.network_problem,
                    Toast.LENGTH_SHORT).show();
            setLoadingElementsVisibility(View.INVISIBLE);
            setUpdateButtonVisibility(View.VISIBLE);
        }
    }

    private View createItemPopularPhoto(final PopularPhoto popularPhoto, ViewGroup viewGroup)
    {

        View v = getActivity().getLayoutInflater().inflate(R.layout.popular_photo_item, viewGroup, false);
        View.OnClickListener instagramTransferClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MainActivity) getActivity()).isInstagramInstalled()) {

                    Intent iIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    // Keeps the launch intent's settings but points it at Instagram's URL handler
                    // activity, so the profile URL in the data opens inside the app.
                    iIntent.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));
                    iIntent.setData(Uri.parse("https://instagram.com/_u/" + popularPhoto.getInstagramName()));
                    startActivity(iIntent);
                }
            }
        };
        String mainPhotoUrl=popularPhoto.getPopularPhotoUrl();
        String instagramProfilePhotoUrl=popularPhoto.getInstagramProfilePhotoUrl();
        ((TextView) v.findViewById(R.id.popular_item_instagram_name)).setText(popularPhoto.getInstagramName());
        ((TextView) v.findViewById(R.id.popular_item_full_name)).setText(popularPhoto.getFullName());
        ((TextView) v.findViewById(R.id.popular_item_likes)).setText(String.valueOf(popularPhoto.getLikes()));
        ((TextView) v.findViewById(R.id.popular_item_comments)).setText(String.valueOf(popularPhoto.getComments()));
        ((TextView) v.findViewById(R.id.popular_item_time)).setText(popularPhoto.getTimePassed());

        ImageView imageViewInstagramPhoto = (ImageView) v.findViewById(R.id.popular_item_instagram_photo);
        final ImageView imageViewMainPhoto = (ImageView) v.findViewById(R.id.popular_item_main_photo);

        // Both calls return at once, and the bitmaps are set later by the loader's threads.
        mImageLoader.displayImage(mainPhotoUrl, imageViewMainPhoto, mDisplayImageOptions);
        mImageLoader.displayImage(instagramProfilePhotoUrl, imageViewInstagramPhoto, mDisplayImageOptions);

        ((TextView) v.findViewById(R.id.popular_item_instagram_name)).setOnClickListener(instagramTransferClickListener);
        ((TextView) v.findViewById(R.id.popular_item_full_name)).setOnClickListener(instagramTransferClickListener);
        imageViewInstagramPhoto.setOnClickListener(instagramTransferClickListener);
        imageViewMainPhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((MainActivity)getActivity()).showImageDialog(popularPhoto.getInstagramName(), popularPhoto.getPopularPhotoBigUrl());
            }
        });
        MainActivity.setFont((RelativeLayout) v.findViewById(R.id.relativeLayoutPopularPhotoItem));
        return v;
    }

    /**
     * The background task writes into the final local list popularPhotos, and onPostExecute reads
     * that same list rather than its result parameter. Any exception in the fetch is only logged,
     * so the list can come back empty or partly filled, and an empty list is treated as a loading
     * failure.
     */
    private void startLoading()
    {
        setLoadingElementsVisibility(View.VISIBLE);
        final ArrayList<PopularPhoto> popularPhotos = new ArrayList<>();
        AsyncTask asyncTask = new AsyncTask(){
            @Override
            protected ArrayList<PopularPhoto> doInBackground(Object[] params) {
                try {
                    Log.d("evvimex", "started");
                    mAdapter.testLoadPopularPhotoList(webstagramClient, popularPhotos);
                } catch (Exception e){
                    Log.d("evvimex", "ResultParseException: ", e);
                }
                return popularPhotos;
            }

            @Override
            protected void onPostExecute(Object result) {
                try {

                    // After the fragment is detached, getActivity returns null and this cast call
                    // throws; the catch below absorbs that NullPointerException. The stack check
                    // skips UI work when this fragment is no longer the shown one.
                    if(((MainActivity) getActivity()).isFragmentAtStack("fragment_popular_photos"))
                    {
                        mPopularPhotos = popularPhotos;
                        // A non-empty result is drawn and the update button stays hidden, because
                        // loadingWithChecking hid it. An empty result shows a toast and brings the
                        // button back. The spinner is hidden in both cases.
                        if(mPopularPhotos.size()!=0)
                            fillTheTable();
                        else
                        {
                            Toast.makeText(getActivity(), R.string.loading_problem,
                                    Toast.LENGTH_SHORT).show();
                            setUpdateButtonVisibility(View.VISIBLE);
                        }
                        setLoadingElementsVisibility(View.INVISIBLE);
                    }

                } catch (NullPointerException e) {
                    //FragmentPopularPhotos was destroyed - only log it
                    Log.d("POPULAR TAG",e.toString());
                }
            }
        };

        asyncTask.execute();
    }

    /**
     * Puts each photo in its own centered TableRow with a weight of 1 and 5-pixel margins on each
     * side, appended after any rows already in the table.
     */
    private void fillTheTable()
    {
        for(int i=0;i<mPopularPhotos.size();i++)
        {
            TableRow tr=new TableRow(getActivity());
            tr.setGravity(Gravity.CENTER);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT,1f);
            layoutParams.setMargins(5,5,5,5);
            tr.addView(createItemPopularPhoto(mPopularPhotos.get(i), tr),layoutParams);
            mTableLayout.addView(tr);
        }
    }

    private void setLoadingElementsVisibility(int visibility)
    {
        mProgressBarLoading.setVisibility(visibility);
        mTextViewLoading.setVisibility(visibility);
    }

    /**
     * Only INVISIBLE disables the button. GONE or VISIBLE leave it enabled.
     */
    private void setUpdateButtonVisibility(int visibility)
    {
        mImageUpdate.setVisibility(visibility);
        mImageUpdate.setEnabled((visibility==View.INVISIBLE)?false:true);
    }

    /**
     * diff is the distance from the bottom of the last child to the bottom of the visible window.
     * For example, a bottom of 3000, a height of 800 and a scrollY of 2200 give 3000 - (800 +
     * 2200) = 0. Each scroll event that lands exactly at the bottom calls displayInterstitial.
     */
    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy)
    {
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
        if (diff == 0)
        {
            ((MainActivity) getActivity()).displayInterstitial();
        }
    }
}
