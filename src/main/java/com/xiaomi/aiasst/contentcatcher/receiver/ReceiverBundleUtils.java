/*
 * Turns config text and received Bundles into filled values: parseExtraConfigFile parses
 * newline-separated JSON entries, parseTargetPatternWithKeys and parseTargetPatternKeys split an
 * entry's templates into placeholders, and updateFavoriteBundle resolves one placeholder through
 * getTargetPatternValue and stores the result. A placeholder is walked level by level ("///"),
 * each level tries alternative keys ("@@@"), and each key may carry a regex ("~~~").
 * syncAssetToInternal separately copies an asset into private storage. The working methods are
 * static; the singleton holds no state.
 */
package com.xiaomi.aiasst.contentcatcher.receiver;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ReceiverBundleUtils {

    private static final String TAG = "zhb";

    /**
     * The holder class is loaded on first call, so the instance is created lazily without locking.
     */
    public static ReceiverBundleUtils getInstance() {
        return ReceiverBundleUtils.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ReceiverBundleUtils INSTANCE = new ReceiverBundleUtils();

    }

    private ReceiverBundleUtils() {

    }

    /**
     * Maps each non-empty template to the output key it fills. The template text is the map key,
     * so two fields with identical templates collapse into one entry and the one put last wins, in
     * the order url, data, title, image, author; equal targetUrl and targetTitle templates keep
     * only targetTitle.
     */
    public static HashMap<String, String> parseTargetPatternWithKeys(ReceiverBundleInfo favInfo) {
        HashMap<String, String> targetPattern = new HashMap<>(4);
        if (!TextUtils.isEmpty(favInfo.targetUrl)) {
            targetPattern.put(favInfo.targetUrl, ReceiverBundleContentConstants.FAV_TARGET_URL);
        }
        if (!TextUtils.isEmpty(favInfo.targetData)) {
            targetPattern.put(favInfo.targetData, ReceiverBundleContentConstants.FAV_TARGET_DATA);
        }
        if (!TextUtils.isEmpty(favInfo.targetTitle)) {
            targetPattern.put(favInfo.targetTitle, ReceiverBundleContentConstants.FAV_TARGET_TITLE);
        }
        if (!TextUtils.isEmpty(favInfo.targetImage)) {
            targetPattern.put(favInfo.targetImage, ReceiverBundleContentConstants.FAV_TARGET_IMAGE);
        }
        if (!TextUtils.isEmpty(favInfo.targetAuthor)) {
            targetPattern.put(favInfo.targetAuthor, ReceiverBundleContentConstants.FAV_TARGET_AUTHOR);
        }
        return targetPattern;
    }

    /**
     * Scans left to right for start/end pairs: "a{{{x}}}b{{{y}}}" gives [x, y]; "a{{{x}}}b{{{y"
     * keeps [x] and stops at the unclosed start; a repeated placeholder is listed twice; empty or
     * null input gives an empty list.
     */
    public static List<String> parseTargetPatternKeys(String targetPattern) {
        List<String> keys = new ArrayList<>();
        if (TextUtils.isEmpty(targetPattern)) {
            return keys;
        }

        int start = targetPattern.indexOf(ReceiverBundleContentConstants.FAV_PATTERN_START);
        int end = -1;
        while (start != -1) {
            start += ReceiverBundleContentConstants.FAV_PATTERN_START.length();
            end = targetPattern.indexOf(ReceiverBundleContentConstants.FAV_PATTERN_END, start);
            if (end == -1) {
                Logger.w(TAG + "parseTargetPatternKeys(): pattern start and end not paring in " + targetPattern);
                break;
            }
            keys.add(targetPattern.substring(start, end));
            start = targetPattern.indexOf(ReceiverBundleContentConstants.FAV_PATTERN_START, end + ReceiverBundleContentConstants.FAV_PATTERN_END.length());
        }
        Logger.i(TAG + "parseTargetPatternKeys(): [" + TextUtils.join(", ", keys) + "]");
        return keys;
    }

    /**
     * Rebuilds the delimited form, e.g. "id" becomes "{{{id}}}", the text doInject replaces in a
     * template.
     */
    public static String toBundleKey(String pattern) {
        return String.format("%s%s%s", ReceiverBundleContentConstants.FAV_PATTERN_START, pattern, ReceiverBundleContentConstants.FAV_PATTERN_END);
    }

    public static void updateFavoriteBundle(Bundle receiverBundle, Uri uri, Bundle favoriteBundle, String targetPatternKey) {
        // The first level is resolved against the received Bundle and each later one against the
        // previous value, parsed as JSON text; e.g. "info///title" reads "info" from the nested
        // bundle, then "title" from its JSON. A null at any level ends the walk.
        String[] levels = targetPatternKey.split(ReceiverBundleContentConstants.FAV_PATTERN_KEY_LEVEL_SPLITTER);
        Object value = null;
        for (int i = 0; i < levels.length; i++) {
            Logger.i(TAG + "updateFavoriteBundle(): key " + levels[i]);
            if(i == 0){
                value = getTargetPatternValue(receiverBundle, uri, levels[i]);
            }else{
                if (value == null){
                    break;
                }
                value = getTargetPatternValue(value, uri, levels[i]);
            }
        }

        if (value == null) {
            Logger.i(TAG + "updateFavoriteBundle(): no value for key " + targetPatternKey);
            return;
        }
        Logger.i(TAG + "updateFavoriteBundle(): " + targetPatternKey + " ==> " + value.toString());
        // Stored under the full placeholder text because doInject reads it back by that key;
        // nothing is stored when resolution fails.
        favoriteBundle.putString(targetPatternKey, value.toString());
    }

    // Tries each alternative key ("@@@"-separated) in turn; a key may carry a regex after "~~~" whose first group is taken.
    private static Object getTargetPatternValue(Object receiverBundle, Uri uri, String targetPatternKey) {
        String[] keys = targetPatternKey.split(ReceiverBundleContentConstants.FAV_PATTERN_KEY_SPLITTER);
        Object value = null;
        for(String key: keys){
            String[] keyAndRegex = key.split(ReceiverBundleContentConstants.FAV_PATTERN_REGEX_SPLITTER);
            Logger.i(TAG + "getTargetPatternValue(): keyAndRegex = " + TextUtils.join(", ", keyAndRegex) + ", targetPatternKey = " + targetPatternKey);
            // With a null Uri, as doInject passes, this key is looked up like any other.
            if (ReceiverBundleContentConstants.FAV_PATTERN_TARGET_KEY_INTENT_DATA.equals(keyAndRegex[0]) && uri != null) {
                value = uri.toString();
            } else if (receiverBundle instanceof Bundle) {
                // Keys are read from the Bundle nested under "bundle", not from the top-level one.
                Object bundle = ((Bundle)receiverBundle).get("bundle");
                if (bundle instanceof Bundle) {
                    Bundle bundle1 = (Bundle) bundle;
                    value = bundle1.get(keyAndRegex[0]);
                    // A missing key falls back to the nested bundle's whole text, which is
                    // non-empty, so without a regex this alternative ends the search and later
                    // "@@@" alternatives are not tried; with a regex the pattern runs over that
                    // text.
                    if (value == null) {
                        Logger.i("getTargetPatternValue() not found : " + keyAndRegex[0]);
                        value = bundle1.toString();
                    }
                }
                try {
                    Logger.i(TAG + keyAndRegex[0] + "keyAndRegex[0]" + bundle.toString() + ((Bundle) bundle).get("group_id"));
                } catch (Exception e) {
                    Logger.printException(e);
                }
            } else if (receiverBundle != null) {
                try {
                    String receiverBundleStr = receiverBundle.toString();
                    Logger.i(TAG + "valueStr" + receiverBundleStr);
                    // Other values are parsed as JSON from their string form, dropping any prefix
                    // before the first '{'; a parse failure or missing key leaves value as it was.
                    int index = receiverBundleStr.indexOf('{');
                    if (index > 0) {
                        receiverBundleStr = receiverBundleStr.substring(index);
                    }
                    JSONObject obj = new JSONObject(receiverBundleStr);
                    value = obj.get(keyAndRegex[0]);
                } catch (Exception e) {
                }
            }

            // The regex applies only when the key has exactly one "~~~", and it must contain a
            // capturing group because group 1 is read. E.g. key "link~~~id=(\d+)" with value
            // "x?id=42" gives "42"; no match gives null.
            if (keyAndRegex.length == 2 && value != null) {
                Pattern pattern = Pattern.compile(keyAndRegex[1]);
                String valueStr = value.toString();
                Logger.i("will match:" + valueStr);
                Matcher matcher = pattern.matcher(valueStr);

                if (matcher.find()) {
                    value = matcher.group(1);
                } else {
                    Logger.i(TAG + "getTargetPatternValue(): no match for key " + targetPatternKey + "with regex " + keyAndRegex[1]);
                    value = null;
                }
            }
            // A non-empty value ends the search; an empty or null one moves on to the next
            // alternative.
            if (value != null && !value.toString().isEmpty()) {
                break;
            }
        }
        Logger.i(TAG + "getTargetPatternValue(): " + targetPatternKey + " ==> " + value);
        return value;
    }

    /**
     * Copies an asset into the app's private files directory under the same name, replacing any
     * existing file, in 1 KB chunks. Returns false only when opening or copying throws; errors
     * while closing are logged and do not change the result.
     */
    public static boolean syncAssetToInternal(Context context, String fileName) {
        boolean success = true;
        InputStream in = null;
        OutputStream out = null;

        try {
            in = context.getAssets().open(fileName);
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int read;
            int length = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                length += read;
            }
            Logger.d(TAG + "syncAssetsToInternal: sync file " + fileName + ", length " + length);
        } catch (IOException e) {
            Logger.e(TAG + "syncAssetToInternal: ", e);
            success = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.e(TAG + "syncAssetToInternal: ", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.e(TAG + "syncAssetToInternal: ", e);
                }
            }
        }
        return success;
    }

    /**
     * Each non-empty line not starting with '#' is parsed as one JSON entry, and lines fromJson
     * rejects are dropped. Any exception, such as a null configuration, is logged and the entries
     * collected so far are returned, so the result is never null.
     */
    public static Set<ReceiverBundleInfo> parseExtraConfigFile(Context context, String configuration) {
        Set<ReceiverBundleInfo> infos = new HashSet<>();
        try {
            String configs[] = configuration.split("\n");
            for (String config : configs) {
                if (TextUtils.isEmpty(config) || config.startsWith("#")) {
                    continue;
                }
                ReceiverBundleInfo info = ReceiverBundleInfo.fromJson(config);
                if (info != null) {
                    infos.add(info);
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return infos;
    }
}
