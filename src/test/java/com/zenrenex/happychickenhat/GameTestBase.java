/*
 * Subclasses call start and then move time only through idle or waitFor, so animations and timers
 * advance in 16 ms steps of the paused main looper. The controller kept here is closed after each
 * test. Results are read back as resource ids of the drawables shown, from the shadow SoundPool's
 * record of what was played, and as the number of InterstitialAd log lines.
 */
package com.zenrenex.happychickenhat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iooi.peppapig.happychicken2.R;
import com.zenrenex.happychickenhat.ads.AdMobUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as Android would, with the process-wide singletons of the app reset, and
 * drives it with real touches, clicks and the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * start overwrites this, so a test that starts twice must close the earlier controller itself,
     * as MainActivityTest does.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void resetProcess() {
        // Animation frames follow the clock instead of running to their end at once.
        ShadowChoreographer.setPaused(true);
        // These statics outlive the Application that Robolectric replaces for each test. Clearing
        // them keeps one test's sounds, picks, character, banner and ad state out of the next.
        ReflectionHelpers.setStaticField(SoundPlayer.class, "instance", null);
        ReflectionHelpers.setStaticField(ChickenUtils.class, "pickCount", 0);
        ChickenUtils.setCurrentCharacter("molly");
        ChickenUtils.bannerDrawable = null;
        // Banners appear only after init, so clearing the flag makes start's wait depend on this
        // run's own init.
        ReflectionHelpers.setField(AdMobUtils.getInstance(), "initialized", false);
        ReflectionHelpers.setField(AdMobUtils.getInstance(), "interstitial", null);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.close();
        }
    }

    /** Starts the game and waits until the remote-config fetch has called back (ads started). */
    MainActivity start() {
        // setup drives the activity through create, start, resume and visible in order.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The fetch runs on a real thread, so this polls in real time; a banner in the container
        // means the callback has run.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.banner_adcontainer)).getChildCount() > 0);
        // A further 100 ms of looper time lets layout and posted work settle.
        idle(100);
        return activity;
    }

    static void waitFor(BooleanSupplier condition) {
        // Makes up to 400 tries, each a 20 ms real sleep plus 20 ms of looper time, about 8 s in
        // all; the final assert fails the test if the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper for millis of its clock, a frame (16 ms) at a time. */
    static void idle(long millis) {
        // Runs work that is already due before the clock moves. For example, idle(40) then
        // advances the clock by 16, 16 and 8 ms.
        shadowOf(Looper.getMainLooper()).idle();
        for (; millis > 0; millis -= 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis)));
        }
    }

    ChickenLayout chickenLayout() {
        // ChickenLayout is the first child of the contents_main container.
        return (ChickenLayout) ((ViewGroup) activity.findViewById(R.id.contents_main)).getChildAt(0);
    }

    /** The big chicken, the last child of ChickenLayout. */
    View chicken() {
        return chickenLayout().getChildAt(chickenLayout().getChildCount() - 1);
    }

    /** Lets the egg timer's message through at once, as its Timer does every 5 s. */
    View flyEgg() {
        ((Handler) ReflectionHelpers.getField(activity, "handler")).sendEmptyMessage(2);
        // Lets the message's work and its first frame run; the new egg is read as the first child
        // of splashLayout.
        idle(20);
        return activity.splashLayout.getChildAt(0);
    }

    /** The character of a flying egg, read off the egg image that it shows. */
    String character(View flyingEgg) {
        int id = drawableOf(flyingEgg.findViewById(R.id.egg_body));
        // Egg images are named egg_ plus the character, so egg_molly gives "molly".
        return activity.getResources().getResourceEntryName(id).substring("egg_".length());
    }

    /** A finger down and up on the screen at (x, y). */
    void tap(float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events land on the same point, so the activity sees a tap and not a drag.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        }
    }

    static int drawableOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static boolean played(int rawId) {
        // Reaches SoundPlayer's SoundPool by reflection; Robolectric's shadow records every
        // resource it played.
        SoundPool pool = ReflectionHelpers.getField(SoundPlayer.getInstance(null), "mSoundPool");
        return shadowOf(pool).wasResourcePlayed(rawId);
    }

    static int interstitialsShown() {
        // Counts shown interstitials as log lines under the InterstitialAd tag.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }
}
