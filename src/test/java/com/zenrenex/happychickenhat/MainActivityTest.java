/*
 * Plays the game through its screen. Each test starts MainActivity through the base class, taps or
 * clicks, advances the main looper by set amounts, and then checks views, sounds, the stored
 * record and the ad count at that moment. The idle amounts encode the game's schedule, so changing
 * an animation or timer length means changing them here too. Some tests pause the controller or
 * shadow SoundPool and ConnectivityManager to reach states that a plain run never reaches.
 */
package com.zenrenex.happychickenhat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iooi.peppapig.happychicken2.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends GameTestBase {
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private ViewGroup splash() {
        return activity.splashLayout;
    }

    private int drawable(String name) {
        // Looks up a drawable id by name, for names built at run time from the picked character.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    @Test
    public void startShowsMollyScoresAndButtons() {
        start();
        // The base class sets molly as the current character, so the game starts with molly.
        assertEquals(R.drawable.chicken_body_molly, drawableOf(chicken().findViewById(R.id.main_part)));
        assertEquals("0", text(R.id.score2));
        // There is no record yet, so the best-score text stays hidden while the score reads 0.
        assertEquals(View.INVISIBLE, visibility(R.id.score4));
        assertEquals(View.VISIBLE, visibility(R.id.score_image));
        assertEquals(View.VISIBLE, visibility(R.id.pick_photo));
        assertEquals(View.GONE, visibility(R.id.chicken_default_img));
        // The default phone-size configuration asks for portrait; the sw600dp test below asks for
        // landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletAsksForLandscape() {
        start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void tapLaysEggUnderJumpingChickenAndRecordSurvivesRestart() {
        start();
        tap(100, 300);
        idle(600);
        FallingChickenView egg = (FallingChickenView) chickenLayout().getChildAt(0);
        assertEquals(R.drawable.egg_molly, drawableOf(egg.getChildAt(0)));
        // The egg is centred on the tap: left = 100 − width/2, and its bottom is at the tap's y of
        // 300.
        assertEquals(100 - egg.getWidth() / 2, egg.getLeft());
        assertEquals(300, egg.getBottom());
        assertEquals(300, chicken().getBottom());
        // A negative translationY means the chicken is still up in its jump 600 ms after the tap,
        // with jump feet showing and the standing foot hidden.
        assertTrue(chicken().getTranslationY() < 0);
        assertEquals(View.VISIBLE, chicken().findViewById(R.id.feet_jump).getVisibility());
        assertEquals(View.INVISIBLE, chicken().findViewById(R.id.left).getVisibility());
        assertTrue(played(R.raw.down_egg));
        assertEquals("1", text(R.id.score2));
        assertEquals("1", text(R.id.score4));

        // Closing the activity stores the best score, 1, under total_record in share_data.
        controller.close();
        assertEquals(1, activity.getSharedPreferences("share_data", Context.MODE_PRIVATE).getInt("total_record", 0));
        // A fresh start shows a current score of 0 next to the stored record of 1.
        start();
        assertEquals("0", text(R.id.score2));
        assertEquals("1", text(R.id.score4));
        assertEquals(View.VISIBLE, visibility(R.id.score4));
    }

    @Test
    public void eggShakesBreaksAndHatchesChickThatCrawlsOff() {
        start();
        tap(200, 300);
        FallingChickenView egg = (FallingChickenView) chickenLayout().getChildAt(0);
        // The egg has not started shaking after 7.9 s; it shakes by 8.25 s and breaks with its
        // sound by 8.7 s.
        idle(7900);
        assertEquals(0f, egg.getRotation(), 0f);
        assertTrue(!played(R.raw.egg_broke));
        idle(350);
        assertNotEquals(0f, egg.getRotation(), 0f);
        idle(450);
        assertEquals(R.drawable.egg_molly_broken, drawableOf(egg.getChildAt(0)));
        assertTrue(played(R.raw.egg_broke));
        idle(600);
        // By 9.3 s the broken shell has given way to a chick at half scale, and the litter sound
        // has played.
        BigChickenView chick = (BigChickenView) egg.getChildAt(0);
        assertEquals(0.5f, chick.getScaleX(), 0f);
        assertTrue(played(R.raw.litter));
        idle(1000);
        // The chick crawls off to the left; by 13.3 s the whole view has been removed, leaving
        // only the big chicken.
        assertTrue(egg.getTranslationX() < 0);
        idle(3000);
        assertEquals(null, egg.getParent());
        assertEquals(1, chickenLayout().getChildCount());
    }

    /** Records the streams that SoundPool.stop is given; every playback here gets stream 1. */
    @Implements(SoundPool.class)
    public static class StopRecordingSoundPool extends ShadowSoundPool {
        /**
         * Static so the test can read it after playback; it is cleared at the start of the test
         * because it outlives each shadow.
         */
        static final List<Integer> stopped = new ArrayList<>();

        @Implementation
        protected void stop(int streamID) {
            // Does not call super, so stop only records the stream id.
            stopped.add(streamID);
        }
    }

    @Test
    @Config(shadows = StopRecordingSoundPool.class)
    public void chickenPecksAfterJumpAndAgainTwelveSecondsLater() {
        StopRecordingSoundPool.stopped.clear();
        start();
        View mouth = chicken().findViewById(R.id.mouth);
        View eye = chicken().findViewById(R.id.eye);
        tap(160, 300);
        // At 1.1 s after the tap the mouth is still shut and the peck sound has not played; the
        // peck comes between 1.1 s and 1.5 s.
        idle(1100);
        assertEquals(R.drawable.mouth, drawableOf(mouth));
        assertTrue(!played(R.raw.big));
        idle(400);
        assertEquals(R.drawable.mouth_open, drawableOf(mouth));
        assertEquals(R.drawable.eye_close, drawableOf(eye));
        assertTrue(played(R.raw.big));
        // By 2.1 s the face is back to normal and the standing foot is visible again.
        idle(600);
        assertEquals(R.drawable.mouth, drawableOf(mouth));
        assertEquals(R.drawable.eye, drawableOf(eye));
        assertEquals(View.VISIBLE, chicken().findViewById(R.id.left).getVisibility());
        // At 13.3 s the mouth is still shut; the second peck has opened it by 14.0 s, about 12 s
        // after the first.
        idle(11200);
        assertEquals(R.drawable.mouth, drawableOf(mouth));
        idle(700);
        assertEquals(R.drawable.mouth_open, drawableOf(mouth));
        // Only the second peck had a sound of its own to cut: the first peck's stream.
        assertEquals(Arrays.asList(1), StopRecordingSoundPool.stopped);
    }

    @Test
    public void wingedEggsFlyPastOneAtATimeAndStopWhilePaused() throws Exception {
        start();
        // The egg timer fires after 1 s of real time. Paused for 1.5 s, the activity adds no egg,
        // and idle(0) runs only what is already due.
        controller.pause();
        Thread.sleep(1500);
        idle(0);
        assertEquals(0, splash().getChildCount());

        controller.resume();
        // After resume, this polls real time until the timer's first egg appears.
        waitFor(() -> splash().getChildCount() == 1);
        View egg = splash().getChildAt(0);
        assertTrue(egg instanceof FlyingEggView);
        // A flying egg never carries the current character, which is molly here.
        assertNotEquals("molly", character(egg));
        // The next tick, 5 s on, finds this egg still on screen and adds none.
        Thread.sleep(5500);
        idle(0);
        assertEquals(1, splash().getChildCount());
        idle(3000);
        assertTrue(egg.getTranslationX() > 0);
        idle(7000);
        assertEquals(0, splash().getChildCount());
    }

    @Test
    public void tappedFlyingEggChangesChickenAndTriesAdsAtThirdThenSixthThenNinthPick() {
        start();
        View egg = flyEgg();
        String character = character(egg);
        // Clicking takes the egg away, makes its character current, and shows the default-chicken
        // button.
        egg.performClick();
        assertEquals(0, splash().getChildCount());
        assertEquals(drawable("chicken_body_" + character), drawableOf(chicken().findViewById(R.id.main_part)));
        assertEquals(View.VISIBLE, visibility(R.id.chicken_default_img));
        tap(100, 300);
        assertEquals(drawable("egg_" + character), drawableOf(((ViewGroup) chickenLayout().getChildAt(0)).getChildAt(0)));

        // Entry n−1 is the number of interstitials expected after pick n. They appear at picks 3,
        // 9 and 18, so the gaps grow 3, 6, 9.
        int[] adsAfterPick = {0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
        assertEquals(0, interstitialsShown());
        // The first pick happened above, so the loop starts at pick 2.
        for (int pick = 2; pick <= adsAfterPick.length; pick++) {
            flyEgg().performClick();
            assertEquals("pick " + pick, adsAfterPick[pick - 1], interstitialsShown());
        }
    }

    @Test
    public void withoutNetworkTappedEggOnlyShowsToast() {
        start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetworkChecker report offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        View egg = flyEgg();
        egg.performClick();
        assertEquals("WIFI 4G... Please connect to the network", ShadowToast.getTextOfLatestToast());
        // The same egg stays on screen and the chicken stays molly.
        assertSame(egg, splash().getChildAt(0));
        assertEquals(R.drawable.chicken_body_molly, drawableOf(chicken().findViewById(R.id.main_part)));
        assertEquals(View.GONE, visibility(R.id.chicken_default_img));
    }

    @Test
    public void defaultChickenButtonSwitchesBackToMolly() {
        start();
        flyEgg().performClick();
        activity.findViewById(R.id.chicken_default_img).performClick();
        // The default button restores molly and hides itself, and later eggs are molly's again.
        assertEquals(R.drawable.chicken_body_molly, drawableOf(chicken().findViewById(R.id.main_part)));
        assertEquals(View.GONE, visibility(R.id.chicken_default_img));
        tap(100, 300);
        assertEquals(R.drawable.egg_molly, drawableOf(((ViewGroup) chickenLayout().getChildAt(0)).getChildAt(0)));
    }

    @Test
    public void twoMinutesWithoutScoreTriesInterstitialButNotWhilePaused() {
        start();
        controller.pause();
        // Paused for 121 s, just past two minutes, and no interstitial is shown.
        idle(121_000);
        assertEquals(0, interstitialsShown());
        controller.resume();
        idle(100_000);
        // The tap scores and restarts the count, so nothing shows 100 s later; at 121 s after the
        // tap one interstitial appears.
        tap(100, 300);
        idle(100_000);
        assertEquals(0, interstitialsShown());
        idle(21_000);
        assertEquals(1, interstitialsShown());
    }
}
