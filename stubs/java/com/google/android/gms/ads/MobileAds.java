/*
 * Stand-in for the AdMob SDK's MobileAds (ad service, not served here): starting it only logs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "ads SDK started (stand-in, no network)");
    }
}
