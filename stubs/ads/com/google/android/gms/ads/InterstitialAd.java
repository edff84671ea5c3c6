/*
 * Stand-in for the ad SDK's InterstitialAd (no version of the SDK is served). It reaches no
 * network and shows nothing: loadAd makes an ad ready, show() logs that it shows, uses the ad up
 * and closes it at once, as a user closing it would.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i(TAG, "loaded " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i(TAG, "shows " + adUnitId);
        loaded = false;
        if (adListener != null)
            adListener.onAdClosed();
    }
}
