/*
 * Runs one Task on a worker: if it is an EventBatch, each of its events goes to the owning
 * EventDispatcher in list order, and then an upload is scheduled.
 */
package com.xiaomi.onetrack.dispatch;

import com.xiaomi.onetrack.dispatch.event.Event2;
import com.xiaomi.onetrack.dispatch.event.EventBatch;
import com.xiaomi.onetrack.dispatch.upload.UploadScheduler;
import com.xiaomi.onetrack.task.Task;
import java.util.List;

class DispatchTask implements Runnable {

    final EventDispatcher owner;
    final Task task;
    DispatchTask(EventDispatcher eventDispatcher, Task task) {
        this.owner = eventDispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        if (task instanceof EventBatch) {
            List<Event2> event2s = ((EventBatch) task).getEvents();
            if (event2s!= null && event2s.size() > 0) {
                for (Event2 event2 : event2s) {
                    owner.handleEvent(event2);
                }
            }
        }
        // Runs for every task, including non-batches and empty or null batches, so scheduling
        // never depends on whether any events were handled.
        UploadScheduler.getInstance().schedule();
    }
}
