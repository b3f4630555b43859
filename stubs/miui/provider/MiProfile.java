// Stand-in for the vendor platform's miui.provider.MiProfile (the vendor's cloud profile provider,
// not rebuilt here): the switch is the system setting that MiProfileCompat names.
package miui.provider;

import android.app.ActivityThread;
import android.net.Uri;
import android.provider.Settings;

public class MiProfile {
    public static final Uri MIPROFILE_URI = Uri.parse("content://miprofile/profile");

    public static boolean isEnabled() {
        return Settings.System.getInt(ActivityThread.currentApplication().getContentResolver(),
                "miprofile.settings.miprofile_on", 0) == 1;
    }
}
