/*
 * Builds and shows an overlay dialog of reply texts during a call, with a quick-reply tab and a
 * common-words tab. showReplyWindow resets the shared item list, creates the adapter over it, and
 * loads the common words and the holder's callback list. It then calls showDialog, which fills the
 * list for the starting tab and creates the dialog; show must be called afterwards to display it.
 * Tapping an item builds the reply text, stores it in AiCallState and hands it to the callback,
 * which drops taps that ClickThrottle flags as fast. The single instance keeps the list, adapter
 * and dialog between calls until release.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResStyles;
import app.ResourceIds;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.bean.CommonListBean;
import com.xiaomi.aiassistant.common.util.sp.CommonWordsSp;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import miuix.miuixbasewidget.widget.FilterSortView2;
import com.xiaomi.aiasst.service.aicall.view.adapter.CallScreenWindowReplyAdapter;

import aicall.control.CandidatePresenter;
import app.cta.ClickThrottle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import miuix.appcompat.app.AlertDialog;

public class QuickReplyDialog {
    /**
     * Backing list of the adapter. Tab switches and updateReplyList clear and refill it in place
     * rather than replacing it.
     */
    private CopyOnWriteArrayList replyItems;
    /**
     * Created by showDialog; null after release.
     */
    private AlertDialog dialog;
    /**
     * Created by showReplyWindow. showDialog and the tab handlers use it without a null check, so
     * it must be set first.
     */
    private CallScreenWindowReplyAdapter replyAdapter;
    public static QuickReplyDialog getInstance() {
        return InstanceHolder.getInstance();
    }

    private QuickReplyDialog() {
        replyItems = new CopyOnWriteArrayList();
    }

    /**
     * Switching to this tab stores commonWordsSelect as false. showDialog reads that flag to choose the
     * starting tab next time.
     */
    private void selectPlainWords(List plainWords, View view) {
        this.replyItems.clear();
        this.replyItems.addAll(plainWords);
        this.replyAdapter.notifyDataSetChanged();
        AiCallStateHolder.instance.setCommonWordsSelect(false);
        Logger.d("setCommonWordsSelect(false)");
    }

    /**
     * Common words are CommonListBean entries, and only their word text is listed. Stores
     * commonWordsSelect as true so the next dialog opens on this tab.
     */
    private void selectCommonWords(List commonWords, View view) {
        this.replyItems.clear();
        Iterator it = commonWords.iterator();

        while(it.hasNext()) {
            // Each entry must be a CommonListBean, or the cast fails.
            CommonListBean listBean = (CommonListBean)it.next();
            this.replyItems.add(listBean.getWords());
        }

        this.replyAdapter.notifyDataSetChanged();
        AiCallStateHolder.instance.setCommonWordsSelect(true);
    }

    private static void onDialogCancel(DialogInterface dialog1, int which) {
    }

    /**
     * Sets the AI tag pending flag before anything else, even when no reply is sent. The dialog is
     * dismissed in every case.
     */
    private void onReplyItemClick(ReplyCallback replyCallback, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        AiCallStateHolder.instance.setAiTagPending(true);
        if (replyCallback != null && this.replyAdapter != null && this.replyAdapter.getData() != null) {
            // position indexes the adapter's current list, which is the list of whichever tab was
            // showing at tap time.
            Object text = this.replyAdapter.getData().get(position);
            List adapterData = this.replyAdapter.getData();
            StringBuilder stringBuilder = this.buildReplyText((String)text, adapterData);
            AiCallState callData = AiCallState.INSTANCE;
            // The built reply is stored as the state's last call id before the callback receives
            // it.
            callData.setLastCallId(stringBuilder.toString());
            replyCallback.onReply(stringBuilder.toString());
        }

        this.dialog.dismiss();
    }

    /**
     * The reply is passed on only when ClickThrottle.isFastClick() returns false.
     */
    private static void dispatchReply(ReplyCallback replyCallback, String reply) {
        if (ClickThrottle.isFastClick()) {
            Logger.d("is fast click");
        } else {
            if (replyCallback != null) {
                replyCallback.onReply(reply);
            }
        }
    }

    /**
     * Dismisses and drops the dialog and the adapter. The item list is emptied but kept, so
     * showReplyWindow can reuse it.
     */
    public void release() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        this.replyAdapter = null;
        if (this.replyItems != null) {
            this.replyItems.clear();
        }

    }

    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }

    /**
     * Returns a new ArrayList copy of the stored words.
     */
    public List loadCommonWords() {
        List commonWords = CommonWordsSp.getInstance().getWords();
        return new ArrayList(commonWords);
    }

    /**
     * Compares the holder's search results with the adapter data using List.equals, so lists with
     * equal contents match even when they are different objects.
     */
    public StringBuilder buildReplyText(String text, List adapterData) {
        AiCallStateHolder data = AiCallStateHolder.instance;
        List searchResult = data.getSearchResults();
        StringBuilder sbtext = new StringBuilder();
        // Entries from the search results carry a two-character prefix that is dropped
        if (searchResult.equals(adapterData)) {
            char[] chars = text.toCharArray();

            // Example: the entry "abXYZ" yields "XYZ". An entry of one or two characters yields an
            // empty string.
            for(int i = 0; i < chars.length; ++i) {
                if (i != 0 && i != 1) {
                    sbtext.append(chars[i]);
                }
            }
        } else {
            sbtext.append(text);
        }

        return sbtext;
    }

    /**
     * Only builds the dialog; show displays it. Expects replyAdapter to exist already and does not
     * clear replyItems, which showReplyWindow does beforehand.
     */
    public void showDialog(Context context, List plainWords, List commonWords, ReplyCallback replyCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResStyles.alertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(LayoutRes.quickReplyLayout, null);
        FilterSortView2 filterSortView = contentView.findViewById(LayoutResourceIds.filterSortView);
        // With no common words, commonWordsSelect is forced to false, so the plain tab is chosen below.
        // Both tabs are still added to the hidden view.
        if (!commonWords.isEmpty()) {
            filterSortView.setVisibility(View.VISIBLE);
        } else {
            filterSortView.setVisibility(View.GONE);
            AiCallStateHolder.instance.setCommonWordsSelect(false);
            Logger.d("setCommonWordsSelect(false)");
        }

        // Both tabs are added each time the dialog is built. A tab click refills the shared list
        // with that tab's words.
        FilterSortView2.TabView tab1 = filterSortView.addTab(context.getString(ResourceIds.quickReplyTab));
        FilterSortView2.TabView tab2 = filterSortView.addTab(context.getString(ResourceIds.commonWordsTab));
        tab1.setOnClickListener(view ->
                this.selectPlainWords(plainWords, view));
        tab2.setOnClickListener(view ->
                this.selectCommonWords(commonWords, view));
        Logger.d("adapterData add start");
        AiCallStateHolder data = AiCallStateHolder.instance;
        Logger.d("CallScreenServiceParams.INSTANCE.isCommonWordsSelect() : " +
                data.getCommonWordsSelect());
        // The starting tab follows the flag the tab handlers stored last time.
        if (data.getCommonWordsSelect()) {
            Iterator commonWordsIterator = commonWords.iterator();

            while(commonWordsIterator.hasNext()) {
                CommonListBean listBean = (CommonListBean)commonWordsIterator.next();
                this.replyItems.add(listBean.getWords());
            }

            this.replyAdapter.notifyDataSetChanged();
            filterSortView.setFilteredTab(tab2);
        } else {
            this.replyItems.addAll(plainWords);
            // Falls back to CandidatePresenter's fixed words when the quick-reply list is empty.
            if (this.replyItems.isEmpty()) {
                List fixedWords = CandidatePresenter.getInstance().getFixedWords();
                this.replyItems.addAll(fixedWords);
            }

            this.replyAdapter.notifyDataSetChanged();
            filterSortView.setFilteredTab(tab1);
        }

        Logger.d("adapterData add finish");
        RecyclerView recyclerView = contentView.findViewById(LayoutResourceIds.recyclerView);
        recyclerView.setAdapter(this.replyAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The cancel button closes the dialog, and its handler does nothing further.
        builder.setTitle(ResourceIds.quickReplyTitle)
                .setView(contentView)
                .setNegativeButton(ResourceIds.cancelButton,
                        (dialog, which) -> onDialogCancel(dialog, which));
        this.dialog = builder.create();
        Window window = this.dialog.getWindow();
        // Show as a system overlay window, also above the lock screen
        if (Build.VERSION.SDK_INT >= 26) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Item taps arrive as child clicks on the adapter. This listener carries the replyCallback
        // of this call.
        this.replyAdapter.setOnItemChildClickListener((adapter, view, position) ->
                this.onReplyItemClick(replyCallback, adapter, view, position));
    }

    /**
     * Order matters: the list is cleared and the adapter is built over it before showDialog fills
     * them. Any open dialog is dismissed first. The callback passed on goes through dispatchReply,
     * so fast taps are dropped.
     */
    public void showReplyWindow(Context context, ReplyCallback replyCallback) {
        if (this.replyItems != null) {
            this.replyItems.clear();
        } else {
            this.replyItems = new CopyOnWriteArrayList();
        }

        this.replyAdapter = new CallScreenWindowReplyAdapter(this.replyItems);
        List commonWords = this.loadCommonWords();
        AiCallStateHolder data = AiCallStateHolder.instance;
        List callbackList = data.getCallbackList();
        QuickReplyDialog dialogInstance = getInstance();
        dialogInstance.dismissDialog();
        dialogInstance.showDialog(context, callbackList, commonWords, params -> dispatchReply(replyCallback, params));
    }

    /**
     * Replaces the list contents with queryList. Without an adapter the list still changes; only
     * the refresh is skipped.
     */
    public void updateReplyList(List queryList) {
        Logger.d("queryList : " + queryList);
        Logger.d("setReplyList start");
        if (!this.replyItems.isEmpty()) {
            this.replyItems.clear();
        }

        this.replyItems.addAll(queryList);
        if (this.replyAdapter != null) {
            this.replyAdapter.notifyDataSetChanged();
        } else {
            Logger.d("callScreenWindowReplyAdapter is null");
        }

        Logger.d("setReplyList finish");
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }

    }

    public interface ReplyCallback {
        void onReply(String reply);
    }

    /**
     * The holder class gives lazy, thread-safe creation of the single instance on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final QuickReplyDialog INSTANCE = new QuickReplyDialog();

        static QuickReplyDialog getInstance() {
            return INSTANCE;
        }
    }
}
