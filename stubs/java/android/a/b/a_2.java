/*
 * Stand-in for the helper library that the app calls as android.a.b.a_2 (not served here): dp to
 * px and opening links.
 */
package android.a.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
}
