// Stand-in for the vendor platform's miui.process.ProcessManager (the vendor's process service, not served
// by any registry): the foreground package is the framework's running process of importance FOREGROUND
// (ActivityManager.getRunningAppProcesses); a change seen on a query is told to the registered listeners.
package miui.process;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.os.RemoteException;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessManager {
    private static final List<IForegroundInfoListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static String sForeground = "";
    private static String sLastForeground = "";

    public static ForegroundInfo getForegroundInfo() {
        String current = "";
        List<ActivityManager.RunningAppProcessInfo> processes = ActivityThread.currentApplication()
                .getSystemService(ActivityManager.class).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    current = Objects.toString(process.pkgList != null && process.pkgList.length > 0
                            ? process.pkgList[0] : process.processName, "");
                    break;
                }
            }
        }
        ForegroundInfo info = new ForegroundInfo();
        boolean changed;
        synchronized (LISTENERS) {
            changed = !current.equals(sForeground);
            if (changed) {
                sLastForeground = sForeground;
                sForeground = current;
            }
            info.mForegroundPackageName = sForeground;
            info.mLastForegroundPackageName = sLastForeground;
        }
        if (changed) {
            for (IForegroundInfoListener listener : LISTENERS) {
                try {
                    listener.onForegroundInfoChanged(info);
                } catch (RemoteException ignore) {
                }
            }
        }
        return info;
    }

    /**
     * Listeners are called only from getForegroundInfo when it sees a change, never on their own,
     * whereas the vendor's process service calls them when the foreground app changes.
     */
    public static void registerForegroundInfoListener(IForegroundInfoListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterForegroundInfoListener(IForegroundInfoListener listener) {
        LISTENERS.remove(listener);
    }
}
