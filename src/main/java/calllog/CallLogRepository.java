/*
 * Owns the cached call-log list that callers read and replace. It loads logs with contacts
 * attached and runs two searches that fill a list the caller supplies. For delete and mark-read,
 * the caller's callback runs right after the cache change and before the storage result is known.
 * A later storage failure is only logged by DeleteResultHandler or MarkReadResultHandler.
 */
package calllog;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import app.AppBootstrap;

import app.cta.CollectionUtils;

import io.reactivex.schedulers.Schedulers;

import com.xiaomi.aiasst.service.aicall.model.contact.ContactLoader;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function1;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.ContactInfo;
import com.xiaomi.aiasst.service.aicall.process.notification.HangupNotificationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Keeps an in-memory list of call logs. Deletes and mark-reads change this list first, then go to
 * AiCallLogManager through an Observable subscribed on Schedulers.io().
 */
public final class CallLogRepository {

    /**
     * setCallLogs replaces this list and getCallLogs returns it by reference, so callers share the
     * very list that deleteCallLogs and markReadByNumber change.
     */
    private ArrayList<CallLogMetaData> callLogs = new ArrayList<>();

    /**
     * z goes unchanged to deleteAiCallLogsByNumbers; completionCallback may be null. An empty list
     * returns before any change or callback.
     */
    public void deleteCallLogs(List<CallLogMetaData> list, boolean z, CompletionCallback completionCallback) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // An entry without a number contributes "", and TextUtils.equals matches that only against
        // cached numbers that are also empty, not null.
        ArrayList<String> extractNumbers = extractNumbers(list);
        Iterator<String> it = extractNumbers.iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Only the first cached entry with this number is removed
            for (CallLogMetaData callLogMetaData : this.callLogs) {
                if (TextUtils.equals(next, callLogMetaData != null ? callLogMetaData.getNumber() : null)) {
                    // The break right after remove is required, because iterating on after a
                    // structural change to the ArrayList throws ConcurrentModificationException.
                    // If the input repeats a number twice, the first two cached entries with it
                    // go.
                    this.callLogs.remove(callLogMetaData);
                    break;
                }
            }
        }
        if (completionCallback != null) {
            completionCallback.call();
        }
        // Nothing runs until subscribe. The delete, reply-state update and notification removal
        // then run on an io thread, and with no observeOn the result reaches DeleteResultHandler
        // on that same thread.
        Observable subscribeOn = Observable.create(emitter -> queryAndNotifyDelete(extractNumbers, z, list, emitter)).subscribeOn(Schedulers.io());
        final DeleteResultHandler deleteResultHandler = DeleteResultHandler.INSTANCE;
        subscribeOn.subscribe(value -> {
            dispatchDeleteResult(deleteResultHandler, value);
        });
    }

    /**
     * Emits the count from the delete and completes. It then sets the AI reply from the last entry
     * of the original list and removes the hangup notification. Reading that last entry needs a
     * non-empty list, which the early return in deleteCallLogs ensures.
     */
    private static final void queryAndNotifyDelete(ArrayList numbers, boolean flag, List list, ObservableEmitter it) {
        Intrinsics.checkNotNullParameter(numbers, "$numbers");
        Intrinsics.checkNotNullParameter(list, "$list");
        Intrinsics.checkNotNullParameter(it, "it");
        it.onNext(AiCallLogManager.deleteAiCallLogsByNumbers(numbers, flag));
        it.onComplete();
        String number = ((CallLogMetaData) list.get(list.size() - 1)).getNumber();
        AiCallState.INSTANCE.setAiReply(number);
        HangupNotificationHelper.removeNotify();
    }

    private static final void dispatchDeleteResult(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        handler.invoke(value);
    }

    public final ArrayList<CallLogMetaData> getCallLogs() {
        return this.callLogs;
    }

    /**
     * Loads every log and every contact once, then attaches the contact matched by each log's
     * number. A failed match is logged and that log is left as it was. The result is returned, not
     * stored in callLogs.
     */
    public ArrayList<CallLogMetaData> loadAllCallLogs() {
        ArrayList<CallLogMetaData> allAICallLogs = AiCallLogManager.getAllAiCallLogs();
        Intrinsics.checkNotNullExpressionValue(allAICallLogs, "getAllAICallLogs(...)");
        List all_contacts = ContactLoader.getAllContacts(AppBootstrap.getAppContext());
        Intrinsics.checkNotNullExpressionValue(all_contacts, "getAllContacts(...)");
        for (CallLogMetaData callLogMetaData : allAICallLogs) {
            String number = callLogMetaData.getNumber();
            try {
                callLogMetaData.setContactInfo(AiCallLogManager.findContactByNumber(all_contacts, number));
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
        return allAICallLogs;
    }

    /**
     * Unlike deleteCallLogs, callBack must be non-null. Only the cached unread counts are zeroed
     * before it runs; the stored logs are marked read afterwards on an io thread.
     */
    public final void markReadByNumber(List<CallLogMetaData> list, final CompletionCallback callBack) {
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        ArrayList<String> extractNumbers = extractNumbers(list);
        Iterator<String> it = extractNumbers.iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Only the first cached entry with this number is updated
            for (CallLogMetaData callLogMetaData : this.callLogs) {
                if (TextUtils.equals(next, callLogMetaData != null ? callLogMetaData.getNumber() : null)) {
                    ContactInfo contactInfo = callLogMetaData != null ? callLogMetaData.getContactInfo() : null;
                    if (contactInfo != null) {
                        contactInfo.setUnreadCount(0);
                    }
                    break;
                }
            }
        }
        callBack.call();
        Observable subscribeOn = Observable.create(emitter -> queryNumbersByList(extractNumbers, emitter)).subscribeOn(Schedulers.io());
        final MarkReadResultHandler markReadResultHandler = MarkReadResultHandler.INSTANCE;
        subscribeOn.subscribe(value -> {
            dispatchMarkReadResult(markReadResultHandler, value);
        });
    }

    /**
     * Emits what markReadByNumbers returns, then completes; the value reaches
     * MarkReadResultHandler on the io thread.
     */
    private static final void queryNumbersByList(ArrayList numbers, ObservableEmitter it) {
        Intrinsics.checkNotNullParameter(numbers, "$numbers");
        Intrinsics.checkNotNullParameter(it, "it");
        it.onNext(AiCallLogManager.markReadByNumbers(numbers));
        it.onComplete();
    }

    private static final void dispatchMarkReadResult(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        handler.invoke(value);
    }

    /**
     * Clears searchDetailList, then adds each log whose AI info has an entry with flag 1, 2 or 6
     * and non-empty parsed content containing the query, case-sensitively. Breaking on the first
     * hit adds a log at most once. Example: "bill" matches "the bill is due" but not "Bill".
     */
    public void searchCallLogsByContent(ArrayList<CallLogMetaData> callLogList, String mSearchQuery, List<CallLogMetaData> searchDetailList) {
        Intrinsics.checkNotNullParameter(callLogList, "callLogList");
        Intrinsics.checkNotNullParameter(mSearchQuery, "mSearchQuery");
        Intrinsics.checkNotNullParameter(searchDetailList, "searchDetailList");
        searchDetailList.clear();
        for (CallLogMetaData callLogMetaData : callLogList) {
            AICallInfo aiCallInfo = callLogMetaData.getAiCallInfo();
            if (aiCallInfo == null) {
                continue;
            }
            List<ListData> listData = aiCallInfo.getListData();
            if (!CollectionUtils.isEmpty(listData)) {
                Iterator<ListData> it = listData.iterator();
                while (it.hasNext()) {
                    ListData next = it.next();
                    if (next != null && !isExcludedFlag(next.getFlag())) {
                        String contentParse = next.getContentParse();
                        if (!TextUtils.isEmpty(contentParse)) {
                            Intrinsics.checkNotNull(contentParse);
                            if (StringsKt.contains(contentParse, mSearchQuery, false)) {
                                Intrinsics.checkNotNull(callLogMetaData);
                                searchDetailList.add(callLogMetaData);
                                break;
                            }
                        } else {
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears searchPeopleList, then considers only the first log for each number and adds it when
     * its display name or number contains the query. Example: logs for 123, 123 and 456 with query
     * "12" give only the first 123 log.
     */
    public void searchCallLogsByPerson(ArrayList<CallLogMetaData> callLogList, String mSearchQuery, List<CallLogMetaData> searchPeopleList) {
        Intrinsics.checkNotNullParameter(callLogList, "callLogList");
        Intrinsics.checkNotNullParameter(mSearchQuery, "mSearchQuery");
        Intrinsics.checkNotNullParameter(searchPeopleList, "searchPeopleList");
        searchPeopleList.clear();
        ArrayList arrayList = new ArrayList();
        for (CallLogMetaData callLogMetaData : callLogList) {
            String number = callLogMetaData.getNumber();
            if (arrayList.contains(number)) {
                continue;
            } else {
                arrayList.add(number);
                String name2Show = callLogMetaData.getName2Show(AppBootstrap.getAppContext());
                Intrinsics.checkNotNull(name2Show);
                if (!StringsKt.contains(name2Show, mSearchQuery, false)) {
                    Intrinsics.checkNotNull(number);
                    if (!StringsKt.contains(number, mSearchQuery, false)) {
                        continue;
                    }
                }
                Intrinsics.checkNotNull(callLogMetaData);
                searchPeopleList.add(callLogMetaData);
            }
        }
    }

    public final void setCallLogs(ArrayList<CallLogMetaData> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.callLogs = arrayList;
    }

    /**
     * Returns one number per input log, in order; null or empty numbers become "" rather than
     * being dropped.
     */
    private final ArrayList<String> extractNumbers(List<CallLogMetaData> list) {
        ArrayList<String> arrayList = new ArrayList<>();
        Iterator<CallLogMetaData> it = list.iterator();
        while (it.hasNext()) {
            CallLogMetaData next = it.next();
            if (!TextUtils.isEmpty(next.getNumber())) {
                arrayList.add(next.getNumber());
            } else {
                arrayList.add("");
            }
        }
        return arrayList;
    }

    // Only list entries with flag 1, 2 or 6 are searched by content
    private final boolean isExcludedFlag(int i) {
        return (i == 2 || i == 1 || i == 6) ? false : true;
    }

    /**
     * Runs on the caller's thread once the cache change is done, before any storage work starts.
     */
    public interface CompletionCallback {
        void call();
    }
}
