/*
 * Stand-in for the ad service's AdListener (stubs/, not the real SDK): the callbacks the app
 * overrides, each doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
