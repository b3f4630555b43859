/*
 * Watches free space on external storage while monitoring is active and reports problems to a
 * Listener. startMonitor re-reads whether external storage is mounted and fails at once with
 * ERROR_LOW_STORAGE if space is already low. Otherwise, when a listener is given, it registers for
 * eject and unmount broadcasts and schedules a check one minute later on the main looper. Each
 * check reschedules itself until space falls below the threshold, then reports the error and
 * stops. stopMonitor cancels any pending check, unregisters the receiver if it was registered, and
 * drops the listener.
 */
package com.xiaomi.aiasst.service.aicall.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;

import com.xiaomi.aiassistant.common.util.Logger;

import miuix.os.Environment;

public class StorageMonitor {
    /**
     * Byte count compared with free bytes, equal to 2 × 1024 × 1024. For example, 400 free blocks
     * of 4096 bytes give 1,638,400, which is below this value and so counts as low.
     */
    public static final int LOW_STORAGE_ABS_THRESHOLD = 2097152;
    /**
     * Delay in milliseconds between checks, so one minute.
     */
    public static final int CHECK_STORAGE_SPACE_DELAY = 60000;
    public static final int EVENT_CHECK_STORAGE_SPACE = 0;
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_LOW_STORAGE = 1;
    public static final int ERROR_SDCARD_UNMOUNTED = 2;

    private Context mContext;
    private Handler mHandler;
    private boolean mIsUsingExternalStorage;
    private Listener mListener;
    private boolean mReceiverRegistered = false;
    /**
     * Reports ERROR_SDCARD_UNMOUNTED for eject or unmount, then stops monitoring, so at most one
     * such error is delivered before the next startMonitor.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                mListener.onError(ERROR_SDCARD_UNMOUNTED);
            }
            stopMonitor();
        }
    };

    public interface Listener {
        void onError(int error);
    }

    public StorageMonitor(Context context) {
        mContext = context;
        mIsUsingExternalStorage = Environment.isExternalStorageMounted();
        mHandler = new MonitorHandler(Looper.getMainLooper());
    }

    private boolean isStorageSpaceLow() {
        // Starts as true, so a failure while reading the file system counts as low space.
        boolean isSpaceLow = true;

        // With no mounted external storage, space is always reported as low.
        if (!mIsUsingExternalStorage) {
            return true;
        }

        try {
            StatFs fs =
                    new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSize = fs.getBlockSizeLong();
            long spaceLeft = fs.getAvailableBlocksLong() * blockSize;
            isSpaceLow = spaceLeft < LOW_STORAGE_ABS_THRESHOLD;
        } catch (Exception e) {
            Logger.e("CallRecorderException when get external storage size", e);

        }

        return isSpaceLow;
    }

    private void checkStorageSpace() {
        if (isStorageSpaceLow()) {
            if (mListener != null) {
                mListener.onError(ERROR_LOW_STORAGE);
            }
            stopMonitor();
        } else {
            // Each check schedules only the next one, so exactly one pending message exists while
            // space stays sufficient.
            mHandler.sendEmptyMessageDelayed(EVENT_CHECK_STORAGE_SPACE, CHECK_STORAGE_SPACE_DELAY);
        }
    }

    public boolean isUsingExternalStorage() {
        return mIsUsingExternalStorage;
    }

    public int startMonitor(Listener listener) {
        // Mount state is refreshed here because it may have changed since construction.
        mIsUsingExternalStorage = Environment.isExternalStorageMounted();

        if (isStorageSpaceLow()) {
            return ERROR_LOW_STORAGE;
        }
        // With a null listener this returns success without registering or scheduling anything.
        if (listener != null) {
            mListener = listener;
            if (mIsUsingExternalStorage) {
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
                iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                // Media broadcasts carry a file-scheme data URI, and the filter matches only when
                // a scheme is added.
                iFilter.addDataScheme("file");
                mContext.registerReceiver(mReceiver, iFilter);
                mReceiverRegistered = true;
            }

            mHandler.sendEmptyMessageDelayed(EVENT_CHECK_STORAGE_SPACE, CHECK_STORAGE_SPACE_DELAY);
        }
        return ERROR_SUCCESS;
    }

    public void stopMonitor() {
        mHandler.removeMessages(EVENT_CHECK_STORAGE_SPACE);
        // The flag prevents a second unregister, which would throw, when stopMonitor runs more
        // than once.
        if (mIsUsingExternalStorage && mReceiverRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        mListener = null;
    }

    private class MonitorHandler extends Handler {
        public MonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler runs on the main looper, so checkStorageSpace and listener callbacks
            // from it happen on the main thread.
            switch (msg.what) {
                case EVENT_CHECK_STORAGE_SPACE:
                    checkStorageSpace();
                    break;
            }
        }

    }
}
