/*
 * Exposes one Binder call that hands a possibly null Bundle to handleDetailsRequest and returns
 * its boolean result. onTransact serves code 1, answers descriptor queries by writing the
 * descriptor, and passes any other code to Binder.
 */
package com.xiaomi.market;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDetailsPageManager extends IInterface {
    boolean handleDetailsRequest(Bundle bundle);

    public static abstract class Stub extends Binder implements IDetailsPageManager {
        public Stub() {
            attachInterface(this, "com.xiaomi.market.IDetailsPageManager");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            Bundle bundle = null;
            if (i != 1) {
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString("com.xiaomi.market.IDetailsPageManager");
                return true;
            }
            parcel.enforceInterface("com.xiaomi.market.IDetailsPageManager");
            // A leading int of 0 stands for a null Bundle, and a non-zero value means a Bundle
            // follows.
            if (parcel.readInt() != 0) {
                bundle = Bundle.CREATOR.createFromParcel(parcel);
            }
            boolean handleDetailsRequest = handleDetailsRequest(bundle);
            parcel2.writeNoException();
            // The reply writes true as 1 and false as 0, after the no-exception marker.
            parcel2.writeInt(handleDetailsRequest ? 1 : 0);
            return true;
        }
    }
}
