/*
 * Groups the event types, each an RxAction subclass, that are passed around as actions. Most are
 * bare markers told apart only by class; a few carry a payload set once in the constructor: a SIM
 * state string, the Uri of a created group, T9 search parameters, or an RxTaskInfo for a
 * background task. A shared low-priority BackgroundTask for the user hint view is also defined
 * here.
 */
package com.xiaomi.aiasst.service.aicall.rx;

import android.net.Uri;

public final class RxEvents  {

    public static class SimUnloaded extends RxAction { }
    /**
     * Holds the state string exactly as the sender passes it; nothing is checked or parsed.
     */
    public static class SimStateChange extends RxAction { public String mState;
        public SimStateChange(String state){
            mState = state;
        }
    }
    public static class RefreshAllShortcuts extends RxAction { }
    public static class RefreshStarShortcuts extends RxAction { }
    public static class EditorCancel extends RxAction { }
    public static class UserLeave extends RxAction { }
    public static class RenameGroupDone extends RxAction { }
    public static class NewGroupFail extends RxAction { }
    /**
     * Uri of the group that was created, stored as given.
     */
    public static class NewGroupSuccess extends RxAction { public Uri uri;
        public NewGroupSuccess(Uri uri) {
            this.uri = uri;
        }
    }
    public static class FirstFrame extends RxAction { }



    public static class BindSimCardChanged extends RxAction {
    }

    public static class ShortCutSelected extends RxAction {
    }

    /**
     * T9 search query; callsFilter is the call type used when searching call records
     */
    public static class T9Query extends RxAction {
        /**
         * Text typed for the T9 search, stored unchanged.
         */
        public String searchClause ;
        public int callsFilter ;
        public boolean force;

        public T9Query(String searchClause, int callsFilter, boolean force) {
            this.callsFilter = callsFilter ;
            this.searchClause = searchClause ;
            this.force = force;
        }
    }

    /**
     * Request background task
     */
    public static class BackgroundTask extends RxAction {
        /**
         * Task description that RxSchedulers.applySchedulers reads to pick the thread by priority.
         */
        public RxTaskInfo taskInfo;

        public BackgroundTask(RxTaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }

        /**
         * Overrides the inherited output so logs show the task info instead of only the class
         * name.
         */
        @Override
        public String toString() {
            return "BackgroundTask{" +
                    "taskInfo=" + taskInfo +
                    '}';
        }
    }

    // Background task for showing the user hint view
    public static BackgroundTask SHOW_USER_HINT_VIEW = new BackgroundTask(RxTaskInfo.low("SHOW_USER_HINT_VIEW"));

}
