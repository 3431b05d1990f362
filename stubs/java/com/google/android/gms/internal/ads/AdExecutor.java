/*
 * Stand-in for Play services' ads executor type (not served here).
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public interface AdExecutor extends Executor {
}
