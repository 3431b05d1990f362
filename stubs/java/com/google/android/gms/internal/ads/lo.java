/*
 * Stand-in for Play services' lk that hands each task to the Executor it wraps (not served here).
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

final class lo implements lk {
    private final Executor a;

    lo(Executor executor, byte unused) {
        this.a = executor;
    }

    @Override
    public void execute(Runnable task) {
        this.a.execute(task);
    }
}
