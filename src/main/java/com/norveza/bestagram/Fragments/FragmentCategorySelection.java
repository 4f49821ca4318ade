/*
 * Builds a five-by-three grid of category tiles, each with a label and an icon, and opens a
 * category board when a tile is tapped. onCreateView reads name ids from a typed array and calls
 * createItemCategory for each cell. That method inflates the tile, shortens long labels, registers
 * the tile in mViews and picks its icon from its position there. A tap finds the tile's index in
 * mViews and turns it into a board address, which setCompositionWebAdress hands to MainActivity
 * with the category name; it then disables every tile and adds a FragmentCategoryBoard on top. The
 * host must be MainActivity, since every activity call casts to it.
 */
package com.norveza.bestagram.Fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alnolin.CustomScrollView;
import com.alnolin.ScrollViewListener;
import com.norveza.bestagram.MainActivity;
import com.norveza.bestagram.R;

import java.util.ArrayList;

public class  FragmentCategorySelection extends Fragment implements ScrollViewListener {

    private CustomScrollView mScrollView;
    /**
     * Tiles in creation order, so a tile's list index equals its category index i * 3 + j; both
     * the board address and the icon are chosen from that position.
     */
    private ArrayList<View> mViews;
    private TableLayout mTableLayout;
    private TypedArray mCategoryImages;
    private TypedArray mCategoryNames;
    /**
     * Root layout passed to MainActivity.setFont; it must be found before the grid loop runs,
     * because createItemCategory uses it for every tile.
     */
    public RelativeLayout mRelativeLayoutMain;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViews = new ArrayList<>();
        final View rootView;
        rootView = inflater.inflate(R.layout.screen_category_selection, container, false);
        ((MainActivity) getActivity()).loadCommercial();
        mScrollView = (CustomScrollView) rootView.findViewById(R.id.scrollViewCategorySelection);
        // Scroll events are sent to onScrollChanged below, which ignores them.
        mScrollView.setScrollViewListener(this);
        mScrollView.setSmoothScrollingEnabled(true);
        mCategoryImages = getResources().obtainTypedArray(R.array.category_images);
        mCategoryNames = getResources().obtainTypedArray(R.array.category_names);
        mTableLayout = (TableLayout)rootView.findViewById(R.id.tableLayoutCategories);
        mRelativeLayoutMain = (RelativeLayout)rootView.findViewById(R.id.relativeLayoutCategorySelection);
        // Five rows of three cells give 15 categories; cell (i, j) reads array index i * 3 + j, so
        // row 2, column 1 reads index 7.
        for(int i = 0;i<5;i++){
            TableRow tr = new TableRow(getActivity());
            tr.setGravity(Gravity.CENTER);
            // Weight 1 with MATCH_PARENT lets the three tiles of a row share its width equally;
            // one params object is reused for all three.
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT,1);
            layoutParams.setMargins(5,5,5,5);
            for(int j = 0;j < 3;j++) {
                // The name array needs at least 15 entries: a missing entry yields the default id
                // -1, and getString(-1) in createItemCategory then throws
                // Resources.NotFoundException.
                tr.addView(createItemCategory(
                        mCategoryNames.getResourceId(i * 3 + j, -1),
                        mCategoryImages.getResourceId(i * 3 + j, -1),
                        mCategoryNames.getResourceId(i * 3 + j, -1),
                        tr
                ),layoutParams);
            }
            mTableLayout.addView(tr);
        }
        // Typed arrays must be recycled once read; after this the two fields hold recycled arrays
        // and must not be read again.
        mCategoryImages.recycle();
        mCategoryNames.recycle();

        return rootView;
    }

    /**
     * Inflates one tile without attaching it, so the caller can add it to the row with its own
     * layout params.
     */
    private View createItemCategory(int nameId,int imageId,int categoryNameId,ViewGroup viewGroup){
        View v = getActivity().getLayoutInflater().inflate(R.layout.category_select_item,viewGroup,false);
        String categoryName = getString(nameId);
        TextView view = (TextView)v.findViewById(R.id.category_select_item_text);

        // Names of 12 or more characters are cut to their first 9 plus "..", so a 14-character
        // name shows as 11 characters; names of up to 11 characters are shown whole.
        if(categoryName.length() >= 12)
            categoryName = categoryName.subSequence(0, Math.min(categoryName.length(), 9)) + "..";
        view.setText(categoryName);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile is in mViews once, so at most one index matches, and that index picks
                // the board address.
                for(int i = 0;i < mViews.size();i++)
                    if(mViews.get(i).equals(v))
                        setCompositionWebAdress(i,nameId);
                // The board is added on top instead of replacing this fragment, so the tiles stay
                // in the container underneath and are disabled to keep taps from reaching them.
                setSelectionElementsEnable(false);
                ((MainActivity)getActivity()).setTitle(getString(nameId));
                ((MainActivity)getActivity()).restoreActionBar();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .add(R.id.container, new FragmentCategoryBoard(),"board_opening_tag").commit();
                ((MainActivity)getActivity()).displayInterstitial();
            }
        });
        v.setBackgroundResource(R.drawable.category_button_background);
        // Registering the tile before choosing its icon makes mViews.size() its 1-based position,
        // e.g. 1 for the first tile and 15 for the last.
        mViews.add(v);
        ImageView categoryImageView = (ImageView)v.findViewById(R.id.category_select_item_image);
        setCategoryIcon(mViews.size(),categoryImageView);
        MainActivity.setFont(mRelativeLayoutMain);
        return v;
    }

    /**
     * Maps the tapped tile's index, 0 to 14, to a fixed board address; any other index leaves the
     * address empty. The category name and the address are then both stored in MainActivity.
     */
    private void setCompositionWebAdress(int categoryNumber,int stringId){
        String webAdress = "";
        switch (categoryNumber){
            case 0:
                webAdress = "http://websta.me/board/category/2";
                break;
            case 1:
                webAdress = "http://websta.me/board/category/3";
                break;
            case 2:
                webAdress = "http://websta.me/board/category/4";
                break;
            case 3:
                webAdress = "http://websta.me/board/category/5";
                break;
            case 4:
                webAdress = "http://websta.me/board/category/7";
                break;
            case 5:
                webAdress = "http://websta.me/board/category/8";
                break;
            case 6:
                webAdress = "http://websta.me/board/category/12";
                break;
            case 7:
                webAdress = "http://websta.me/board/category/14";
                break;
            case 8:
                webAdress = "http://websta.me/board/category/15";
                break;
            case 9:
                webAdress = "http://websta.me/board/category/16";
                break;
            case 10:
                webAdress = "http://websta.me/board/category/20";
                break;
            case 11:
                webAdress = "http://websta.me/board/category/21";
                break;
            case 12:
                webAdress = "http://websta.me/board/category/24";
                break;
            case 13:
                webAdress = "http://websta.me/board/category/28";
                break;
            case 14:
                webAdress = "http://websta.me/board/category/30";
                break;
            default:
                break;
        }
        ((MainActivity)getActivity()).setCategoryNameGlobal(getString(stringId));
        ((MainActivity)getActivity()).setCategoryWebAdress(webAdress);
    }
    /**
     * Enables or disables every tile at once; this class only calls it with false, so re-enabling
     * is left to outside callers.
     */
    public void setSelectionElementsEnable(boolean enableValue){
        for(View v : mViews)
            v.setEnabled(enableValue);
    }
    // size is the 1-based position of the category item just added
    private void setCategoryIcon(int size,ImageView categoryImageView){
        switch (size){
            case 1:
                categoryImageView.setImageResource(R.drawable.animals);
                break;
            case 2:
                categoryImageView.setImageResource(R.drawable.architecture);
                break;
            case 3:
                categoryImageView.setImageResource(R.drawable.art);
                break;
            case 4:
                categoryImageView.setImageResource(R.drawable.beauty);
                break;
            case 5:
                categoryImageView.setImageResource(R.drawable.cars);
                break;
            case 6:
                categoryImageView.setImageResource(R.drawable.celebrities);
                break;
            case 7:
                categoryImageView.setImageResource(R.drawable.design);
                break;
            case 8:
                categoryImageView.setImageResource(R.drawable.fashion);
                break;
            case 9:
                categoryImageView.setImageResource(R.drawable.food_and_drink);
                break;
            case 10:
                categoryImageView.setImageResource(R.drawable.healthy_eating);
                break;
            case 11:
                categoryImageView.setImageResource(R.drawable.music_one);
                break;
            case 12:
                categoryImageView.setImageResource(R.drawable.nature);
                break;
            case 13:
                categoryImageView.setImageResource(R.drawable.places);
                break;
            case 14:
                categoryImageView.setImageResource(R.drawable.sport);
                break;
            case 15:
                categoryImageView.setImageResource(R.drawable.travel);
                break;
        }
    }

    /**
     * Required by ScrollViewListener; scroll position changes are ignored.
     */
    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
    }
}
