/*
 * Stand-in for Play services' AdExecutor that hands each task to the Executor it wraps (not served
 * here).
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

final class DelegatingExecutor implements AdExecutor {
    private final Executor delegate;

    DelegatingExecutor(Executor executor) {
        this.delegate = executor;
    }

    @Override
    public void execute(Runnable task) {
        this.delegate.execute(task);
    }
}
