package com.zenrenex.happychickenhat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iooi.peppapig.happychicken2.R;
import com.sun.net.httpserver.HttpServer;
import com.zenrenex.happychickenhat.ads.AdMobUtils;
import com.zenrenex.happychickenhat.ads.RemoteConfig;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Runs the game against the config server's replacement, stubs/remote-config, served on this
 * machine where remote_config_url points.
 */
public class RemoteConfigTest extends GameTestBase {
    /**
     * The link the promotion egg must open, compared against the data of the started intent.
     */
    private static final String APP_STORE_URL = "https://play.google.com/store/apps/details?id=com.iooi.peppapig.happychicken2";
    private HttpServer server;

    @After
    public void stopServer() {
        // Only tests that called startConfigServer have a server; stop(0) closes it at once so the
        // next test can bind the same fixed port.
        if (server != null) {
            server.stop(0);
        }
    }

    private void startConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        // Each request path is resolved under stubs/remote-config relative to the working
        // directory; a missing file makes readAllBytes throw inside the handler, so no 200 is sent
        // for it.
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get("stubs/remote-config", exchange.getRequestURI().getPath()));
            // The exact body length is sent as a fixed-length response, and closing the exchange
            // ends it.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @Test
    public void fetchedConfigLoadsPromotionImageInterstitialAndBanner() throws Exception {
        startConfigServer();
        start();
        assertEquals("http://127.0.0.1:8765/promo.png", RemoteConfig.getString(activity, "key_app_photo_url"));
        waitFor(() -> ChickenUtils.bannerDrawable != null);
        // The decoded banner image is 50 px wide, which shows it came from the served file.
        assertEquals(50, ChickenUtils.bannerDrawable.getBitmap().getWidth());
        View banner = ((ViewGroup) activity.findViewById(R.id.banner_adcontainer)).getChildAt(0);
        assertEquals("Ad", ((TextView) banner).getText().toString());
        // The AdView in stubs sets its height to 50 dp times density in loadAd, so 50 px here
        // holds because this display's density is 1.
        assertEquals(50, banner.getHeight());
        // The InterstitialAd in stubs counts as loaded from the moment loadAd is called, so true
        // shows only that loadAd ran before this point.
        assertTrue(AdMobUtils.getInstance().showInterstitial(activity));
    }

    @Test
    public void withoutConfigServerStartGoesOnWithoutPromotion() {
        start();
        assertEquals("", RemoteConfig.getString(activity, "key_app_photo_url"));
        assertNull(ChickenUtils.bannerDrawable);
        // Five picks include the fifth, the one that flies the promotion when an image exists;
        // "net_app" is the character that promotion egg has.
        for (int pick = 1; pick <= 5; pick++) {
            View egg = flyEgg();
            assertNotEquals("net_app", character(egg));
            egg.performClick();
        }
    }

    @Test
    public void everyFifthPickFliesPromotionThatOpensAppStore() throws Exception {
        startConfigServer();
        start();
        waitFor(() -> ChickenUtils.bannerDrawable != null);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_STORE_URL)).setPackage("com.android.vending");
        // Robolectric's package manager resolves nothing for this intent by default, so this entry
        // is what lets a view intent aimed at com.android.vending resolve, and the opened intent
        // is then expected to carry that package.
        ResolveInfo playStore = new ResolveInfo();
        playStore.activityInfo = new ActivityInfo();
        playStore.activityInfo.packageName = "com.android.vending";
        playStore.activityInfo.name = "Store";
        playStore.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, playStore);
        // Four ordinary picks come first, so the next egg flown is the fifth, the promotion.
        for (int pick = 1; pick <= 4; pick++) {
            flyEgg().performClick();
        }
        View promotion = flyEgg();
        // assertSame proves that the egg body holds the very drawable that was downloaded, not an
        // equal one.
        assertSame(ChickenUtils.bannerDrawable, ((ImageView) promotion.findViewById(R.id.egg_body)).getDrawable());
        promotion.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(APP_STORE_URL, opened.getDataString());
        assertEquals("com.android.vending", opened.getPackage());
    }
}
