/*
 * Stand-in for the ad service's InterstitialAd (stubs/, not the real SDK): no ad is fetched or
 * drawn. loadAd reports onAdLoaded later on the main looper, so a listener set right after loadAd
 * still hears it, or onAdFailedToLoad when a test has set loadError; show reports onAdOpened,
 * then onAdClosed, as if the user closed the ad at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    /** Set by a test alone: each load then fails with this error code, as with no fill. */
    public static Integer loadError;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = loadError == null;
                if (listener != null && loaded) {
                    listener.onAdLoaded();
                } else if (listener != null) {
                    listener.onAdFailedToLoad(loadError);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fires both callbacks even when nothing has loaded, unlike the SDK, where show before a load
     * finishes shows no ad.
     */
    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
