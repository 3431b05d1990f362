/*
 * Runs the game so that it can be seen. The activity is built, then real time and looper time
 * advance together in 50 ms slices. Finally the decor view is drawn into an ARGB bitmap, saved as
 * a PNG, and its absolute path is printed.
 */
package com.zenrenex.happychickenhat;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the game under Robolectric, the app's Android host here, keeps its main looper running
 * for some seconds of real time and writes the window to target/screen.png. Run by
 * `mvn -q test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void launch() throws Exception {
        // Animation frames then follow the clock instead of running to their end at once.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The egg timer fires after 1 s; some 6 s later the first flying egg is well on screen.
        for (int i = 0; i < 140; i++) {
            // Real sleep lets background threads, such as the config fetch, make progress while
            // looper time moves by the same 50 ms; 140 slices come to 7 s.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View window = activity.getWindow().getDecorView();
        // A window that has not been laid out would have width 0, and createBitmap rejects that;
        // setup and the idling above have laid it out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
