/*
 * Loads popular tags on a background thread and shows them in a ListView, with each tag's inflated
 * view added as a list footer. The adapter itself wraps an empty array. Loading follows the same
 * steps as the photo screen: check the network, fetch in the background through mAdapter, and draw
 * the views only if the activity still reports this fragment on its stack, with the update button
 * shown again on failure. One interstitial is requested per fragment instance, once the list is
 * scrolled far enough.
 */
package com.norveza.bestagram.Fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvimex.webstagrambackend.backend.client.WebstagramClient;
import com.evvimex.webstagrambackend.backend.client.WebstagramClientImpl;
import com.norveza.bestagram.Adapter;
import com.norveza.bestagram.MainActivity;
import com.norveza.bestagram.R;
import com.norveza.bestagram.StructuralClasses.Tag;

import java.util.ArrayList;

public class FragmentTags extends Fragment
{
    private ListView lvMain;
    /**
     * Left empty, so the adapter has zero items and every visible row is a footer.
     */
    private String[] data = {};
    private ArrayAdapter<String> adapter;
    private ArrayList<Tag> mTags;
    private TextView mTextViewLoading;
    private ImageView mImageUpdate;
    private ProgressBar mProgressBarLoading;
    Adapter mAdapter=new Adapter();
    private WebstagramClient webstagramClient = WebstagramClientImpl.getInstance();
    /**
     * Set the first time the scroll threshold is reached and never reset here, so the interstitial
     * is requested at most once per fragment instance.
     */
    private boolean commercialHasShown=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        ((MainActivity) getActivity()).loadCommercial();
        View rootView = inflater.inflate(R.layout.screen_tags, container, false);
        lvMain = (ListView) rootView.findViewById(R.id.listViewPopularTags);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, data);
        mTags=new ArrayList<>();
        mTextViewLoading= (TextView) rootView.findViewById(R.id.textViewLoading);
        mImageUpdate = (ImageView)rootView.findViewById(R.id.imageViewUpdate);
        mProgressBarLoading = (ProgressBar) rootView.findViewById(R.id.progressBarLoading);
        mImageUpdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadingWithChecking();
            }
        });
        // Starts the first load at once. The update button repeats this call after a failure.
        loadingWithChecking();
        lvMain.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // With an empty adapter, positions count footers only, so position 50 is the 51st
                // tag view. The interstitial appears once that view becomes the top visible row.
                if(firstVisibleItem>=50 && commercialHasShown==false)
                {
                    ((MainActivity)getActivity()).displayInterstitial();
                    commercialHasShown=true;
                }
            }
        });
        return rootView;
    }

    private View createItemTag(Tag tag){

        // Inflated with no parent, so the ListView assigns the footer's layout params.
        View v = getActivity().getLayoutInflater().inflate(R.layout.top_tag_item,null);
        ((TextView) v.findViewById(R.id.textViewTagName)).setText(tag.getTagName());
        ((TextView) v.findViewById(R.id.textViewTagNumber)).setText("#"+tag.getTagNumber());
        ((TextView) v.findViewById(R.id.textViewTagAmount)).setText(String.valueOf(tag.getTagAmount())+" "+getString(R.string.posts));
        MainActivity.setFont((RelativeLayout)v.findViewById(R.id.relativeLayoutTagItem));
        return v;
    }

    void fillList(View v){
        lvMain.addFooterView(v);
    }

    private void startLoading()
    {
        setLoadingElementsVisibility(View.VISIBLE);
        final ArrayList<Tag> popularTags = new ArrayList<>();
        AsyncTask asyncTask = new AsyncTask(){
            @Override
            protected ArrayList<Tag> doInBackground(Object[] params) {
                try {
                    Log.d("evvimex", "started");
                    mAdapter.testLoadPopularTags(webstagramClient, popularTags);
                } catch (Exception e){
                    Log.d("evvimex", "ResultParseException: ", e);
                }
                return popularTags;
            }

            @Override
            protected void onPostExecute(Object result) {
                try {

                    // As in the photo screen, a detached fragment makes getActivity return null.
                    // The resulting NullPointerException is caught below and dropped without
                    // logging.
                    if(((MainActivity)getActivity()).isFragmentAtStack("fragment_tags"))
                    {
                        mTags = popularTags;
                        if(mTags.size()!=0)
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
                    //FragmentTags was destroyed - do nothing
                }
            }
        };

        asyncTask.execute();
    }
    private void loadingWithChecking()
    {
        setUpdateButtonVisibility(View.INVISIBLE);
        if(((MainActivity) getActivity()).networkChecking())
            startLoading();
        else
        {
            Toast.makeText(getActivity(),
                    R.string.network_problem,
                    Toast.LENGTH_SHORT).show();
            setLoadingElementsVisibility(View.INVISIBLE);
            setUpdateButtonVisibility(View.VISIBLE);
        }
    }
    /**
     * Adds one footer per tag, in list order, before calling setAdapter. Older Android releases
     * require that order for addFooterView.
     */
    private void fillTheTable()
    {
        for (int i = 0; i < mTags.size(); i++)
        {
            View footer = createItemTag(mTags.get(i));
            fillList(footer);
        }
        lvMain.setAdapter(adapter);
    }

    private void setLoadingElementsVisibility(int visibility) {
        mProgressBarLoading.setVisibility(visibility);
        mTextViewLoading.setVisibility(visibility);
    }

    private void setUpdateButtonVisibility(int visibility) {
        mImageUpdate.setVisibility(visibility);
        // Only INVISIBLE disables the button. Any other visibility leaves it clickable.
        mImageUpdate.setEnabled((visibility==View.INVISIBLE)?false:true);
    }


}
