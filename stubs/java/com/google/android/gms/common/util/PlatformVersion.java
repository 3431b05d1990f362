/*
 * Stand-in for Play services' platform-version checks (not served here).
 */
package com.google.android.gms.common.util;

import android.os.Build;

public final class PlatformVersion {
    /** True from API 19. */
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /** True from API 26. */
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
