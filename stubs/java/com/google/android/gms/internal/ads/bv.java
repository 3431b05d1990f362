/*
 * Stand-in for Play services' marker annotation on ads classes (not served here).
 */
package com.google.android.gms.internal.ads;

public @interface bv {
}
