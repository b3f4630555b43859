/*
 * Tracks the recordings the in-call UI reports during a call and, at the end, merges each
 * non-empty group of them into one audio file. sendRecordToggleBroadcast tells the in-call UI
 * whether to record and stores the sid and flag that InCallRecorderFilePathReceiver later checks.
 * The receiver adds each reported path, plus the CallRecorder output path, to currentRecordFiles;
 * when recording is toggled off and the reported path changes, it moves them into recordFileGroups
 * and starts a new group. The recording callback watches for voice-call capture and sends a
 * one-time record=false toggle. mergeRecordings hands each group to an AudioMergeTask on a thread
 * pool, then unregisters the receiver and resets all static state.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import annotation.KeepAnnotation;
import app.AppBootstrap;
import app.cta.CollectionUtils;
import app.cta.MainHandler;
import app.cta.ReceiverRegistrar;
import app.cta.SystemState;
import files.FileDeleter;

/**
 * All state is static; the private constructor and instance exist only for getInstance and the two
 * instance register methods.
 */
public class ControlCallRecorderUtil {
    public static ControlCallRecorderUtil instance = null;
    /**
     * Completed groups; each element is a LinkedList of paths that one AudioMergeTask merges into
     * that group's first path.
     */
    private static LinkedList recordFileGroups;
    /**
     * Paths of the group being collected; mergeRecordings appends it as the last group.
     */
    private static LinkedList currentRecordFiles;
    /**
     * Starts true and returns to true in clearData; a record=false toggle moves the receiver into
     * its grouping branch.
     */
    private static boolean callRecordEnabled = true;
    private static String currentRecordPath;
    private static String currentSid;
    private static InCallRecorderFilePathReceiver recordPathReceiver;
    /**
     * Holds the AudioManager service despite its name; the audioManager field below holds the
     * callback, and both must be set for unregisterRecordingCallback to act.
     */
    private static AudioManager recordingCallback;
    private static AudioManager.AudioRecordingCallback audioManager;

    private ControlCallRecorderUtil() {
    }

    static LinkedList getRecordFileGroups() {
        return recordFileGroups;
    }

    /**
     * Returns currentRecordPath; the receiver compares it with the incoming record path to decide
     * whether to start a new group.
     */
    static String getCurrentSid() {
        return currentRecordPath;
    }

    /**
     * Returns currentSid; the receiver compares it with the incoming sid to drop broadcasts from
     * another session.
     */
    static String getCurrentRecordPath() {
        return currentSid;
    }

    static boolean isCallRecordEnabled() {
        return callRecordEnabled;
    }

    static LinkedList getCurrentRecordFiles() {
        return currentRecordFiles;
    }

    static void setCurrentRecordPath(String recordPath) {
        currentRecordPath = recordPath;
    }

    static void setCurrentSid(String sid) {
        currentSid = sid;
    }

    /**
     * The sid and flag are stored before broadcasting, so the path broadcasts that follow are
     * filtered and routed by them; setPackage limits delivery to the in-call UI package.
     */
    public static void sendRecordToggleBroadcast(Context context, boolean record, String sid) {
        Logger.i("controlInCallRecorder  toggle:%s, sid:%s", record, sid);
        currentSid = sid;
        callRecordEnabled = record;
        Intent intent = new Intent("com.android.incallui.action.RECORDER");
        intent.setPackage("com.android.incallui");
        intent.putExtra("record", record);
        intent.putExtra("sid", sid);
        context.sendBroadcast(intent);
    }

    /**
     * Lists are set to null rather than left empty; getInstance recreates them on its next call,
     * which the receiver makes before adding paths.
     */
    public static void clearData() {
        Logger.i(" sid  destryData");
        LinkedList groups = recordFileGroups;
        if (groups != null) {
            groups.clear();
            recordFileGroups = null;
        }
        LinkedList files = currentRecordFiles;
        if (files != null) {
            files.clear();
            currentRecordFiles = null;
        }
        currentRecordPath = null;
        currentSid = null;
        callRecordEnabled = true;
    }

    /**
     * Does nothing unless the path receiver is registered, and it ends by unregistering it and
     * clearing all state, so it runs at most once per registration.
     */
    public static void mergeRecordings() {
        if (recordPathReceiver == null) {
            return;
        }

        // Five core threads, a queue of five and an unbounded maximum: with 11 groups, tasks 1-5
        // start core threads, 6-10 wait in the queue and the 11th gets an extra thread, so execute
        // is not rejected.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, Integer.MAX_VALUE, 200L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(5));
        LinkedList groups = recordFileGroups;
        LinkedList files;
        if (groups != null && (files = currentRecordFiles) != null) {
            // The group still being collected becomes the last group to merge.
            groups.add(files);
            for (int i = 0; i < recordFileGroups.size(); i++) {
                LinkedList group = (LinkedList) recordFileGroups.get(i);
                if (group != null && !CollectionUtils.isEmpty(group)) {
                    for (int j = 0; j < group.size(); j++) {
                        Logger.i_secret(" sidfile margeFileName Filenumber" + ((String) group.get(j)) + " --" + i);
                    }
                    // Each group is merged into the file named by its first path
                    String firstPath = (String) group.get(0);
                    // The copy is needed because the task runs later on a pool thread while
                    // clearData below clears these same lists.
                    LinkedList groupCopy = new LinkedList(group);
                    // A group whose first path is empty is skipped, since it has no output name.
                    if (!TextUtils.isEmpty(firstPath)) {
                        AudioMergeTask audioMergeTask = new AudioMergeTask();
                        audioMergeTask.setOutputPath(firstPath);
                        audioMergeTask.setInputPaths(groupCopy);
                        if (!threadPoolExecutor.isShutdown()) {
                            threadPoolExecutor.execute(audioMergeTask);
                        }
                    }
                }
            }
        } else {
            Logger.i_secret(" sidfile is null linkedList:" + recordFileGroups + "recorderfile:" + currentRecordFiles);
        }
        // shutdown stops new submissions but lets queued and running merges finish; this method
        // returns without waiting for them.
        threadPoolExecutor.shutdown();
        unregisterRecordPathReceiver(AppBootstrap.getAppContext());
        clearData();
    }

    public static String getRecordPath() {
        return currentRecordPath;
    }

    public static String getSid() {
        return currentSid;
    }

    public static boolean isRecordEnabled() {
        return callRecordEnabled;
    }

    /**
     * The first call sets path and sid to empty strings; every call recreates either list if
     * clearData has nulled it.
     */
    public static ControlCallRecorderUtil getInstance() {
        if (instance == null) {
            instance = new ControlCallRecorderUtil();
            currentRecordPath = "";
            currentSid = "";
        }
        if (recordFileGroups == null) {
            recordFileGroups = new LinkedList();
        }
        if (currentRecordFiles == null) {
            currentRecordFiles = new LinkedList();
        }
        return instance;
    }

    /**
     * An unregister failure, such as a receiver the context does not hold, is only logged; the
     * field is cleared either way so registerRecordPathReceiver will create a fresh receiver.
     */
    public static void unregisterRecordPathReceiver(Context context) {
        if (recordPathReceiver != null) {
            try {
                context.unregisterReceiver(recordPathReceiver);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            recordPathReceiver = null;
        }
    }

    /**
     * Canonical paths resolve '..' and symbolic links before the prefix test; appending the
     * separator rejects siblings such as call_rec2/a.mp3 and the base folder itself. An
     * IOException counts as outside.
     */
    static boolean isInRecordFolder(String path) {
        try {
            String base = new File("/storage/emulated/0/MIUI/sound_recorder/call_rec").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            Logger.e(e.getMessage());
            return false;
        }
    }

    /**
     * Needs both the manager and the callback; clearing both lets registerRecordingCallback build
     * a new callback whose callStarted flag starts false again.
     */
    public static void unregisterRecordingCallback() {
        if (recordingCallback == null) {
            return;
        }
        if (audioManager == null) {
            return;
        }
        recordingCallback.unregisterAudioRecordingCallback(audioManager);
        recordingCallback = null;
        audioManager = null;
    }

    @KeepAnnotation
    public static class InCallRecorderFilePathReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Recomputed on every broadcast: true only when isRecordingActive() is true and
            // CallRecorder's isRecordRunning() is false.
            SystemState.isAudioRecording = SystemState.isRecordingActive() && !com.xiaomi.aiasst.service.aicall.recorder.CallRecorder.getInstance().isRecordRunning();
            String recordPath = intent.getStringExtra("record_path");
            String sid = intent.getStringExtra("sid");
            Logger.i_secret("onReceive() recordPath:" + recordPath);
            Logger.i_secret("onReceive() sid:" + sid);
            // Broadcasts missing either extra, pointing outside the call_rec folder, or carrying
            // another sid while one is stored, are dropped without touching state.
            if (TextUtils.isEmpty(recordPath) || TextUtils.isEmpty(sid)) {
                Logger.i_secret(" sid  CallReTurnEmpty recordPath :%s sid :%s", new Object[]{recordPath, sid});
            } else if (!isInRecordFolder(recordPath)) {
                Logger.i_secret(" sid  recordPath outside call_rec :%s", new Object[]{recordPath});
            } else if (!TextUtils.isEmpty(ControlCallRecorderUtil.getCurrentRecordPath()) && !TextUtils.equals(sid, getCurrentRecordPath())) {
                Logger.i(" sid  msid is not equal sid:%s msid:%s", sid, ControlCallRecorderUtil.getCurrentRecordPath());
            } else {
                // Recreates the lists if clearData nulled them, so the adds below have a list to
                // use.
                ControlCallRecorderUtil.getInstance();
                // Enabled branch: every broadcast adds to the same group, CallRecorder output
                // first, then the reported path; no new group is started here.
                if (ControlCallRecorderUtil.isCallRecordEnabled()) {
                    if (!TextUtils.isEmpty(CallRecorder.getInstance().getOutputPath()) && ControlCallRecorderUtil.getCurrentRecordFiles() != null) {
                        ControlCallRecorderUtil.getCurrentRecordFiles().add(CallRecorder.getInstance().getOutputPath());
                        Logger.i_secret("\n sidfilemarge  marge AI file" + ControlCallRecorderUtil.getCurrentRecordFiles().size() + "\n " + CallRecorder.getInstance().getOutputPath());
                    }
                    if (!TextUtils.isEmpty(recordPath) && ControlCallRecorderUtil.getCurrentRecordFiles() != null) {
                        ControlCallRecorderUtil.getCurrentRecordFiles().add(recordPath);
                        Logger.i_secret("\n sidfilemarge  marge file" + ControlCallRecorderUtil.getCurrentRecordFiles().size() + "\n " + recordPath);
                    }
                } else {
                    // Disabled branch: CallRecorder's start is given the reported path only when
                    // it is not already recording.
                    if (!CallRecorder.getInstance().isRecording()) {
                        CallRecorder.getInstance().start(recordPath);
                    }
                    // getCurrentSid returns the stored record path, so the same path again, or the
                    // first path after a reset, stays in the current group, with the reported path
                    // added before the CallRecorder output.
                    if (TextUtils.isEmpty(ControlCallRecorderUtil.getCurrentSid()) || ControlCallRecorderUtil.getCurrentSid().equals(recordPath)) {
                        if (!TextUtils.isEmpty(recordPath) && ControlCallRecorderUtil.getCurrentRecordFiles() != null) {
                            ControlCallRecorderUtil.getCurrentRecordFiles().add(recordPath);
                            Logger.i_secret("sidfilemarge  marge file, size:" + ControlCallRecorderUtil.getCurrentRecordFiles().size() + ", path: " + recordPath);
                        }
                        if (!TextUtils.isEmpty(CallRecorder.getInstance().getOutputPath()) && ControlCallRecorderUtil.getCurrentRecordFiles() != null) {
                            ControlCallRecorderUtil.getCurrentRecordFiles().add(CallRecorder.getInstance().getOutputPath());
                            Logger.i_secret("sidfilemarge  marge AI file, size:" + ControlCallRecorderUtil.getCurrentRecordFiles().size() + ", path:" + CallRecorder.getInstance().getOutputPath());
                        }
                    } else {
                        // A different path closes the current group: a copy goes to
                        // recordFileGroups and the list restarts with the new path. If the current
                        // list is empty nothing is pushed and the new path is not added here; only
                        // the CallRecorder output path can be.
                        if (!CollectionUtils.isEmpty(ControlCallRecorderUtil.getCurrentRecordFiles())) {
                            LinkedList previousFiles = new LinkedList(ControlCallRecorderUtil.getCurrentRecordFiles());
                            ControlCallRecorderUtil.getRecordFileGroups().add(previousFiles);
                            ControlCallRecorderUtil.getCurrentRecordFiles().clear();
                            ControlCallRecorderUtil.getCurrentRecordFiles().add(recordPath);
                            Logger.i_secret("\n sidfilemarge  new file" + ControlCallRecorderUtil.getCurrentRecordFiles().size() + recordPath);
                        }
                        if (!TextUtils.isEmpty(CallRecorder.getInstance().getOutputPath())) {
                            ControlCallRecorderUtil.getCurrentRecordFiles().add(CallRecorder.getInstance().getOutputPath());
                            Logger.i_secret("\n sidfilemarge  marge AI file" + ControlCallRecorderUtil.getCurrentRecordFiles().size() + "\n " + CallRecorder.getInstance().getOutputPath());
                        }
                    }
                }
                // Stored after every accepted broadcast, so the next broadcast is compared with
                // this one.
                ControlCallRecorderUtil.setCurrentRecordPath(recordPath);
                ControlCallRecorderUtil.setCurrentSid(sid);
            }
        }
    }

    /**
     * Registers at most once; the receiver stays until unregisterRecordPathReceiver or
     * mergeRecordings clears it.
     */
    public void registerRecordPathReceiver(Context context) {
        if (recordPathReceiver == null) {
            Logger.i(" sid  registerInCallRecorderFilePathReceiver");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.action.RECORD_PATH");
            recordPathReceiver = new InCallRecorderFilePathReceiver();
            ReceiverRegistrar.registerReceiver(context, recordPathReceiver, intentFilter);
        }
    }

    public void registerRecordingCallback(Context context) {
        if (recordingCallback == null) {
            recordingCallback = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            audioManager = new AudioManager.AudioRecordingCallback() {
                // Held per callback instance, so the close request is posted at most once until a
                // new callback is built.
                boolean callStarted = false;

                // Sends record=false with the current time in milliseconds as the sid, which
                // becomes currentSid, so later path broadcasts with another sid are dropped; then
                // removes this callback.
                private static void sendCloseCallRecorder() {
                    Logger.i("sid sendCloseCallRecorder hasCallRecorderNow:" + SystemState.isAudioRecording);
                    String str = "" + System.currentTimeMillis();
                    ControlCallRecorderUtil.sendRecordToggleBroadcast(AppBootstrap.getAppContext(), false, str);
                    ControlCallRecorderUtil.unregisterRecordingCallback();
                }

                @Override
                public void onRecordingConfigChanged(List list) {
                    super.onRecordingConfigChanged(list);

                    // Only configurations whose client source is VOICE_CALL are considered; others
                    // are ignored.
                    for (int i = 0; i < list.size(); i++) {
                        if (((AudioRecordingConfiguration) list.get(i)).getClientAudioSource() == MediaRecorder.AudioSource.VOICE_CALL) {
                            SystemState.isAudioRecording = SystemState.isRecordingActive() && !com.xiaomi.aiasst.service.aicall.recorder.CallRecorder.getInstance().isRecordRunning();
                            if (SystemState.isAudioRecording && !callStarted) {
                                callStarted = true;
                                // callStarted is set before posting, so configuration changes
                                // during the 700 ms delay post nothing more.
                                MainHandler.getHandler().postDelayed(() -> sendCloseCallRecorder(), 700L);
                            }
                        }
                    }
                }
            };
        }
        // A null handler makes the framework deliver callbacks on the main looper.
        recordingCallback.registerAudioRecordingCallback(audioManager, null);
    }

    /**
     * Merges one group: run needs outputPath and inputPaths set first, and it shrinks and rewrites
     * inputPaths in place.
     */
    private static class AudioMergeTask implements Runnable {
        private String outputPath;
        private LinkedList inputPaths;

        /**
         * On failure the partial target is deleted and the error is rethrown to the caller.
         */
        private static String copyFile(String sourcePath, String targetPath) {
            File source = new File(sourcePath);
            File target = new File(targetPath);
            try (InputStream inputStream = new FileInputStream(source);
                 OutputStream outputStream = new FileOutputStream(target)) {
                // read returns -1 at end of stream, which ends the loop; a failure inside the try
                // closes both streams before the catch deletes the partial target.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
                FileDeleter.delete(target);
                throw new RuntimeException(e);
            }
            return target.getAbsolutePath();
        }

        /**
         * Returns false for an empty list or empty target. A single path is renamed, not copied,
         * to the target and the rename result is returned. With several, the raw bytes of each
         * existing file are appended in list order, with no processing of the audio format.
         */
        private static boolean mergeMp3Files(ArrayList paths, String targetPath) {
            if (CollectionUtils.isEmpty(paths) || TextUtils.isEmpty(targetPath)) {
                Logger.i(" sidfile Mp3agicMargeThread:fpaths null");
                return false;
            } else if (paths.size() == 1) {
                Logger.i(" sidfile Mp3agicMargeThread:fpaths 1");
                return new File((String) paths.get(0)).renameTo(new File(targetPath));
            } else {
                File[] files = new File[paths.size()];
                // This pass only logs invalid entries; the write loop below skips them.
                for (int i = 0; i < paths.size(); i++) {
                    files[i] = new File((String) paths.get(i));
                    if (TextUtils.isEmpty((CharSequence) paths.get(i)) || !files[i].exists() || !files[i].isFile()) {
                        Logger.i_secret(" sidfile Mp3agicMargeThread:isEmpty :%s  exists:%s isFile %s", new Object[]{paths.get(i), !files[i].exists(), !files[i].isFile()});
                    }
                }
                File file = new File(targetPath);
                try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
                    byte[] buffer = new byte[1024];
                    for (int i = 0; i < paths.size(); i++) {
                        if (TextUtils.isEmpty((CharSequence) paths.get(i)) || !files[i].exists() || !files[i].isFile()) {
                            Logger.i_secret(" sidfile Mp3agicMargeThread:isEmpty :%s  exists:%s isFile %s", new Object[]{paths.get(i), !files[i].exists(), !files[i].isFile()});
                        } else {
                            try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(files[i]))) {
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read <= 0) {
                                        break;
                                    }
                                    outputStream.write(buffer, 0, read);
                                }
                            } catch (Exception e) {
                                // A read failure is logged and the loop moves to the next file;
                                // bytes of this file already written stay in the output.
                                Logger.printException(e);
                            }
                        }
                    }
                } catch (IOException e) {
                    Logger.printException(e);
                    return false;
                } catch (Exception e) {
                    Logger.printException(e);
                }
                Logger.i(" sidfile Mp3agicMargeThread:marge成功了!");
                return true;
            }
        }

        /**
         * 保留顺序，只要第一次出现的
         */
        private static ArrayList removeDuplicates(List paths) {
            // Besides returning the unique list, the method replaces the caller's list contents
            // with it, so run can index inputPaths and the result with the same j. Example: [a, b,
            // a] leaves both as [a, b].
            HashSet seen = new HashSet();
            ArrayList unique = new ArrayList();
            for (Object next : (List<String>) paths) {
                if (seen.add((String) next)) {
                    unique.add((String) next);
                }
            }
            paths.clear();
            paths.addAll(unique);
            return unique;
        }

        public void setOutputPath(String path) {
            outputPath = path;
        }

        public void setInputPaths(LinkedList paths) {
            inputPaths = paths;
        }

        // Copies each valid input, deletes the originals, then concatenates the copies into the output path.
        @Override
        public void run() {
            if (CollectionUtils.isEmpty(inputPaths)) {
                Logger.i("margeFiles patharray is null");
            } else if (outputPath == null || TextUtils.isEmpty(outputPath)) {
                Logger.i("margeFiles filename is null");
            } else {
                // Invalid entries are removed without advancing i, since the next entry shifts
                // into index i; for [a, missing, b] the loop keeps a, removes missing, then checks
                // b at index 1.
                int i = 0;
                while (true) {
                    if (i >= inputPaths.size()) {
                        break;
                    }
                    String path = (String) inputPaths.get(i);
                    File file = new File(path);
                    if (TextUtils.isEmpty(path) || !file.exists() || !file.isFile()) {
                        Logger.i_secret("margeFiles errfile: i :%s  path :%s", new Object[]{Integer.valueOf(i), path});
                        inputPaths.remove(i);
                    } else {
                        Logger.i_secret("margeFiles before: i :%s  path :%s", new Object[]{Integer.valueOf(i), path});
                        i++;
                    }
                }
                ArrayList uniquePaths = removeDuplicates(inputPaths);
                for (int j = 0; j < uniquePaths.size(); j++) {
                    String sourcePath = (String) uniquePaths.get(j);
                    Object[] logArgs = new Object[2];
                    // The index, the worker thread id and the current time keep the copy names distinct.
                    String copyPath = "/storage/emulated/0/MIUI/sound_recorder/call_rec/" + j + "afterpath" + Thread.currentThread().getId() + "_" + System.currentTimeMillis() + ".mp3";
                    // On a failed copy the original path stays in uniquePaths and is merged
                    // directly.
                    try {
                        copyFile(sourcePath, copyPath);
                    } catch (Exception e) {
                        Logger.e("margeFilesErr", e);
                        continue;
                    }
                    logArgs[0] = Integer.valueOf(j);
                    logArgs[1] = copyPath;
                    Logger.i_secret("margeFiles after: i :%s  path :%s", logArgs);
                    uniquePaths.set(j, copyPath);
                }
                // The copied originals are deleted, including the first input, whose path is the output
                // path. The final rename then targets a name whose original file is gone.
                for (int j = 0; j < inputPaths.size(); j++) {
                    File inputFile = new File((String) inputPaths.get(j));
                    // The lists differ at j exactly where a copy succeeded; originals without a
                    // copy are kept for the merge.
                    if (inputFile.exists() && !inputPaths.get(j).equals(uniquePaths.get(j))) {
                        FileDeleter.delete(inputFile);
                        Logger.i_secret("margeFilesDelete" + ((String) inputPaths.get(j)));
                    }
                }
                String cachePath = "/storage/emulated/0/MIUI/sound_recorder/call_rec/" + Thread.currentThread().getId() + "_" + System.currentTimeMillis() + "margeCaching.mp3";
                // If all inputs were invalid the list is empty and the merge returns false here,
                // as it does on a write failure; nothing is deleted or renamed then.
                if (!mergeMp3Files(uniquePaths, cachePath)) {
                    Logger.i(" sidfile merge failed, copies kept");
                    return;
                }
                // Every entry of uniquePaths is deleted after the merge, both copies and originals
                // whose copy failed; with one entry it was already renamed to cachePath and no
                // longer exists.
                for (int j = 0; j < uniquePaths.size(); j++) {
                    File copyFile = new File((String) uniquePaths.get(j));
                    if (copyFile.exists()) {
                        FileDeleter.delete(copyFile);
                        Logger.i_secret("margeFilesDelete" + ((String) uniquePaths.get(j)));
                    }
                }
                // The rename result is not checked; if it returns false the merged audio stays
                // under the margeCaching name.
                new File(cachePath).renameTo(new File(outputPath));
            }
        }
    }
}
