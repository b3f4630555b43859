/*
 * Shows a list of strings, each row with a title and a select image, and passes taps to listeners.
 * A tap on the row container reports the string for removal, and a tap on the image reports it for
 * selection after a throttle check. Both handlers read the string at the position captured at bind
 * time. updateItems replaces the list, except while a call is ringing or answered and the adapter
 * is neither locked nor restoring; in that case it merges the new strings with the first
 * initialSize ones.
 */
package app.adapter;

import app.DrawableResourceIds;
import app.ImageResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;
import com.xiaomi.aiasst.service.aicall.view.SelectImageView;

import java.util.ArrayList;
import java.util.List;

import app.cta.ClickThrottle;

public class SelectableStringAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Size of the list given to the constructor. updateItems treats that many leading items as the
     * fixed base when merging.
     */
    private int initialSize;
    private boolean clickable;
    private boolean locked;
    private int limit = -1;
    private OnItemRemoveListener onItemRemoveListener;
    private OnItemSelectListener onItemSelectListener;
    private List items;

    public static class SelectableStringViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final SelectImageView selectImage;
        private final TextView titleView;

        public SelectableStringViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(LayoutResourceIds.selectableTitle);
            this.container = (LinearLayout) itemView.findViewById(LayoutResourceIds.selectableContainer);
            this.selectImage = (SelectImageView) itemView.findViewById(LayoutResourceIds.selectableImage);
        }

        static SelectImageView getSelectImage(SelectableStringViewHolder holder) {
            return holder.selectImage;
        }

        static LinearLayout getContainer(SelectableStringViewHolder holder) {
            return holder.container;
        }

        static TextView getTitleView(SelectableStringViewHolder holder) {
            return holder.titleView;
        }
    }

    public interface OnItemRemoveListener {
        void onRemove(String str);
    }

    public interface OnItemSelectListener {
        void onSelect(String str);
    }

    public SelectableStringAdapter(List<String> items, Context context, int limit) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList(items);
        this.initialSize = items.size();
        this.context = context;
        this.limit = limit;
    }

    private float getDimen(int id) {
        return this.context.getResources().getDimension(id);
    }

    private void onRemoveClick(int position, View view) {
        if (this.onItemRemoveListener != null) {
            this.onItemRemoveListener.onRemove((String) this.items.get(position));
        }
    }

    /**
     * When isFastClickForTag returns true, the tap is treated as too fast and the select callback is
     * skipped.
     */
    private void onSelectClick(int position, View view) {
        if (ClickThrottle.isFastClickForTag(view)) {
            Logger.d("Click so fast");
        } else if (this.onItemSelectListener != null) {
            this.onItemSelectListener.onSelect((String) this.items.get(position));
        }
    }

    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy. Changes made through it are not announced to
     * RecyclerView.
     */
    public List getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void bindItem(SelectableStringViewHolder holder, int position) {
        // The last row gets 60 pixels of bottom padding. Every other row resets to 0 because
        // holders are reused across positions.
        if (position == this.items.size() - 1) {
            SelectableStringViewHolder.getContainer(holder).setPadding(0, 0, 0, 60);
        } else {
            SelectableStringViewHolder.getContainer(holder).setPadding(0, 0, 0, 0);
        }
        if (LayoutDirectionUtil.isRtlLayout()) {
            SelectableStringViewHolder.getTitleView(holder).setGravity(Gravity.END);
        } else {
            SelectableStringViewHolder.getTitleView(holder).setGravity(Gravity.START);
        }
        SelectableStringViewHolder.getContainer(holder).setOnClickListener(view -> onRemoveClick(position, view));
        // The clickable flag comes from setClickable2, which calls notifyDataSetChanged so every
        // row rebinds with the new value.
        SelectableStringViewHolder.getSelectImage(holder).setClickable(this.clickable);
        SelectableStringViewHolder.getSelectImage(holder).setClickSrc(ImageResourceIds.selectCheckedIcon);
        SelectableStringViewHolder.getSelectImage(holder).setUnClickSrc(ImageResourceIds.selectUncheckedIcon);
        SelectableStringViewHolder.getSelectImage(holder).setOnClickListener(view -> onSelectClick(position, view));
        SelectableStringViewHolder.getTitleView(holder).setText((CharSequence) this.items.get(position));
        // getDimension returns pixels, hence the COMPLEX_UNIT_PX unit.
        SelectableStringViewHolder.getTitleView(holder).setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(DrawableResourceIds.itemTextSize));
    }

    @Override
    public SelectableStringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params declared on the row's root in XML are
        // not applied.
        return new SelectableStringViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.selectableStringItem, null));
    }

    /**
     * Only updateItems reads this flag, and setting it refreshes no views.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setClickable2(boolean clickable) {
        this.clickable = clickable;
        notifyDataSetChanged();
    }

    /**
     * No branch calls notifyDataSetChanged; the caller refreshes the list after updating it.
     */
    public void updateItems(List<String> items2, boolean restore) {
        // When the adapter is locked or restoring, the list is simply replaced with a copy of the
        // new strings.
        if (!this.locked && !restore) {
            if (AiCallState.INSTANCE.isRingingOrAnswered()) {
                // Merge the new items with the first initialSize items instead of replacing them
                if (!items2.containsAll(this.items)) {
                    // Still at the base size: the new strings are appended after the base, and a
                    // base made of one blank string is dropped first. Example: base [" "] with new
                    // [a, b] gives [a, b]; base [x] with new [a] gives [x, a].
                    if (this.items.size() == this.initialSize) {
                        if (this.items.size() == 1 && ((String) this.items.get(0)).trim().isEmpty()) {
                            this.items.clear();
                        }
                        this.items.addAll(items2);
                    } else {
                        // Already extended: with a base of one item, the whole list becomes the
                        // new strings. Otherwise the items beyond the base are removed and the new
                        // strings go before the base. Example: base [x, y] extended to [x, y, a]
                        // with new [b] gives [b, x, y]. An empty new list leaves just the base.
                        // items2 is modified in place here.
                        if (this.initialSize == 1) {
                            this.items.clear();
                        } else {
                            for (int i = this.items.size() - 1; i >= this.initialSize; i--) {
                                this.items.remove(i);
                            }
                            if (!items2.isEmpty()) {
                                items2.addAll(this.items);
                                this.items.clear();
                            }
                        }
                        this.items.addAll(items2);
                    }
                } else {
                    this.items = new ArrayList(items2);
                }
            } else {
                this.items = new ArrayList(items2);
            }
        } else {
            this.items = new ArrayList(items2);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.onItemRemoveListener = listener;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SelectableStringViewHolder) holder, position);
    }
}
