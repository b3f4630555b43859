/*
 * Names the offline recognition and text-to-speech resource files and reports the directory that
 * holds them. getInstance returns one lazily created instance, and building it fills the shared
 * list of names.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import com.xiaomi.aiasst.service.aicall.AiCallApp;

import java.io.File;

public class OfflineResourceUtil {
    private static final String TAG = "XAUpdate:OfflineResourceUtil";
    private static OfflineResourceUtil mInstance = null;
    /**
     * Static, so every constructor call, including a direct new, replaces it. It holds ten names,
     * with the TTS and database files each paired with a .md5sum file; NETBIN_RES is not among
     * them.
     */
    private static String[] mReslist = null;
    public static final String EBNFC_RES = "ebnfc.aicar.1.2.0.bin";
    public static final String EBNFR_RES = "ebnfr.aicar.1.2.0.bin";
    public static final String TTS_FRONT_RES = "local_front.bin";
    public static final String TTS_FRONT_RES_MD5 = "local_front.bin.md5sum";
    public static final String TTS_RES_MALE = "lthaom.v0.1.0.lcef.bin";//男声
    public static final String TTS_RES_MD5_MALE = "lthaom.v0.1.0.lcef.bin.md5sum";
    public static final String TTS_RES_FEMALE = "gqlanf_common_back_ce_local.v2.1.0.bin";//女声
    public static final String TTS_RES_MD5_FEMALE = "gqlanf_common_back_ce_local.v2.1.0.bin.md5sum";
    public static final String DB_RES = "aitts_sent_dict_idx.db";
    public static final String DB_RES_MD5 = "aitts_sent_dict_idx.db.md5sum";
    public static final String NETBIN_RES = "local.net.bin";

    // broadcast
    public static final String RES_UPDATE_ACTION = "res_update";

    /**
     * The instance is created on the first call, under the class lock.
     */
    public static OfflineResourceUtil getInstance() {
        synchronized (OfflineResourceUtil.class) {
            if (mInstance == null)
                mInstance = new OfflineResourceUtil();
            return mInstance;
        }
    }

    public OfflineResourceUtil() {
        mReslist = new String[]{
                EBNFC_RES, EBNFR_RES, TTS_FRONT_RES, TTS_FRONT_RES_MD5,
                TTS_RES_MALE, TTS_RES_MD5_MALE, TTS_RES_FEMALE, TTS_RES_MD5_FEMALE,
                DB_RES,DB_RES_MD5
        };

    }

    /**
     * Returns the app's internal files directory as an absolute path, with no resource name
     * appended.
     */
    public String getResPath() {
        File filePath = AiCallApp.getApplication().getFilesDir();
        return filePath.getAbsolutePath();
    }
}
