/*
 * Adapter that feeds call-log rows to an EditableRecyclerView and switches between the full list
 * and a filtered search list. The editMode flag picks the list that backs every position, and in
 * edit mode names or numbers equal to a highlight span are shown with that span in place of plain
 * text. Once data has been set, an empty full list yields one placeholder row with view type 0.
 * Checked positions and action mode belong to the recycler view; the adapter maps those positions
 * back to items, and setCallLogs carries checks over by id before swapping lists. setHighlights
 * and setEditMode do not notify, so a refresh or a data setter must follow them.
 */
package calllog.search;

import app.ColorRes;
import app.ImageResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;
import app.cta.CollectionUtils;
import app.cta.ScreenUtil;
import app.cta.SystemState;
import device.InCallLauncher;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.PhoneDetailActivity;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.ContactInfo;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.SimInfo;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtils;
import com.xiaomi.aiasst.service.aicall.utils.RelativeTimeFormatter;
import com.xiaomi.aiasst.service.aicall.view.TextHeightImageSpan;
import com.xiaomi.aiasst.service.aicall.view.EditableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists are raw: callLogs and filteredCallLogs must hold CallLogMetaData and highlights must
 * hold SpannableStringBuilder, because every read casts to those types and any other element fails
 * with ClassCastException while binding.
 */
public class CallLogAdapter extends RecyclerView.Adapter {
    /**
     * Full list; its emptiness alone decides item count and view type, even in edit mode.
     */
    private final List callLogs = new ArrayList<>();
    /**
     * Search results shown in edit mode; cleared when edit mode is switched off.
     */
    private final List filteredCallLogs = new ArrayList<>();
    /**
     * Spans whose plain text is compared for exact equality with a contact's display name or
     * number.
     */
    private final List highlights = new ArrayList<>();

    private final EditableRecyclerView recyclerView;
    private final int lastItemBottomMargin;  // Bottom margin for the last item
    private final Context context;

    /**
     * When true, positions index filteredCallLogs instead of callLogs and names are bound through
     * the highlight lookup.
     */
    private boolean editMode;
    private boolean hasLoaded = false;  // Tracks if data has been set at least once

    /**
     * Holder for the placeholder inflated for view type 0; onBindViewHolder returns early for it.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Call log item view holder, containing name, tag, details, checkbox, action button and SIM icon.
     */
    public class CallLogViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        /**
         * The tag background and tag text are always shown or hidden together in bind.
         */
        private final TextView tagBackground;
        private final TextView tagText;
        private final TextView detailText;
        private final CheckBox checkBox;
        private final ImageButton actionButton;
        private final ImageView simIcon;

        /**
         * Views are found once per holder, so rebinding a recycled holder does no view lookup.
         */
        public CallLogViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(LayoutResourceIds.nameTextViewId);
            tagBackground = itemView.findViewById(LayoutResourceIds.tagBackgroundViewId);
            tagText = itemView.findViewById(LayoutResourceIds.tagTextViewId);
            detailText = itemView.findViewById(LayoutResourceIds.detailTextViewId);
            checkBox = itemView.findViewById(LayoutResourceIds.checkBoxViewId);
            actionButton = itemView.findViewById(LayoutResourceIds.actionButtonViewId);
            simIcon = itemView.findViewById(LayoutResourceIds.simIconViewId);
        }

        /**
         * Binds contact name with highlighting for search results.
         */
        private void bindContactName(CallLogMetaData metaData, ContactInfo info, long duration, int type) {
            // With no contact info the plain name and standard detail text are shown.
            if (info == null) {
                nameText.setText(metaData.getName2Show(context));
                bindDetailText(metaData);
                return;
            }

            // Reached only in edit mode, since bind calls bindContactName only then.
            String displayName = info.getDisplayName();
            String number = info.getNumber();

            // Without a display name, a highlight whose text equals the number is shown, else the
            // plain name. The first match wins.
            if (TextUtils.isEmpty(displayName)) {
                for (int i = 0; i < highlights.size(); i++) {
                    SpannableStringBuilder highlight = (SpannableStringBuilder) highlights.get(i);
                    // Equality is on the whole string: a highlight reading "123" matches only a
                    // number that is exactly "123".
                    if (!TextUtils.equals(highlight.toString(), number)) {
                        continue;
                    }
                    nameText.setText(highlight);
                    bindDetailText(metaData);
                    return;
                }
                nameText.setText(metaData.getName2Show(context));
                bindDetailText(metaData);
                return;
            }

            // With a display name, the name is matched first and the number only after it.
            bindNameWithHighlight(metaData, duration, type, displayName, number);
        }

        /**
         * Runs two passes over highlights. If a highlight equals the display name, it replaces the
         * name and the standard detail is kept. Otherwise the plain name and standard detail are
         * set first. The second pass then overwrites the detail with the highlighted number
         * followed by call info and location. That loop does not break, so when several highlights
         * equal the number, the last one is written.
         */
        private void bindNameWithHighlight(CallLogMetaData metaData, long duration, int type,
                                           String displayName, String number) {
            for (int i = 0; i < highlights.size(); i++) {
                SpannableStringBuilder highlight = (SpannableStringBuilder) highlights.get(i);
                if (TextUtils.equals(highlight.toString(), displayName)) {
                    nameText.setText(highlight);
                    bindDetailText(metaData);
                    return;
                }
            }

            String displayText = metaData.getName2Show(context);
            nameText.setText(displayText);
            bindDetailText(metaData);

            for (int i = 0; i < highlights.size(); i++) {
                SpannableStringBuilder highlight = (SpannableStringBuilder) highlights.get(i);
                if (TextUtils.equals(highlight.toString(), number)) {
                    // The number detail has no relative time and no separator icon, and it uses
                    // appendCallInfo without the AI call type, unlike bindDetailText.
                    StringBuilder detailBuilder = new StringBuilder();
                    detailBuilder.append(" ");
                    ContactUtils.appendCallInfo(context, detailBuilder, duration, type);
                    String teLocation = metaData.getTeLocation();
                    if (!TextUtils.isEmpty(teLocation)) {
                        detailBuilder.append(" ").append(teLocation);
                    }
                    // Copying the highlight keeps its spans on the matched number, and appending
                    // builds a new object, so the shared highlight in the list is left unchanged.
                    SpannableStringBuilder detail = new SpannableStringBuilder(highlight);
                    detail.append(detailBuilder);
                    detailText.setText(detail);
                }
            }
        }

        /**
         * Builds "time, space, icon slot, call info with AI type, optional location" and sets it
         * on the detail view.
         */
        private void bindDetailText(CallLogMetaData metaData) {
            long date = metaData.getDate();
            long duration = metaData.getDuration();
            int type = metaData.getType();
            int aiType = metaData.getAiCallType();

            StringBuilder builder = new StringBuilder();
            RelativeTimeFormatter.formatRelativeTime(context, builder, date, false);
            builder.append(" ");
            // startIndex and endIndex bracket exactly one space, which the image span draws as the
            // separator icon. For example, a time text of "10:30" gives startIndex 6 and endIndex
            // 7.
            int startIndex = builder.length();
            builder.append(" ");
            int endIndex = builder.length();
            ContactUtils.appendCallInfoWithType(context, builder, duration, type, aiType);

            String teLocation = metaData.getTeLocation();
            if (!TextUtils.isEmpty(teLocation)) {
                builder.append(" ").append(teLocation);
            }

            // A plain StringBuilder carries no spans, so the span goes on a copy; the indexes stay
            // valid because the text is identical.
            SpannableStringBuilder result = new SpannableStringBuilder(builder.toString());
            result.setSpan(new TextHeightImageSpan(context,
                            ImageResourceIds.detailSeparatorIcon, detailText),
                    startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailText.setText(result);
        }

        /**
         * Order is tag, name and detail, name colour, then SIM icon. Each step sets its views on
         * every bind, so a recycled holder does not keep the previous row's values, except the SIM
         * icon noted below.
         */
        public void bind(CallLogMetaData metaData) {
            ContactInfo contactInfo = metaData.getContactInfo();
            long duration = metaData.getDuration();
            int type = metaData.getType();
            String antispamTag = metaData.getCloudAntispamTag();

            if (!TextUtils.isEmpty(antispamTag)) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(antispamTag);
                tagBackground.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
                tagBackground.setVisibility(View.GONE);
            }

            // Highlight matching only applies in edit mode; outside it, the name and detail are
            // always plain.
            if (editMode) {
                bindContactName(metaData, contactInfo, duration, type);
            } else {
                String displayText = metaData.getName2Show(context);
                nameText.setText(displayText);
                bindDetailText(metaData);
            }

            int aiType = metaData.getAiCallType();
            // Both branches set a colour, so a recycled row that showed an answered AI call does
            // not keep that colour.
            if (AiCallLogManager.isAnsweredType(aiType)) {
                nameText.setTextColor(context.getColor(ColorRes.colorAiText));
            } else {
                nameText.setTextColor(context.getColor(ColorRes.colorDefaultText));
            }

            SimInfo simInfo = metaData.getSimInfo();
            // With null SIM info the icon's visibility is not touched and stays as the holder last
            // had it.
            if (simInfo != null) {
                if (simInfo.isDualSimCards()) {
                    simIcon.setVisibility(View.VISIBLE);
                    simIcon.setImageResource(simInfo.getIconId());
                    simIcon.setContentDescription(context.getString(simInfo.getDescId()));
                } else {
                    simIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    public CallLogAdapter(Context context, EditableRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        // 80 dp is converted to pixels once here; updateBottomMargin compares against this value.
        this.lastItemBottomMargin = ScreenUtil.dpToPx(context, 80.0f);  // Margin for last item
    }

    /**
     * Binds context menu to an item view.
     */
    private void bindContextMenu(int position, CallLogViewHolder holder, boolean isUnread) {
        // The lambda captures the position given at bind time, and each rebind replaces the
        // listener.
        holder.itemView.setOnCreateContextMenuListener(
                (contextMenu, view, contextMenuInfo) ->
                        addContextMenuItems(holder, position, isUnread, contextMenu, view, contextMenuInfo));
    }

    /**
     * While the placeholder is shown the count is 1, so position 0 also counts as last.
     */
    private boolean isLastPosition(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * Adds context menu items based on call log state.
     */
    private void addContextMenuItems(CallLogViewHolder holder, int position, boolean isUnread,
                                     ContextMenu contextMenu, View view,
                                     ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The row is marked selected while the menu is built. Each item uses the row position as
        // its group id so the menu handler can tell which row it came from.
        holder.itemView.setSelected(true);
        contextMenu.add(position, LayoutResourceIds.callLogMenuPrimary, 0, ResourceIds.callLogMenuPrimaryTitle);
        contextMenu.add(position, LayoutResourceIds.callLogMenuSecondary, 0, ResourceIds.callLogMenuSecondaryTitle);

        // Mark-read is offered only for unread rows, and only when InCallLauncher reports that its
        // in-call UI check is unsupported.
        if (!InCallLauncher.supportsXiaoaiInCallUi() && isUnread) {
            contextMenu.add(position, LayoutResourceIds.callLogMenuMarkRead, 0, ResourceIds.markReadTitle);
        }

        // The normal-mode item is added only outside edit mode.
        if (!editMode) {
            contextMenu.add(position, LayoutResourceIds.callLogMenuNormalMode, 0, ResourceIds.callLogMenuNormalModeTitle);
        }
    }

    /**
     * Row clicks go to the recycler view together with the position captured at bind.
     */
    private void handleItemClick(int position, View view) {
        recyclerView.handleItemClick(position, view);
    }

    /**
     * getItem returns null for a position outside the active list, and in that case nothing is
     * launched.
     */
    private void openDetail(int position, View view) {
        Logger.i("go next page, position:" + position);
        CallLogMetaData metaData = getItem(position);
        if (metaData != null) {
            PhoneDetailActivity.launch(context, metaData.getNumber());
        }
    }

    /**
     * Restores item selection after data update.
     */
    private void restoreSelection(List metaDataList) {
        // An empty array is applied when not in action mode, which drops any old selection.
        SparseBooleanArray selectedPosition = new SparseBooleanArray();

        if (!recyclerView.isInActionMode()) {
            recyclerView.setSelectedPosition(selectedPosition);
            return;
        }

        // getCheckedItems reads checked positions against the lists still in place, which is why
        // setCallLogs calls this before it replaces callLogs.
        List selectedItems = getCheckedItems();

        // Each index whose id equals the id of any checked item is marked. For example, checked
        // ids {7} and new ids [3, 7, 9] set only position 1. The cost is list size times checked
        // count.
        for (int i = 0; i < metaDataList.size(); i++) {
            CallLogMetaData metaData = (CallLogMetaData) metaDataList.get(i);
            if (metaData == null) {
                continue;
            }

            for (int j = 0; j < selectedItems.size(); j++) {
                CallLogMetaData selected = (CallLogMetaData) selectedItems.get(j);
                if (selected != null && metaData.getId() == selected.getId()) {
                    selectedPosition.put(i, true);
                }
            }
        }

        recyclerView.setSelectedPosition(selectedPosition);
    }

    /**
     * Sets background drawable based on item position.
     */
    private void setItemBackground(View view, int position) {
        // Uses the same list as getItem, so the first and last rows match the visible order.
        List list = editMode ? filteredCallLogs : callLogs;
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        // A list of size 1 gets the single-row background. For size 3, position 0 is first, 1 is
        // middle and 2 is last.
        if (list.size() == 1) {
            view.setBackground(context.getResources().getDrawable(ImageResourceIds.itemBackgroundSingle));
        } else if (position == 0) {
            view.setBackground(context.getResources().getDrawable(ImageResourceIds.itemBackgroundFirst));
        } else if (position == list.size() - 1) {
            view.setBackground(context.getResources().getDrawable(ImageResourceIds.itemBackgroundLast));
        } else {
            view.setBackground(context.getResources().getDrawable(ImageResourceIds.itemBackgroundMiddle));
        }
    }

    /**
     * Only margin layout params can hold a bottom margin; any other kind is left as is.
     */
    private void updateBottomMargin(CallLogViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int bottomMargin = marginParams.bottomMargin;

        // The last row gets the extra margin and every other row is reset to 0, so a recycled
        // holder that was last loses its margin.
        if (isLastPosition(position)) {
            if (bottomMargin != lastItemBottomMargin) {
                marginParams.bottomMargin = lastItemBottomMargin;
            }
        } else if (bottomMargin != 0) {
            marginParams.bottomMargin = 0;
        }
    }

    private void bindDetailButton(int position, CallLogViewHolder holder) {
        holder.actionButton.setOnClickListener(
                view -> openDetail(position, view));
    }

    /**
     * Any exception from the lookup, such as an out-of-range index, is logged and turned into
     * null.
     */
    public CallLogMetaData getItem(int position) {
        try {
            return editMode ?
                    (CallLogMetaData) filteredCallLogs.get(position) :
                    (CallLogMetaData) callLogs.get(position);
        } catch (Exception e) {
            Logger.printException(e);
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // An empty full list gives 0 before the first setCallLogs and 1 afterwards, for the
        // placeholder. In edit mode a non-empty full list can still give 0 when no results are
        // filtered.
        if (callLogs.isEmpty()) {
            return hasLoaded ? 1 : 0;
        }
        return editMode ? filteredCallLogs.size() : callLogs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the placeholder and 1 is a call-log row; filteredCallLogs is not consulted.
        return callLogs.isEmpty() ? 0 : 1;
    }

    /**
     * Returns the live list, so a caller's changes bypass notification.
     */
    public List getCallLogs() {
        return callLogs;
    }

    /**
     * Walks positions 0 to itemCount − 1 and collects the item at each checked position from the
     * active list. SparseBooleanArray.get returns false for a position that was never set.
     */
    public List getCheckedItems() {
        List checkedItems = new ArrayList();
        SparseBooleanArray positions = recyclerView.getCheckedItemPositions();
        int itemCount = getItemCount();

        for (int i = 0; i < itemCount; i++) {
            if (!positions.get(i)) {
                continue;
            }

            if (editMode) {
                checkedItems.add((CallLogMetaData) filteredCallLogs.get(i));
            } else {
                checkedItems.add((CallLogMetaData) callLogs.get(i));
            }
        }

        return checkedItems;
    }

    /**
     * Same walk as getCheckedItems, collecting numbers instead of items.
     */
    public List getCheckedNumbers() {
        List checkedItems = new ArrayList();
        SparseBooleanArray positions = recyclerView.getCheckedItemPositions();
        int itemCount = getItemCount();

        for (int i = 0; i < itemCount; i++) {
            if (!positions.get(i)) {
                continue;
            }

            if (editMode) {
                checkedItems.add(((CallLogMetaData) filteredCallLogs.get(i)).getNumber());
            } else {
                checkedItems.add(((CallLogMetaData) callLogs.get(i)).getNumber());
            }
        }

        return checkedItems;
    }

    /**
     * Counts checked items that report unread calls for their number.
     */
    public int getUnreadCount() {
        int unreadCount = 0;
        List checkedItems = getCheckedItems();

        for (int i = 0; i < checkedItems.size(); i++) {
            CallLogMetaData metaData = (CallLogMetaData) checkedItems.get(i);
            if (metaData.hasUnReadWithNumber()) {
                unreadCount++;
            }
        }

        return unreadCount;
    }

    /**
     * Returns the live list; its contents drive name matching.
     */
    public List getHighlightItems() {
        return highlights;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder has nothing to bind.
        if (viewHolder instanceof EmptyViewHolder) {
            return;
        }

        CallLogViewHolder holder = (CallLogViewHolder) viewHolder;
        boolean inActionMode = recyclerView.isInActionMode();
        // The checkbox and action button are mutually exclusive: the checkbox shows in action mode
        // and the button shows otherwise.
        int checkboxVisibility = inActionMode ? View.VISIBLE : View.GONE;
        int actionButtonVisibility = inActionMode ? View.GONE : View.VISIBLE;

        holder.checkBox.setVisibility(checkboxVisibility);
        holder.actionButton.setVisibility(actionButtonVisibility);

        if (SystemState.isRtl()) {
            holder.actionButton.setScaleX(-1.0f);
        }

        // The recycler view owns checked state; the row's selected state and checkbox both mirror
        // it.
        boolean isChecked = recyclerView.isItemChecked(position);
        holder.itemView.setSelected(isChecked);
        holder.checkBox.setChecked(isChecked);

        // Unlike getItem, this lookup has no catch, so a position beyond the active list throws
        // here.
        CallLogMetaData metaData = editMode ?
                (CallLogMetaData) filteredCallLogs.get(position) :
                (CallLogMetaData) callLogs.get(position);

        updateBottomMargin(holder, position);
        holder.bind(metaData);
        boolean hasUnread = metaData.hasUnReadWithNumber();

        // In action mode, long-press and the context menu are turned off so that presses go to
        // selection.
        if (inActionMode) {
            holder.itemView.setLongClickable(false);
            holder.itemView.setOnCreateContextMenuListener(null);
        } else {
            bindContextMenu(position, holder, hasUnread);
        }

        setItemBackground(holder.itemView, position);
        holder.itemView.setOnClickListener(view -> handleItemClick(position, view));

        bindDetailButton(position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the empty layout with the parent's context; type 1 uses the adapter's
        // context.
        if (viewType == 0) {
            View emptyView = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.emptyLayout, parent, false);
            return new EmptyViewHolder(emptyView);
        }

        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes.callLogItemLayout, parent, false);
        return new CallLogViewHolder(itemView);
    }

    /**
     * hasLoaded is set first so that an empty list shows the placeholder after the notify.
     */
    public void setCallLogs(List callLogList) {
        hasLoaded = true;
        // This must precede the clear, because it maps the currently checked rows onto positions
        // in the list that is shown.
        restoreSelection(editMode ? filteredCallLogs : callLogList);
        callLogs.clear();
        callLogs.addAll(callLogList);
        notifyDataSetChanged();
    }

    /**
     * Does not touch hasLoaded or the selection; it only replaces and notifies.
     */
    public void setFilteredCallLogs(List filteredList) {
        filteredCallLogs.clear();
        filteredCallLogs.addAll(filteredList);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode empties the filter and highlights, but no notify is sent here.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            filteredCallLogs.clear();
            highlights.clear();
        }
    }

    /**
     * No notify is sent, so rows show the new highlights only after refresh or another setter.
     */
    public void setHighlights(List highlightList) {
        highlights.clear();
        highlights.addAll(highlightList);
    }
}
