/*
 * Checks ChickenUtils without starting the activity: what a random pick gives, which drawables
 * belong to each character, and where the app-store link leads. Remote settings are planted
 * directly in the remote_config preferences that RemoteConfig reads. The base class resets the
 * pick counter, the current character and the banner before each test, so pick counts here start
 * at zero.
 */
package com.zenrenex.happychickenhat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.iooi.peppapig.happychicken2.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChickenUtilsTest extends GameTestBase {
    /**
     * Robolectric creates a new Application for each test, so preferences written here do not
     * carry over.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    private void config(String key, String value) {
        // Uses the same file and plain string values that RemoteConfig.getString reads.
        context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Draws five accepted picks and returns the fifth; none is molly or the current character. */
    private String fifthPick() {
        String pick = null;
        // Each call draws five picks, and every fifth pick is the slot where the promotion may
        // appear.
        for (int i = 0; i < 5; i++) {
            pick = ChickenUtils.pickRandomCharacter(context);
            assertNotEquals("red", pick);
            assertNotEquals("molly", pick);
        }
        return pick;
    }

    @Test
    public void pickSkipsCurrentAndMollyAndFifthIsPromotionOnlyWithBothUrlsAndImage() {
        ChickenUtils.setCurrentCharacter("red");
        // Four rounds, which is 20 picks, with no remote settings: the fifth pick is an ordinary
        // character every time.
        for (int round = 0; round < 4; round++) {
            assertNotEquals("net_app", fifthPick());
        }
        config("key_app_photo_url", "http://127.0.0.1/promo.png");
        config("key_appstore_url", "https://play.google.com/store/apps/details?id=x");
        // Both links are set but there is no banner image yet, so there is still no promotion.
        assertNotEquals("net_app", fifthPick());
        ChickenUtils.bannerDrawable = new BitmapDrawable(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
        // The image is set now, but an empty store link counts as unset.
        config("key_appstore_url", "");
        assertNotEquals("net_app", fifthPick());
        config("key_appstore_url", "https://play.google.com/store/apps/details?id=x");
        // With the image and both links present, the fifth pick is the promotion.
        assertEquals("net_app", fifthPick());
    }

    private static int id(Drawable drawable) {
        // Robolectric records the resource id each drawable was loaded from, so the tests compare
        // ids rather than pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void wingAndJumpImagesFollowCharacterWithMollyFallback() {
        // Each character is paired by index with its expected leg and jump drawables; "", "molly"
        // and "hat" share the plain feet, and "red" and "christmas" share the red legs.
        String[] characters = {"", "molly", "hat", "green", "red", "yellow", "christmas", "mmm"};
        int[] wings = {R.drawable.foot, R.drawable.foot, R.drawable.foot, R.drawable.leg_yellow, R.drawable.leg_red,
                R.drawable.leg_green, R.drawable.leg_red, R.drawable.leg_yellow};
        int[] jumps = {R.drawable.feet_jump, R.drawable.feet_jump, R.drawable.feet_jump, R.drawable.leg_yellow_jump,
                R.drawable.leg_red_jump, R.drawable.leg_green_jump, R.drawable.leg_red_jump, R.drawable.leg_yellow_jump};
        for (int i = 0; i < characters.length; i++) {
            assertEquals(characters[i], wings[i], id(ChickenUtils.getLegDrawable(context, characters[i])));
            assertEquals(characters[i], jumps[i], id(ChickenUtils.getJumpFootDrawable(context, characters[i])));
        }
        // null and "" both fall back to molly's body and broken egg.
        assertEquals(R.drawable.chicken_body_molly, id(ChickenUtils.getChickenBodyDrawable(context, null)));
        assertEquals(R.drawable.egg_molly_broken, id(ChickenUtils.getBrokenEggDrawable(context, "")));
    }

    @Test
    public void appStoreLinkOutsideGooglePlayOpensInBrowserAndNoLinkOpensNothing() {
        // No store link is stored yet, so nothing is started.
        ChickenUtils.openAppStore(context);
        assertNull(shadowOf(context).getNextStartedActivity());
        config("key_appstore_url", "https://example.org/chicken");
        ChickenUtils.openAppStore(context);
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/chicken", opened.getDataString());
        // The intent names no package, so it is not aimed at one store app, and a browser can take
        // it.
        assertNull(opened.getPackage());
    }
}
