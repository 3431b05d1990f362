/*
 * Stand-in for Play services' platform-version checks (not served here).
 */
package com.google.android.gms.common.util;

import android.os.Build;

public final class f {
    /** True from API 19. */
    public static boolean e() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /** True from API 26. */
    public static boolean h() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
