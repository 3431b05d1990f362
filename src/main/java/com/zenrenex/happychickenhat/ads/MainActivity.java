package com.zenrenex.happychickenhat.ads;

import android.app.Activity;

/**
 * The base of the game's MainActivity; everything it uses comes from Activity.
 */
public class MainActivity extends Activity {
}
