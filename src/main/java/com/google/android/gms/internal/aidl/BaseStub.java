/*
 * Serves as the base for service-side Binder objects. It registers itself under a descriptor,
 * checks the interface token of each low-numbered call, and hands every unhandled call to
 * dispatchTransaction for subclasses to answer.
 */
package com.google.android.gms.internal.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseStub extends Binder implements IInterface {
   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled = false;
      // Codes above 16777215 (0xFFFFFF) go to Binder's own handling first. Lower codes must carry
      // this descriptor or enforceInterface throws. Anything not handled reaches
      // dispatchTransaction.
      if (code > 16777215) {
         handled = super.onTransact(code, data, reply, flags);
      } else {
         data.enforceInterface(this.getInterfaceDescriptor());
      }

      return handled ? true : this.dispatchTransaction(code, data, reply);
   }

   protected BaseStub(String descriptor) {
      // attachInterface lets queryLocalInterface return this object for the descriptor, so
      // getInterfaceDescriptor has a value for enforceInterface to check against.
      this.attachInterface(this, descriptor);
   }

   /**
    * Returning false tells Binder that the code is unknown.
    */
   protected boolean dispatchTransaction(int code, Parcel data, Parcel reply) throws RemoteException {
      return false;
   }

   @Override
   public IBinder asBinder() {
      return this;
   }
}
