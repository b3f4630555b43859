package miui.provider;

import android.net.Uri;

/**
 * This interface is used to provide compatibility for miui internal API class 
 * {@link MiProfile}
 */
public class MiProfileCompat {
    public static final String MIPROFILE_ACCOUNT_TYPE = "com.xiaomi.miprofile";
    public static final String MIPROFILE_SID = "sid";
    public static final String MIPROFILE_NAME = "name";
    
    /**
     * Read from MiProfile when this class loads, so both classes share one URI value.
     */
    public static final Uri MIPROFILE_URI = MiProfile.MIPROFILE_URI;

    /**
     * Column definition of contact table.
     */
    public static class Video {
        public static final String CONTACT_COLUMN = "video";
    }

    /**
     * Settings keys for the profile switches; they share the "miprofile.settings." prefix.
     */
    public static final String SETTINGS_MIPROFILE_ON = "miprofile.settings.miprofile_on";
    public static final String SETTINGS_MIPROFILE_SET = "miprofile.settings.miprofile_set";
    public static final String SETTINGS_MIPROFILE_VISIBLE = "miprofile.settings.miprofile_visible";

    public static final String PACKAGE_SCOPE_CLOUDSERVICE = "com.miui.cloudservice";
    public static final String ACTION_DELETE = "com.miui.cloudservice.miprofile.action.DELETE";
    /**
     * Intent extra key of miprofile id.
     */
    public static final String EXTRA_MIPROFILE_ID = "id";

    /**
     * {@link MiProfile#isEnabled()}
     */
    public static boolean isEnabled() {
        // Plain pass-through; it takes no Context and reads no state in this class.
        return MiProfile.isEnabled();
    }
}
