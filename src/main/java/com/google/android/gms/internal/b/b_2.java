package com.google.android.gms.internal.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class b_2 extends Binder implements IInterface {
   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled = false;
      // Codes above 16777215 (0xFFFFFF) go to Binder's own handling first. Lower codes must carry
      // this descriptor or enforceInterface throws. Anything not handled reaches a().
      if (code > 16777215) {
         handled = super.onTransact(code, data, reply, flags);
      } else {
         data.enforceInterface(this.getInterfaceDescriptor());
      }

      return handled ? true : this.a(code, data, reply);
   }

   protected b_2(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   protected boolean a(int code, Parcel data, Parcel reply) throws RemoteException {
      return false;
   }

   @Override
   public IBinder asBinder() {
      return this;
   }
}
