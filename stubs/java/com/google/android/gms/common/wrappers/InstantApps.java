/*
 * Stand-in for Play services' instant-app check (not served here).
 */
package com.google.android.gms.common.wrappers;

import android.content.Context;
import android.os.Build;

public final class InstantApps {
    /** True when this app runs as an instant app. */
    public static boolean isInstantApp(Context context) {
        return Build.VERSION.SDK_INT >= 26 && context.getPackageManager().isInstantApp();
    }
}
