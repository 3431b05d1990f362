/*
 * Stand-in for Play services' advertising-id service interface (not served here).
 */
package com.google.android.gms.internal.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface d extends IInterface {
    String a() throws RemoteException;

    boolean b() throws RemoteException;

    boolean c() throws RemoteException;
}
