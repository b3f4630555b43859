/*
 * Applies a delete or mark-read action to one entry of a caller-owned ArrayList of call log
 * entries. It edits that list in place and hands it straight to the listener, so the screen
 * updates before storage does. It then persists the change on the RxJava io scheduler. Each
 * background task refreshes the hangup notification after the storage call and then completes, and
 * the subscriber passes any emitted item to a Function1 result logger.
 */
package calllog.action;

import io.reactivex.schedulers.Schedulers;

import callback.ListCallback;

import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.process.notification.HangupNotificationHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import io.reactivex.ObservableEmitter;

public final class CallLogActions {
    /**
     * May be null; every use checks it, so the actions still persist when no listener is set.
     */
    private ListCallback listener;

    public CallLogActions(ListCallback listCallback) {
        this.listener = listCallback;
    }

    /**
     * Runs on an io thread: the storage delete first, with z passed unchanged, then the
     * notification refresh, so the notification is rebuilt after the deletion.
     */
    private static final void deleteCallLog$lambda$2(CallLogMetaData callLogMetaData, boolean z, ObservableEmitter observableEmitter) {
        Intrinsics.checkNotNullParameter(callLogMetaData, "$callLogMetaData");
        Intrinsics.checkNotNullParameter(observableEmitter, "it");
        AiCallLogManager.deleteCallLog(callLogMetaData, z);
        HangupNotificationHelper.updateNotify();
        observableEmitter.onComplete();
    }

    /**
     * Adapts a Function1 to the subscriber's item consumer; the returned value is ignored.
     */
    private static final void deleteCallLog$lambda$3(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private static final void markCallLogRead$lambda$0(List list, ObservableEmitter observableEmitter) {
        Intrinsics.checkNotNullParameter(list, "$listOf");
        Intrinsics.checkNotNullParameter(observableEmitter, "it");
        AiCallLogManager.markReadAiLogs(list);
        HangupNotificationHelper.updateNotify();
        observableEmitter.onComplete();
    }

    private static final void markCallLogRead$lambda$1(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    /**
     * Throws IndexOutOfBoundsException for i outside 0..size-1 before the list or storage changes.
     */
    public final void deleteCallLog(ArrayList arrayList, int i, boolean z) {
        Intrinsics.checkNotNullParameter(arrayList, "calllogchange");
        Object obj = arrayList.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        final CallLogMetaData callLogMetaData = (CallLogMetaData) obj;
        // Removes by object, so the first entry equal to it is removed; that is index i unless an
        // earlier entry is equal.
        arrayList.remove(arrayList.get(i));
        ListCallback listCallback = this.listener;
        if (listCallback != null) {
            listCallback.onItems(arrayList);
        }
        Observable.create(observableEmitter -> deleteCallLog$lambda$2(callLogMetaData, z, observableEmitter))
                .subscribeOn(Schedulers.io())
                .subscribe(obj2 -> deleteCallLog$lambda$3(DeleteCallLogsResult.INSTANCE, obj2));
    }

    public final void markCallLogRead(ArrayList arrayList, int i) {
        Intrinsics.checkNotNullParameter(arrayList, "calllogchange");
        Object obj = arrayList.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        CallLogMetaData callLogMetaData = (CallLogMetaData) obj;
        // Built on the caller's thread before the background task starts, so storage receives a
        // one-element list holding this entry's call info.
        final List callInfoList = CollectionsKt.listOf(callLogMetaData.getAiCallInfo());
        callLogMetaData.getAiCallInfo().markRead();
        // Writes the entry back at i after its call info was marked read in memory, so the
        // listener sees the read state at once.
        arrayList.set(i, callLogMetaData);
        ListCallback listCallback = this.listener;
        if (listCallback != null) {
            listCallback.onItems(arrayList);
        }
        // Runs on the caller's thread, before persistence starts.
        AiCallState.INSTANCE.setAiReply(callLogMetaData.getNumber());
        Observable.create(observableEmitter -> markCallLogRead$lambda$0(callInfoList, observableEmitter))
                .subscribeOn(Schedulers.io())
                .subscribe(obj2 -> markCallLogRead$lambda$1(MarkReadResult.INSTANCE, obj2));
    }

    public final void setListener(ListCallback listCallback) {
        this.listener = listCallback;
    }
}
