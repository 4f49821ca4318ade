/*
 * Three image buttons each open an external web page in whatever app handles a view intent: two
 * social pages and a store page listing the developer's apps. Each handler first asks HelpActivity
 * whether the network is available. If it is not, or if no installed app can handle the intent,
 * the handler shows the same network-problem toast. The fragment must be hosted by HelpActivity,
 * because each handler casts getActivity() to it.
 */
package com.norveza.bestagram.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norveza.bestagram.HelpActivity;
import com.norveza.bestagram.MainActivity;
import com.norveza.bestagram.R;

public class FragmentHelp extends Fragment {
    /**
     * Buttons found in onCreateView, where their click handlers are also set.
     */
    private ImageView vkButton;
    private ImageView fbButton;
    private ImageView marketButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        vkButton = (ImageView) rootView.findViewById(R.id.help_button_vk);
        fbButton = (ImageView) rootView.findViewById(R.id.help_button_fb);
        marketButton = (ImageView) rootView.findViewById(R.id.help_button_market);
        // Passes the help layout to MainActivity.setFont, as the other screens do with their root
        // layouts.
        MainActivity.setFont((RelativeLayout) rootView.findViewById(R.id.relativeLayoutHelp));

        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The network check comes before the intent is built, so an offline tap only
                    // shows the toast.
                    if (((HelpActivity) getActivity()).networkChecking()) {

                        Intent viewIntent =
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://www.facebook.com/groups/samplestudio/"));
                        // startActivity throws ActivityNotFoundException when no app can open the
                        // page; the catch below turns that into the same toast.
                        getActivity().startActivity(viewIntent);
                    } else {
                        Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // Same check, open and fallback flow as the handler above, for a different social page.
        vkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (((HelpActivity) getActivity()).networkChecking()) {

                        Intent viewIntent =
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://vk.com/sample_studio"));
                        getActivity().startActivity(viewIntent);
                    } else {
                        Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // Same flow again, opening the store's developer page, with the query built from the
        // developer name below.
        marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (((HelpActivity) getActivity()).networkChecking()) {

                        // URL-encoded developer name for the store query.
                        final String developerName = "Sample%20Studio";
                        Intent viewIntent =
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/developer?id="
                                                + developerName));
                        getActivity().startActivity(viewIntent);
                    } else {
                        Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        return rootView;
    }
}
