/*
 * Does the same job as the other vendor settings class, but with four vendor keys and more lookup
 * tables. It keeps a display-name map, a short-name map, an image map and a sample-audio map, all
 * filled once in the static block. Reading and writing the selected vendor for each SIM card goes
 * through SettingsSp. For the first card, the key passed to the lookup depends on
 * Build.IS_MIUI_11. The getters return the static maps themselves, so callers share one set of
 * tables.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import com.xiaomi.aiassistant.common.util.Build;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.R;

import java.util.LinkedHashMap;

public class TTSVendorSettings_MIUI12 {

    private static final LinkedHashMap<String, Integer> mVendorMap = new LinkedHashMap<>();
    private static final LinkedHashMap<String, Integer> mVendorSimpleMap = new LinkedHashMap<>();
    private static final LinkedHashMap<String, Integer> mVendorImgMap = new LinkedHashMap<>();
    private static final LinkedHashMap<String, Integer> mSampleMap = new LinkedHashMap<>();


    /**
     * These strings are the keys of every map below, and getTtsVendorSettings passes
     * VENDOR_TTS_XIAOMI_M88 and HUOPOKEAI straight to SettingsSp, so editing a value changes which
     * entries a stored selection resolves to.
     */
    public static final String VENDOR_TTS_XIAOMI_MOLI = "XiaoMi";
    public static final String VENDOR_TTS_XIAOMI_MITANG = "AiNiRobot";
    public static final String VENDOR_TTS_XIAOMI_M88 = "XiaoMi_M88";
    public static final String VENDOR_TTS_XIAOMI_PAOFU = "XiaoMi&ttsOutput.speaker:xinran";


    public static final String HUOPOKEAI = "";

    static {
        // Insertion order differs between maps: mVendorMap and mSampleMap start with MITANG, while
        // mVendorSimpleMap starts with MOLI, so match entries across maps by key, not by position.
        mVendorMap.put(VENDOR_TTS_XIAOMI_MITANG, R.string.mitang);
        mVendorMap.put(VENDOR_TTS_XIAOMI_MOLI, R.string.tts_vendor_wenrouzhixing);
        mVendorMap.put(VENDOR_TTS_XIAOMI_M88, R.string.qingcong);
        mVendorMap.put(VENDOR_TTS_XIAOMI_PAOFU, R.string.paofu);

        mVendorSimpleMap.put(VENDOR_TTS_XIAOMI_MOLI, R.string.moli);
        mVendorSimpleMap.put(VENDOR_TTS_XIAOMI_MITANG, R.string.mitang);
        mVendorSimpleMap.put(VENDOR_TTS_XIAOMI_M88, R.string.qingcong);
        mVendorSimpleMap.put(VENDOR_TTS_XIAOMI_PAOFU, R.string.paofu);

        // Only VENDOR_TTS_XIAOMI_M88 gets an image, so a lookup in the map from
        // getVendorImgKeyValueSet returns null for the other three keys.
        mVendorImgMap.put(VENDOR_TTS_XIAOMI_M88, R.drawable.ic_tts_vendor_energetic);


        mSampleMap.put(VENDOR_TTS_XIAOMI_MITANG, R.raw.tts_vendor_sample1);
        mSampleMap.put(VENDOR_TTS_XIAOMI_MOLI, R.raw.tts_vendor_sample2);
        mSampleMap.put(VENDOR_TTS_XIAOMI_M88, R.raw.tts_vendor_sample3);
        mSampleMap.put(VENDOR_TTS_XIAOMI_PAOFU, R.raw.tts_vendor_sample4);
    }

    private static String TTS_VENDOR_SETTINGS = "tts_vendor_settings";
    private static String TTS_VENDOR_CHANGE = "tts_vendor_change";

    /**
     * The key given to getTTSVENDOR is HUOPOKEAI when Build.IS_MIUI_11 is set and
     * VENDOR_TTS_XIAOMI_M88 otherwise; the log line records which branch ran.
     */
    public static String getTtsVendorSettings() {
        if (Build.IS_MIUI_11) {
            Logger.d("this  IS_MIUI_11");
            return SettingsSp.ins().getTTSVENDOR(HUOPOKEAI);
        } else {
            Logger.d( "this  IS_MIUI_12");
            return SettingsSp.ins().getTTSVENDOR(VENDOR_TTS_XIAOMI_M88);
        }
    }

    public static void setTtsVendorSettings(String vendorTts) {

        SettingsSp.ins().putTTSVENDOR(vendorTts);

    }

    public static String getSecondCardTtsVendorSettings() {
            return SettingsSp.ins().getSECONDCARDTTSVENDOR(HUOPOKEAI);
    }

    public static void setSecondCardTtsVendorSettings(String vendorTts) {

        SettingsSp.ins().putSECONDCARDTTSVENDOR(vendorTts);
    }

    /**
     * Like the other getters, this returns the live static map, so callers must not modify it
     * unless every other user should see the change.
     */
    public static LinkedHashMap<String, Integer> getVendorKeyValueSet() {
        return mVendorMap;
    }

    public static LinkedHashMap<String, Integer> getVendorImgKeyValueSet() {
        return mVendorImgMap;
    }


    public static LinkedHashMap<String, Integer> getSampleKeyValueSet() {
        return mSampleMap;
    }
}
