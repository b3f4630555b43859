/*
 * Shows and edits a user list of CommonListBean words held in commonWords, read from CommonWordsSp
 * and saved through a CommonWordsPresenter. onInflateView builds the presenter and calls
 * initViews, which posts loadCommonWords to the UI thread; that fills the list, inserts a hint
 * item when it is empty and builds the adapter with header, footer and drag support. Adds, edits
 * and deletes come from child clicks and the footer, and dialog results arrive in
 * onDialogPositive. isEmptyList, isEditItem and editPosition are shared across these paths, and
 * every change and onPause trigger a save.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import app.StateBroadcaster;
import app.ColorRes;
import app.ImageResourceIds;
import app.LayoutResourceIds;
import app.LayoutRes;
import app.ResourceIds;
import app.AppBootstrap;

import contract.CommonWordsView;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.bean.CommonListBean;
import com.xiaomi.aiassistant.common.util.sp.CommonWordsSp;
import com.xiaomi.aiasst.service.aicall.settings.edit.EditTextDialogFragment;
import com.xiaomi.aiasst.service.aicall.view.adapter.CommonWordsAdapter;

import java.util.ArrayList;
import java.util.List;

import miuix.animation.Folme;
import miuix.appcompat.app.Fragment;
import miuix.springback.view.SpringBackLayout;

import editor.EditTextArgs;

import app.cta.ThemeUtils;
import app.cta.ToastUtil;
import app.cta.CollectionUtils;
import app.cta.ClickThrottle;

import app.aicall.prologue.CommonWordsPresenter;

public class CommonWordsFragment extends BaseNoTitleFragment
        implements StateBroadcaster
        {

    private miuix.recyclerview.widget.RecyclerView recyclerView;
    private CommonWordsAdapter adapter;
    /**
     * Handed to the adapter as its data list; delete goes through adapter.remove and then reads
     * commonWords again to check for emptiness.
     */
    private ArrayList commonWords;
    private CommonWordsView wordsPresenter;
    /**
     * True while the list holds only the hint item added by showEmptyLayout2; saveWords then
     * stores an empty list instead of that item.
     */
    private boolean isEmptyList;
    /**
     * isEditItem makes onDialogPositive replace the bean at editPosition rather than append, and
     * editPosition is -1 when no item is chosen.
     */
    private boolean isEditItem;
    private int editPosition;

    private com.xiaomi.aiasst.service.aicall.settings.edit.EditTextDialogFragment editDialog;
    private TextView countText;
    private LinearLayout emptyLayout;
    private SpringBackLayout contentLayout;

    public CommonWordsFragment() {
        editPosition = -1;
    }

    /**
     * A failing dismiss is logged, not thrown, and the field is cleared either way so the next
     * editor starts fresh.
     */
    public void dismissEditDialog() {
        if (editDialog != null) {
            try {
                editDialog.dismiss();
            } catch (Exception e) {
                Logger.printException(e);
            }
            editDialog = null;
        }
    }

    /**
     * Example: the list holds only the hint and the user enters " Hi ". The hint is cleared, the
     * list is then empty, so the else branch appends bean("Hi", time), even when the hint's edit
     * button opened the dialog. Editing position 2 of a real list instead overwrites that bean's
     * words and time and resets editPosition to -1.
     */
    public void onDialogPositive(String text, long time) {
        Logger.i_secret("onDialogPositive--time-" + time);
        if (isEmptyList) {
            commonWords.clear();
            isEmptyList = false;
            adapter.setEditMode(false);
        }

        if (isEditItem && !CollectionUtils.isEmpty(commonWords)) {
            if (editPosition != -1) {
                CommonListBean commonListBean = (CommonListBean) commonWords.get(editPosition);
                commonListBean.setWords(text.trim());
                commonListBean.setTime(time);
                editPosition = -1;
            }
        } else {
            commonWords.add(new CommonListBean(text.trim(), time));
        }

        // After any change the whole list is redrawn, the counter colour is checked against the
        // cap, and the list is saved.
        adapter.notifyDataSetChanged();
        updateCountColor(commonWords);
        saveWords();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i("onConfigurationChanged()");
        // Skipped until loadCommonWords has built the adapter; the recycler is detached and
        // rewired so a new LinearLayoutManager and touch helper are attached.
        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
            setupRecycler();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wordsPresenter != null) {
            wordsPresenter.onDestroyView();
        }
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.layoutCommonWords, container, false);
        // The presenter is created before initViews so that every later saveWords call can reach
        // it.
        wordsPresenter = new CommonWordsPresenter(this);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persisting on pause means words changed without a later save still reach storage when
        // the screen goes away.
        saveWords();
    }

    static class ViewState {
        boolean dialogShow;
        String dialogEditText;
        int position;
        boolean isEditItem;
    }

    private final ViewState viewState = new ViewState();

    /**
     * Captures whether the presenter's dialog is visible, the edit target and flag, and the
     * presenter's title under four keys; onViewStateRestored reads back isEditItem and position.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        androidx.fragment.app.Fragment wordEditor = wordsPresenter.getDialog();
        if (wordEditor != null) {
            viewState.dialogShow = wordEditor.isVisible();
        } else {
            viewState.dialogShow = false;
        }
        viewState.position =editPosition;
        viewState.isEditItem=isEditItem;

        super.onSaveInstanceState(outState);
        viewState.dialogEditText = wordsPresenter.getTitle();
        outState.putBoolean("dialogShow",  viewState.dialogShow);
        outState.putString("dialogEditText",  viewState.dialogEditText);
        outState.putInt("position", viewState.position);
        outState.putBoolean("isEditItem", viewState.isEditItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers onDialogPositive under the tag "CommonWordsFragment", the same tag
        // showEditDialog passes, so editor results reach this fragment.
        EditTextDialogFragment.showFromFragment("CommonWordsFragment", this, this::onDialogPositive);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) return;

        // A missing key falls back to no edit in progress, with false and -1.
        isEditItem = savedInstanceState.getBoolean("isEditItem", false);
        editPosition = savedInstanceState.getInt("position", -1);
    }

    /**
     * Highlights a row while it is dragged and restores the theme background when the drag ends.
     * Then it announces the drop for accessibility: at 0 it says moved to top, and at 3 it says
     * moved after the words of item 2. A position outside the list says nothing.
     */
    OnItemDragListener dragListener = new OnItemDragListener() {
                @Override
                public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
                    //设置背景色
                    viewHolder.itemView.setBackgroundResource(ImageResourceIds.itemBackgroundDragging);
                }

                @Override
                public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                }

                @Override
                public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                    //重置背景色
                    if (ThemeUtils.isNightMode()) {
                        viewHolder.itemView.setBackgroundResource(ImageResourceIds.itemBackgroundDark);
                    } else {
                        viewHolder.itemView.setBackgroundResource(ImageResourceIds.itemBackgroundLight);
                    }
                    if (pos == 0) {
                        viewHolder.itemView.announceForAccessibility(AppBootstrap.getAppContext().getString(ResourceIds.movedToTop));
                    } else if (pos > 0 && pos < commonWords.size()) {
                        viewHolder.itemView.announceForAccessibility(AppBootstrap.getAppContext().getString(ResourceIds.movedAfterWord, ((CommonListBean) commonWords.get(pos - 1)).getWords()));
                    }
                }

            };

    /**
     * The hint item is never stored: while isEmptyList holds, a fresh empty list is saved instead
     * of commonWords.
     */
    private void saveWords() {
        if (wordsPresenter != null) {
            if (isEmptyList) {
                wordsPresenter.saveWordsAsync(new ArrayList(), 1);
            } else {
                wordsPresenter.saveWordsAsync(commonWords, 1);
            }
        }
    }

    /**
     * Loading is posted to the UI thread and skipped entirely when the fragment is not attached to
     * an activity.
     */
    private void loadWordsOnUi(FragmentActivity activity) {
        if (activity == null) {
            Logger.d("^_^ Activity is null");
            return;
        }
        activity.runOnUiThread(() -> {
            loadCommonWords();

        });
    }

    private void showData() {
        Logger.d("^_^ show Data");
        if (getActivity() == null) {
            Logger.d("^_^ Activity is null");
            return;
        }
        // Hides the empty layout and shows the content layout on the UI thread; the list itself
        // always lives in the content layout.
        getActivity().runOnUiThread(() -> showContent());
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Logger.d("onItemClick position : " + position);
        // Delete removes through the adapter, re-adds the hint if the list became empty, rechecks
        // the colour and saves; with one item left the whole list is redrawn.
        if (view.getId() == LayoutResourceIds.deleteButton) {
            this.adapter.remove(position);
            showEmptyLayout2(commonWords);
            updateCountColor(commonWords);
            saveWords();
            if (commonWords.size() == 1) {
                this.adapter.notifyDataSetChanged();
            }
        } else if (view.getId() == LayoutResourceIds.editButton) {
            // Edit is throttled against repeated taps, and the hint item opens the editor with
            // empty text rather than its hint words.
            if (!ClickThrottle.tryClick()) return;
            isEditItem = true;
            editPosition = position;
            String  title = ((CommonListBean) commonWords.get(position)).getWords();
            showEditDialog(this, isEmptyList ? "" : title);
        }
    }

    private void initAdapter(ArrayList list) {
        if (getContext() == null) {
            Logger.d("^_^ Context is null");
            return;
        }

        Logger.d("^_^ initAdapter");
        // isEmptyList must already be set, so a list holding only the hint is drawn in the
        // adapter's edit mode from the start.
        adapter = new CommonWordsAdapter(list, isEmptyList);
        setupRecycler();
        createHeader();
        // countText is the footer's label, so updateCountColor only works once this has run.
        countText = createFooter();
    }

    private void initViews(View rootView) {
        recyclerView = (miuix.recyclerview.widget.RecyclerView) rootView.findViewById(LayoutResourceIds.idRecyclerView);
        contentLayout = rootView.findViewById(LayoutResourceIds.idSpringBack);
        emptyLayout = rootView.findViewById(LayoutResourceIds.idEmptyLayout);

        showData();
        // 加载常用语
        loadWordsOnUi(this.getActivity());

    }

    /**
     * Order matters: the hint item is added before the adapter is built, and the colour is set
     * after the footer exists.
     */
    private void loadCommonWords() {
        List words = CommonWordsSp.getInstance().getWords();
        Logger.i_secret("commonWords.size()" + words.size());
        commonWords = new ArrayList<>(words);
        showEmptyLayout2(commonWords);
        initAdapter(commonWords);
        updateCountColor(commonWords);
    }

    private TextView createFooter() {
        View itemFooter = LayoutInflater.from(getContext()).inflate(LayoutRes.layoutFooter, null);
        TextView textView = itemFooter.findViewById(LayoutResourceIds.idFooterText);
        textView.setText(getText(ResourceIds.addWord));
        // Tapping the footer is the only add path; Folme gives it touch feedback.
        itemFooter.setOnClickListener(v -> onAddClick(v));
        Folme.useAt(itemFooter).touch().handleTouchOf(itemFooter);

        adapter.addFooterView(itemFooter);
        return textView;
    }

    private View createHeader() {
        View itemHeader = LayoutInflater.from(getContext()).inflate(LayoutRes.layoutHeader, null);
        adapter.addHeaderView(itemHeader);
        return itemHeader;
    }

    private void showContent() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onAddClick(View v) {
        // With 12 or more words a toast, allowed on the lock screen, replaces the editor;
        // otherwise the editor opens empty in add mode.
        if (commonWords.size() >= 12) {
            Toast toast = Toast.makeText(AppBootstrap.getAppContext(), null, Toast.LENGTH_SHORT);
            ToastUtil.allowOnLockScreen(toast);
            toast.setText(AppBootstrap.getAppContext().getString(ResourceIds.wordsLimitReached));
            toast.show();
            return;
        }
        isEditItem = false;
        showEditDialog(this, "");
    }

    private void setupRecycler() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(itemTouchHelper, LayoutResourceIds.dragHandle, true);
        adapter.setOnItemDragListener(dragListener);
        adapter.setOnItemChildClickListener((adapter, view, position) -> CommonWordsFragment.this.onItemChildClick(adapter, view, position));
    }

    private void updateCountColor(ArrayList strings) {
        if (getActivity() == null) {
            Logger.d("^_^ Context is null");
            return;
        }

        // 12 is the same cap onAddClick enforces, so the counter turns to the warning colour
        // exactly when adding is refused.
        if (strings.size() >= 12) {
            countText.setTextColor(getActivity().getColor(ColorRes.colorWarning));
        } else {
            countText.setTextColor(getActivity().getColor(ColorRes.colorCount));
        }
    }

    private void showEditDialog(Fragment parent, String content) {
        // Any open editor is dismissed first, so editDialog only ever holds the latest one.
        dismissEditDialog();

        String resString = parent.getString(ResourceIds.editWordTitle);
        // The title comes from editWordTitle and the text is pre-filled with content, followed by
        // an empty string and 100.
        editDialog = com.xiaomi.aiasst.service.aicall.settings.edit.EditTextDialogFragment.showWordEditor("CommonWordsFragment", new EditTextArgs(resString, content, "", 100), parent);
    }

    /**
     * An empty, attached list gets one hint bean with time 0 and isEmptyList set, and the adapter
     * is switched to edit mode. A non-empty list is left alone, and isEmptyList is cleared only in
     * onDialogPositive.
     */
    private void showEmptyLayout2(ArrayList strings) {
        Logger.d("showEmptyLayout() CollectionUtil.isEmpty(strings):" + CollectionUtils.isEmpty(strings) + ", strings.size():" + strings.size());
        if (CollectionUtils.isEmpty(strings)) {
            if (getActivity() == null) {
                Logger.d("this IllegalStateException " +
                        "attached to a context ");
                return;
            }
            strings.add(new CommonListBean(getString(ResourceIds.emptyWordsHint), 0L));
            isEmptyList = true;
            if (adapter != null) {
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
