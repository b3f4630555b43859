/*
 * Checks TaggedTask's scheduling. Tasks that share a tag run strictly one after another, and tasks
 * with different tags start at once. A task without a tag is refused. executeDelayed with a zero
 * delay finishes the task with the given timeout value. Step logs when its background work runs
 * and when onResult receives a value, and runUntil pumps the main looper while waiting on the
 * worker.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TaggedTaskTest {
    /**
     * Synchronized because Step's background work adds entries from the worker thread.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private class Step extends TaggedTask {
        private final String name;

        Step(String name) {
            this.name = name;
        }

        @Override
        protected Object doInBackgroundWork() {
            log.add(name + " runs");
            try {
                // The 50 ms sleep keeps a task busy long enough for a second task to be queued
                // while the first is still running.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return name;
        }

        @Override
        protected void onResult(Object result) {
            log.add(result + " done");
        }
    }

    private void runUntil(int entries) throws InterruptedException {
        // Waits at most 200 rounds of 10 ms, about two seconds, idling the main looper each round
        // so that posted results are delivered. The test asserts afterwards instead of failing
        // inside this loop.
        for (int i = 0; i < 200 && log.size() < entries; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tasksWithTheSameTagRunOneAfterAnother() throws Exception {
        Step first = new Step("1");
        Step second = new Step("2");
        first.setTag("t").execute();
        second.setTag("t").execute();
        // Right after execute, the second task with the same tag is still pending behind the
        // first.
        assertEquals(TaggedTask.TaskState.PENDING, second.getState());
        runUntil(4);
        assertEquals(Arrays.asList("1 runs", "1 done", "2 runs", "2 done"), log);
        assertEquals(TaggedTask.TaskState.FINISHED, second.getState());
    }

    @Test
    public void tasksWithOtherTagsDoNotWait() throws Exception {
        Step a = new Step("a");
        Step b = new Step("b");
        a.setTag("a").execute();
        b.setTag("b").execute();
        // With a different tag, the second task is already running without waiting.
        assertEquals(TaggedTask.TaskState.RUNNING, b.getState());
        runUntil(4);
        assertTrue(log.containsAll(Arrays.asList("a done", "b done")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesATaskWithoutTag() {
        new Step("x").execute();
    }

    @Test
    public void aTimedOutTaskIsFinishedAndDeliversTheTimeoutValue() throws Exception {
        Step slow = new Step("s");
        // With a zero delay, the first idle delivers the timeout before the 50 ms work can finish,
        // so onResult logs "timeout done".
        slow.setTag("slow").executeDelayed(0L, true, "timeout");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TaggedTask.TaskState.FINISHED, slow.getState());
        assertTrue(log.contains("timeout done"));
    }
}
