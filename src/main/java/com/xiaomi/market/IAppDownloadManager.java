/*
 * Declares a Binder interface for controlling downloads, querying their state and passing status
 * updates, with a Stub that turns incoming transactions into calls on the abstract methods. For
 * each call, onTransact checks the interface token, reads the arguments in a fixed order, calls
 * the matching method, then writes a no-exception marker and any boolean result. Subclasses supply
 * the method bodies, and the Stub does only the unmarshalling, so a sending proxy must write
 * arguments in exactly the order read here.
 */
package com.xiaomi.market;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAppDownloadManager extends IInterface {
    void cancelDownload(Uri uri);

    boolean isDownloading(String str, String str2);

    boolean isPaused(String str, String str2);

    boolean isQueued(String str, String str2);

    void notifyBundle(Bundle bundle);

    void resumeDownload(Uri uri);

    void startDownload(Uri uri);

    void updateStatus(String str, int i);

    public static abstract class Stub extends Binder implements IAppDownloadManager {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this Binder return the object
            // itself to callers in the same process.
            attachInterface(this, "com.xiaomi.market.IAppDownloadManager");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            Bundle bundle;
            boolean isPaused;
            boolean isDownloading;
            boolean isQueued;
            // Shared by cases 5 to 7 and left null when the sender flags no Uri, so startDownload,
            // cancelDownload and resumeDownload must accept null.
            Uri fromParcel = null;
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, a descriptor query that is answered
            // without enforceInterface or a no-exception marker.
            if (i != 1598968902) {
                switch (i) {
                    case 1:
                        // enforceInterface consumes the leading token and throws SecurityException
                        // if it is not this descriptor, so no arguments are read on a mismatch.
                        parcel.enforceInterface("com.xiaomi.market.IAppDownloadManager");
                        // A leading int of 0 means the sender passed null, and any other value
                        // means a Bundle follows in the parcel.
                        if (parcel.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(parcel);
                        } else {
                            bundle = null;
                        }
                        notifyBundle(bundle);
                        parcel2.writeNoException();
                        return true;
                    case 2:
                        parcel.enforceInterface("com.xiaomi.market.IAppDownloadManager");
                        // Java evaluates arguments left to right, so the first string in the
                        // parcel becomes the first parameter; swapping the sender's order would
                        // swap them.
                        isPaused = isPaused(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        // The reply holds the no-exception marker and then the boolean as 1 or 0,
                        // and the reader must take them in that order.
                        parcel2.writeInt(isPaused ? 1 : 0);
                        return true;
                    case 3:
                        parcel.enforceInterface("com.xiaomi.market.IAppDownloadManager");
                        isDownloading = isDownloading(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeInt(isDownloading ? 1 : 0);
                        return true;
                    case 4:
                        parcel.enforceInterface("com.xiaomi.market.IAppDownloadManager");
                        isQueued = isQueued(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeInt(isQueued ? 1 : 0);
                        return true;
                    case 5:
                        parcel.enforceInterface("com.xiaomi.market.IAppDownloadManager");
                        if (parcel.readInt() != 0) {
                            fromParcel = Uri.CREATOR.createFromParcel(parcel);
                        }
                        startDownload(fromParcel);
                        parcel2.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface("com.xiaomi.market.IAppDownloadManager");
                        if (parcel.readInt() != 0) {
                            fromParcel = Uri.CREATOR.createFromParcel(parcel);
                        }
                        cancelDownload(fromParcel);
                        parcel2.writeNoException();
                        return true;
                    case 7:
                        parcel.enforceInterface("com.xiaomi.market.IAppDownloadManager");
                        if (parcel.readInt() != 0) {
                            fromParcel = Uri.CREATOR.createFromParcel(parcel);
                        }
                        resumeDownload(fromParcel);
                        parcel2.writeNoException();
                        return true;
                    case 8:
                        parcel.enforceInterface("com.xiaomi.market.IAppDownloadManager");
                        // The string comes before the int in the parcel; the reply carries only
                        // the no-exception marker.
                        updateStatus(parcel.readString(), parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder's default handling, which may return false so
                        // the caller sees the transaction as not handled.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            }
            parcel2.writeString("com.xiaomi.market.IAppDownloadManager");
            return true;
        }
    }
}
