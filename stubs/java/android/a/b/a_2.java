/*
 * Stand-in for the helper library that the app and the Play-services files call as android.a.b.a_2
 * (not served here): dp to px, opening links, and the instant-app check.
 */
package android.a.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class a_2 {
    /** dp to px, rounded. */
    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Opens the link in the browser. */
    public static void a(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens a Google Play link in the Play Store app, or in the browser where that app is missing. */
    public static void b(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.vending");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            a(context, url);
        }
    }

    /** True when this app runs as an instant app. */
    public static boolean a(Context context) {
        return Build.VERSION.SDK_INT >= 26 && context.getPackageManager().isInstantApp();
    }
}
