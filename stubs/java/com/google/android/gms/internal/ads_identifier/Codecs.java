/*
 * Stand-in for Play services' Parcel helpers (not served here): booleans as ints.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public final class Codecs {
    public static boolean createBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
