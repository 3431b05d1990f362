/*
 * Stand-in for Play services' background executor (not served here): each task on its own thread.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

final class ThreadPerTaskExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        new Thread(task).start();
    }
}
