/*
 * Receives synthesized speech, writes audio that is not cached to a new cache file, and announces
 * the start and end of the data to ProcessManage. When the audio belongs to the stream marked
 * finished, it also stores the finished file in TtsCacheManager. A cached start needs no file: it
 * posts onTtsDataStart and onTtsDataOver with the ttsId right away. For audio that is not cached,
 * onPlayFinish closes the file. If the file has data, onPlayFinish saves it under the cache key of
 * each registered Synthesize event whose id equals the id given through setFinishSpeakStreamEvent,
 * removes those events, and posts onTtsDataOver. An empty or missing file goes straight to
 * TtsManager instead. Notifications run on one foreground HandlerThread in the order they are
 * posted, and cleanVars drops the pending events.
 */
package com.xiaomi.aiasst.service.aicall.process.capability;

import app.AppBootstrap;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsCacheManager;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeechSynthesizerCapabilityImpl extends CachedSpeechSynthesizerCapability {

    private static final int TTS_TRANS_TIMEOUT = 5000;
    /**
     * Synthesize events waiting for their stream to finish. A copy-on-write list lets the finish
     * loop remove entries while it iterates over a snapshot.
     */
    private final CopyOnWriteArrayList<Event<SpeechSynthesizer.Synthesize>> mEvents;

    public SpeechSynthesizerCapabilityImpl() {
        HandlerThread mDataTransThread = new HandlerThread("speech-tts-trans",
            Process.THREAD_PRIORITY_FOREGROUND);
        mDataTransThread.start();
        workHandler = new Handler(mDataTransThread.getLooper());
        mEvents = new CopyOnWriteArrayList<>();

    }

    /**
     * Keeps setEvent, cleanVars and the match-and-remove in onPlayFinish from running at the same
     * time.
     */
    private final Object mTtsDataLock = new Object();

    @Override
    public void cleanVars() {
        // Parent state is cleared before the pending events.
        super.cleanVars();
        if (mEvents != null) {
            synchronized (mTtsDataLock) {
                mEvents.clear();
            }
        }
    }
    @Override
    int getTtsTimeOut() {
        return TTS_TRANS_TIMEOUT;
    }

    /**
     * Closes a stream left open by a start that never finished. An open failure is logged and
     * leaves fileOutputStream null while filePath is set.
     */
    private void initFile() {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            } catch (IOException e) {
                Logger.printException(e);
            }
        }

        try {
            filePath = AppBootstrap.getAppContext().getCacheDir()
                + "/tts_cache_" + System.currentTimeMillis() + ".pcm";
            Logger.i_secret("initFile():" + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                fileOutputStream = new FileOutputStream(filePath);
            }
        } catch (IOException e) {
            Logger.printException(e);
        }
    }

    @Override
    public void onPlayStart(boolean isCached, int duration, String ttsId) {
        Logger.i("isCached" + isCached);
        if (!isCached) {
            initFile();
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                boolean exists = file.exists();
                Logger.i( "file.exists():" + exists);

                // The file exists only if the stream opened. If it did not, no data-start notice
                // is posted, but transfer tracking below still begins.
                if (exists) {
                    if (workHandler != null) {
                        // A snapshot taken now, because filePath is replaced on the next start and
                        // cleared on finish.
                        String path = String.copyValueOf(filePath.toCharArray());
                        workHandler.post(() -> ProcessManage.ins().onTtsDataStart(path));
                    }
                } else {
                    Logger.w("tts cache file is null");
                }
            } else {
                Logger.w("SpeechSynthesizer onPlayFinish, filePath is null");
            }
        } else {
            // For cached audio, start and end are posted back to back with the ttsId, and no file
            // is written.
            workHandler.post(() -> {
                ProcessManage.ins().onTtsDataStart(ttsId);
                ProcessManage.ins().onTtsDataOver(ttsId);
            });
        }
        
        if (workHandler != null) {
            // Posted after the start notice, so on the single looper the handler sees data start
            // before the transfer change.
            workHandler.post(() -> TtsManager.ins().onDataTransChange(true));
        }
        onTtsTransBegin();
        ProcessMonitor.onTtsTransportStart();
    }

    @Override
    public void onPcmData(boolean isCached, byte[] data) {
        try {
            addToTemp(data);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * A cached finish skips all file handling but still ends monitoring and tracking and posts the
     * transfer change.
     */
    @Override
    public void onPlayFinish(boolean isCached) {
        if (!isCached) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                    fileOutputStream = null;
                } catch (IOException e) {
                    Logger.printException(e);
                }
            }
            if (!TextUtils.isEmpty(filePath)) {
                String path = filePath;
                File file = new File(path);
                boolean exists = file.exists();
                long length = file.length();
                if (!exists || length <= 0) {
                    Logger.w("tts cache file is null");
                    // Called directly on the calling thread, unlike the posted ProcessManage
                    // notice for a file with data.
                    TtsManager.ins().onTtsDataOver(path);
                } else {
                    try {
                        synchronized (mTtsDataLock) {
                            if (mEvents != null && mEvents.size() > 0) {
                                for (Event<SpeechSynthesizer.Synthesize> event : mEvents) {
                                    String mEventid = event.getId();
                                    Logger.d("TtsCacheManager id cache finishSpeakStreaEventId" + finishSpeakStreamEventId);
                                    Logger.d("TtsCacheManager id cache mEventid" + mEventid);
                                    // Both ids must be non-empty and equal. Events that do not
                                    // match stay in the list for later finishes.
                                    if (!TextUtils.isEmpty(mEventid) && !TextUtils.isEmpty(finishSpeakStreamEventId) && TextUtils.equals(mEventid, finishSpeakStreamEventId)) {
                                        Logger.w("TtsCacheManager id cache over");
                                        TtsCacheManager.saveTtsCache(TtsCacheManager.getCacheHashKey(event), path);
                                        mEvents.remove(event);
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        // A failed cache save is only printed; onTtsDataOver is still posted
                        // below.
                        e.printStackTrace();
                    }
                    if (workHandler != null) {
                        String path1 = String.copyValueOf(path.toCharArray());
                        workHandler.post(() -> ProcessManage.ins().onTtsDataOver(path1));
                    }
                }
                // Cleared only in this branch; an empty path leaves it untouched.
                filePath = null;
            } else {
                Logger.w("SpeechSynthesizer onPlayFinish, filePath is null");
            }
        }
        // Order: monitor end, then the parent's transfer finish, then the posted transfer change.
        ProcessMonitor.onTtsTransportEnd();
        onTtsTransFinish();
        if (workHandler != null) {
            workHandler.post(() -> TtsManager.ins().onDataTransChange(false));
        }
    }

    @Override
    public void setEvent(Event<SpeechSynthesizer.Synthesize> event) {
        synchronized (mTtsDataLock) {
            if (mEvents != null) {
                mEvents.add(event);
            }
        }
    }

    /**
     * Set on its own, apart from the event list. cleanVars here does not reset it, so it stays
     * until it is replaced.
     */
    private String finishSpeakStreamEventId;

    @Override
    public void setFinishSpeakStreamEvent(String finishSpeakStreamEvent) {
        finishSpeakStreamEventId = finishSpeakStreamEvent;
    }
}
