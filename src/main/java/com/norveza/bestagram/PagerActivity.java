/*
 * Full-screen pager over one composition's photos, opened by an Intent carrying the creator name,
 * composition name, photo URL list and start index. onCreate builds a Composition from those
 * extras, attaches MyFragmentPagerAdapter, moves to the start photo and sets the title. Each page
 * change then rebuilds the title and reapplies it through restoreActionBar. The activity also
 * configures the ImageLoader singleton and exposes it with its display options through getters. It
 * holds a flag, with getter and setter, for whether the pager navigation toast has been shown.
 */
package com.norveza.bestagram;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.norveza.bestagram.Fragments.FragmentPager;
import com.norveza.bestagram.StructuralClasses.Composition;

public class PagerActivity extends ActionBarActivity{
    static final String TAG = "myLogs";
    ViewPager pager;
    PagerAdapter pagerAdapter;
    Composition mComposition;
    private String mTitle;
    private int photoNumber;
    private String compositionName;
    /**
     * Starts false for every new activity instance and is not saved across recreation.
     */
    private boolean pagerNavigationToastHasBeenShown = false;
    ImageLoaderConfiguration mImageLoaderConfiguration;
    ImageLoader mImageLoader;
    DisplayImageOptions mDisplayImageOptions;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_layout);

        Intent intent = getIntent();
        // Defaults to the first photo when the extra is missing.
        photoNumber = intent.getIntExtra("extra_composition_photo_number", 0);
        mComposition = new Composition();
        mComposition.setCompositionInstagramName(intent.getStringExtra("extra_instagram_name"));
        mComposition.setCompositionName(intent.getStringExtra("extra_composition_name"));
        mComposition.setCompositionPhotoUrls(intent.getStringArrayListExtra("extra_composition"));
        // The name and URL-list extras must be present, because the title below reads the name's
        // length and the list's size.
        compositionName = mComposition.getCompositionName();

        pager = (ViewPager)findViewById(R.id.compositionPager);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(photoNumber);
        // The title keeps at most 20 name characters, then the 1-based position over the photo
        // count. For example, "Sunset over the ocean view" with photoNumber 2 and 7 URLs gives
        // "Sunset over the ocea  3/7".
        mTitle = compositionName.subSequence(0, Math.min(compositionName.length(), 20))
                + "  " +
                String.valueOf(photoNumber+1) + "/" + String.valueOf(mComposition.getCompositionPhotoUrls().size());

        // Must run after mTitle is set, since restoreActionBar only reads it.
        restoreActionBar();

        // Three minimum-priority download threads, a 15 MB (15*1024*1024 bytes) frequency-limited
        // memory cache, one cached size per image, and 5 s connect and 30 s read timeouts.
        mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(Thread.MIN_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(15 * 1024 * 1024))
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();

        // Shows a white stub, clears the view before each load and keeps decoded images in memory.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.color.white)
                .resetViewBeforeLoading()
                .cacheInMemory()
                .build();

        // getInstance returns the process-wide loader, so this configuration is shared with every
        // user of the singleton.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(mImageLoaderConfiguration);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {}  // position - page, currently scrolled;
            // positionOffset - (position) from 0.0 to 1.0, position with current scrolling;
            // positionOffsetPixels - (position) from 0 to ... (dpi), value changes during scrolling

            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected, position = " + position);
                // Here the name is cut to 18 characters, two fewer than in the title built in
                // onCreate.
                mTitle = compositionName.subSequence(0, Math.min(compositionName.length(), 18))
                        + "  " +
                        String.valueOf(position+1)
                        + "/" +
                        String.valueOf(mComposition.getCompositionPhotoUrls().size());
                restoreActionBar();
            }

            public void onPageScrollStateChanged(int state) {}
        });
    }

        /**
         * Shows mTitle in standard navigation mode, so callers must update mTitle first.
         */
        public void restoreActionBar() {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(mTitle);
        }
        /**
         * The page count equals the number of photo URLs, and each page is a new FragmentPager for
         * one photo. FragmentPagerAdapter keeps created fragments in the FragmentManager, so
         * getItem runs only for pages not already there.
         */
        private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Drops the "s150x150/" segment from the URL, so "a/s150x150/b.jpg" becomes "a/b.jpg".
            return FragmentPager.newInstance
                    (   mComposition.getCompositionName(),
                        mComposition.getCompositionInstagramName(),
                        mComposition.getCompositionPhotoUrls().get(position).replace("s150x150/",""));
        }

        @Override
        public int getCount() {
            return mComposition.getCompositionPhotoUrls().size();
        }
    }
    /**
     * True only when an active network exists and is connected or connecting.
     */
    public boolean networkChecking(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    public boolean isInstagramInstalled() {
        // True when the package manager has a launch intent for the package named here.
        return getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null;
    }

    public boolean isPagerNavigationToastHasBeenShown() {
        return pagerNavigationToastHasBeenShown;
    }

    public void setPagerNavigationToastHasBeenShown(boolean pagerNavigationToastHasBeenShown) {
        this.pagerNavigationToastHasBeenShown = pagerNavigationToastHasBeenShown;
    }
    public ImageLoader getImageLoader(){
        return  mImageLoader;
    }

    public DisplayImageOptions getDisplayImageOptions(){
        return mDisplayImageOptions;
    }
}
