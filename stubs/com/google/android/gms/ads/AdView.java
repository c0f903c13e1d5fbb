/*
 * Unlike the Play Services AdView, this stub is not a View.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Play Services' banner ad view (an ad service, not rebuilt): its lifecycle calls do
 * nothing.
 */
public class AdView {
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
