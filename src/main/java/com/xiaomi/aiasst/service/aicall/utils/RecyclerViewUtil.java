/*
 * Lets a RecyclerView show one header row above the adapter's rows by wrapping the adapter in
 * HeaderAdapter, which puts the header at position 0 and shifts the adapter's positions and change
 * events up by one. The header is stored first and takes effect only when setAdapter runs, so
 * addHeaderView must come before setAdapter.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can show one header view above the rows of the adapter set after it.
 */
public class RecyclerViewUtil extends RecyclerView {
    private View headerView;

    public RecyclerViewUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View headerView) {
        // Only stores the view; an adapter already set is not rewrapped.
        this.headerView = headerView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Without a header, or for a null adapter, the adapter is passed through unwrapped.
        super.setAdapter(headerView == null || adapter == null ? adapter : new HeaderAdapter(headerView, adapter));
    }

    private static final class HeaderAdapter extends Adapter<ViewHolder> {
        /**
         * A view type kept apart for the header; the inner adapter must not use this value.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private final View header;
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        HeaderAdapter(View header, Adapter inner) {
            this.header = header;
            this.inner = inner;
            // Forwards the inner adapter's change events shifted by one so they land on the right
            // rows below the header; e.g. two rows inserted at inner position 0 are reported as
            // inserted at 1 and 2.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + 1, toPosition + 1);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header; position p maps to inner row p - 1.
            return position == 0 ? TYPE_HEADER : inner.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // A view can have only one parent, so the header is taken out of any earlier
                // parent before a new holder wraps it.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The header has nothing to bind; other positions go to the inner adapter one lower.
            if (position > 0) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the inner count, so the header shows even when the inner adapter is
            // empty.
            return inner.getItemCount() + 1;
        }
    }
}
