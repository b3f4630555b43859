/*
 * Captures synthesized TTS audio into PCM files in the app cache directory. The synthesizer
 * callbacks drive the flow: a playback start opens a new file, each PCM chunk is appended and
 * flushed, and playback finish closes the file and asks AsrProcessManager to start no-network TTS
 * generation if it is not already running. The file name depends on the vendor setting and on
 * whether that generation is in progress. cleanVars releases the file, the pending timeout
 * callback and the work thread.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.xiaomi.ai.android.capability.SpeechSynthesizerCapability;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.utils.TTSVendorSettings;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *  预录音TTS合成capbility实现类
 *
 */
public class PreCallSpeechSynthesizerCapabilityImpl extends SpeechSynthesizerCapability {
    /**
     * Runs on a dedicated foreground-priority thread that is created only in the constructor, so
     * once cleanVars quits it, this instance has no work thread.
     */
    private Handler workHandler;
    /**
     * Only read in cleanVars, where the pending showTimeoutErrorRunnable is removed; both must be
     * non-null for that removal to happen.
     */
    private Handler uiHandler;
    private Runnable showTimeoutErrorRunnable;
    private static final int TTS_TRANS_TIMEOUT = 3000;

    public PreCallSpeechSynthesizerCapabilityImpl() {
        HandlerThread workThread = new HandlerThread("tts-trans-work-thread", Process.THREAD_PRIORITY_FOREGROUND);
        // The thread is started before getLooper is called, because an unstarted HandlerThread
        // returns null from getLooper.
        workThread.start();
        workHandler = new Handler(workThread.getLooper());

    }

    @Override
    public void onPlayStart(int i) {

        // i is only logged; the PCM file gets no header, so the sample rate is not stored with the
        // data.
        Logger.i("采样率"+i);

        // Each playback opens its own file, so a new synthesis never appends to an earlier
        // capture.
        initFile();
    }

    @Override
    public void onPlayFinish() {
        Logger.d("onPlayFinish");
        // Closing here ends the current capture; later onPcmData calls only log a warning until
        // the next onPlayStart.
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            } catch (IOException e) {
                Logger.printException(e);
            }
        }

        //尚未在生成无网TTS时，开始生成
        if(!AsrProcessManager.ins().isGeneratingNoNetworkTTS()){
            // While generation is in progress, the next onPlayStart writes to the nonetwork file
            // instead of the helloworld one.
            AsrProcessManager.ins().generateNoNetworkTTS();
        }

    }

    @Override
    public void onPcmData(byte[] bytes) {
        try {
            // Exceptions are logged and swallowed, so one bad chunk does not break the synthesizer
            // callback.
            addToTemp(bytes);

        } catch (Exception e) {
            Logger.printException(e);
        }
    }


    /**
     * Open only between onPlayStart and onPlayFinish or cleanVars; null when no capture is active.
     */
    private FileOutputStream fileOutputStream;


    /**
     * Keeps its last value when the vendor setting is empty, so initFile then reuses the previous
     * name; null before the first set and after cleanVars.
     */
    private String filePath;

    private void addToTemp(byte[] bytes) {
        Logger.d("addToTemp");
        if (fileOutputStream != null) {
            try {
                fileOutputStream.write(bytes);
                // Flushing after every chunk puts data on disk even if the stream is never closed.
                fileOutputStream.flush();
            } catch (IOException e) {
                Logger.printException(e);
            }
        } else {
            Logger.w("fileOutputStream is null");
        }
    }


    private void initFile() {
        // Closes any stream left over from an unfinished playback before another one is opened.
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            } catch (IOException e) {
                Logger.printException(e);
            }
        }

        String tts = TTSVendorSettings.getTtsVendorSettings();
        if(tts!=null && !TextUtils.isEmpty(tts)){
            if(AsrProcessManager.ins().isGeneratingNoNetworkTTS()){
                //预生成无网合成
                Logger.d("isGeneratingNoNetworkTTS");
                // Example: a vendor value X gives cacheDir/Xnonetwork.pcm here and
                // cacheDir/Xhelloworld.pcm in the other branch.
                filePath = AiCallApp.getApplication().getCacheDir() + "/"+tts+"nonetwork" + ".pcm";
            }else{
                Logger.d("is not GeneratingNoNetworkTTS");
                //生成hello world tts
                filePath = AiCallApp.getApplication().getCacheDir() + "/"+tts+"helloworld" + ".pcm";
            }

        }

        Logger.d("initFile():"+filePath);
        if (filePath == null) {
            Logger.w("filePath is null");
            return;
        }

        try {
            // The default mode truncates an existing file of the same name; if opening fails, the
            // stream stays null and incoming chunks are dropped with a warning.
            fileOutputStream = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    public void cleanVars() {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            } catch (IOException e) {
                Logger.printException(e);
            }
        }
        filePath = null;

        if (uiHandler != null && showTimeoutErrorRunnable != null) {
            uiHandler.removeCallbacks(showTimeoutErrorRunnable);
            showTimeoutErrorRunnable = null;
            uiHandler = null;
        }
        // Queued work is dropped first, and quitSafely then ends the looper after any message that
        // is already due.
        if(workHandler != null) {
            //保证重置全部消费完善,清空workHandler线程
            workHandler.removeCallbacksAndMessages(null);
            try {
                workHandler.getLooper().quitSafely();
            } catch (Exception e) {
                Logger.printException(e);
            }
            workHandler = null;
        }
    }
}
