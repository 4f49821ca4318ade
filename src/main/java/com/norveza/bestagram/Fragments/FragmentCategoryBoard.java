/*
 * Fetches the Board list for the category address held by MainActivity on an AsyncTask and lays
 * each board out as its own table row with a name, the owner's profile photo and four composition
 * photos. onCreateView wires the views and the shared ImageLoader, then calls loadingWithChecking,
 * which starts startLoading or, when MainActivity reports no network, shows the update button;
 * that button runs the same check again. When the task finishes, onPostExecute fills the table
 * only if the fragment tagged "board_opening_tag" is still on MainActivity's stack; an empty
 * result gives a toast and the update button instead. Tapping a board stores its link in
 * MainActivity, disables the board's views and adds a FragmentComposition on top.
 */
package com.norveza.bestagram.Fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.norveza.bestagram.R;
import com.norveza.bestagram.StructuralClasses.Board;

import java.util.ArrayList;

//Fragment with category board. Through this fragment user can observe compositions,that present at this moment
public class FragmentCategoryBoard extends Fragment {

    private TextView mTextViewLoading;
    private ProgressBar mProgressBarLoading;
    private TableLayout mTableLayout;
    private ImageView mImageUpdate;

    /**
     * Root layout whose leaf views are disabled through setBoardElementsEnable when a composition
     * is opened over this board.
     */
    public RelativeLayout mRelativeLayoutMain;

    private WebstagramClient webstagramClient = WebstagramClientImpl.getInstance();

    private String mCategoryLabel;
    /**
     * Empty until a load finishes, then replaced by the list the background task filled.
     */
    private ArrayList<Board> mCategoryBoard;

    Adapter mAdapter=new Adapter();
    DisplayImageOptions mDisplayImageOptions;
    ImageLoader mImageLoader;
    ImageLoaderConfiguration mImageLoaderConfiguration;
    /**
     * Activity captured in onCreateView; used for toasts and for the image loader configuration.
     */
    Context context ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {




        View rootView = inflater.inflate(R.layout.screen_category_board,container , false);
        //initialization main layout element
        ScrollView parentScrollView = (ScrollView) rootView.findViewById(R.id.scrollViewBoard);
        parentScrollView.setSmoothScrollingEnabled(true);

        mCategoryBoard = new ArrayList<Board>();

        // The category address is read once per view creation and reused by every reload from the
        // update button.
        mCategoryLabel=((MainActivity) getActivity()).getCategoryWebAdress();
        mTableLayout = (TableLayout) rootView.findViewById(R.id.tableLayoutCategoryBoard);
        mTextViewLoading = (TextView) rootView.findViewById(R.id.textViewLoading);
        mProgressBarLoading = (ProgressBar) rootView.findViewById(R.id.progressBarLoading);
        mImageUpdate = (ImageView) rootView.findViewById(R.id.imageViewUpdate);
        mRelativeLayoutMain  = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutCategoryBoard);
        // Starts the table with no rows, so only rows added by fillTheTable appear.
        mTableLayout.removeAllViews();


        context = getActivity();

        //setup of image loading library
        StorageUtils.getCacheDirectory(context, true);


        // 3 download threads at Thread.MIN_PRIORITY (1), a 2 MB (2097152-byte) memory cache, 5000
        // ms connect and 30000 ms read timeouts.
        mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.MIN_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
                .imageDownloader(new BaseImageDownloader(context, 5000, 30000))
                // connectTimeout (5 s), socketTimeout (30 s)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();


        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.color.white)
                .resetViewBeforeLoading()
                .cacheInMemory()
                .build();


        mImageLoader = ImageLoader.getInstance();

        // Initialises the same singleton that DialogLargePhoto also initialises with its own
        // settings.
        mImageLoader.init(mImageLoaderConfiguration);




        mImageUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadingWithChecking();
            }
        });
        //perform loading only after network checking
        loadingWithChecking();

        //returning created layout
        return rootView;
    }
    // set visibility of loading elements in depends of network connectivity
    private void loadingWithChecking(){
        // The button is hidden and disabled before each attempt and comes back only after a failed
        // check or an empty result, so it cannot start a second load while one is running.
        setUpdateButtonVisibility(View.INVISIBLE);


        if ((((MainActivity)getActivity()).networkChecking())) {

            startLoading();
        } else {

            Toast.makeText(context, R.string.network_problem, Toast.LENGTH_SHORT).show();


            // Without a network no task runs, so the spinner is hidden and the button is offered
            // for a retry.
            setLoadingElementsVisibility(View.INVISIBLE);
            setUpdateButtonVisibility(View.VISIBLE);
        }
    }
    //creating of the board part from previous obtained compositions
    private View createItemCategoryBoard(final Board board,ViewGroup viewGroup) {


        // Inflated against the row for correct layout params but not attached; fillTheTable adds
        // it with its own params.
        View v = getActivity().getLayoutInflater().inflate(R.layout.category_board_item,viewGroup,false);

        //creating of the several onClickListeners that describes different actions on different elements of the board item

        View.OnClickListener instagramTransferClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Guarded by isInstagramInstalled, since getLaunchIntentForPackage would return
                // null and setComponent would then throw.
                if (((MainActivity)getActivity()).isInstagramInstalled()){

                    Intent iIntent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage(
                                    "com.instagram.android");
                    iIntent.setComponent(new ComponentName(
                            "com.instagram.android",
                            "com.instagram.android.activity.UrlHandlerActivity"));
                    iIntent.setData(Uri.parse("https://instagram.com/_u/"+ board.getBoardInstagramName()));
                    startActivity(iIntent);
                }

            }
        };

        View.OnClickListener compositionOpeningListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).setCompositionWebAdress(board.getBoardCompositionLink());

                // The composition fragment is added rather than replacing this one, so the board
                // stays underneath; disabling its views keeps it from reacting to taps.
                setBoardElementsEnable(false,mRelativeLayoutMain);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().add(R.id.container, new FragmentComposition(),
                        "composition_opening_tag").commit();
            }

        };

        // Needs at least four URLs, one for each image view filled in the loop below; fewer throws
        // IndexOutOfBoundsException.
        ArrayList<String> smallCompositionPhotoUrls = board.getBoardSmallComposition();
        ArrayList<ImageView> imageViewArrayList = new ArrayList<ImageView>();

        String instagramProfilePhotoUrl = board.getBoardInstagramProfileUrl();

        // The name is cut to at most 25 characters: a 30-character name shows its first 25, a
        // 10-character name shows in full.
        String boardName=board.getBoardName();
        //sets cropped composition name
        ((TextView) v.findViewById(R.id.category_board_item_composition_name))
                .setText(boardName.subSequence(0,Math.min(boardName.length(),25)));
        ((TextView) v.findViewById(R.id.category_board_item_profile_name)).setText(board.getBoardInstagramName());

        //click listener to open composition
        ((TextView) v.findViewById(R.id.category_board_item_composition_name))
                .setOnClickListener(compositionOpeningListener);

        ImageView imageViewInstagramPhoto = (ImageView)v. findViewById(R.id.category_board_item_instagram_photo);

        ImageView imageViewMainPhoto = (ImageView)v. findViewById(R.id.category_board_item_main_photo);
        ImageView imageViewSmallPhotoOne = (ImageView)v. findViewById(R.id.category_board_item_photo_small_one);
        ImageView imageViewSmallPhotoTwo = (ImageView)v. findViewById(R.id.category_board_item_photo_small_two);
        ImageView imageViewSmallPhotoThree = (ImageView)v. findViewById(R.id.category_board_item_photo_small_three);
        // Order matters: index 0 is the main photo and indexes 1 to 3 are the small ones, matched
        // by index to the URL list.
        imageViewArrayList.add(imageViewMainPhoto);
        imageViewArrayList.add(imageViewSmallPhotoOne);
        imageViewArrayList.add(imageViewSmallPhotoTwo);
        imageViewArrayList.add(imageViewSmallPhotoThree);

        //displaying of the 1 category board composition

        for (int i=0;i<imageViewArrayList.size();i++){

            mImageLoader.displayImage(smallCompositionPhotoUrls.get(i),
                    imageViewArrayList.get(i), mDisplayImageOptions);
            //setting to each of the 4 photos click listener to open composition page
            imageViewArrayList.get(i).setOnClickListener(compositionOpeningListener);
        }

        //loading instagram profile photo
        mImageLoader.displayImage(instagramProfilePhotoUrl,
                imageViewInstagramPhoto, mDisplayImageOptions);

        ((TextView) v.findViewById(R.id.category_board_item_profile_name))
                .setOnClickListener(instagramTransferClickListener);
        imageViewInstagramPhoto.setOnClickListener(instagramTransferClickListener);
        MainActivity.setFont((RelativeLayout) v.findViewById(R.id.relativeLayoutBoardItem));
        //returning created board item
        return v;
    }

    //adding by rows all composition boards to screen
    private void fillTheTable() {
        // Each board gets its own TableRow, so the table has one item per row in list order.
        for (int i = 0; i < mCategoryBoard.size(); i++) {


            TableRow tr = new TableRow(getActivity());


            tr.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // Weight 1 lets the item fill the row; the margins are in pixels, with a slightly
            // larger bottom margin (7) to separate rows.
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);

            layoutParams.setMargins(5, 5, 5, 7);
            tr.addView(createItemCategoryBoard(mCategoryBoard.get(i),tr),layoutParams);
            mTableLayout.addView(tr);

        }

    }

    private void startLoading() {

        setLoadingElementsVisibility(View.VISIBLE);
        // Filled on the background thread by the adapter and read only in onPostExecute, which
        // runs on the UI thread after doInBackground returns.
        final ArrayList<Board> boards = new ArrayList<Board>();

        //starting of file loading on another thread
        AsyncTask asyncTask =new AsyncTask() {
            @Override
            protected ArrayList<Board> doInBackground(Object[] params) {
                try {
                    Log.d("evvimex", "started");

                    //loading of category board composition
                    mAdapter.testLoadCategoryBoards(webstagramClient, boards,
                            mCategoryLabel);

                } catch (Exception e) {

                    // Any exception is logged and the list, possibly empty, is still returned, so
                    // failures show up as an empty result.
                    Log.d("evvimex", "ResultParseException: ", e);
                }
                return boards;
            }
            //after loading is finished
            @Override
            protected void onPostExecute(Object o) {

                // A NullPointerException, such as from getActivity() returning null after the
                // fragment is detached, is caught and the result is dropped.
                try {
                    //only if the board fragment is still on the stack
                    if(((MainActivity)getActivity()).isFragmentAtStack("board_opening_tag")) {

                        mCategoryBoard = boards;

                        Log.d("Board TAG", String.valueOf(mCategoryBoard.size()));

                        //checking of loading result
                        if (mCategoryBoard.size() != 0) {

                            // Adds rows to the table as it stands; it does not clear earlier rows
                            // first.
                            fillTheTable();
                        } else {
                            Toast.makeText(context, R.string.loading_problem, Toast.LENGTH_LONG).show();
                            setUpdateButtonVisibility(View.VISIBLE);
                        }
                        // The spinner is hidden in both branches, but only while the board
                        // fragment is still on the stack.
                        setLoadingElementsVisibility(View.INVISIBLE);
                    }

                }catch (NullPointerException e){

                }
            }
        };
        asyncTask.execute();

    }
    //setting ProgressBar and "Loading" TextView visibility
    private void setLoadingElementsVisibility(int aVisibility){
        mProgressBarLoading.setVisibility(aVisibility);
        mTextViewLoading.setVisibility(aVisibility); }
    //setting UpdateButton visibility
    private void setUpdateButtonVisibility(int aVisibility){
        // Only INVISIBLE disables the button; any other value, including GONE, leaves it enabled.
        mImageUpdate.setVisibility(aVisibility);
        if(aVisibility == View.INVISIBLE){
            mImageUpdate.setEnabled(false);
        }else{
            mImageUpdate.setEnabled(true);
        }
    }
    //recursively sets enabled state of all elements in view
    public void setBoardElementsEnable(boolean enable, ViewGroup vg){
        // Recurses into nested ViewGroups and changes only leaf views; the groups themselves keep
        // their enabled state.
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup){
                setBoardElementsEnable(enable, (ViewGroup)child);
            }else{
                child.setEnabled(enable);
            }
        }
    }

}
