// Stand-in for the vendor platform's miui.process.IForegroundInfoListener (a binder callback of the
// vendor's process manager, not served by any registry): AIDL-style interface with its local Stub.
package miui.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IForegroundInfoListener extends IInterface {

    void onForegroundInfoChanged(ForegroundInfo foregroundInfo) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact or asInterface.
     */
    abstract class Stub extends Binder implements IForegroundInfoListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
