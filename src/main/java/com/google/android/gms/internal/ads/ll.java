package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

@bv
public final class ll {
   public static final Executor a = new lm();
   public static final Executor b = new ln();

   static {
      // Builds an lo for each executor at class load; both results are discarded.
      a(a);
      a(b);
   }

   public static lk a(Executor executor) {
      return new lo(executor, (byte)0);
   }
}
