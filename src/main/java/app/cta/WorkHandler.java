/*
 * Starts one HandlerThread named "AsyncWorkHandler" on first use and returns a Handler on its
 * looper. Later calls return the same Handler, and posted tasks run one at a time on that thread.
 */
package app.cta;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class WorkHandler {

    private static Handler workHandler;

    public static Handler getWorkHandler() {
        if (workHandler == null) {
            HandlerThread workThread = new HandlerThread("AsyncWorkHandler");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
        return workHandler;
    }

}
