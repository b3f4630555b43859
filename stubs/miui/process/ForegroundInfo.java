// Stand-in for the vendor platform's miui.process.ForegroundInfo (not served by any registry): which
// app is in the foreground, as the vendor's process manager reports it.
package miui.process;

public class ForegroundInfo {
    public String mForegroundPackageName;
    public String mLastForegroundPackageName;
}
