package com.google.android.gms.internal.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client proxy for the descriptor passed to super. Codes 1, 2 and 6 must match the service side,
 * and each reply is recycled once read.
 */
public final class f extends a_2 implements d {
   f(IBinder binder) {
      super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
   }

   @Override
   public final String a() throws RemoteException {
      Parcel reply = this.a(1, this.l_());
      String id = reply.readString();
      reply.recycle();
      return id;
   }

   @Override
   public final boolean b() throws RemoteException {
      Parcel data = this.l_();
      c_2.b(data);
      Parcel reply = this.a(2, data);
      boolean enabled = c_2.a(reply);
      reply.recycle();
      return enabled;
   }

   @Override
   public final boolean c() throws RemoteException {
      Parcel reply = this.a(6, this.l_());
      boolean enabled = c_2.a(reply);
      reply.recycle();
      return enabled;
   }
}
