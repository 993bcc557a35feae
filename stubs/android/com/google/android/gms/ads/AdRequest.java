/*
 * Stand-in for the ad service's AdRequest (stubs/, not the real SDK): the ad service can't be had
 * here. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
