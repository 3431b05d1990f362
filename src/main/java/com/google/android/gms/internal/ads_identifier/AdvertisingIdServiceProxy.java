/*
 * Calls the advertising-id service across a Binder. Each method writes the interface token, sends
 * one transaction code, lets BaseProxy check the reply's exception header, and then reads a single
 * value. Codes 1, 2 and 6 fetch the id, the tracking-limited flag and the debug-logging flag.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client proxy for the descriptor passed to super. Codes 1, 2 and 6 must match the service side,
 * and each reply is recycled once read.
 */
public final class AdvertisingIdServiceProxy extends BaseProxy implements IAdvertisingIdService {
   AdvertisingIdServiceProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
   }

   @Override
   public final String getAdvertisingId() throws RemoteException {
      // The token carries the descriptor given to super. A service registered under another
      // descriptor rejects it with SecurityException.
      Parcel reply = this.transactAndReadException(1, this.obtainAndWriteInterfaceToken());
      String id = reply.readString();
      reply.recycle();
      return id;
   }

   @Override
   public final boolean isAdTrackingLimited() throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      // Code 2 is the only call that sends an argument, a true boolean. The test service echoes
      // that argument back.
      Codecs.writeBoolean(data, true);
      Parcel reply = this.transactAndReadException(2, data);
      boolean enabled = Codecs.createBoolean(reply);
      reply.recycle();
      return enabled;
   }

   @Override
   public final boolean isDebugLoggingEnabled() throws RemoteException {
      Parcel reply = this.transactAndReadException(6, this.obtainAndWriteInterfaceToken());
      boolean enabled = Codecs.createBoolean(reply);
      reply.recycle();
      return enabled;
   }
}
