/*
 * Shows a list of search-history strings in a RecyclerView, with one extra clear-all row in front
 * of them. Adapter positions are shifted by one: position 0 binds a FooterViewHolder that holds
 * the clear button, and position n shows items.get(n - 1) in an ItemViewHolder. Tapping an entry
 * passes its text to the registered OnItemClickListener. Tapping clear opens a confirmation
 * dialog, and confirming wipes the stored history and the shared list, then hides the clear row.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResStyles;
import app.ResourceIds;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiasst.service.aicall.model.SearchHistoryHelper;

import java.util.List;

import miuix.appcompat.app.AlertDialog;

public class CallLogAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Null until setItemClickListener is called; it is checked at tap time, so taps are ignored
     * while no listener is set.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Held by reference, not copied, so clearAllLogs empties the caller's list too; entries are
     * cast to String and CharSequence, so every element must be a String.
     */
    private final List items;
    private final LayoutInflater inflater;

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(LayoutResourceIds.callLogItemText);
        }
    }

    /**
     * Bound at position 0 despite its name, since getItemViewType returns 0 only there.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final View clearButton;
        private final TextView clearText;

        public FooterViewHolder(View footerView) {
            super(footerView);
            clearText = (TextView) footerView.findViewById(LayoutResourceIds.clearText);
            clearButton = footerView.findViewById(LayoutResourceIds.clearButton);
        }

        static View getClearButton(FooterViewHolder holder) {
            return holder.clearButton;
        }

        static TextView getClearText(FooterViewHolder holder) {
            return holder.clearText;
        }
    }

    public CallLogAdapter(Context context, List itemList) {
        this.context = context;
        items = itemList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Subtracts one because adapter position 0 is the clear row, so position 1 maps to
     * items.get(0).
     */
    private void dispatchItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick((String) items.get(position - 1));
        }
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Runs from the dialog's confirm button: clears the persisted history, then the in-memory
     * list, refreshes all rows, and hides the clear row itself so an emptied list shows nothing.
     */
    private void clearAllLogs(RecyclerView.ViewHolder viewHolder, DialogInterface dialog, int which) {
        SearchHistoryHelper.clearSearchHistory();
        items.clear();
        notifyDataSetChanged();
        viewHolder.itemView.setVisibility(View.GONE);
    }

    private void showClearConfirmDialog(final RecyclerView.ViewHolder viewHolder, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResStyles.AlertDialogTheme);
        builder.setTitle(ResourceIds.clearDialogTitle)
                .setMessage(ResourceIds.clearDialogMessage)
                .setNegativeButton(ResourceIds.dialogCancel, (dialog, which) -> ignoreDialogClick(dialog, which))
                .setPositiveButton(ResourceIds.dialogConfirm, (dialog, which) -> clearAllLogs(viewHolder, dialog, which));
        builder.create().show();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the clear row: with 3 items this returns 4, and an empty list still
        // returns 1, so the clear row is shown.
        return items.size() + 1;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            itemViewHolder.itemText.setText((CharSequence) items.get(position - 1));
            // The lambda keeps this bind's position, which dispatchItemClick shifts down by one to
            // find the string.
            itemViewHolder.itemText.setOnClickListener(view -> dispatchItemClick(position, view));
            return;
        }
        if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            FooterViewHolder.getClearText(footerViewHolder).setText(ResourceIds.clearAllText);
            // The whole footer holder is passed on so that a confirmed clear can hide this row's
            // view.
            FooterViewHolder.getClearButton(footerViewHolder).setOnClickListener(view -> showClearConfirmDialog(viewHolder, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields 1 for every position from 1 up and 0 for position 0, so these two
        // branches cover every type it returns.
        if (viewType == 1) {
            View itemView = inflater.inflate(LayoutRes.callLogItem, parent, false);
            return new ItemViewHolder(itemView);
        }
        if (viewType == 0) {
            View footerView = inflater.inflate(LayoutRes.callLogFooter, parent, false);
            return new FooterViewHolder(footerView);
        }
        return null;
    }

    // Position 0 holds the clear-all entry, the list items follow it.
    @Override
    public int getItemViewType(int position) {
        if (position < 1) {
            return 0;
        }
        return 1;
    }
}
