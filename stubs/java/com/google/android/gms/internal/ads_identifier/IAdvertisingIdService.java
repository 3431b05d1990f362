/*
 * Stand-in for Play services' advertising-id service interface (not served here).
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAdvertisingIdService extends IInterface {
    String getAdvertisingId() throws RemoteException;

    boolean isAdTrackingLimited() throws RemoteException;

    boolean isDebugLoggingEnabled() throws RemoteException;
}
