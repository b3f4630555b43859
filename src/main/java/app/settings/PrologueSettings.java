/*
 * Reads and writes the prologue flags in SettingsSp under two private keys. Also reads the
 * greeting text, mode and name values that the older personalization screens stored, from
 * SettingsSp and PathSettings. Nothing is cached: every getter asks the store again, so a value
 * written elsewhere shows up on the next call.
 */
package app.settings;

import com.xiaomi.aiassistant.common.util.sp.PathSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

/**
 * Static pass-throughs to SettingsSp for the prologue (greeting) flags, and for the greeting
 * values the older personalization screens stored, which the prologue defaults are built from.
 */
public abstract class PrologueSettings {
    private static final String MIGRATION_DONE = "prologue_migration_done";
    private static final String OPENED = "prologue_opened";

    public static boolean isMigrationDone() {
        // False on a fresh install, so the migration and default-building pass keeps running until
        // setMigrationDone(true) is written.
        return SettingsSp.ins().getBoolean(MIGRATION_DONE, false);
    }

    public static void setMigrationDone(boolean done) {
        SettingsSp.ins().putBoolean(MIGRATION_DONE, done);
    }

    /**
     * The defaults are written in the same pass (initAllPrologues) that sets the migration flag.
     */
    public static boolean isDefaultsInitDone() {
        return isMigrationDone();
    }

    public static void setOpened(boolean opened) {
        SettingsSp.ins().putBoolean(OPENED, opened);
    }

    public static void clearPrologueFlags() {
        // Only the opened flag is reset; the migration flag stays, so clearing does not start
        // another migration.
        setOpened(false);
    }

    /**
     * Text or recording mode of the older greeting (true is text).
     */
    public static boolean getNormalText() {
        return SettingsSp.ins().isText();
    }

    public static String getFirstDoMsg(String defValue) {
        return SettingsSp.ins().getCallFirstDoMsg(defValue);
    }

    /**
     * 0 is text, any other value a recording (answering machine message).
     */
    public static int getTextFlag() {
        return PathSettings.getTextOrAudioType2();
    }

    public static String getDefaultText(String defValue) {
        // Read by its raw key; defValue comes back when the older screens never stored a text.
        return SettingsSp.ins().getString("record_message_text", defValue);
    }

    public static String getTitle() {
        // Both name getters return an empty string when nothing is stored, not null.
        return SettingsSp.ins().getString(SettingsSp.PERSONALIZATION_MY_NAME, "");
    }

    public static String getFallbackTitle() {
        return SettingsSp.ins().getString(SettingsSp.PERSONALIZATION_CUSTOM_MY_NAME, "");
    }

    public static boolean isAsstAnswerDisabled() {
        // False until the setting has been stored as true.
        return SettingsSp.ins().getBoolean("asst_answer_close", false);
    }
}
