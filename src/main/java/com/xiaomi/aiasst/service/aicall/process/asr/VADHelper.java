/*
 * Tracks speech and silence across streamed audio chunks with a Vad2 detector, and reports when
 * silence runs past a head or pause limit. start converts the two limits from seconds to byte
 * counts and calls reset, which builds a fresh detector and enters START_CAPTURE. isVAD returns
 * false until start has run. Each isVAD call adds the chunk to running byte totals; a speech chunk
 * clears the silence count, while a silent chunk grows it, rebuilds the detector every 64000
 * silent bytes and checks the limits. Once a limit trips, the state is STOP_CAPTURE and isVAD
 * returns true without further work until start is called again.
 */
package com.xiaomi.aiasst.service.aicall.process.asr;

import com.xiaomi.ai.android.vad.Vad2;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;

public class VADHelper {
    private static final String TAG = "VADHelper";

    /**
     * Rate for converting between bytes and seconds in getAudioPos and getAudioSize; for example,
     * 1.5 seconds is 48000 bytes.
     */
    private static final int BYTES_PER_SECOND = 32000;
    public static final int VAD_TIME_OUT = 3000;
    public static final int VAD_MIN_SIL = 48;
    /**
     * Compared with the silence gathered since the last rebuild, not with the total silence.
     */
    private static final long MAX_INIT_VAD_SILENT_LENGTH = 64000; // 每累计2秒静音，则重新init vad
    /**
     * Result for the most recent chunk, exposed through isSpeak(); reset does not clear it.
     */
    private boolean isSpeak;
    /**
     * Previous chunk's result, cleared by reset.
     */
    private boolean mIsLastPackSpeak;

    public enum VadState {
        INIT("INIT"),
        START_CAPTURE("START_CAPTURE"),
        VAD_START("VAD_START"),
        VAD_END("VAD_END"),
        STOP_CAPTURE("STOP_CAPTURE");

        private String mName;

        VadState(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    private Vad2 mVadInstance;
    /**
     * Silence limit in bytes before any speech (START_CAPTURE); mMaxPauseLength is the limit after
     * speech has started (VAD_START).
     */
    private long mMaxHeadLength;
    private long mMaxPauseLength;
    /**
     * Set to true in the constructor and not changed anywhere else in this class.
     */
    private boolean mEnableTimeout;
    /**
     * Bytes of consecutive silence since the last speech chunk or reset; detector rebuilds do not
     * clear it, so timeouts span them.
     */
    private long mSilentLength;
    /**
     * Bytes seen since reset; used only for log positions.
     */
    private long mTotalLength;
    /**
     * Value of mSilentLength at the last detector rebuild, so the next rebuild comes 64000 silent
     * bytes later.
     */
    private long mReInitVadLength = 0;
    private VadState mState = VadState.INIT;

    /**
     * @param config
     * continuousdialog.head_timeout
     * continuousdialog.pause_timeout
     */
    public VADHelper(AivsConfig config) {
        // Config values are seconds; for example, 5 becomes 160000 bytes. start replaces both
        // limits.
        mMaxHeadLength = getAudioSize(config.getInt("continuousdialog.head_timeout"));
        mMaxPauseLength = getAudioSize(config.getInt("continuousdialog.pause_timeout"));
        mEnableTimeout = true;
        Logger.d(TAG, "VADHelper: mMaxHeadLength:" + mMaxHeadLength + ",mMaxPauseLength:"
                + mMaxPauseLength + ",mEnableTimeout:" + mEnableTimeout);
    }

    /**
     * The comparison is strictly greater-than, so silence exactly equal to a limit does not trip
     * it. A trip moves the state to STOP_CAPTURE, which makes later isVAD calls return true at
     * once.
     */
    private boolean checkHeadPauseTimeout() {
        if (mEnableTimeout && mState == VadState.START_CAPTURE && mSilentLength > mMaxHeadLength) {
            Logger.w("isVAD, HEAD_TIMEOUT at " + getAudioPos(mTotalLength)
                    + ", silent for " + getAudioPos(mSilentLength));
            mState = VadState.STOP_CAPTURE;
            return true;
        }
        if (mEnableTimeout && mState == VadState.VAD_START && mSilentLength > mMaxPauseLength) {
            Logger.w("isVAD, PAUSE_TIMEOUT at " + getAudioPos(mTotalLength)
                    + ", silent for " + getAudioPos(mSilentLength));
            mState = VadState.STOP_CAPTURE;
            return true;
        }
        return false;
    }

    /**
     * Releases any existing detector before building the new one, so only one instance is held at
     * a time.
     */
    private void initVad() {
        if (mVadInstance != null) {
            mVadInstance.release();
            mVadInstance = null;
        }
        mVadInstance = new Vad2(25, VAD_MIN_SIL, VAD_TIME_OUT, VAD_TIME_OUT * 2);
        mVadInstance.init();
    }

    /**
     * Clears all counters and rebuilds the detector, so each start begins a fresh head-timeout
     * window.
     */
    private void reset() {
        Logger.d(TAG, "reset");
        mSilentLength = 0;
        mReInitVadLength = 0;
        mTotalLength = 0;

        mIsLastPackSpeak = false;
        initVad();
        mState = VadState.START_CAPTURE;
    }

    public boolean isSpeak() {
        return isSpeak;
    }

    /**
     * Returns true only when a timeout trips on this chunk or has already tripped. It returns
     * false for speech, for silence within the limits, and before start has been called. Only
     * count bytes are added to the totals, whatever the length of the array.
     */
    public synchronized boolean isVAD(byte[] data, int offset, int count) {
        if (mVadInstance == null) {
            Logger.e(TAG, "isVAD:invoke start first");
            return false;
        }
        if (mState == VadState.STOP_CAPTURE) {
            Logger.w(TAG, "isVAD:already stop capture");
            return true;
        }
        mTotalLength += count;
        boolean isSpeak = mVadInstance.isSpeak(data, offset, count);
        this.isSpeak = isSpeak;
        if (!mIsLastPackSpeak && !isSpeak && mState != VadState.VAD_START) {
            mState = VadState.START_CAPTURE;
        }
        // Recorded after the fallback check above, so that check compares the current chunk with
        // the one before it.
        mIsLastPackSpeak = isSpeak;
        boolean timeout = false;
        if (isSpeak) {
            // Speech clears both counters, so the pause limit measures only the current pause.
            // Entering VAD_START switches from the head limit to the pause limit.
            mSilentLength = 0;
            mReInitVadLength = 0;
            mState = VadState.VAD_START;
        } else {
            mSilentLength += count;

            // 每累计2秒静音，则重新init vad
            long silenceTime = mSilentLength - mReInitVadLength;
            if (silenceTime >= MAX_INIT_VAD_SILENT_LENGTH) {
                Logger.d(TAG, "init vad when silence 2s");
                mReInitVadLength = mSilentLength;
                initVad();
            }
            // Timeouts are checked only on silent chunks.
            timeout = checkHeadPauseTimeout();
        }

        if (AivsEngineManager.isAivsP4TOrPreview()) {
            Logger.i("isVAD() isSpeak:" + isSpeak
                    + ", mSilentLength:" + mSilentLength + ", mState:" + mState + ","
                    + " mMaxHeadLength:" + mMaxHeadLength + ", mMaxPauseLength:" + mMaxPauseLength
                    + ", getAudioPos(mTotalLength):" + getAudioPos(mTotalLength));
        }
        return timeout;
    }

    /**
     * After release, isVAD returns false until start builds a new detector.
     */
    public synchronized void release() {
        if (mVadInstance != null) {
            mVadInstance.release();
            mVadInstance = null;
        }
    }

    /**
     * Limits are in seconds; for example, a headTimeout of 2.5 gives 80000 bytes. It always
     * returns true.
     */
    public synchronized boolean start(float headTimeout, float pauseTimeout) {
        mMaxHeadLength = getAudioSize(headTimeout);
        mMaxPauseLength = getAudioSize(pauseTimeout);
        Logger.d(TAG, "start: mMaxHeadLength:" + mMaxHeadLength + ",mMaxPauseLength:" + mMaxPauseLength);
        reset();
        return true;
    }

    /**
     * Converts bytes to seconds; for example, 48000 bytes gives 1.5.
     */
    private float getAudioPos(long len) {
        return (float)len * 1.0f / (float)BYTES_PER_SECOND;
    }

    /**
     * The cast truncates toward zero; for example, 0.00001 seconds gives 0 bytes.
     */
    private long getAudioSize(float pos) {
        return (long)(BYTES_PER_SECOND * pos);
    }

}
