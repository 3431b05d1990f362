/*
 * Downloads a JSON object over HTTP on a new thread, copies each top-level entry into a private
 * SharedPreferences file as a string, and lets any code read the entries back by key. Entries are
 * merged rather than replaced, so a key missing from a new download keeps its old value. getString
 * needs no network and returns whatever was last committed, which is nothing before the first
 * successful fetch.
 */
package com.zenrenex.happychickenhat.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.iooi.peppapig.happychicken2.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * The app's remote settings: a JSON object fetched from remote_config_url and kept in
 * SharedPreferences.
 */
public final class RemoteConfig {
    private static final String TAG = "RemoteConfig";
    /**
     * The tests write into the file named "remote_config" directly, so this name must stay in step
     * with them.
     */
    private static final String PREFS = "remote_config";
    /** When true, each fetched key and value is logged. */
    public static boolean debug = false;

    public interface ConfigCallback {
        void onComplete();
    }

    /**
     * Fetches on a background thread, then calls back on the UI thread, also when the fetch
     * fails; a failure leaves the stored values as they were.
     */
    public static void fetch(final Activity activity, final ConfigCallback callback) {
        final String url = activity.getString(R.string.remote_config_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject config = new JSONObject(get(url));
                    SharedPreferences.Editor editor = prefs(activity).edit();
                    for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // getString gives non-string values in their text form; for example, a
                        // JSON number 5 is stored as "5".
                        String value = config.getString(key);
                        editor.putString(key, value);
                        if (debug) {
                            Log.d(TAG, key + " = " + value);
                        }
                    }
                    // commit writes synchronously, which is acceptable off the UI thread. It also
                    // finishes before the callback is posted, so the callback reads the new
                    // values.
                    editor.commit();
                } catch (Exception e) {
                    Log.e(TAG, "fetch failed", e);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        }).start();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, and the tests use "" to mean unset.
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A server that is unreachable or slow fails the fetch after 5 s of connecting or after 5
        // s without data while reading.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, so the loop stops there. The body is
            // decoded as UTF-8 whatever the response headers say.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
