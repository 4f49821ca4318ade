/*
 * Screen that shows FragmentHelp inside help_layout's help_container and offers a network
 * connectivity check.
 */
package com.norveza.bestagram;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.norveza.bestagram.Fragments.FragmentHelp;

public class HelpActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);

        //Adding fragment to the help container
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null)
            fragmentManager.beginTransaction().add(R.id.help_container, new FragmentHelp(), "composition_opening_tag").commit();
    }

    /**
     * Returns true only when there is an active network that is connected or connecting. With no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean networkChecking(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        else
            return false;
    }
}
