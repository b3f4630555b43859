/*
 * Lists saved search queries under a single header row whose clear button wipes the whole history
 * after a confirmation dialog. Data rows sit after the header, so getItemCount, getItemViewType
 * and onBindViewHolder all shift positions by mHeader. Tapping a row hands its text to the
 * registered listener.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.model.SearchHistoryWrapper;

import java.util.List;

import miuix.appcompat.app.AlertDialog;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_HEADER = 0;
    private static final int ITEM_CONTENT = 1;

    private Context mContext;
    /**
     * Number of header rows ahead of the data, fixed at 1 here, so position 0 is the header and
     * the data index is position minus one.
     */
    private int mHeader = 1;
    private List<String> mData;
    private final LayoutInflater mLayoutInflater;
    private SearchHistoryItemClickListener listener;

    public SearchHistoryAdapter(Context context, List<String> data) {
        mContext = context;
        // Keeps the caller's list itself, not a copy, so clearing history here also empties the
        // caller's list.
        mData = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_CONTENT) {
            View view = mLayoutInflater.inflate(R.layout.search_history_item, parent, false);
            return new ViewHolder(view);
        } else if (viewType == ITEM_HEADER) {
            View view = mLayoutInflater.inflate(R.layout.search_history_header, parent, false);
            return new HeaderViewHolder(view);
        }
        // Reached only for a view type that getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 3 binds mData index 2, because the header takes position 0.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).tvText.setText(mData.get(position - mHeader));
            ((ViewHolder) holder).tvText.setOnClickListener(v -> {
                // Taps made before a listener is registered are ignored.
                if (listener != null) {
                    listener.onItemClick(mData.get(position - mHeader));
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).headerTv.setText(R.string.search_history);
            ((HeaderViewHolder) holder).clearSerachHistory.setOnClickListener(v -> {
                // Cancel does nothing; confirming clears the stored history and the list,
                // refreshes, and hides this header, which getItemCount still counts as one row.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.delete_call_record)
                        .setMessage(R.string.delete_all_search_history)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        })
                        .setPositiveButton(R.string.determine, (dialog, which) -> {
                            SearchHistoryWrapper.clear();
                            mData.clear();
                            notifyDataSetChanged();
                            holder.itemView.setVisibility(View.GONE);
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            });
        }
    }

    @Override
    public int getItemCount() {
        // Never below mHeader, so an empty history still yields its header row.
        return mData.size() + mHeader;
    }

    @Override
    public int getItemViewType(int position) {
        // With no header every row is content; otherwise positions below mHeader are headers.
        if (mHeader == 0) {
            return ITEM_CONTENT;
        }
        return position < mHeader ? ITEM_HEADER : ITEM_CONTENT;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        public ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.search_history_item_tv);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerTv;
        private final View clearSerachHistory;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerTv = itemView.findViewById(R.id.header_text);
            clearSerachHistory = itemView.findViewById(R.id.clear_search_history);
        }
    }

    public interface SearchHistoryItemClickListener {
        void onItemClick(String item);
    }

    public void setOnSearchHistoryItemClickListener(SearchHistoryItemClickListener listener) {
        this.listener = listener;
    }
}
