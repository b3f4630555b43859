/*
 * Lists call-recording files for a phone number whose embedded timestamp falls in a range. It
 * scans sound_recorder/call_rec under the MIUI external storage directory and keeps files whose
 * names contain the number. Each kept name is parsed for a long between its first underscore and
 * the next dot. Full paths with values in [startTime, endTime] are returned, sorted as strings.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miuix.os.Environment;

public class PhoneAudioUtil {
    public static List<String> getAudioFilePath(String number, long startTime, long endTime) {
        File path = Environment.getExternalStorageMiuiDirectory();
        path = new File(path, "sound_recorder/call_rec");
        File[] files = path.listFiles();

        List<String> filePath = new ArrayList<String>();

        if (!TextUtils.isEmpty(number) && number.contains("+")){
            // Every "+" becomes "00", so "+86123" is matched as "0086123".
            number = number.replace("+","00");
        }

        // listFiles returns null when the folder is missing or cannot be read; both that case and
        // an empty folder give an empty list.
        if (files == null || files.length == 0) {
            Logger.w("没有录音文件");
            return filePath;
        }
        for (File file : files) {
            if (file == null || file.getName() == null) {
                Logger.d("phoneNumber wrong");
                continue;
            }

            if (!file.getName().contains(number)) {
                Logger.d("phoneNumber wrong");
                continue;
            }

            try {
                // getName holds no path separators, so the split leaves the whole name as the last
                // element.
                String[] split = file.getName().trim().split("/");
                if (split[split.length - 1].contains("_")) {
                    // Takes only the text between the first and second underscores:
                    // "rec_12345.mp3" gives "12345.mp3", and the split on the dot below gives
                    // "12345".
                    String temp = split[split.length - 1].split("_")[1];
                    if (temp.contains(".")) {
                        String call_time = temp.split("\\.")[0];
                        // Both bounds are inclusive. A non-numeric segment throws
                        // NumberFormatException, which the catch below logs before moving on to
                        // the next file.
                        if (Long.parseLong(call_time) >= startTime && Long.parseLong(call_time) <= endTime) {
                            Logger.i_secret("filePath:::"+file.getPath());
                            filePath.add(file.getPath());
                        }

                    } else {
                        Logger.w("path not contains .");
                    }
                } else {
                    Logger.w("path not contains _");
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
        // Sorting compares whole path strings, not the parsed times.
        Collections.sort(filePath);
        return filePath;
    }

}
