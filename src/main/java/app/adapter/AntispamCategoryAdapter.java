/*
 * Shows antispam categories as a RecyclerView list of selectable labels and writes the user's
 * choices to AutoPickupSettings. setCategories loads the saved tag ids into selectedIds, wraps
 * each category in an AntispamCategoryItem, appends one OtherCategoryItem and sorts the list by
 * where each name matches SpamTags.getAllTags. bindItem sets each label's selected state from
 * selectedIds, or from the unknown-number auto-pick setting for the extra item, and routes taps to
 * onItemClick. onItemClick updates selectedIds, saves the whole set and notifies the listener. The
 * saveToPrefs flag is passed to every settings read and write in this class.
 */
package app.adapter;

import app.AppBootstrap;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import miui.yellowpage.AntispamCategory;

import app.cta.SpamTags;
import app.cta.ToastUtil;

public class AntispamCategoryAdapter extends RecyclerView.Adapter {
    private final List categories;
    private final Context context;
    private boolean itemsEnabled = false;
    private OnCategoryCheckedListener listener;
    private final boolean saveToPrefs;
    /**
     * Ids of checked categories. The LinkedHashSet keeps insertion order and ignores duplicate
     * adds. restoreSelection and setCategories replace its whole contents with the saved ids.
     */
    private final Set selectedIds;

    /**
     * Wraps one category with its display label and id. persist holds the adapter's saveToPrefs
     * flag so the subclass can read the matching setting. With a null category only persist is
     * set, leaving label null, id 0 and userCustom false.
     */
    static class AntispamCategoryItem implements Comparable {
        int categoryId;
        AntispamCategory category;
        String label;
        boolean persist;
        boolean userCustom;

        public AntispamCategoryItem(AntispamCategory category, boolean persist) {
            this.persist = persist;
            if (category == null) {
                return;
            }
            this.category = category;
            this.label = SpamTags.getCategoryName(category);
            this.userCustom = category.isUserCustom();
            this.categoryId = category.getCategoryId();
        }

        /**
         * Items whose full category name contains a fixed keyword cannot be deselected by
         * onItemClick; it shows a toast instead.
         */
        static boolean isSpamCategory(AntispamCategoryItem item) {
            return item.isFraudKeyword();
        }

        private boolean isFraudKeyword() {
            return SpamTags.getCategoryName(this.category, true).contains("诈骗");
        }

        @Override
        public int compareTo(Object obj) {
            AntispamCategoryItem other = (AntispamCategoryItem) obj;
            return compareOrder(other);
        }

        // Position of the first known tag contained in the name; custom and unmatched categories go last
        private int getSortOrder() {
            List allTags = SpamTags.getAllTags();
            int size = allTags.size();
            if (this.userCustom) {
                return size;
            }
            String categoryName = SpamTags.getCategoryName(this.category, true);
            // Example: with four tags, a name containing only the third tag gets 2. A custom
            // category, or one matching no tag, gets 4 and sorts after every matched one.
            for (int i = 0; i < size; i++) {
                if (categoryName.contains((CharSequence) allTags.get(i))) {
                    return i;
                }
            }
            return size;
        }

        /**
         * Both orders lie between 0 and the tag count, so the difference cannot overflow.
         * Collections.sort is stable, so items with equal order keep the order in which
         * setCategories added them.
         */
        public int compareOrder(AntispamCategoryItem other) {
            return getSortOrder() - other.getSortOrder();
        }

        public boolean isSelected(Set set) {
            return set.contains(Integer.valueOf(this.categoryId));
        }
    }

    static class AntispamCategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public AntispamCategoryViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(LayoutResourceIds.categoryText);
        }

        static TextView getTextView(AntispamCategoryViewHolder holder) {
            return holder.textView;
        }
    }

    public interface OnCategoryCheckedListener {
        void onCategoryChecked(AntispamCategory antispamCategory, boolean z, int i);
    }

    /**
     * Catch-all entry. Its label comes from a string resource, and userCustom is forced true, so
     * getSortOrder returns the tag count at once without reading the null category. Its checked
     * state mirrors the unknown-number auto-pick setting rather than selectedIds.
     */
    static class OtherCategoryItem extends AntispamCategoryItem {
        public OtherCategoryItem(AntispamCategory category, boolean persist) {
            super(category, persist);
            this.label = AppBootstrap.getAppContext().getString(ResourceIds.otherCategoryLabel);
            this.userCustom = true;
        }

        @Override
        public boolean isSelected(Set set) {
            return AutoPickupSettings.isUnknownNumberAutoPick2(this.persist);
        }
    }

    public AntispamCategoryAdapter(Context context, boolean saveToPrefs) {
        this.saveToPrefs = saveToPrefs;
        this.context = context;
        this.selectedIds = new LinkedHashSet();
        this.categories = new ArrayList();
    }

    private AntispamCategoryItem getCategory(int position) {
        return (AntispamCategoryItem) this.categories.get(position);
    }

    /**
     * Toggles the label first, then routes the tap. The extra item only saves the auto-pick flag.
     * An item without a category stops there. Any other item adds or removes its id, saves the
     * full set and reports the category, its new state and the selection count.
     */
    private void onItemClick(AntispamCategoryItem item, TextView label, int categoryId, View view) {
        // The check uses the state before toggling. A keyword category can therefore be selected,
        // but a tap on it while it is selected is refused.
        if (AntispamCategoryItem.isSpamCategory(item) && label.isSelected()) {
            ToastUtil.showLong(this.context, "诈骗类型暂不支持取消");
            return;
        }
        label.setSelected(!label.isSelected());
        if (item instanceof OtherCategoryItem) {
            persistAllState(label.isSelected());
            return;
        }
        if (item.category == null) {
            return;
        }
        if (label.isSelected()) {
            this.selectedIds.add(Integer.valueOf(categoryId));
        } else {
            this.selectedIds.remove(Integer.valueOf(categoryId));
        }
        AutoPickupSettings.setPhoneTagIds(this.selectedIds, this.saveToPrefs);
        if (this.listener != null) {
            this.listener.onCategoryChecked(item.category, label.isSelected(), this.selectedIds.size());
        }
    }

    private void persistAllState(boolean isPick) {
        AutoPickupSettings.setUnknownNumberAutoPick(isPick, this.saveToPrefs);
    }

    /**
     * Selection is recomputed from selectedIds on every bind, so a recycled label never keeps an
     * earlier item's state. The click lambda captures this bind's item, label and id.
     */
    public void bindItem(AntispamCategoryViewHolder holder, int position) {
        TextView label = AntispamCategoryViewHolder.getTextView(holder);
        label.setEnabled(this.itemsEnabled);
        AntispamCategoryItem categoryItem = getCategory(position);
        label.setText(categoryItem.label);
        int categoryId = categoryItem.categoryId;
        label.setSelected(categoryItem.isSelected(this.selectedIds));
        label.setOnClickListener(view -> onItemClick(categoryItem, label, categoryId, view));
    }

    @Override
    public AntispamCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AntispamCategoryViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.antispamCategoryItem, parent, false));
    }

    /**
     * Reloads the saved ids without touching the item list and without notifying the adapter.
     * Labels that are already bound keep their old state until they are rebound.
     */
    public void restoreSelection() {
        this.selectedIds.clear();
        this.selectedIds.addAll(AutoPickupSettings.getPhoneTagIds2(this.saveToPrefs));
    }

    /**
     * Neither this method nor restoreSelection calls notifyDataSetChanged; the caller refreshes
     * the list.
     */
    public void setCategories(List<AntispamCategory> antispamCategories) {
        this.selectedIds.clear();
        this.selectedIds.addAll(AutoPickupSettings.getPhoneTagIds2(this.saveToPrefs));
        this.categories.clear();
        for (AntispamCategory category : antispamCategories) {
            this.categories.add(new AntispamCategoryItem(category, this.saveToPrefs));
        }
        // The extra item is added last. It ties with custom categories at the tag count, and the
        // stable sort keeps it after them, so it ends up as the final row.
        this.categories.add(new OtherCategoryItem(null, this.saveToPrefs));
        Collections.sort(this.categories);
    }

    @Override
    public int getItemCount() {
        // At most 200 rows are shown even when more categories are set. Items past the 200th stay
        // in the list but are never bound.
        if (this.categories.size() > 200) {
            return 200;
        }
        return this.categories.size();
    }

    public void setItemsEnabled(boolean enabled) {
        this.itemsEnabled = enabled;
    }

    public void setOnCategoryCheckedListener(OnCategoryCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AntispamCategoryViewHolder) holder, position);
    }
}
