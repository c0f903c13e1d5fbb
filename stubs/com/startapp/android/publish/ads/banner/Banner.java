package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for StartApp's banner view (an ad service, not rebuilt): loading fetches nothing and
 * only shows a placeholder word where the banner sits.
 */
public class Banner extends TextView {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
        // Overwrites any text the layout set on this view.
        setText("Ad");
    }
}
