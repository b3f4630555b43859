/*
 * Maps each text-to-speech vendor key to a display-name string resource and to a sample audio
 * resource. It also reads and writes the chosen vendor for the first and second SIM card through
 * the shared SettingsSp store. For the first card, the key passed to the lookup depends on the
 * Build.IS_MIUI_11 flag, while the second-card lookup always passes HUOPOKEAI.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import com.xiaomi.aiassistant.common.util.Build;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.R;

import java.util.LinkedHashMap;

public class TTSVendorSettings {

    private static final String HUOPOKEAI = "";
    private static final String WENROUZHIXING = "XiaoMi";
    private static final String VENDOR_TTS_XIAOMI_M88 = "XiaoMi_M88";

    /**
     * Both maps hold the same three keys in the same insertion order, so iterating one lines up
     * with the other; the LinkedHashMap keeps that order stable for callers that list vendors.
     */
    private static final LinkedHashMap<String,Integer> mVendorMap = new LinkedHashMap<>();
    private static final LinkedHashMap<String,Integer> mSampleMap = new LinkedHashMap<>();

    static {
        mVendorMap.put(HUOPOKEAI,R.string.tts_vendor_huopokeai);
        mVendorMap.put(WENROUZHIXING,R.string.tts_vendor_wenrouzhixing);
        mVendorMap.put(VENDOR_TTS_XIAOMI_M88,R.string.tts_vendor_yangguanghuolinan);

        mSampleMap.put(HUOPOKEAI,R.raw.tts_vendor_sample1);
        mSampleMap.put(WENROUZHIXING,R.raw.tts_vendor_sample2);
        mSampleMap.put(VENDOR_TTS_XIAOMI_M88,R.raw.tts_vendor_sample3);
    }
    /**
     * The key handed to getTTSVENDOR is chosen by build flag: HUOPOKEAI when Build.IS_MIUI_11 is
     * set, VENDOR_TTS_XIAOMI_M88 otherwise.
     */
    public static String getTtsVendorSettings() {
        if(Build.IS_MIUI_11) {
            Logger.d("this  IS_MIUI_11");
            return SettingsSp.ins().getTTSVENDOR(HUOPOKEAI);
        } else {
            Logger.d("this  IS_MIUI_12");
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
     * Returns the static map itself rather than a copy, so a change made by any caller is seen by
     * every later caller of either getter.
     */
    public static LinkedHashMap<String, Integer> getVendorKeyValueSet() {
        return mVendorMap;
    }

    public static LinkedHashMap<String, Integer> getSampleKeyValueSet() {
        return mSampleMap;
    }
}
