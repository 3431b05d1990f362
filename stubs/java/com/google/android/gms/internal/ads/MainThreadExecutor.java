/*
 * Stand-in for Play services' main-thread executor (not served here): posts each task to the main
 * thread.
 */
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable task) {
        this.handler.post(task);
    }
}
