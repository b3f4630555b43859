/*
 * Collects the audio file paths reported for one call session and later joins each group of them
 * into that group's first file. All state lives in static fields. sendRecordToggle sets the
 * session id and the recording flag. The registered receiver then appends each reported call
 * recording, plus any AI recording from AiRecordHelper, to the current group, and starts a new
 * group when the reported path changes while recording is off. mergeRecordFiles hands each
 * non-empty group to a FileMergeTask on a thread pool, unregisters the receiver and resets the
 * session through destroyData.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.SharedState;
import com.xiaomi.aiasst.service.aicall.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ContrulCallRecorderUtil {

    private static String currentSid; // 当前通话对应的SID
    private static boolean recordEnabled = true; // 通话录音开关，默认开启
    /**
     * Every group placed here is closed; the first path of each group becomes the output file when
     * merging.
     */
    private static LinkedList<LinkedList<String>> mergeGroups ;// 存放录音文件路径的链表
    private static LinkedList<String> recordFiles ; // 分组存放录音文件路径
    private static String lastRecordPath ; // 最新一次路径
    /**
     * Created lazily by getInstance; it is the object on which the two non-static register methods
     * are called.
     */
    public static ContrulCallRecorderUtil instance;
    private static InCallRecorderFilePathReceiver recordPathReceiver;
    private static AudioManager audioManager;
    private static AudioManager.AudioRecordingCallback recordingCallback;

    /**
     * Returns the session to its start state: lists and paths become null and recordEnabled goes
     * back to true. The receiver's TextUtils.isEmpty checks treat these null values the same as
     * the empty strings getInstance sets.
     */
    public static void destroyData(){
        Logger.i(" sid " + " destryData");
        if (mergeGroups != null){
            mergeGroups.clear();
            mergeGroups = null;
        }

        if (recordFiles != null){
            recordFiles.clear();
            recordFiles = null;
        }

        lastRecordPath = null;
        currentSid = null;
        recordEnabled = true;
    }

    /**
     * Does nothing unless the path receiver is registered, so registerRecordPathReceiver must have
     * run during the call.
     */
    public static void mergeRecordFiles(){
        if (recordPathReceiver == null){
            return;
        }
        // Five core threads, ten at most and a five-slot queue, so at most fifteen groups can be
        // pending at once; the default policy rejects any further execute with an exception.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 10, 200, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<>(5));
        LinkedList linkedList = null;
        if (mergeGroups != null && recordFiles!=null) {
            // linkedList is mergeGroups itself, so the open group is appended as the last group.
            // Example: groups [[a,b]] and recordFiles [c,d] give two tasks, with outputs a and c.
            linkedList  = mergeGroups;
            linkedList.add(recordFiles);
            for (int i = 0; i < linkedList.size(); i++) {
                if (linkedList.get(i) != null && ((LinkedList<String>) linkedList.get(i)).size() > 0) {
                    for (int size = 0; size < ((LinkedList<String>) linkedList.get(i)).size(); size++) {
                        Logger.i_secret(" sidfile margeFileName Filenumber" + ((LinkedList<String>) linkedList.get(i)).get(size) + " --"+i);
                    }
                    String path = ((LinkedList<String>) linkedList.get(i)).get(0);
                    // The task gets its own copy because destroyData, run at the end of this
                    // method, clears the group lists while merges may still be running.
                    LinkedList<String> currentPaths = new LinkedList<>(((LinkedList<String>) linkedList.get(i)));
                    if (!TextUtils.isEmpty(path)){
                        ContrulCallRecorderUtil.FileMergeTask task = new ContrulCallRecorderUtil.FileMergeTask();
                        task.setOutputPath(path);
                        task.setInputPaths(currentPaths);
                        // The Thread is only used as a Runnable; a pool thread calls its run,
                        // which runs the task.
                        Thread thread = new Thread(task);
                        threadPoolExecutor.execute(thread);
                    }
                }
            }
        } else {
            Logger.i_secret(" sidfile is null linkedList:" +
                    mergeGroups + "recorderfile:" + recordFiles);
        }
        // shutdown lets submitted tasks finish but does not wait, so this method returns before
        // the merges are done.
        threadPoolExecutor.shutdown();
        unregisterRecordPathReceiver(AppContextHolder.getContext());
        ContrulCallRecorderUtil.destroyData();
    }

    public static ContrulCallRecorderUtil getInstance() {

        // Only the first call sets lastRecordPath and currentSid to "". Every call recreates the
        // lists if destroyData nulled them, so the next session starts after a merge.
        if (instance == null) {
            instance = new ContrulCallRecorderUtil();
            lastRecordPath = "";
            currentSid = "";
        }
        if (mergeGroups == null){
            mergeGroups  = new LinkedList<>();
        }
        if (recordFiles == null){
            recordFiles  = new LinkedList<>();
        }

        return instance;
    }


    public static boolean isRecordEnabled() {
        return recordEnabled;
    }

    public static String getLastRecordPath() {
        return lastRecordPath;
    }

    public static String getCurrentSid() {
        return currentSid;
    }

    /**
     * Listens for the record-path broadcast and sorts each reported path into the current group
     * according to recordEnabled.
     */
    @Keep
    public static class InCallRecorderFilePathReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedState.value = SharedState.obtain();
            // 从广播中获取录音路径
            String recordPath = intent.getStringExtra("record_path");
            String sid = intent.getStringExtra("sid");
            Logger.i_secret("onReceive() recordPath:" + recordPath);
            Logger.i_secret("onReceive() sid:" + sid);
            // 确认路径有效再进行处理
            if (!TextUtils.isEmpty(recordPath) && !TextUtils.isEmpty(sid) && ControlCallRecorderUtil.isInRecordFolder(recordPath)) {
                // A broadcast for another sid is dropped only once a session id is known. With an
                // empty currentSid, the first sid is accepted and stored below.
                if (!TextUtils.isEmpty(currentSid)
                        && !TextUtils.equals(sid, currentSid)){
                    Logger.i(" sid "+" msid is not equal sid:%s msid:%s",sid, currentSid);
                      return;
                }

                // With recording off, the first reported call path is also handed to
                // AiRecordHelper, and only if it has none yet.
                if (!getInstance().isRecordEnabled()){ //未开启通话录音，需要添加AI录音
                    if (!AiRecordHelper.getInstance().hasCallRecordPath()){
                        AiRecordHelper.getInstance().setCallRecordPath(recordPath);
                    }
                   // A new call path closes the current group. Example: recordFiles [p1, ai] with
                   // last path p1, then p2 arrives: mergeGroups gets [p1, ai] and recordFiles
                   // restarts as [p2], then the AI path is added. The new path enters the group
                   // only when recordFiles already had entries.
                   if (!TextUtils.isEmpty(getInstance().getLastRecordPath()) && !getInstance().getLastRecordPath().equals(recordPath)){
                       if (recordFiles != null && recordFiles.size() > 0) {
                           LinkedList<String> copyRecordFiles = new LinkedList<>(recordFiles);
                           mergeGroups.add(copyRecordFiles);
                           recordFiles.clear();
                           recordFiles.add(recordPath);
                           Logger.i_secret("\n sidfilemarge  new file" + recordFiles.size() + recordPath);
                       }
                       if (!TextUtils.isEmpty(AiRecordHelper.getInstance().getAiRecordPath())){
                         recordFiles.add(AiRecordHelper.getInstance().getAiRecordPath());
                           Logger.i_secret("\n sidfilemarge  marge AI file" + recordFiles.size() + "\n " + AiRecordHelper.getInstance().getAiRecordPath());
                       }
                   } else {
                       // Same path as before, or no previous path: the call path, then the AI
                       // path, are appended. Repeats are collapsed later by removeDuplicates in
                       // the merge task.
                       if (!TextUtils.isEmpty(recordPath) && recordFiles != null){
                           recordFiles.add(recordPath);
                           Logger.i_secret("\n sidfilemarge  marge file"+recordFiles.size()  + "\n " + recordPath);
                       }
                       if (!TextUtils.isEmpty(AiRecordHelper.getInstance().getAiRecordPath()) && recordFiles != null){
                           recordFiles.add(AiRecordHelper.getInstance().getAiRecordPath());
                           Logger.i_secret("\n sidfilemarge  marge AI file"+recordFiles.size()  + "\n " + AiRecordHelper.getInstance().getAiRecordPath());
                       }
                   }
                } else { //开启了通话录音，先添加AI录音再添加通话录音
                    // With recording on, the AI path goes before the call path, so the merged file
                    // plays AI audio ahead of the call audio in each pair.
                    if (!TextUtils.isEmpty(AiRecordHelper.getInstance().getAiRecordPath()) && recordFiles != null){
                        recordFiles.add(AiRecordHelper.getInstance().getAiRecordPath());
                        Logger.i_secret("\n sidfilemarge  marge AI file"+recordFiles.size()  + "\n " + AiRecordHelper.getInstance().getAiRecordPath());
                    }
                    if (!TextUtils.isEmpty(recordPath) && recordFiles != null){
                        recordFiles.add(recordPath);
                        Logger.i_secret("\n sidfilemarge  marge file"+recordFiles.size()  + "\n " + recordPath);
                    }

                }
                // Updated after every accepted broadcast; the path drives the group split above
                // and the sid filters later broadcasts.
                lastRecordPath = recordPath;
                currentSid = sid;
            } else {
                Logger.i_secret(" sid "+" CallReTurnEmpty recordPath :%s sid :%s", recordPath, sid);
            }
        }
    }


    public static void unregisterRecordPathReceiver(Context context) {
        // Any error from unregistering is logged and swallowed. The field is nulled either way, so
        // a later register creates a fresh receiver.
        if (recordPathReceiver != null) {
            try {
                context.unregisterReceiver( recordPathReceiver);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            recordPathReceiver = null;
        }
    }

    /**
     * Unregister Audio Callback
     */
    public static void unregisterAudioCallback(Context context) {
        // Both the manager and the callback must exist; otherwise nothing was registered and the
        // method returns.
        if (audioManager == null) {
            return;
        }

        if (recordingCallback == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            audioManager.unregisterAudioRecordingCallback(recordingCallback);
        }
        // Clearing both lets registerAudioCallback create a new manager and callback next time.
        audioManager = null;
        recordingCallback = null;
    }

    /**
     * Reuses an existing callback but registers it again on each call; the null handler makes
     * callbacks run on the main looper.
     */
    public  void registerAudioCallback(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (recordingCallback == null) {
            recordingCallback = new RecordingCallback(this,context);
        }
        audioManager.registerAudioRecordingCallback(recordingCallback, null);
    }


    /**
     * Merges one group: it drops missing files and repeats, copies each file to a temporary file,
     * joins the copies, moves the result onto the output path and then deletes the other
     * originals.
     */
    private static class FileMergeTask implements Runnable {
        private LinkedList inputPaths;
        private String outputPath;

        public void setInputPaths(LinkedList inputPaths) {
            this.inputPaths = inputPaths;
        }

        public void setOutputPath(String outputPath) {

            this.outputPath = outputPath;
        }

        @Override
        public void run() {


            // An empty list or missing output path ends the task without touching any file.
            if (inputPaths == null || inputPaths.size() < 1) {
                Logger.i("margeFiles patharray is null");
                return;
            }
            if (outputPath == null || TextUtils.isEmpty(outputPath)){
                Logger.i("margeFiles filename is null");
                return;
            }

            // 移除无效文件，移除后下标不递增
            int i = 0;
            // Example: [a, x, b] where x does not exist: x is removed at index 1, and index 1 is
            // checked again, now holding b.
            while (i < inputPaths.size()) {
                String tmpPath = inputPaths.get(i).toString();
                File fileTmp = new File(tmpPath);
                if (TextUtils.isEmpty(tmpPath) || !fileTmp.exists() || !fileTmp.isFile()) {
                    Logger.i_secret("margeFiles errfile: i :%s  path :%s", i, tmpPath);
                    inputPaths.remove(i);
                } else {
                    Logger.i_secret("margeFiles before: i :%s  path :%s", i, tmpPath);
                    i++;
                }
            }
            // removeDuplicates also rewrites inputPaths, so both lists hold the same unique,
            // existing paths in the same order.
            ArrayList<String> beforePaths =removeDuplicates(inputPaths);
            for (int j = 0; j < beforePaths.size(); j++) {
                String path = beforePaths.get(j).toString();
                // Index, thread id and time in the name keep temporary copies of different tasks
                // and entries apart.
                String tmpPath = "/storage/emulated/0/MIUI/sound_recorder/call_rec/"+ j +"afterpath" + Thread.currentThread().getId() + "_" + System.currentTimeMillis() + ".mp3";
                try {
                    ContrulCallRecorderUtil.copyFile(path,tmpPath);
                }catch (Exception e){
                    Logger.e("margeFilesErr",e);
                    // If the copy fails, the slot keeps the original path, so the merge reads the
                    // original file.
                    continue;
                }
                Logger.i_secret("margeFiles after: i :%s  path :%s", j, tmpPath);
                beforePaths.set(j,tmpPath);
            }
            String cachingPath = "/storage/emulated/0/MIUI/sound_recorder/call_rec/"+ Thread.currentThread().getId() + "_" + System.currentTimeMillis()+"margeCaching.mp3";
            boolean merged = ContrulCallRecorderUtil.mergeMp3Files(beforePaths,cachingPath);
            // Only temporary copies are deleted: an entry still equal to an original is in
            // inputPaths and kept. A single copy that mergeMp3Files renamed no longer exists and
            // is skipped.
            for (int j = 0; j < beforePaths.size(); j++) {
                File fileTmp = new File(beforePaths.get(j).toString());
                if (fileTmp.exists() && !inputPaths.contains(beforePaths.get(j))) {
                    fileTmp.delete();
                    Logger.i_secret("margeFilesDelete"+beforePaths.get(j).toString());
                }
            }
            File f1=new File(cachingPath);
            File f2=new File(outputPath);
            // Originals are deleted only after both the merge and the rename succeed, and the
            // output path is kept because it now holds the merged audio. Example: [a,b,a,x] with x
            // missing gives [a,b]; copies t0 and t1 are joined, the cache is renamed to a and b is
            // deleted.
            if (merged && f1.renameTo(f2)) {
                for (int j = 0; j < inputPaths.size(); j++) {
                    File fileTmp = new File(inputPaths.get(j).toString());
                    if (fileTmp.exists() && !outputPath.equals(inputPaths.get(j).toString())) {
                        fileTmp.delete();
                        Logger.i_secret("margeFilesDelete"+inputPaths.get(j).toString());

                    }

                }
            } else {
                Logger.i("margeFiles merge or rename failed, originals kept");
            }


        }
    }



    // sendbroadcast recorder toggle
    public static void sendRecordToggle(Context context, boolean toggle, String sid) {
        // The sid and toggle are stored before broadcasting, so the receiver accepts only this sid
        // and picks its ordering branch by toggle; setPackage limits delivery to that one package.
        Logger.i(" sid " + " toggle:%s, sid:%s", toggle, sid);
        currentSid = sid;
        recordEnabled = toggle;
        Intent intent = new Intent("com.android.incallui.action.RECORDER");
        intent.setPackage("com.android.incallui");
        intent.putExtra("record", toggle);
        intent.putExtra("sid", sid);
        context.sendBroadcast(intent);
    }





    /**
     * 复制文件
     * @param srFile 源文件
     * @param dtFile 目标文件
     *
     */
    private static  String copyFile(String srFile ,String dtFile) throws IOException {
        // The destination is created or overwritten; its absolute path is returned, which the
        // caller here ignores.
        File f1 = new File(srFile);
        File f2 = new File(dtFile);
        InputStream in = null;
        OutputStream out = null;
        try{
            in = new FileInputStream(f1);
            out = new FileOutputStream(f2);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop.
            while((length = in.read(buffer))>0){
                out.write(buffer, 0, length);
            }
        }catch(Exception e){
            Logger.e(e.getMessage());
            // A partial destination is deleted before rethrowing, so the caller falls back to the
            // source path.
            f2.delete();
            throw e;
        }finally {
            try {
                if(in!=null)
                    in.close();
                if(out!=null)
                    out.close();
            }catch (IOException e){
                Logger.e("copyFileUsingFileStreams close");
            }
        }
        return f2.getAbsolutePath();
    }

    // 去除值相同的元素

    public static ArrayList removeDuplicates(List linkedList) {
        // The HashSet keeps the first occurrence by equals, in list order: [a,b,a,c] becomes
        // [a,b,c].
        Set<Object> uniqueItems = new HashSet<>();
        ArrayList<Object> newLinkedList = new ArrayList<>();

        for (Object linkedItem:linkedList){
            if (uniqueItems.add(linkedItem)){
                newLinkedList.add(linkedItem);
            }
         }
        // The result is also written back into the argument, which the merge task relies on.
        linkedList.clear();
        linkedList.addAll(newLinkedList);
        return newLinkedList;
    }


    /**
     * 合并Mp3
     * @param fpaths	需要合并的文件路径
     * @param trgfile	输出的文件路径
     */
    private static boolean mergeMp3Files( ArrayList<String> fpaths, String trgfile) {
        // Nothing to merge or no target returns false, which leaves the caller's originals in
        // place.
        if(fpaths==null||fpaths.size()<1 ||TextUtils.isEmpty(trgfile)){
            Logger.i(" sidfile Mp3agicMargeThread:fpaths null");
            return false;
        }else if(fpaths.size()==1){
            Logger.i(" sidfile Mp3agicMargeThread:fpaths 1");
            // A single file is moved, not copied, so its source path no longer exists afterward.
            return new File(fpaths.get(0)).renameTo(new File(trgfile));
        }
        File[]  files =new File[fpaths.size()];
        for (int i = 0; i <fpaths.size(); i++) {
            files[i] =  new File(fpaths.get(i));
            if(TextUtils.isEmpty(fpaths.get(i))||!files[i].exists()|| !files[i].isFile()){
                Logger.i_secret(" sidfile Mp3agicMargeThread:isEmpty :%s  exists:%s isFile %s", fpaths.get(i), !files[i].exists(), !files[i].isFile());
            }
        }
        File fileTrg =new File(trgfile);
        BufferedOutputStream bufferedOutputStream;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(fileTrg));
            byte[]  byt =new byte[1024];
            int len =-1;
            // The raw bytes of each file are appended in list order; entries missing at this point
            // are logged and skipped.
            for (int i = 0; i <fpaths.size(); i++) {
                if (!TextUtils.isEmpty(fpaths.get(i))&&files[i].exists()&& files[i].isFile()) {
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(files[i]));
                    while ((len=bufferedInputStream.read(byt))>0) {
                        bufferedOutputStream.write(byt, 0, len);
                    }
                    bufferedInputStream.close();
                } else {
                    Logger.i_secret(" sidfile Mp3agicMargeThread:isEmpty :%s  exists:%s isFile %s", fpaths.get(i), !files[i].exists(), !files[i].isFile());
                }
            }
            bufferedOutputStream.close();
        } catch (FileNotFoundException e) {
            Logger.printException(e);
            return false;
        } catch (IOException e) {
            Logger.printException(e);
            return false;
        } catch (Exception e){
            Logger.printException(e);
        }
        Logger.i(" sidfile Mp3agicMargeThread:marge成功了!");
        return true;
    }


    public  void registerRecordPathReceiver(Context context) {
        // Registers only while the field is null, so repeated calls during a session add no second
        // receiver.
        if (recordPathReceiver == null) {
            Logger.i(" sid " + " registerInCallRecorderFilePathReceiver");
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.action.RECORD_PATH");
            recordPathReceiver = new InCallRecorderFilePathReceiver();
            context.registerReceiver(recordPathReceiver, filter);
        }
    }




}
