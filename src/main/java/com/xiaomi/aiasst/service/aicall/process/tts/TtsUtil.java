/*
 * Prepares text and audio for text-to-speech and picks the speaker and vendor that go into a TTS
 * config. The public entry points work independently of one another. trans scales 16-bit PCM audio
 * by a decibel gain. numberBlank reads long digit runs out of a string, reformats each one and
 * splices it back in. setTtsConfig first records a vendor for one of six preset tones in
 * SettingsStore, then reads that stored vendor back when it fills in the config, so the write must
 * come before the read.
 */
package com.xiaomi.aiasst.service.aicall.process.tts;

import settings.SettingsStore;

import app.AppBootstrap;
import app.ResourceIds;

import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.ai.api.Settings;
import com.xiaomi.aiassistant.common.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tts 帮助类.
 */
public class TtsUtil {

    /**
     * Speaker names that setTtsConfig puts on the config for three of the preset tones.
     */
    public static final String VENDOR_PAOFU_SPEAKER = "xinran";
    public static final String VENDOR_XINGHE_SPEAKER = "XiaoMi_male";
    public static final String VENDOR_MUMIAN_SPEAKER = "XiaoMi_female";

    /**
     * Vendor strings that putTtsVendor saves in SettingsStore, one for each preset tone.
     */
    public static final String VENDOR_TTS_XIAOMI = "XiaoMi";
    public static final String VENDOR_TTS_XIAOMI_M88 = "XiaoMi_M88";
    public static final String VENDOR_TTS_XIAOMI_PAOFU = "XiaoMi&ttsOutput.speaker:xinran";
    public static final String VENDOR_TTS_XIAOMI_MITANG = "AiNiRobot";


    private TtsUtil() {
    }

    /**
     * 音量调节.
     */
    public synchronized static byte[] trans(int volume, byte[] audioSource) {
        if (audioSource == null || audioSource.length == 0) {
            return new byte[0];
        }
        // The volume is in decibels and becomes a linear factor: 6 gives about 1.995, 0 gives 1,
        // and -20 gives 0.1.
        double rate = Math.pow(10, volume / 20.0);
        byte[] result = new byte[audioSource.length];
        // The source is treated as 16-bit samples, two bytes per sample; it is not changed, and
        // the scaled copy is returned.
        amplifyPCMData(audioSource, audioSource.length, result, (float) rate);
        return result;
    }

    private static short getShort(byte[] data, int i) {
        // Little-endian order, low byte first: bytes 0x34, 0x12 give 0x1234.
        return (short) ((0x00ff & data[i]) | (((0x00ff & data[i + 1]) << 8)));
    }

    private static synchronized void amplifyPCMData(byte[] pcmData, int pcmLen,
                                                    byte[] result, float gain) {
        int i;

        for (i = 0; i < pcmLen; i += 2) {
            short sData = getShort(pcmData, i);
            double out = sData * gain;

            // Samples that leave the 16-bit range are clamped to it, so a large positive gain
            // clips loud samples instead of flipping their sign.
            short shortData = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, out));
            // Writes the low byte and then the high byte, the same order that getShort reads.
            result[i] = (byte) (0xff & shortData);
            result[i + 1] = (byte) ((0xff00 & shortData) >> 8);
        }
    }

    private static Map<Pair<Integer, Integer>, String> getPairStringMap(String sequence) {
        // Matches a digit run, optionally followed by a point and more digits, such as 123, 12.5
        // or 7.
        Pattern pattern = java.util.regex.Pattern.compile("\\d+\\.?\\d*");
        Matcher matcher = pattern.matcher(sequence);
        Map<Pair<Integer, Integer>, String> map = new HashMap<>();
        while (matcher.find()) {
            String value = matcher.group();
            int start = matcher.start();
            int end = matcher.end();

            // Only matches of six or more characters, point included, are reformatted; shorter
            // ones are left out of the map and stay as written.
            if (value.length() > 5) {
                String s;
                if (value.contains(".")) {
                    s = formatDecimal(value);
                } else {
                    s = formatInteger(value);
                }
                // The key is the match's start-inclusive, end-exclusive range in the original
                // string.
                map.put(new Pair<>(start, end), s);
            }
        }
        return map;
    }

    /**
     * Puts a space after every digit and a comma after every fourth one: "123456" becomes "1 2 3
     * 4, 5 6 ".
     */
    private static String formatInteger(String value) {
        char[] ch = value.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ch.length; i++) {
            sb.append(ch[i]);
            if (i % 4 == 3) {
                sb.append(",");
            }
            sb.append(" ");
        }
        return sb.toString();
    }

    private static String formatDecimal(String value) {
        int pointIndex = value.indexOf(".") + 1; //点的下一个字母的角标
        String s;
        // A fractional part of five digits or fewer leaves the whole value as it is, even when the
        // integer part is long: "1234.5" is returned unchanged.
        if (value.length() - pointIndex <= 5) {
            s = value;
        } else {
            char[] ch = value.toCharArray();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ch.length; i++) {
                char c = ch[i];
                if (c == '.') {
                    sb.append('点');
                } else {
                    sb.append(c);
                }

                // Integer digits are copied plainly, and the point becomes 点. Each fractional
                // digit gets a space, and a comma follows the first one and every fourth after it:
                // "1.234567" becomes "1点2, 3 4 5 6, 7 ".
                if (i >= pointIndex && (pointIndex - i) % 4 == 0) {
                    sb.append(",");
                }
                if (i >= pointIndex) {
                    sb.append(" ");
                }
            }
            s = sb.toString();
        }
        return s;
    }

    /**
     * Rebuilds the string character by character. A character inside a matched range emits that
     * range's replacement only once, at its first character, and characters outside every range
     * are copied as they are. The map is changed in the process.
     */
    private static StringBuilder getNumberBlankStringBuilder(String str, Map<Pair<Integer, Integer>,
            String> map) {
        StringBuilder result = new StringBuilder();

        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            boolean was = false;
            for (Pair<Integer, Integer> pair : map.keySet()) {
                if (i >= pair.first && i < pair.second) {
                    String blank = map.get(pair);
                    if (blank != null) {
                        result.append(blank);
                        // Clearing the value makes the rest of this range's characters emit
                        // nothing, so each number is replaced exactly once.
                        map.put(pair, null);
                    }
                    was = true;
                    break;
                }
            }
            if (!was) {
                result.append(chars[i]);
            }
        }
        return result;
    }

    /**
     * 长数字逐位加空格和逗号, 便于逐位播报
     */
    public static String numberBlank(String str) {
        if (str == null) {
            return null;
        }
        // A string of five characters or fewer cannot hold a match longer than five, so it is
        // returned unchanged.
        if (str.length() <= 5) {
            return str;
        }
        Map<Pair<Integer, Integer>, String> map = getPairStringMap(str);
        // Example: "call 1234567 now" becomes "call 1 2 3 4, 5 6 7  now".
        StringBuilder result = getNumberBlankStringBuilder(str, map);

        Logger.i("number format result:" + result);
        return result.toString();
    }

    /**
     * 根据音色和厂商设置 tts 配置
     *
     * @param tone   音色
     * @param vendor 厂商
     */
    public static void setTtsConfig(String tone, String vendor, Settings.TtsConfig ttsConfig, boolean isTraditional) {
        // A null config, or an empty tone or vendor, leaves both the config and SettingsStore
        // untouched.
        if (ttsConfig == null) {
            return;
        }
        if (TextUtils.isEmpty(tone) || TextUtils.isEmpty(vendor)) {
            return;
        }
        // This must run before the reads of SettingsStore below, so that a ShenSheng vendor is
        // replaced by the value stored here.
        putTtsVendor(tone, vendor);
        String speaker = tone;
        // A tone that is not one of the presets passes through unchanged as both speaker and
        // vendor.
        if (isDefaultTone(tone)) {
            if (TextUtils.equals(tone, AppBootstrap.getAppContext().getString(ResourceIds.TONE_PAOFU))) {
                speaker = VENDOR_PAOFU_SPEAKER;
            } else if (TextUtils.equals(tone, AppBootstrap.getAppContext().getString(ResourceIds.TONE_XINGHE))) {
                speaker = VENDOR_XINGHE_SPEAKER;
            } else if (TextUtils.equals(tone, AppBootstrap.getAppContext().getString(ResourceIds.TONE_MUMIAN))) {
                speaker = VENDOR_MUMIAN_SPEAKER;
            } else {
                // The other preset tones, MITANG, XIAOMI and M88, get an empty speaker.
                speaker = "";
            }
            // In traditional mode only a ShenSheng vendor is replaced by the stored one; otherwise
            // the stored vendor is always used for a preset tone.
            if (isTraditional) {
                if (TextUtils.equals(vendor, "ShenSheng")) {
                    vendor = SettingsStore.INSTANCE.getVendor();
                }
            } else {
                vendor = SettingsStore.INSTANCE.getVendor();
            }
        }
        ttsConfig.setSpeaker(speaker);
        ttsConfig.setVendor(vendor);
    }

    /**
     * Writes to SettingsStore only when the tone is a preset and the vendor is exactly ShenSheng.
     * Each tone then has its own stored vendor value, and for XINGHE and MUMIAN that value is the
     * speaker constant.
     */
    private static void putTtsVendor(String speaker, String vendor) {
        if (isDefaultTone(speaker)) {
            if ("ShenSheng".equals(vendor)) {
                if (TextUtils.equals(speaker, AppBootstrap.getAppContext().getString(ResourceIds.TONE_PAOFU))) {
                    SettingsStore.INSTANCE.setVendor(VENDOR_TTS_XIAOMI_PAOFU);
                } else if (TextUtils.equals(speaker, AppBootstrap.getAppContext().getString(ResourceIds.TONE_MITANG))) {
                    SettingsStore.INSTANCE.setVendor(VENDOR_TTS_XIAOMI_MITANG);
                } else if (TextUtils.equals(speaker, AppBootstrap.getAppContext().getString(ResourceIds.TONE_XIAOMI))) {
                    SettingsStore.INSTANCE.setVendor(VENDOR_TTS_XIAOMI);
                } else if (TextUtils.equals(speaker, AppBootstrap.getAppContext().getString(ResourceIds.TONE_M88))) {
                    SettingsStore.INSTANCE.setVendor(VENDOR_TTS_XIAOMI_M88);
                } else if (TextUtils.equals(speaker, AppBootstrap.getAppContext().getString(ResourceIds.TONE_XINGHE))) {
                    SettingsStore.INSTANCE.setVendor(VENDOR_XINGHE_SPEAKER);
                } else if (TextUtils.equals(speaker, AppBootstrap.getAppContext().getString(ResourceIds.TONE_MUMIAN))) {
                    SettingsStore.INSTANCE.setVendor(VENDOR_MUMIAN_SPEAKER);
                }
            }
        }
    }

    /**
     * True when the tone equals any of the six preset tone strings; TextUtils.equals also copes
     * with a null tone.
     */
    public static boolean isDefaultTone(String tone) {
        return (android.text.TextUtils.equals(tone,
                AppBootstrap.getAppContext().getString(ResourceIds.TONE_PAOFU))
                || android.text.TextUtils.equals(tone,
                AppBootstrap.getAppContext().getString(ResourceIds.TONE_MITANG))
                || android.text.TextUtils.equals(tone,
                AppBootstrap.getAppContext().getString(ResourceIds.TONE_XIAOMI))
                || android.text.TextUtils.equals(tone,
                AppBootstrap.getAppContext().getString(ResourceIds.TONE_M88))
                || android.text.TextUtils.equals(tone,
                AppBootstrap.getAppContext().getString(ResourceIds.TONE_XINGHE))
                || android.text.TextUtils.equals(tone,
                AppBootstrap.getAppContext().getString(ResourceIds.TONE_MUMIAN)));
    }

}
