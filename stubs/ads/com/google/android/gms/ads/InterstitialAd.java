// Stand-in for the ad service's interstitial (no ad network here): loadAd readies a placeholder
// ad, show() shows it as a plain dialog with the word "Ad" and a close button and uses it up.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void loadAd(AdRequest adRequest) {
        // This is ready at once and ignores the request; the real ad loads asynchronously, and
        // isLoaded stays false until it has loaded.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton("Close", null).show();
    }
}
