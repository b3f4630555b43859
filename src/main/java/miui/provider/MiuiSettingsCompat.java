/*
 * Gives settings keys and helpers in three nested groups: general system preferences, virtual SIM
 * status and secure-space detection. Nine of the eleven methods forward one-to-one to
 * android.provider.MiuiSettings. getToneCategory reads Settings.System directly, and getDeviceSar
 * asks FeatureParser. No state is held here, so the methods can be called in any order.
 */
package miui.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.MiuiSettings;
import android.provider.Settings;

import miui.util.FeatureParser;

/**
 * This interface is used to provide compatibility for android API class 
 * {@link android.provider.MiuiSettings}
 */
public class MiuiSettingsCompat {
    
    public static final class System {
        public static final String DIAL_PAD_TOUCH_TONE = "dial_pad_touch_tone";
        
        public static final String DTMF_TONE_WHEN_DIALING = "dtmf_tone";
        
        /**
         * This is the default passed to Settings.System.getInt in getToneCategory, so an unset
         * DIAL_PAD_TOUCH_TONE key comes back as -1. Callers must treat -1 as different from any
         * stored category.
         */
        public static final int DIAL_PAD_TOUCH_TONE_DEFAULT = -1;

        public static final String DRIVE_MODE_DRIVE_MODE = "drive_mode_drive_mode";

        /**
         * Feature key of the device SAR value.
         */
        public static final String DEVICE_SAR_KEY = "device_sar";

        public static final String T9_INDEXING_KEY = "t9_indexing_key";

        public static final int T9_INDEXING_KEY_PINYIN = 0;

        public static final int T9_INDEXING_KEY_ZHUYIN = 1;

        public static final String ENABLED_VOICE_SERVICE = "button_voice_service";

        public static final String ENABLE_TELOCATION = "enable_telocation";

        /**
         * Looks up the float feature named by DEVICE_SAR_KEY, passing 0 as the default value for
         * the lookup.
         */
        public static float getDeviceSar() {
            return FeatureParser.getFloat(DEVICE_SAR_KEY, 0);
        }

        /**
         * {@link android.provider.MiuiSettings.System#getT9IndexingKeyDefault()}
         */
        public static int getT9IndexingKeyDefault() {
            return MiuiSettings.System.getT9IndexingKeyDefault();
        }

        /**
         * Returns the raw integer stored under DIAL_PAD_TOUCH_TONE. An unset key yields -1, and
         * the stored number is not range-checked here.
         */
        public static int getToneCategory(Context context) {
            return Settings.System.getInt(context.getContentResolver(),
                    MiuiSettingsCompat.System.DIAL_PAD_TOUCH_TONE,
                    MiuiSettingsCompat.System.DIAL_PAD_TOUCH_TONE_DEFAULT);
        }

        /**
         * Check whether simple mode is on.
         * {@link android.provider.MiuiSettings.System#isSimpleMode(Context)}
         * @param context
         * @return
         */
        public static boolean isSimpleMode(Context context) {
            return MiuiSettings.System.isSimpleMode(context);
        }

        public static boolean isEnabledVoiceService(ContentResolver cr) {
            // Passes false as the default, so voice service reads as off unless the key has been
            // written.
            return MiuiSettings.System.getBoolean(cr, ENABLED_VOICE_SERVICE, false);
        }

        public static boolean isTelocationEnable(Context context) {
            // Unlike the voice-service flag, telocation is given true as its default, so it reads
            // as enabled unless the key says otherwise.
            return MiuiSettings.System.getBoolean(context.getContentResolver(),
                    ENABLE_TELOCATION, true);
        }

        public static void setSimpleMode(Context context, boolean enabled) {
            MiuiSettings.System.setSimpleMode(context, enabled);
        }

        /**
         * {@link android.provider.MiuiSettings.System#useWordPhoto(Context)}
         */
        public static boolean useWordPhoto(Context context) {
            return MiuiSettings.System.useWordPhoto(context);
        }

        /**
         * {@link android.provider.MiuiSettings.System#setUseWordPhoto(Context,boolean)}
         */
        public static void setUseWordPhoto(Context context, boolean yes) {
            MiuiSettings.System.setUseWordPhoto(context, yes);
        }
    }

    /**
     * getVirtualSimStatus returns an int that callers can compare with STATUS_NORMAL (2), the one
     * status value named in this class.
     */
    public static final class VirtualSim {
        public static final String VIRTUAL_SIM_STATUS = "virtual_sim_status";

        public static final int STATUS_NORMAL = 2;

        /**
         * @return status of virtual sim.
         * {@link android.provider.MiuiSettings.VirtualSim#getVirtualSimStatus(Context)}
         */
        public static int getVirtualSimStatus(Context context) {
            return MiuiSettings.VirtualSim.getVirtualSimStatus(context);
        }
    }

    /**
     * This group's only check takes a ContentResolver rather than a Context.
     */
    public static final class Secure {
        /**
         * {@link android.provider.MiuiSettings.Secure#isSecureSpace(ContentResolver)}
         * @param cr
         * @return is Secure Space or not
         */
        public static boolean isSecureSpace(ContentResolver cr) {
            return MiuiSettings.Secure.isSecureSpace(cr);
        }
    }
}
