/*
 * Shows an editable list of call-out phrases read from SettingsSp JSON; users add phrases from a
 * footer row, edit or delete them by tapping a row, and reorder them by dragging. initViews parses
 * the stored list and inserts a default placeholder phrase when nothing was parsed, then setupList
 * builds the drag-enabled adapter with an optional hint header and the add footer. Both adding and
 * editing open EditTextDialogFragment, and its result comes back through onWordsSaved, which
 * updates callOutList and passes it to dialogController.saveWordsAsync. The fields
 * isPlaceholderShown, isEditingItem and editPosition carry state from the click handlers to that
 * callback, so they must be set before the dialog opens.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import app.AppBootstrap;
import app.ColorRes;
import app.ImageResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;
import app.StateBroadcaster;
import app.StringResourceIds;
import contract.CommonWordsView;
import editor.EditTextArgs;
import app.aicall.prologue.CommonWordsPresenter;
import app.cta.ClickThrottle;
import app.cta.CollectionUtils;
import app.cta.ThemeUtils;
import app.cta.ToastUtil;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.bean.CommonListBean;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.settings.edit.EditTextDialogFragment;
import com.xiaomi.aiasst.service.aicall.view.adapter.CommonWordsAdapter;

import java.util.ArrayList;

import miuix.animation.Folme;
import miuix.appcompat.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingCallOutListFragment extends BaseNoTitleFragment  implements StateBroadcaster {
    /**
     * True when the editor was opened from a row tap and false when opened from the footer;
     * onWordsSaved uses it to choose between replacing an entry and appending one.
     */
    private boolean isEditingItem;
    /**
     * Index in callOutList of the row being edited; -1 means none, and it is reset to -1 after a
     * replacement.
     */
    private int editPosition = -1;
    private CommonWordsAdapter adapter;
    private TextView sizeHintView;
    /**
     * True while the list holds only the default phrase added by addPlaceholderItem; such a list
     * is sent as empty when syncing and is cleared on the first save.
     */
    private boolean isPlaceholderShown;
    private View headerView;
    private RecyclerView recyclerView;
    private ArrayList callOutList;
    private CommonWordsView dialogController;
    /**
     * Filled in onSaveInstanceState and then copied into the bundle.
     */
    private final DialogState dialogState = new DialogState();
    private EditTextDialogFragment editDialog;


    // Edit dialog state written to the saved instance bundle
    static class DialogState {
        boolean visible;
        /**
         * Taken from dialogController.getTitle(), not read from the editor's text field.
         */
        String text;
        int position;
        boolean isEditingItem;
    }

    /**
     * Returns the footer's label, which setupList keeps as sizeHintView, so the limit colouring
     * applies to the add label itself.
     */
    private TextView addFooter() {
        View ftView = LayoutInflater.from(getContext()).inflate(LayoutRes.footerAdd, null);
        TextView tvAdd = (TextView)ftView.findViewById(ResourceIds.addText);
        tvAdd.setText(getText(StringResourceIds.addCallOutWords));
        ftView.setOnClickListener((e) -> {
            onFooterClick(ftView,e);
        });
        Folme.useAt(ftView).touch().handleTouchOf(ftView);
        adapter.addFooterView(ftView);
        return tvAdd;
    }

    /**
     * The caller keeps the returned view so onWordsSaved can remove the header later.
     */
    private View addHeader() {
        View header = LayoutInflater.from(getContext()).inflate(LayoutRes.headerHint, null);
        adapter.addHeaderView(header);
        return header;
    }

    /**
     * Counts the placeholder as an entry. For example, 4 phrases keep the normal colour, and
     * saving a fifth switches the label to the limit colour; nothing happens while detached from
     * an activity.
     */
    private void updateSizeHint() {
        Context context = getActivity();
        if (context == null) {
            Logger.w("checkSize() activity is null");
            return;
        }
        if (callOutList.size() >= 5) {
            sizeHintView.setTextColor(context.getColor(ColorRes.limitReachedText));
        } else {
            sizeHintView.setTextColor(context.getColor(ColorRes.normalText));
        }
    }

    /**
     * The adapter must exist before addHeader and addFooter run, because both attach their views
     * through it; the layout manager turns off the list's own vertical scrolling.
     */
    private void setupList(ArrayList callOutList) {
        adapter = new CommonWordsAdapter(callOutList, isPlaceholderShown);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Drag begins from the row child with the dragHandle id, and dragListener reacts to its
        // start and end.
        adapter.enableDragItem(itemTouchHelper, ResourceIds.dragHandle, true);
        adapter.setOnItemDragListener(dragListener);
        // The lambda's adapter parameter shadows the field, so the handler works through
        // this.adapter.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(callOutList, adapter, view, position));
        // addPlaceholderItem runs before the adapter exists in initViews, so it cannot add the
        // header; it is added here instead.
        if (isPlaceholderShown) {
            headerView = addHeader();
        }
        sizeHintView = addFooter();
    }

    /**
     * The stored JSON must be an object whose "call_out_list" array holds objects with a "words"
     * string. For example, [{"words":"Hi"},{"words":""}] yields one entry, "Hi", with time 0. A
     * parse error is logged and keeps any entries already read.
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(ResourceIds.recyclerView);
        LinearLayout settingCallOutSize = view.findViewById(ResourceIds.sizeContainer);
        callOutList = new ArrayList();
        String SettingCallOutListJson = SettingsSp.ins().getSettingCallOutList(false);
        SettingCallOutListJson = SettingsSp.ins().getCompatibleCallOutList(SettingCallOutListJson, false);
        settingCallOutSize.setVisibility(View.VISIBLE);
        Logger.i_secret("SettingCallOutList : " + SettingCallOutListJson);
        if (!TextUtils.isEmpty(SettingCallOutListJson)) {
            try {
                JSONObject jsonObject = new JSONObject(SettingCallOutListJson);
                JSONArray jsonArray = jsonObject.getJSONArray("call_out_list");
                Logger.i_secret("callOutList : " + jsonArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject phraseObject = jsonArray.getJSONObject(i);
                    String phrase = phraseObject.getString("words");
                    if (!TextUtils.isEmpty(phrase)) {
                        callOutList.add(new CommonListBean(phrase, 0));
                    }
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
        // Runs before setupList so the adapter is built with isPlaceholderShown already set.
        addPlaceholderItem();
        setupList(callOutList);
        updateSizeHint();

    }

    /**
     * Adding is refused with a lock-screen-capable toast once the list holds 5 entries; otherwise
     * an empty editor opens.
     */
    private void onFooterClick(View ftView, View v) {
        Logger.d("on footView click");
        if (callOutList.size() >= 5) {
            Toast toastCustom = Toast.makeText(AppBootstrap.getAppContext(), null, Toast.LENGTH_SHORT);
            ToastUtil.allowOnLockScreen(toastCustom);
            toastCustom.setText(AppBootstrap.getAppContext().getString(StringResourceIds.callOutLimitReached));
            toastCustom.show();
            return;
        }

        // Cleared before the throttle check so that a later save appends instead of replacing.
        isEditingItem = false;

        if (ClickThrottle.isFastClickForTag(ftView)) {
            return;
        } else {
            showEditDialog(this,"");
        }
    }

    /**
     * A delete removes the row, restores the placeholder if the list became empty, recolours the
     * footer and syncs; an item-background tap opens the editor for that row.
     */
    private void onItemChildClick(ArrayList callOutList, BaseQuickAdapter adapter, View view, int position) {
        Logger.d("onItemClick position : " + position);
        if (view.getId() == LayoutResourceIds.deleteButton) {
            this.adapter.remove(position);
            addPlaceholderItem();
            updateSizeHint();
            syncDialogList();
            // A full refresh is forced whenever exactly one entry remains, whether that entry is
            // the placeholder or a real phrase.
            if (callOutList.size() == 1) {
                this.adapter.notifyDataSetChanged();
            }
        } else if (view.getId() == LayoutResourceIds.itemBackground) {
            if (!ClickThrottle.tryClick()) {
                return;
            }
            isEditingItem = true;
            editPosition = position;
            CommonListBean commonListBean = (CommonListBean) callOutList.get(position);
            // The placeholder entry opens the editor empty
            String text = isPlaceholderShown ? "" : commonListBean.getWords();
            showEditDialog(this,text);

        }
    }

    /**
     * Does nothing when the presenter is null; a placeholder-only list is sent as an empty list,
     * so the default phrase is not passed on as a saved phrase.
     */
    private void syncDialogList() {
        if (dialogController != null) {
            if (isPlaceholderShown) {
                dialogController.saveWordsAsync(new ArrayList<CommonListBean>(), 0);
            } else {
                dialogController.saveWordsAsync(callOutList, 0);
            }
        }
    }

    /**
     * Any open editor is dismissed first so that only one stays referenced. The title is the add
     * string even when editing, input is capped at 100 characters, and the tag matches the one
     * registered in onViewCreated.
     */
    private void showEditDialog(Fragment context, String text) {
        dismissEditDialog();
        String title = context.getString(StringResourceIds.addCallOutWords);
        int characterLimit = 100;
        this.editDialog = EditTextDialogFragment.showWordEditor(
                "SettingCallOutListFragment",
                new EditTextArgs(title, text, "", characterLimit),
                context
        );
    }

    /**
     * Acts only on an empty list. Once the adapter exists, it also puts the adapter into edit mode
     * and re-adds the hint header.
     */
    private void addPlaceholderItem() {
        if (CollectionUtils.isEmpty(callOutList)) {
            callOutList.add(new CommonListBean(getString(StringResourceIds.defaultCallOutWords),0));
            isPlaceholderShown = true;
            if (adapter != null) {
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
                headerView = addHeader();
            }
        }
    }

    /**
     * Errors from dismissing are logged and swallowed, and the reference is cleared in either
     * case.
     */
    public void dismissEditDialog() {
        DialogFragment editDialog = this.editDialog;
        if (editDialog != null) {
            try {
                editDialog.dismiss();
            } catch (Exception e) {
                Logger.printException(e);
            }
            this.editDialog = null;
        }
    }

    /**
     * Worked case: with the placeholder showing, a tap on it sets isEditingItem true and
     * editPosition 0, and saving "Hello" first clears the list. Because the list is then empty,
     * the append branch runs and the list becomes ["Hello"].
     */
    public void onWordsSaved(String text,long time) {
        if (isPlaceholderShown) {
            callOutList.clear();
            isPlaceholderShown = false;
            adapter.setEditMode(false);
        }
        if (isEditingItem && !CollectionUtils.isEmpty(callOutList)) {
            if (editPosition != -1) {
                CommonListBean item = (CommonListBean) callOutList.get(editPosition);
                item.setWords(text.trim());
                item.setTime(time);
                editPosition = -1;
            }
        } else {
            String transText = text.trim();
            callOutList.add(new CommonListBean(transText,time));
        }
        // headerView is not nulled here, so later saves call removeHeaderView again with the same
        // view.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
        }
        adapter.notifyDataSetChanged();
        updateSizeHint();
        syncDialogList();
    }

    /**
     * Detaching and reattaching the adapter, with a new non-scrolling layout manager, makes the
     * rows bind again under the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i("onConfigurationChanged()");
        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialogController != null) {
            dialogController.onDestroyView();
        }
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragmentCallOutList, container, false);
        // A new presenter is created for each inflated view.
        dialogController = new CommonWordsPresenter(this);
        initViews(view);
        return view;
    }

    /**
     * Writes the editor's visibility, text, position and edit mode under four keys; only
     * "position" and "isEditItem" are read back in onViewStateRestored. It also syncs the list.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        androidx.fragment.app.Fragment editor = dialogController.getDialog();
        if (editor != null) {
            dialogState.visible = editor.isVisible();
        } else {
            dialogState.visible = false;
        }
        dialogState.position = editPosition;
        dialogState.isEditingItem = isEditingItem;
        super.onSaveInstanceState(outState);
        dialogState.text = dialogController.getTitle();
        outState.putBoolean("dialogShow", dialogState.visible);
        outState.putString("dialogEditText", dialogState.text);
        outState.putInt("position", dialogState.position);
        outState.putBoolean("isEditItem", dialogState.isEditingItem);
        syncDialogList();
    }

    /**
     * Highlights a row while it is dragged, restores the theme background when it is dropped, and
     * announces the row's new place.
     */
    OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            viewHolder.itemView.setBackgroundResource(ImageResourceIds.itemDragging);
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            if(ThemeUtils.isNightMode()) {
                viewHolder.itemView.setBackgroundResource(ImageResourceIds.itemBackgroundNight);
            } else {
                viewHolder.itemView.setBackgroundResource(ImageResourceIds.itemBackground);
            }
            // Announce the new position for accessibility services
            if (pos == 0) {
                viewHolder.itemView.announceForAccessibility(AppBootstrap.getAppContext().getString(StringResourceIds.movedToTop));
            } else if (pos > 0 && pos < callOutList.size()) {
                viewHolder.itemView.announceForAccessibility(AppBootstrap.getAppContext().getString(StringResourceIds.movedAfter, ((CommonListBean) callOutList.get(pos - 1)).getWords()));
            }
        }
    };

    /**
     * Registers onWordsSaved to receive the text and time that the editor returns under this tag.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditTextDialogFragment.showFromFragment("SettingCallOutListFragment", this, this::onWordsSaved);
    }

    /**
     * Restores edit mode and position, defaulting to false and -1, so a save that arrives after
     * recreation updates the intended row.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        isEditingItem = savedInstanceState.getBoolean("isEditItem", false);
        editPosition = savedInstanceState.getInt("position", -1);

    }
}
