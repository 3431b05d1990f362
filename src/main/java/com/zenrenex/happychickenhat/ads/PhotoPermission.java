/*
 * Checks, and requests if needed, the permission to read images: the media-images permission from
 * API 33, and the storage permission before that.
 */
package com.zenrenex.happychickenhat.ads;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PhotoPermission {
    /**
     * The user's answer reaches the activity's onRequestPermissionsResult with this code, so any
     * handler there must match 102.
     */
    static final int REQUEST_CODE = 102;

    /**
     * True when the app may read the user's photos. Otherwise asks for the permission and returns
     * false, so that the caller stops.
     */
    public static boolean check(Activity activity) {
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        return false;
    }
}
