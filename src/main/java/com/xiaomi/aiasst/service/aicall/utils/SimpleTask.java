/*
 * Runs background work on the AsyncTask thread pool and lets only one task hold a given string tag
 * at a time. Further tasks started with the same tag wait in a per-tag FIFO queue and start one by
 * one as each earlier task finishes. A caller sets a tag with withTag and then calls run. The run
 * overload with a timeout has a main-looper handler cancel the task after the delay and, if asked,
 * deliver a fallback result. The static running and pending maps are shared by all instances and
 * change in run, in the AsyncTask completion callbacks and in destroyTask.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;

public abstract class SimpleTask<Result> {
    public static final String TASK_INIT_FROM_TELECOM_CALL = "task_init_from_telecom_call";
    public static final String TASK_HANDLE_DISCONNECT_CALL = "task_handle_disconnected_call";
    public static final String TASK_NOTIFY_RECORD = "task_notify_record";
    public static final String TASK_QUERY_RECORDABLE = "task_query_recordable";
    public static final String TASK_QUERY_PACKAGE_IS_AVAILABLE = "task_query_package_is_available";
    public static final String TASK_GET_VIDEO_CRBT_OPERATOR = "task_get_video_crbt_operator";
    public static final String TASK_QUERY_IS_SERVICE_NUMBER = "task_query_is_service_number";
    public static final String TASK_QUERY_YELLOW_PAGE_AVATAR = "task_query_yellow_page_avatar";
    public static final String TASK_QUERY_YELLOW_PAGE = "task_query_yellow_page";
    public static final String TASK_UPDATE_INCALL_WALLPAPER = "task_update_incall_wallpaper";
    public static final String TASK_UPDATE_RECORD_NOTIFICATION = "task_update_record_notification";
    public static final String TASK_LOAD_IMAGE = "task_load_image";

    private static final String TAG = "SimpleTask";
    private static final int MESSAGE_TIME_OUT = 1;
    /**
     * Created lazily by getHandler and bound to the main looper, so timeout handling always
     * happens on the main thread.
     */
    private static InternalHandler sHandler;
    /**
     * Maps each tag to the task that currently holds it; execute checks it to decide whether a new
     * task starts or waits.
     */
    private static HashMap<String, SimpleTask> mRunningTasks = new HashMap<>();
    /**
     * Per-tag queues of tasks waiting for their tag; scheduleNext takes from them in insertion
     * order.
     */
    private static HashMap<String, ArrayDeque<SimpleTask>> mPendingTasks = new HashMap<>();
    private volatile Status mStatus = Status.NEW;
    /**
     * Set by the run overload with a timeout; when true, a timeout still calls onPostExecute with
     * the caller's fallback result.
     */
    private boolean isNeedPost = false;
    private String mTag = null;
    /**
     * Wall-clock millis recorded in run, used only in the start, finish and timeout logs and in
     * dump.
     */
    private long mStartTime = 0;

    private static Handler getHandler() {
        synchronized (SimpleTask.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            return sHandler;
        }
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground();

    protected void onPostExecute(Result result) {
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final String getTag() {
        return mTag;
    }

    public final long getStartTime() {
        return mStartTime;
    }

    public SimpleTask<Result> withTag(String tag) {
        mTag = tag;
        return this;
    }

    /**
     * Normal completion and cancellation both end in finish, so the tag is released and the next
     * queued task for it starts either way.
     */
    private AsyncTask<Void, Void, Result> mAsyncTask = new AsyncTask<Void, Void, Result>() {
        @Override
        protected void onPreExecute() {
            SimpleTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Void... voids) {
            return SimpleTask.this.doInBackground();
        }

        @Override
        protected void onPostExecute(Result result) {
            // The subclass gets the result while the tag is still held; the next task with this
            // tag can start only after this returns.
            SimpleTask.this.onPostExecute(result);
            finish();
        }

        @Override
        protected void onCancelled(Result result) {
            finish();
        }
    };

    public final boolean isCancelled() {
        return mAsyncTask.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mAsyncTask.cancel(mayInterruptIfRunning);
    }

    /**
     * Example: two tasks tagged "x" are run. The first finds no holder, is registered and started.
     * The second finds the first registered, so it is queued as PENDING until the first finishes.
     */
    private void execute() {
        if (mRunningTasks.get(mTag) == null) {
            insertTask(mTag, this);
            mStatus = Status.RUNNING;
            mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            insertPendingTask(mTag, this);
            mStatus = Status.PENDING;
        }
    }

    /**
     * The tag is required because it keys both static maps. Only the NEW status gets past the
     * check, so each instance can run once.
     */
    public void run() {
        if (TextUtils.isEmpty(mTag)) {
            throw new IllegalArgumentException("A tag must be provided for not conflicting with other tasks!");
        }
        if (mStatus != Status.NEW) {
            switch (mStatus) {
                case PENDING:
                    throw new IllegalStateException("Cannot execute task: the task is already in pending.");
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        mStartTime = System.currentTimeMillis();
        Logger.i(TAG, "Start: " + mTag + " " + mStartTime);
        execute();
    }

    /**
     * The timeout message is posted before run and is not removed when the task completes, so
     * timeOut must see FINISHED and do nothing. Example: with a timeout of 3000 ms, isPost true
     * and a fallback value, a task still unfinished after 3000 ms is cancelled, and onPostExecute
     * receives the fallback on the main thread.
     */
    public void run(long timeout, boolean isPost, Result result) {
        isNeedPost = isPost;
        Message message = SimpleTask.getHandler().obtainMessage(MESSAGE_TIME_OUT, new SimpleTaskResult<>(this, result));
        getHandler().sendMessageDelayed(message, timeout);
        run();
    }

    /**
     * Releasing the tag also starts the next pending task for it, before this task is marked
     * FINISHED.
     */
    private void finish() {
        removeTask(mTag);
        Logger.i(TAG, "Finish: " + mTag + " " + mStartTime + " used time:" + (System.currentTimeMillis() - mStartTime));
        mStatus = Status.FINISHED;
    }

    /**
     * Marking FINISHED here does not free the tag; that happens when onCancelled runs after
     * doInBackground returns. A task that times out while still queued never started, so
     * scheduleNext later skips it because its status is no longer PENDING.
     */
    private void timeOut(Result result) {
        if (!isCancelled() && mStatus != Status.FINISHED) {
            cancel(true);
            if (isNeedPost) {
                onPostExecute(result);
            }
            Logger.i(TAG, "TimeOut: " + mTag + " " + mStartTime + " used time:" + (System.currentTimeMillis() - mStartTime));
            mStatus = Status.FINISHED;
        }
    }

    /**
     * Cancels the task holding the tag and drops its whole waiting queue, so when the cancelled
     * task finishes, scheduleNext finds no queue and starts nothing.
     */
    public static void destroyTask(String tag) {
        if (mRunningTasks.containsKey(tag)) {
            mRunningTasks.get(tag).cancel(true);
        }
        if (mPendingTasks.containsKey(tag)) {
            mPendingTasks.remove(tag);
        }
    }

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        NEW,
        /**
         * Indicates that the task is pending.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished, been cancelled or timed out.
         */
        FINISHED,
    }

    private static class SimpleTaskResult<Data> {
        final SimpleTask mTask;
        final Data mData;

        SimpleTaskResult(SimpleTask task, Data data) {
            mTask = task;
            mData = data;
        }
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            SimpleTaskResult result = (SimpleTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_TIME_OUT:
                    result.mTask.timeOut(result.mData);
                    break;
            }
        }
    }

    private static void insertTask(String tag, SimpleTask task) {
        mRunningTasks.put(tag, task);
    }

    private static void removeTask(String tag) {
        if (mRunningTasks.containsKey(tag)) {
            mRunningTasks.remove(tag);
        }
        scheduleNext(tag);
    }

    private static void insertPendingTask(String tag, SimpleTask task) {
        ArrayDeque<SimpleTask> deque = mPendingTasks.get(tag);
        if (deque != null) {
            deque.offer(task);
        } else {
            ArrayDeque<SimpleTask> newDeque = new ArrayDeque<>();
            newDeque.offer(task);
            mPendingTasks.put(tag, newDeque);
        }
    }

    /**
     * The recursion skips queued entries whose status is no longer PENDING, for example tasks that
     * timed out while waiting. A queue emptied by poll stays in the map until a later call finds
     * it empty and removes it.
     */
    private static void scheduleNext(String tag) {
        ArrayDeque<SimpleTask> deque = mPendingTasks.get(tag);
        if (deque != null) {
            if (deque.size() > 0) {
                SimpleTask task = deque.poll();
                if (task != null && task.getStatus() == Status.PENDING) {
                    task.execute();
                } else {
                    scheduleNext(tag);
                }
            } else {
                mPendingTasks.remove(tag);
            }
        }
    }


    /**
     * Prints tasks holding a tag first, then every queued task grouped by tag; queued tasks
     * already show a start time because run sets it before execute.
     */
    public static void dump(PrintWriter writer) {
        writer.println("------- Dump SimpleTask -------");
        for (SimpleTask task : mRunningTasks.values()) {
            writer.println("SimpleTask:" + task.getStatus() + " Tag: " + task.getTag() + " " + task.getStartTime());
        }
        for (ArrayDeque<SimpleTask> deque : mPendingTasks.values()) {
            for (SimpleTask task : deque) {
                writer.println("SimpleTask:" + task.getStatus() + " Tag: " + task.getTag() + " " + task.getStartTime());
            }
        }
        writer.println("------- Dump SimpleTask -------");
    }
}
