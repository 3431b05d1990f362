/*
 * Keeps one process-wide instance that starts the Mobile Ads SDK and builds ad views from ad-unit
 * ids held in string resources. Banners can be made only after init has set the flag. The
 * interstitial is created once by createInterstitial and then reloaded after every show, so the
 * same object is reused.
 */
package com.zenrenex.happychickenhat.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.iooi.peppapig.happychicken2.R;

/**
 * Starts the ads SDK and makes the app's banners and interstitials.
 */
public final class AdMobUtils {
    private static final AdMobUtils instance = new AdMobUtils();
    /**
     * Only init sets this, and nothing here clears it; the tests reset it by reflection between
     * runs.
     */
    private boolean initialized;
    /**
     * Null until createInterstitial runs; each later call replaces the previous ad object.
     */
    private InterstitialAd interstitial;

    public static AdMobUtils getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        MobileAds.initialize(activity);
        initialized = true;
    }

    public void createInterstitial(Activity activity) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.admob_interstitial_id));
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Null until init has run; otherwise a new banner that is loading.
     */
    public AdView createBannerView(Activity activity) {
        if (!initialized) {
            return null;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Shows the loaded interstitial and loads the next one; false when none is loaded.
     */
    public boolean showInterstitial(Activity activity) {
        if (interstitial == null || !interstitial.isLoaded()) {
            return false;
        }
        interstitial.show();
        // Loading again right after show prepares the ad for the next call.
        interstitial.loadAd(new AdRequest.Builder().build());
        return true;
    }
}
