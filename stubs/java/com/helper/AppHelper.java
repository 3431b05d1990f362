/*
 * Stand-in for the helper library that the app calls (not served here): dp to px and opening
 * links.
 */
package com.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppHelper {
    /** dp to px, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Opens the link in the browser. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens a Google Play link in the Play Store app, or in the browser where that app is missing. */
    public static void openGooglePlay(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.vending");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            openUrl(context, url);
        }
    }
}
