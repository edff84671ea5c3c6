/*
 * Stand-in for the ad SDK's AdRequest (no version of the SDK is served): only what the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
