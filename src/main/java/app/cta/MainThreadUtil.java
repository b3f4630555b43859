/*
 * Tells whether the calling thread is the one running the main looper.
 */
package app.cta;

import android.os.Looper;

public abstract class MainThreadUtil {

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
