package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for StartApp's ad SDK start-up (an ad service, not rebuilt): it contacts no server.
 */
public class StartAppSDK {
    /**
     * The appId and returnAds arguments are ignored here.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
