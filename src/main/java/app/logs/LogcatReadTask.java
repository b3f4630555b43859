/*
 * Reads this app's logcat output on a background thread and delivers the last tailLines lines to a
 * callback on the main thread. readLogs first builds PID strings for each running process whose
 * name contains the package name, plus the current PID. It then dumps logcat once, keeps each line
 * that contains any of those strings, and trims the result to the tail. Read errors are swallowed,
 * so the callback can receive an empty string.
 */
package app.logs;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

// ============================================================
// Class: LogcatReadTask
// Super:   android.os.AsyncTask
//
// Description:
//   后台读 logcat 的任务。读完后在主线程回调结果。
//
// Fields:
//   private Context context               // Application Context
//   private final LogcatCallback callback  // 结果回调
//   private final int tailLines           // 只保留最后N行
//
// Logic:
//   doInBackground:
//     1. 查找当前进程和包名相关进程的 PID
//     2. 读 logcat -d -v time
//     3. 按 PID 过滤，只保留与本 App 相关的行
//     4. 取最后 tailLines 行
//   onPostExecute: 回调结果
// ============================================================
public class LogcatReadTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final LogcatCallback callback;
    private final int tailLines;

    public LogcatReadTask(Context context, LogcatCallback callback, int tailLines) {
        // Keeps the application context rather than the caller's, so a running task does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.tailLines = tailLines;
    }

    private ArrayList<String> readLogcatLines(String[] pidStrings) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            // "-d" dumps the current buffer and exits, so readLine reaches end of stream and the
            // loop ends; "-v time" adds a timestamp to each line.
            Process process = Runtime.getRuntime().exec("logcat -d -v time");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                for (String pid : pidStrings) {
                    // Matching is a plain substring test, so PID "12" also keeps any line whose
                    // text contains "12", such as "3120" in a timestamp.
                    if (line.contains(pid)) {
                        result.add(line);
                        // Stops at the first matching PID, so a line is added once even when
                        // several PIDs occur in it.
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // ignore
        }
        return result;
    }

    private String[] findProcessFilters() {
        String pkgName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A set is used, so the current PID is not listed twice when its process name also matches
        // the package.
        HashSet<String> pids = new HashSet<String>();

        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // contains rather than equals also matches processes named with the package
                    // plus a suffix, such as "pkg:remote".
                    if (info.processName != null && info.processName.contains(pkgName)) {
                        pids.add(String.valueOf(info.pid));
                    }
                }
            }
        }
        // always include current process
        pids.add(String.valueOf(android.os.Process.myPid()));
        return pids.toArray(new String[0]);
    }

    protected String readLogs(Void... params) {
        String[] filters = findProcessFilters();
        List<String> lines = readLogcatLines(filters);
        String selected;
        // With tailLines 3 and 5 kept lines, subList(2, 5) keeps the last three; with 3 or fewer
        // lines, all are joined with "\n".
        if (lines == null || lines.size() <= tailLines) {
            selected = TextUtils.join("\n", lines);
        } else {
            selected = TextUtils.join("\n", lines.subList(lines.size() - tailLines, lines.size()));
        }
        return selected;
    }

    protected void deliverResult(String result) {
        // The callback runs before the superclass hook, on the main thread.
        callback.onLogs(result);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Void... params) {
        return readLogs(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    public interface LogcatCallback {
        void onLogs(String logs);
    }
}
