/*
 * Stand-in for the ad SDK's AdListener (no version of the SDK is served): only what the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
