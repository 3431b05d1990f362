/*
 * Stand-in for Play services' Parcel helpers (not served here): booleans as ints.
 */
package com.google.android.gms.internal.a;

import android.os.Parcel;

public final class c_2 {
    public static boolean a(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void b(Parcel parcel) {
        parcel.writeInt(1);
    }
}
