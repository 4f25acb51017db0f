/*
 * Stand-in for the Google Mobile Ads banner view, which can't be had here. It is a plain view that
 * a layout can hold; loadAd loads nothing, so no ad is ever shown in it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
