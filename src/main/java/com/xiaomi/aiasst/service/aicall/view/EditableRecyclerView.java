/*
 * Adds ListView-style multi-choice selection to a RecyclerView. Item taps are routed into
 * handleItemClick. After startMultiChoiceMode opens an ActionMode, a tap toggles its position in
 * checkedPositions and is reported to the multi-choice listener; otherwise the tap goes to the
 * ItemClickListener. The ActionMode callback forwards each event to that listener, handles
 * select-all on the button2 item, and clears the selection when the mode ends.
 * setMultiChoiceModeListener must be called before startMultiChoiceMode.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;

import com.xiaomi.aiassistant.common.util.Logger;

import miuix.recyclerview.widget.RecyclerView;

public class EditableRecyclerView extends RecyclerView {

    private ItemClickListener itemClickListener;
    private AbsListView.MultiChoiceModeListener multiChoiceListener; // 多选监听器
    private ActionMode actionMode; // ActionMode 对象
    /**
     * Keys are adapter positions. Toggling off writes false instead of removing the key, so stored
     * values can be true or false.
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray(); // 保存选中的位置

    public EditableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 设置 ItemClickListener
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // 设置多选监听器
    public void setMultiChoiceModeListener(AbsListView.MultiChoiceModeListener listener) {
        this.multiChoiceListener = listener;
    }

    /**
     * 判断当前是否全选
     *
     * @return 是否全选
     */
    public boolean isAllSelected() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return false;
        }

        int itemCount = adapter.getItemCount();
        // Fewer stored keys than items means some position was never checked, e.g. 5 items with 3
        // entries returns false at once.
        if (itemCount > checkedPositions.size()) {
            return false;
        }

        // Keys can hold false, so each position is still tested even when the sizes match.
        for (int i = 0; i < itemCount; i++) {
            if (!checkedPositions.get(i, false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否在 ActionMode 中
     *
     * @return 是否在 ActionMode 中
     */
    public boolean isInActionMode() {
        // Set in onCreateActionMode and cleared in onDestroyActionMode, so it is non-null exactly
        // while multi-choice mode is open.
        return actionMode != null;
    }

    // 指定位置是否被选中
    public boolean isItemChecked(int position) {
        return checkedPositions.get(position, false);
    }

    // 获取当前选中的项目数量
    public int getCheckedCount() {
        int count = 0;
        // Counts only true values, because positions toggled off stay in the array as false.
        for (int i = 0; i < checkedPositions.size(); i++) {
            if (checkedPositions.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    // 获取所有选中的项目位置
    public SparseBooleanArray getCheckedItemPositions() {
        // A clone is returned so callers cannot change the internal selection.
        return checkedPositions.clone();
    }

    /**
     * 全选 / 全不选
     *
     * @param selectAll 是否全选
     */
    private void setSelectAll(boolean selectAll) {
        Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        if (selectAll) {
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                // Writes true for each position that exists at this moment; items added later
                // start unchecked.
                checkedPositions.put(i, true);
            }
        } else {
            checkedPositions.clear();
        }
    }

    // 处理条目点击：多选模式下切换选中状态，否则回调点击监听
    public void handleItemClick(int position, View itemView) {
        if (isInActionMode()) {
            Logger.i("item check position:" + position);
            // 切换选中状态
            boolean isChecked = !checkedPositions.get(position, false);
            checkedPositions.put(position, isChecked);
            // Mirrors the selection onto the view's selected state so the item can draw it.
            itemView.setSelected(isChecked);
            if (multiChoiceListener != null) {
                // 通知选中状态变化
                multiChoiceListener.onItemCheckedStateChanged(actionMode, position, itemView.getId(), isChecked);
            }
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick2(itemView, position);
        }
    }

    // 启动多选 ActionMode
    public void startMultiChoiceMode() {
        Logger.i("startActionMode()");
        if (multiChoiceListener == null) {
            // Each callback below calls multiChoiceListener without a null check, so it must be
            // present before the mode starts.
            throw new IllegalArgumentException("must setMultiChoiceModeListener");
        }
        startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Storing the mode before forwarding makes isInActionMode true while the listener
                // builds its menu.
                actionMode = mode;
                return multiChoiceListener.onCreateActionMode(mode, menu);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return multiChoiceListener.onPrepareActionMode(mode, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // The button2 item toggles select-all: when every item is checked it clears the
                // selection, otherwise it checks all. This runs before the listener, so the
                // listener sees the new state.
                if (item.getItemId() == android.R.id.button2) {
                    setSelectAll(!isAllSelected());
                }
                return multiChoiceListener.onActionItemClicked(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                actionMode = null;
                // With the mode gone, later taps go back to the ItemClickListener, and no stale
                // selection remains for the next mode.
                checkedPositions.clear();
                multiChoiceListener.onDestroyActionMode(mode);
            }
        });
    }

    // 设置已选中的项目
    public void setSelectedPosition(SparseBooleanArray checkedPositions) {
        if (checkedPositions == null) {
            return;
        }

        Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        this.checkedPositions.clear();

        // Rebuilds the selection only for current adapter positions. Entries past the item count
        // are dropped, and get(i) stores false for positions the source lacks.
        int len = adapter.getItemCount();
        for (int i = 0; i < len; i++) {
            this.checkedPositions.put(i, checkedPositions.get(i));
        }
    }

    public interface ItemClickListener {
        void onItemClick2(View itemView, int position);
    }
}
