/*
 * Hosts a navigation drawer whose rows either swap a section fragment into R.id.container or start
 * HelpActivity. selectItem builds the fragment, tags it, sets the title and closes the drawer.
 * onBackPressed finds open screens by tag and unwinds them one level at a time: composition first,
 * then board. It re-enables the screen beneath and restores the matching title. The title goes
 * through setTitle into mTitle, which restoreActionBar then applies. Other screens use the public
 * helpers for fonts, ads, the large photo dialog, network and app checks, and the category and
 * composition addresses kept here.
 */
package com.norveza.bestagram;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norveza.bestagram.Fragments.DialogLargePhoto;
import com.norveza.bestagram.Fragments.FragmentCategoryBoard;
import com.norveza.bestagram.Fragments.FragmentCategorySelection;
import com.norveza.bestagram.Fragments.FragmentMostLikedPosts;
import com.norveza.bestagram.Fragments.FragmentPopularPhotos;
import com.norveza.bestagram.Fragments.FragmentTags;
import com.norveza.bestagram.Fragments.FragmentTopInstagramers;

/**
 * Launcher: a navigation drawer over one container that holds the chosen section.
 */
public class MainActivity extends ActionBarActivity {
    /**
     * Created once when the class loads and shared by every setFont call.
     */
    private static final Typeface FONT = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] mNavigationItems;
    /**
     * Last title passed to setTitle. restoreActionBar reapplies it, so setTitle must run before
     * it.
     */
    private CharSequence mTitle;
    private InterstitialAd mInterstitialAd;
    /**
     * These are held for other screens through the getters and setters below. mCategoryNameGlobal
     * is the title onBackPressed restores when a composition closes.
     */
    private String mCategoryWebAdress;
    private String mCategoryNameGlobal;
    private String mCompositionWebAdress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mNavigationItems = getResources().getStringArray(R.array.navigation_items);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.navigation_drawer);
        mDrawerList.setAdapter(new NavigationAdapter(this, mNavigationItems));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // The toggle is also the drawer listener, so its icon follows the drawer. onPostCreate,
        // onConfigurationChanged and onOptionsItemSelected pass their events on to it.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This runs only on first creation. After a recreation the fragment manager brings back
        // the earlier section, and selectItem(0) would replace it.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    /**
     * Rows 0-4 put their section in the container under the tag it looks itself up by; row 5 opens help.
     */
    private void selectItem(int position) {
        Fragment fragment;
        String tag;
        switch (position) {
            case 0:
                fragment = new FragmentPopularPhotos();
                tag = "fragment_popular_photos";
                break;
            case 1:
                fragment = new FragmentTags();
                tag = "fragment_tags";
                break;
            case 2:
                fragment = new FragmentTopInstagramers();
                tag = "fragment_top_instagramers";
                break;
            case 3:
                fragment = new FragmentMostLikedPosts();
                tag = "fragment_most_liked_posts";
                break;
            case 4:
                fragment = new FragmentCategorySelection();
                tag = "fragment_category_selection";
                break;
            // Row 5 and any other position land here. Help opens as its own activity, and the
            // container and title stay as they were.
            default:
                startActivity(new Intent(this, HelpActivity.class));
                mDrawerLayout.closeDrawer(mDrawerList);
                return;
        }
        // The tag is the name later lookups use; for example, onBackPressed finds
        // "fragment_category_selection" by it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commit();
        // The position indexes mNavigationItems, so the array must list rows 0-4 in this order.
        // Index 4 is also the title onBackPressed restores.
        setTitle(mNavigationItems[position]);
        restoreActionBar();
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the drawer's state is restored, so the toggle icon matches whether the drawer
        // is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets home-button taps first. The default handling runs only when the toggle
        // does not consume the tap.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Closes an open composition, then an open board, each time enabling the screen below again.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The composition is checked before the board because it is closed first. A fragment under
        // "board_opening_tag" must be a FragmentCategoryBoard for the cast to hold.
        Fragment composition = fragmentManager.findFragmentByTag("composition_opening_tag");
        FragmentCategoryBoard board = (FragmentCategoryBoard) fragmentManager.findFragmentByTag("board_opening_tag");
        if (composition != null) {
            fragmentManager.beginTransaction().remove(composition).commit();
            if (board != null) {
                board.setBoardElementsEnable(true, board.mRelativeLayoutMain);
            }
            setTitle(mCategoryNameGlobal);
        } else if (board != null) {
            fragmentManager.beginTransaction().remove(board).commit();
            FragmentCategorySelection selection = (FragmentCategorySelection)
                    fragmentManager.findFragmentByTag("fragment_category_selection");
            if (selection != null) {
                selection.setSelectionElementsEnable(true);
            }
            setTitle(mNavigationItems[4]);
        } else {
            // With nothing of ours open, this falls back to the default back behaviour, and the
            // return skips restoreActionBar.
            super.onBackPressed();
            return;
        }
        restoreActionBar();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        super.setTitle(title);
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Resets the navigation mode and title visibility, then shows mTitle.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

    /**
     * Sets the app's typeface on every TextView inside the group, its child groups included.
     */
    public static void setFont(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                // A nested group is searched rather than styled, so TextViews at any depth get
                // FONT. Buttons are TextViews too, so they get it as well.
                setFont((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(FONT);
            }
        }
    }

    public void loadCommercial() {
        // Each call makes a new InterstitialAd, replacing the earlier one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void displayInterstitial() {
        // Nothing shows until loadCommercial's ad has finished loading, and an ad that is not
        // ready is not queued for later.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void showImageDialog(String instagramName, String photoUrl) {
        DialogLargePhoto.newInstance(instagramName, photoUrl).show(getSupportFragmentManager(), "dialog_large_photo");
    }

    public boolean isFragmentAtStack(String tag) {
        // Fragment commits run asynchronously, so right after a remove this can still return true.
        // The tests wait for it to turn false.
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    public boolean isInstagramInstalled() {
        // Null when the package is not installed or has no launcher entry.
        return getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null;
    }

    public boolean networkChecking() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null; a connecting network counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public String getCategoryWebAdress() {
        return mCategoryWebAdress;
    }

    public void setCategoryWebAdress(String categoryWebAdress) {
        mCategoryWebAdress = categoryWebAdress;
    }

    public void setCategoryNameGlobal(String categoryNameGlobal) {
        mCategoryNameGlobal = categoryNameGlobal;
    }

    public String getCompositionWebAdress() {
        return mCompositionWebAdress;
    }

    public void setCompositionWebAdress(String compositionWebAdress) {
        mCompositionWebAdress = compositionWebAdress;
    }
}
