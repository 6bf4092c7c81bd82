package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface. Every request parcel starts with the descriptor token, so the
 * receiving stub can match it against its own descriptor.
 */
public class RemoteProxy implements IInterface {
   private final IBinder remote;
   private final String descriptor;

   protected RemoteProxy(IBinder remote, String descriptor) {
      this.remote = remote;
      this.descriptor = descriptor;
   }

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   protected final Parcel newRequestParcel() {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(this.descriptor);
      return data;
   }

   /**
    * Both parcels are recycled even when transact throws, so callers must not touch data
    * afterwards. readException rethrows any exception the remote side wrote into the reply.
    */
   protected final void transactAndReadReply(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();

      try {
         this.remote.transact(code, data, reply, 0);
         reply.readException();
      } finally {
         data.recycle();
         reply.recycle();
      }
   }

   /**
    * No reply parcel is used, and FLAG_ONEWAY asks binder not to wait for the remote side. The data
    * parcel is recycled here in every case.
    */
   protected final void transactOneway(int code, Parcel data) {
      try {
         try {
            this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
         } finally {
            data.recycle();
         }
      } catch (Throwable thrown) {
         // passes a RemoteException on unchecked, as this method declares none
         throw sneakyThrow(thrown);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
