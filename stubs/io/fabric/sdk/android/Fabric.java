package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for Fabric's crash-reporting bootstrap, which no registry serves: it starts once and
 * sends nothing anywhere.
 */
public class Fabric {
    private static Fabric instance;

    /**
     * The context and kits are ignored, so unlike Fabric no kit is started.
     */
    public static synchronized Fabric with(Context context, Crashlytics... kits) {
        if (instance == null) {
            instance = new Fabric();
        }
        return instance;
    }
}
