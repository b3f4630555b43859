/*
 * Immutable pair of a task name and its priority.
 */
package com.xiaomi.aiasst.service.aicall.rx;

/**
 * A named background task and its priority, from PRIORITY_BACKGROUND (1) to PRIORITY_IMMEDIATE (10).
 */
public final class RxTaskInfo {
    public static final int PRIORITY_BACKGROUND = 1;
    public static final int PRIORITY_IMMEDIATE = 10;
    private final String name;
    private final int priority;

    /**
     * The constructor is private, so only high and low create instances and the priority is always
     * 1 or 10.
     */
    private RxTaskInfo(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public static RxTaskInfo high(String name) {
        return new RxTaskInfo(name, PRIORITY_IMMEDIATE);
    }

    public static RxTaskInfo low(String name) {
        return new RxTaskInfo(name, PRIORITY_BACKGROUND);
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }
}
