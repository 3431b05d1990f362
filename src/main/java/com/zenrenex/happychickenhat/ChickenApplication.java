/*
 * Declares the app's Application subclass, which adds no behaviour of its own.
 */
package com.zenrenex.happychickenhat;

import android.app.Application;

public class ChickenApplication extends Application {
}
