/*
 * Shows a ranked list of Instagram accounts as a scrolling table of rows. When the view is built,
 * it sets up the shared image loader and checks the network through the host MainActivity. If the
 * network is up, an AsyncTask fills a fresh list through Adapter.testMostHot. When the task
 * finishes and the fragment is still on the activity's stack, that list replaces mTopInstagramers.
 * fillTable then adds rows in pages of up to 100, with mItemCount marking where the next page
 * starts. Scrolling to the bottom adds the next page, and the update image retries after a failed
 * or empty load.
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
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.norveza.bestagram.Adapter;
import com.norveza.bestagram.MainActivity;
import com.norveza.bestagram.R;
import com.norveza.bestagram.StructuralClasses.TopInstagramer;

import java.util.ArrayList;

public class FragmentTopInstagramers extends Fragment implements ScrollViewListener {
    private TableLayout mTableLayout;
    /**
     * Index of the first entry not yet placed in the table; fillTable starts here and then moves
     * it on by 100.
     */
    private int mItemCount = 0;
    /**
     * Entries to show, replaced as a whole by the list a finished load returns.
     */
    private ArrayList<TopInstagramer> mTopInstagramers;
    private ProgressBar mProgressBarLoading;
    private TextView mTextViewLoading;
    ImageLoaderConfiguration mImageLoaderConfiguration;
    DisplayImageOptions mDisplayImageOptions;
    ImageLoader mImageLoader;
    Adapter mAdapter = new Adapter ();
    private WebstagramClient webstagramClient = WebstagramClientImpl.getInstance();
    private CustomScrollView mScrollView;
    private ImageView mImageUpdate;
    public FragmentTopInstagramers() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        // Creating view
        View rootView = inflater.inflate(R.layout.screen_top_instagramers, container, false);
        // Empty until a load finishes, so fillTable has nothing to draw before then.
        mTopInstagramers = new ArrayList<TopInstagramer>();
        // A rebuilt view has an empty table, so it fills from the first entry again.
        mItemCount = 0;
        mTableLayout = (TableLayout) rootView.findViewById(R.id.tableLayoutTopInstagramers);
        mTextViewLoading = (TextView) rootView.findViewById(R.id.textViewLoading);
        mProgressBarLoading = (ProgressBar) rootView.findViewById(R.id.progressBarLoading);
        mScrollView = (CustomScrollView) rootView.findViewById(R.id.scrollViewTopInstagramer);
        mImageUpdate = (ImageView) rootView.findViewById(R.id.imageViewUpdate);
        //Creating Scroll Listener
        mScrollView.setScrollViewListener(this);
        mScrollView.setSmoothScrollingEnabled(true);
        // Setting up settings for ImageLoader
        //Getting activity
        Context context = getActivity();
        //Creating cache directory
        StorageUtils.getCacheDirectory(context, true);
        // Three download threads and a memory cache of 4 * 1024 * 1024 = 4,194,304 bytes that
        // drops the least often used bitmaps; denyCacheImageMultipleSizesInMemory keeps one
        // decoded size per image.
        mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024)) // You can pass your own memory cache implementation
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) //default
                .build();
        // Each photo view shows the white color while loading and is cleared first, so a reused
        // view does not briefly show an earlier picture; finished images are kept in memory.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.color.white)
                .resetViewBeforeLoading()
                .cacheInMemory()
                .build();
        //Initializing ImageLoader
        mImageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so this configuration belongs to every user of
        // getInstance.
        mImageLoader.init(mImageLoaderConfiguration);
        mImageUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Retry path: loadingWithChecking hides and disables the button again before the
                // new load starts.
                loadingWithChecking();
            }
        });
        // The first load starts as soon as the view is built.
        loadingWithChecking();
        return rootView;
    }
    /**
     * Hides the update button first so it cannot be pressed during a load. With no network it
     * shows a toast, hides the loading indicator and shows the button again, which is the only way
     * to retry.
     */
    private void loadingWithChecking () {
        setUpdateButtonVisibility(View.INVISIBLE);
        if (((MainActivity)getActivity()).networkChecking()) {
           startLoading();
        }else {
            Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT).show();
            setLoadingElementsVisibility(View.INVISIBLE);
            setUpdateButtonVisibility(View.VISIBLE);
        }
    }
    // Function for creating top instagramer item view
    private View createItemTopInstagramer (TopInstagramer topInstagramer, ViewGroup viewGroup) {
        //Creating view
        View v = getActivity().getLayoutInflater().inflate(R.layout.top_instagramer_item, viewGroup, false);
        //Initializing image link
        String instagramProfilePhotoUrl = topInstagramer.getTopInstagramPhotoUrl();
        ((TextView)v.findViewById(R.id.top_instagram_item_position)).setText("#" + String.valueOf(topInstagramer.getTopInstagramNumber()) + ".");
        ((TextView)v.findViewById(R.id.top_instagram_item_instagram_name)).setText(topInstagramer.getTopInstagramName());
        ((TextView)v.findViewById(R.id.top_instagram_item_followers)).setText(topInstagramer.getTopInstagramFollowers());
        //Initializing ImageView
        ImageView imageViewInstagramPhoto = (ImageView)v.findViewById(R.id.top_instagram_item_instagram_photo);
        //Inflating image to ImageView
        mImageLoader.displayImage(instagramProfilePhotoUrl, imageViewInstagramPhoto, mDisplayImageOptions);
        //Creating onClick Listener
        v.setOnClickListener (new View.OnClickListener() {
            //Starting Instagram by onClick
            @Override
            public void onClick (View v) {
                // A profile opens only when the Instagram app is installed; otherwise a tap does
                // nothing.
                if (((MainActivity)getActivity()).isInstagramInstalled()) {
                    Intent iIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    iIntent.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));
                    // The app's URL handler gets a profile link made of a fixed prefix plus the
                    // account name as the last path segment.
                    iIntent.setData(Uri.parse("https://instagram.com/_u/" + topInstagramer.getTopInstagramName()));
                    startActivity(iIntent);
                }
            }
        });
        //Changing Font for layout
        MainActivity.setFont((RelativeLayout)v.findViewById(R.id.relativeLayoutTopInstagramerItem));
        //Returning view
        return v;
    }
    //Function for filling TableLayout
    public void fillTable () {
        // Adds at most one page of 100 rows from mItemCount and stops early at the end of the
        // list. For example, 250 entries fill as 0–99, then 100–199, then 200–249.
        for (int i = mItemCount; i < mTopInstagramers.size() && i < mItemCount + 100; i++) {
            TableRow tr = new TableRow (getActivity());
            tr.setGravity(Gravity.CENTER);
            // Weight 1 with MATCH_PARENT lets the single item in each row take the full row width.
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
            layoutParams.setMargins(5, 5, 5, 5);
            tr.addView(createItemTopInstagramer(mTopInstagramers.get(i), tr), layoutParams);
            mTableLayout.addView(tr);
        }
        // Moves on by a full page even when fewer rows were added. With 250 entries the count goes
        // 100, 200, 300, and any later call adds nothing.
        mItemCount += 100;

    }
    /**
     * Each call fetches into its own local list off the UI thread, so one load never writes into
     * the list of another.
     */
    private void startLoading () {
        setLoadingElementsVisibility(View.VISIBLE);
       final ArrayList<TopInstagramer> topInstagramers = new ArrayList<TopInstagramer>();
        AsyncTask asyncTask = new AsyncTask () {
            // Background Loading
            @Override
            protected ArrayList<TopInstagramer> doInBackground (Object[] objects) {
            // Any exception during the fetch is logged, and the list is returned as filled so far,
            // which may be empty.
            try {
                Log.d("devlog","started");
                mAdapter.testMostHot(webstagramClient, topInstagramers);
            } catch (Exception e) {
                Log.d("devlog","ResultParseException: ", e);
            }

                return topInstagramers;
            }
            // After loading
            @Override
            protected void onPostExecute (Object object) {
                // A NullPointerException, such as getActivity() returning null after the fragment
                // is detached, is caught, and the result is dropped.
                try {
                    // The result is used only while the fragment is still on the activity's stack
                    // under this tag; otherwise the views are left as they are.
                    if (((MainActivity)getActivity()).isFragmentAtStack("fragment_top_instagramers")) {
                        mTopInstagramers = topInstagramers;
                        // An empty result counts as a failed load: a toast plus the update button
                        // for a retry.
                        if (mTopInstagramers.size()!=0) {
                            fillTable();
                        } else {
                            Toast.makeText(getActivity(), R.string.loading_problem, Toast.LENGTH_SHORT).show();
                            setUpdateButtonVisibility(View.VISIBLE);
                        }
                        setLoadingElementsVisibility(View.INVISIBLE);
                    }
                } catch (NullPointerException e) {
                }
            }
        };
        //Executing
        asyncTask.execute();

    }
    private void setLoadingElementsVisibility (int value) {
        mProgressBarLoading.setVisibility(value);
        mTextViewLoading.setVisibility(value);
    }
    private void setUpdateButtonVisibility (int value) {
        mImageUpdate.setVisibility(value);
        // The button is enabled exactly when the value is not INVISIBLE.
        mImageUpdate.setEnabled(value != View.INVISIBLE);
    }
    @Override
    public void onScrollChanged (CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The last child holds the content. diff is how far that content's bottom lies below the
        // visible bottom edge: bottom 3000, height 1200 and scrollY 1800 give 0.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
        // Only an exact zero, meaning scrolled fully to the end, adds the next page.
        if (diff == 0) {
            fillTable();
        }
    }
}
