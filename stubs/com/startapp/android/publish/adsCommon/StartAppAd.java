package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for StartApp's full-screen ads (an ad service, not rebuilt): there are none to turn off.
 */
public class StartAppAd {
    public static void disableAutoInterstitial() {
    }

    public static void disableSplash() {
    }
}
