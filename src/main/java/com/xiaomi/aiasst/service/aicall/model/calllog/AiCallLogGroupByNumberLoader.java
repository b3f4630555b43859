/*
 * Loads AI call logs reduced to one entry per phone number, each linked to a contact that carries
 * an unread count, and delivers them on the main thread again whenever contacts, the system call
 * log or DBAICallDao data change. register stores the consumer, attaches the listeners, wires a
 * debounced trigger stream and loads once. Change notifications push into that stream, so a burst
 * of changes leads to one forceLoad a second after the last one. unRegister clears the consumer,
 * which turns later forceLoad calls into no-ops.
 */
package com.xiaomi.aiasst.service.aicall.model.calllog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.contact.ContactLoader;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.ContactInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AiCallLogGroupByNumberLoader {

    /**
     * Receives each result; null means not registered, and forceLoad then returns without loading.
     */
    private Consumer<ArrayList<CallLogMetaData>> onLoad;

    /**
     * The load in flight, disposed before a new load starts or on unRegister.
     */
    private Disposable disposable;

    private Disposable forceLoadSubscribe;

    /**
     * Captured when forceLoadSubscribe subscribes; both change listeners signal reloads through
     * it.
     */
    private ObservableEmitter<Object> forceLoadEmitter;

    public void register(Consumer<ArrayList<CallLogMetaData>> onLoad) {
        this.onLoad = onLoad;
        ContentResolver resolver = AiCallApp.getApplication()
                .getContentResolver();
        resolver.registerContentObserver(ContactsContract
                .Directory.CONTENT_URI, false, mObserver);
        resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, false, mObserver);
        DBAICallDao.addDataChangeListener(dataChangeListener);

        // create runs its lambda on subscribe, so the emitter is set before the first forceLoad.
        // throttleWithTimeout waits for one quiet second and then calls forceLoad on RxJava's
        // computation scheduler, which is why forceLoad is synchronized against calls from other
        // threads.
        forceLoadSubscribe = Observable.<Object>create(emitter -> forceLoadEmitter = emitter)
                .throttleWithTimeout(1L, TimeUnit.SECONDS)
                .subscribe(o -> forceLoad());

        // The first load runs at once, without the one-second wait.
        forceLoad();
    }

    public void unRegister() {
        onLoad = null;
        if (forceLoadSubscribe != null) {
            forceLoadSubscribe.dispose();
        }
        DBAICallDao.removeDataChangeListener(dataChangeListener);
        AiCallApp.getApplication()
                .getContentResolver()
                .unregisterContentObserver(mObserver);
        // Disposing the pending load keeps a result from reaching the old consumer after
        // unregistering.
        cancelForceLoad();
    }

    private void cancelForceLoad(){
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * Its Handler is on the main looper, so onChange runs on the main thread; it ignores
     * selfChange and only signals the trigger stream.
     */
    private final ContentObserver mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {

        @Override
        public void onChange(boolean selfChange) {
            Logger.i("Contact onChange()");
            // Null before register has run.
            if (forceLoadEmitter != null) {
                forceLoadEmitter.onNext(new Object());
            }
        }
    };

    private final DBAICallDao.DataChangeListener dataChangeListener = () -> {
        Logger.i("DBAICallDao onChange()");
        if (forceLoadEmitter != null) {
            forceLoadEmitter.onNext(new Object());
        }
    };

    /**
     * 重新强读
     */
    public synchronized void forceLoad() {
        Logger.i("forceLoad() begin");

        if (onLoad == null) {
            return;
        }

        // Only the newest load can reach onLoad; a slower earlier one is dropped.
        cancelForceLoad();

        disposable = Observable
                .<ArrayList<CallLogMetaData>>create(emitter -> {
                    Logger.TimeCut timeCut = new Logger.TimeCut();

                    Context context = AiCallApp.getApplication();
                    ArrayList<CallLogMetaData> data = AiCallLogManager.getAllAiCallLogs();
                    Logger.i("getAllAICallLogs() use time :"+timeCut.goOn());

                    ArrayList<CallLogMetaData> tmpList = new ArrayList<>();
                    ArrayList<String> messageNumbers = new ArrayList<>();
                    ArrayList<ContactInfo> contactInfoList = ContactLoader.getAllContacts(context);
                    for (CallLogMetaData metaData : data) {
                        if (metaData == null) {
                            continue;
                        }
                        String number = metaData.getNumber();
                        // Logs with no number are never grouped; each one is kept as its own
                        // entry.
                        if (TextUtils.isEmpty(number)) {
                            tmpList.add(metaData);
                        } else {
                            // 根据号码查询联系人
                            ContactInfo contactInfo = AiCallLogManager.findContactByNumber(contactInfoList, number);
                            // When no contact matches, a placeholder using the number as its name
                            // and number is appended to contactInfoList, the list later lookups
                            // search.
                            if (contactInfo == null) {
                                contactInfo = new ContactInfo("ID_FAKE", number, number);
                                contactInfoList.add(contactInfo);
                            }
                            // Every unread log adds one to the contact found for it, including
                            // logs dropped below as duplicates.
                            if(metaData.isUnRead()){
                                contactInfo.setUnreadCount(contactInfo.getUnreadCount() + 1);
                            }
                            // Only the first log seen for each number is kept and linked to its
                            // contact, so output order follows getAllAiCallLogs; contains scans
                            // the list, so the cost grows quadratically with distinct numbers.
                            if (!messageNumbers.contains(number)) {
                                tmpList.add(metaData);
                                messageNumbers.add(number);
                                metaData.setContactInfo(contactInfo);
                            }
                        }
                    }

                    Logger.i("AiCallLogGroupByNumber loader use time :"+timeCut.goOn());

                    emitter.onNext(tmpList);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoad, throwable -> Logger.i("forceLoad() failed: " + throwable));

    }
}
