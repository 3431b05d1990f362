/*
 * Stand-in for the analytics SDK's event tracker (not served here): it logs each event's name.
 */
package com.analytics.tracking;

import android.content.Context;
import android.util.Log;

public final class EventTracker {
    public static void onEvent(Context context, String event) {
        Log.i("EventTracker", event);
    }
}
