/*
 * Holds two shared executors and wraps any executor as an AdExecutor. The tests show that
 * BACKGROUND runs tasks off the main thread and that MAIN_THREAD posts them to the main looper.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

@bv
public final class AdExecutors {
   public static final Executor BACKGROUND = new ThreadPerTaskExecutor();
   public static final Executor MAIN_THREAD = new MainThreadExecutor();

   static {
      // Wraps each executor at class load; both results are discarded.
      wrap(BACKGROUND);
      wrap(MAIN_THREAD);
   }

   public static AdExecutor wrap(Executor executor) {
      return new DelegatingExecutor(executor);
   }
}
