/*
 * Exposes one Binder call, code 1, that reads a single string and passes it to preloadApp,
 * replying with only a no-exception marker. Descriptor queries are answered with the descriptor,
 * and all other codes go to Binder's default handling.
 */
package com.xiaomi.market;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPreloadAppDetailService extends IInterface {
    void preloadApp(String str);

    public static abstract class Stub extends Binder implements IPreloadAppDetailService {
        public Stub() {
            attachInterface(this, "com.xiaomi.market.IPreloadAppDetailService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString("com.xiaomi.market.IPreloadAppDetailService");
                return true;
            }
            parcel.enforceInterface("com.xiaomi.market.IPreloadAppDetailService");
            // readString may yield null if the sender wrote null, so preloadApp receives the value
            // unchecked.
            preloadApp(parcel.readString());
            parcel2.writeNoException();
            return true;
        }
    }
}
