/*
 * Runs background work on AsyncTask's thread pool while letting only one task per tag run at a
 * time. scheduleExecution either records the task in the static runningTasks map and starts it, or
 * appends it to that tag's FIFO queue in pendingTasks. When a running task finishes or is
 * cancelled, finish removes it and starts the next queued task that is still PENDING.
 * executeDelayed adds a timeout, delivered through a main-looper Handler, which cancels the task
 * and can pass a timeout value to onResult. setTag must be called before execute, and each
 * instance runs only once.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.ArrayDeque;
import java.util.HashMap;

public abstract class TaggedTask {
    private static HashMap runningTasks = new HashMap();
    private static HashMap pendingTasks = new HashMap();
    private TaskState state;
    private boolean timeoutEnabled;
    private String tag;
    private long startTime;
    /**
     * Bridges AsyncTask callbacks to this class. onPreExecute calls onStart, the worker thread
     * calls doInBackgroundWork, and onPostExecute calls onResult and then releases the tag. A
     * cancelled task skips onResult and only releases the tag through onCancelled.
     */
    private AsyncTask asyncTask = new AsyncTask() {
        protected Object runInBackground(Void... params) {
            return TaggedTask.this.doInBackgroundWork();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            TaggedTask.this.onStart();
        }

        @Override
        protected void onPostExecute(Object result) {
            TaggedTask.this.onResult(result);
            TaggedTask.finishTask(TaggedTask.this);
        }

        @Override
        protected void onCancelled(Object result) {
            TaggedTask.finishTask(TaggedTask.this);
        }
    };
    private static TaggedTask.TaskHandler handler;

    public TaggedTask() {
        state = TaggedTask.TaskState.NEW;
        timeoutEnabled = false;
        tag = null;
        startTime = 0L;
    }

    private static void finishTask(TaggedTask task) {
        task.finish();
    }

    private static void deliverTimeout(TaggedTask task, Object timeoutValue) {
        task.onTimeout(timeoutValue);
    }

    protected abstract Object doInBackgroundWork();

    private void scheduleExecution() {
        // Starts at once when no task with this tag is running; otherwise the task waits in the
        // tag's queue as PENDING.
        if (runningTasks.get(this.tag) == null) {
            markRunning(this.tag, this);
            this.state = TaggedTask.TaskState.RUNNING;
            this.asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else {
            addPendingTask(this.tag, this);
            this.state = TaggedTask.TaskState.PENDING;
        }

    }

    private void finish() {
        // Releasing the tag also starts the next queued task for it, before this one is marked
        // FINISHED.
        removeRunning(this.tag);
        Logger.i("SimpleTask", "Finish: " + this.tag + " " + this.startTime + " used time:" + (System.currentTimeMillis() - this.startTime));
        this.state = TaggedTask.TaskState.FINISHED;
    }

    private static Handler getHandler() {
        synchronized (TaggedTask.class) {
            // Created lazily under the class lock; the main looper makes every timeout run on the
            // main thread.
            if (handler == null) {
                handler = new TaggedTask.TaskHandler();
            }

            return handler;
        }
    }

    private static void addPendingTask(String tag, TaggedTask task) {
        ArrayDeque taskQueue = (ArrayDeque) pendingTasks.get(tag);
        if (taskQueue != null) {
            taskQueue.offer(task);
        } else {
            taskQueue = new ArrayDeque();
            taskQueue.offer(task);
            pendingTasks.put(tag, taskQueue);
        }

    }

    private static void markRunning(String tag, TaggedTask task) {
        runningTasks.put(tag, task);
    }

    private static void removeRunning(String tag) {
        if (runningTasks.containsKey(tag)) {
            runningTasks.remove(tag);
        }

        runNextPending(tag);
    }

    private static void runNextPending(String tag) {
        ArrayDeque taskQueue = (ArrayDeque) pendingTasks.get(tag);
        if (taskQueue != null) {
            if (taskQueue.size() > 0) {
                TaggedTask task = (TaggedTask) taskQueue.poll();
                // Skips queued tasks that are no longer PENDING, such as one whose timeout already
                // marked it FINISHED. Example: T1 runs under tag a while T2 and T3 are queued, and
                // T2 times out. When T1 finishes, T2 is dropped and T3 starts.
                if (task != null && task.getState() == TaggedTask.TaskState.PENDING) {
                    task.scheduleExecution();
                } else {
                    runNextPending(tag);
                }
            } else {
                // An empty queue is removed, so the map keeps no entry for a tag with nothing
                // waiting.
                pendingTasks.remove(tag);
            }
        }

    }

    private void onTimeout(Object timeoutValue) {
        // The timeout message is never withdrawn, so a timeout that arrives after a normal finish
        // finds FINISHED and does nothing.
        if (!this.isCancelled() && this.state != TaggedTask.TaskState.FINISHED) {
            this.cancelTask(true);
            if (this.timeoutEnabled) {
                // With timeoutEnabled the caller receives timeoutValue through onResult, and the
                // cancel above keeps onPostExecute from delivering a second result.
                this.onResult(timeoutValue);
            }

            Logger.i("SimpleTask", "TimeOut: " + this.tag + " " + this.startTime + " used time:" + (System.currentTimeMillis() - this.startTime));
            this.state = TaggedTask.TaskState.FINISHED;
        }
    }

    protected void onStart() {
    }

    protected void onResult(Object result) {
    }

    public final boolean cancelTask(boolean mayInterruptIfRunning) {
        return this.asyncTask.cancel(mayInterruptIfRunning);
    }

    public final TaggedTask.TaskState getState() {
        return this.state;
    }

    public final boolean isCancelled() {
        return this.asyncTask.isCancelled();
    }

    public void execute() {
        if (TextUtils.isEmpty(this.tag)) {
            throw new IllegalArgumentException("A tag must be provided for not conflicting with other tasks!");
        } else {
            // Only a NEW task may start; any later call throws.
            switch (this.state) {
                case PENDING:
                    throw new IllegalStateException("Cannot execute task: the task is already in pending.");
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    this.startTime = System.currentTimeMillis();
                    Logger.i("SimpleTask", "Start: " + this.tag + " " + this.startTime);
                    this.scheduleExecution();
            }
        }
    }

    public void executeDelayed(long delayMillis, boolean timeoutEnabled, Object timeoutValue) {
        this.timeoutEnabled = timeoutEnabled;
        // The timeout message is queued before execute and the task starts right away; delayMillis
        // sets when the timeout fires, not a start delay.
        Message msg = getHandler().obtainMessage(1, new TaggedTask.TaskMessage(this, timeoutValue));
        getHandler().sendMessageDelayed(msg, delayMillis);
        this.execute();
    }

    public TaggedTask setTag(String tag) {
        this.tag = tag;
        return this;
    }

    private static class TaskHandler extends Handler {
        public TaskHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            TaggedTask.TaskMessage message = (TaggedTask.TaskMessage) msg.obj;
            // Only what == 1 is handled, the code executeDelayed uses for timeouts.
            if (msg.what == 1) {
                TaggedTask.deliverTimeout(message.task, message.value);
            }

        }
    }

    private static class TaskMessage {
        final TaggedTask task;
        final Object value;

        TaskMessage(TaggedTask task, Object timeoutValue) {
            this.task = task;
            this.value = timeoutValue;
        }
    }

    public static enum TaskState {
        NEW,
        PENDING,
        RUNNING,
        FINISHED;
    }
}
