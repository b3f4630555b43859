// Stand-in for the vendor platform's android.provider.MiuiSettings (not served by any registry and not
// in the framework): each vendor switch is read from and written to the framework's Settings tables.
package android.provider;

import android.content.ContentResolver;
import android.content.Context;

import java.util.Locale;

public final class MiuiSettings {

    public static final class System {

        public static boolean getBoolean(ContentResolver cr, String name, boolean def) {
            return Settings.System.getInt(cr, name, def ? 1 : 0) != 0;
        }

        public static boolean isSuperSaveModeOpen(Context context, int userId) {
            return Settings.System.getIntForUser(context.getContentResolver(), "power_supersave_mode_open", 0, userId) == 1;
        }

        /** Zhuyin for Taiwan, else pinyin (MiuiSettingsCompat's T9_INDEXING_KEY_ values). */
        public static int getT9IndexingKeyDefault() {
            return Locale.TAIWAN.equals(Locale.getDefault()) ? 1 : 0;
        }

        public static boolean isSimpleMode(Context context) {
            return getBoolean(context.getContentResolver(), "simple_mode", false);
        }

        public static void setSimpleMode(Context context, boolean enabled) {
            Settings.System.putInt(context.getContentResolver(), "simple_mode", enabled ? 1 : 0);
        }

        public static boolean useWordPhoto(Context context) {
            return getBoolean(context.getContentResolver(), "use_word_photo", true);
        }

        public static void setUseWordPhoto(Context context, boolean yes) {
            Settings.System.putInt(context.getContentResolver(), "use_word_photo", yes ? 1 : 0);
        }
    }

    public static final class Secure {

        public static boolean isSecureSpace(ContentResolver cr) {
            return Settings.Secure.getInt(cr, "is_secure_space", 0) == 1;
        }
    }

    public static final class Telephony {

        public static boolean isProximitySensorEnable(ContentResolver cr) {
            return System.getBoolean(cr, "proximity_sensor_enabled", true);
        }
    }

    /** A virtual (cloud) SIM: status 2 is a working one. */
    public static final class VirtualSim {

        public static int getVirtualSimStatus(Context context) {
            return Settings.System.getInt(context.getContentResolver(), "virtual_sim_status", 0);
        }

        public static boolean isVirtualSimEnabled(Context context) {
            return getVirtualSimStatus(context) == 2;
        }

        public static int getVirtualSimType(Context context) {
            return Settings.System.getInt(context.getContentResolver(), "virtual_sim_type", -1);
        }

        public static int getVirtualSimSlotId(Context context) {
            return Settings.System.getInt(context.getContentResolver(), "virtual_sim_slot_id", -1);
        }
    }
}
