/*
 * Declares a one-call Binder interface with its two sides: Stub, which a service subclasses to
 * implement doSomething, and Proxy, which a client uses over a remote IBinder. Proxy writes the
 * DESCRIPTOR token, sends transaction code 1 and rethrows any exception reported back.
 * Stub.onTransact checks the token, runs doSomething and writes an empty reply.
 */
package com.jalrotor.jyyh.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GuardAidl extends IInterface {
    void doSomething()  throws RemoteException ;

    public abstract static class Stub extends Binder implements GuardAidl {
        private static final String DESCRIPTOR = "com.jalrotor.jyyh.aidl.GuardAidl";
        static final int TRANSACTION_doSomething = 1;

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface find this object through
            // queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static GuardAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A match means the binder lives in this process, so calls skip marshalling;
                // otherwise each call goes through a new Proxy.
                return iin != null && iin instanceof GuardAidl?(GuardAidl)iin:new Proxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_doSomething:
                    // Throws if the caller's token, written by Proxy via writeInterfaceToken,
                    // differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    this.doSomething();
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements GuardAidl {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void doSomething() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_doSomething, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
