/*
 * Stand-in for the AdMob SDK's banner AdView: once loaded it shows a plain box with the word "Ad"
 * in the banner's size. No network and no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** The stand-in serves no real ads, so the unit id is not needed. */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Sizes and fills the view at once, whereas the SDK's loadAd fetches an ad over the network
     * and reports through a listener later.
     */
    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setWidth(Math.round(adSize.width * density));
        setHeight(Math.round(adSize.height * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xFF, 0xF5, 0x9D));
        setTextColor(Color.BLACK);
        setText("Ad");
    }
}
