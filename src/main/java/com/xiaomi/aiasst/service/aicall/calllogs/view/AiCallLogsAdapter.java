/*
 * RecyclerView adapter that shows call-log entries from one of two lists: the full list
 * (callLogList) or T9 search results (t9DataList), picked by isT9Mode at bind, count and selection
 * time. Checked state is kept by position inside the EditableRecyclerView, so when a new full list
 * arrives refreshCheckedItems maps the old checked entries onto new positions by id before the
 * list is swapped. Whether a single empty-placeholder row appears depends only on callLogList
 * being empty. In T9 mode, rows take highlighted text from spans supplied through
 * setT9SpannableList, matched to the contact name or number by plain text.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.activities.PhoneDetailActivity;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.ContactInfo;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.SimInfo;
import com.xiaomi.aiasst.service.aicall.utils.CallLogDateUtils;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtil;
import com.xiaomi.aiasst.service.aicall.view.CriTextView;
import com.xiaomi.aiasst.service.aicall.view.EditableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AiCallLogsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final EditableRecyclerView listView;
    /**
     * Bottom margin in pixels, from 80dp converted once here, used only on the final row so it can
     * scroll clear of whatever sits below the list.
     */
    private final int lastItemMarginBottom;
    /**
     * Full list, refilled in place by notifyDataSetChanged(ArrayList); its emptiness alone decides
     * whether the placeholder row appears.
     */
    private List<CallLogMetaData> callLogList = new ArrayList<>();
    /**
     * T9 search results, used in place of callLogList for binding, counting and selection while
     * isT9Mode is true.
     */
    private List<CallLogMetaData> t9DataList = new ArrayList<>();
    /**
     * Highlighted strings that ViewHolder.initData matches by plain text against a contact's name
     * or number.
     */
    private List<SpannableStringBuilder> t9SpannableList = new ArrayList<>();
    private boolean isT9Mode;

    /**
     * View type values returned by getItemViewType and tested in onCreateViewHolder.
     */
    public int VIEW_TYPE_ITEM = 1;
    public int VIEW_TYPE_EMPTY = 0;

    public AiCallLogsAdapter(Context context, EditableRecyclerView listView) {
        this.context = context;
        this.listView = listView;
        this.lastItemMarginBottom = ScreenUtil.dp2px(context, 80);
    }


    /**
     * Order matters: checked positions are remapped while getCheckedLog still reads the old list,
     * and only then is the list replaced and every row rebound.
     */
    public void notifyDataSetChanged(ArrayList<CallLogMetaData> metaData) {
        refreshCheckedItems(metaData);

        callLogList.clear();
        callLogList.addAll(metaData);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds listView's checked positions for newData. Only in action mode is each new entry
     * compared by id with every previously checked entry, and a match marks the entry's new index;
     * null entries on either side are skipped. Example: old checked entry with id 7 at index 3,
     * new list holding id 7 at index 0, so position 0 ends up checked. The old entries come from
     * getCheckedLog, which reads t9DataList instead when T9 mode is on.
     */
    private void refreshCheckedItems(ArrayList<CallLogMetaData> newData) {
        SparseBooleanArray boolArrayNew = new SparseBooleanArray();
        // 加上非空判断，避免NPE
        if (listView.isInActionMode()) {
            List<CallLogMetaData> oldData = getCheckedLog();
            for (int i = 0; i < newData.size(); i++) {
                CallLogMetaData newLog = newData.get(i);
                if (newLog ==null) {
                    continue;
                }
                for (int j = 0; j < oldData.size(); j++) {
                    CallLogMetaData oldLog = oldData.get(j);
                    if (oldLog ==null) {
                        continue;
                    }
                    if (newLog.getId() == oldLog.getId()) {
                        boolArrayNew.put(i, true);
                    }
                }
            }
        }
        // Also runs outside action mode, where the empty array clears any selection.
        listView.setSelectedPosition(boolArrayNew);
    }

    /**
     * Replaces the T9 results and rebinds; unlike notifyDataSetChanged(ArrayList), it does not
     * remap checked positions.
     */
    public void notifyT9Changed(ArrayList<CallLogMetaData> metaData) {
        t9DataList.clear();
        t9DataList.addAll(metaData);
        notifyDataSetChanged();
    }

    public List<CallLogMetaData> getCallLogList() {
        return callLogList;
    }

    /**
     * Leaving T9 mode drops both the results and their spans, so old highlights cannot reappear.
     * No rebind is triggered here.
     */
    public void setT9Mode(boolean isT9Mode) {
        this.isT9Mode = isT9Mode;
        if (!isT9Mode) {
            t9DataList.clear();
            t9SpannableList.clear();
        }
    }

    /**
     * Walks positions 0 to getItemCount() - 1 and collects the entry at each position that
     * listView reports checked, reading from t9DataList or callLogList according to the mode.
     */
    public List<CallLogMetaData> getCheckedLog() {
        List<CallLogMetaData> checkLog = new ArrayList<>(); // 动态存储选中的数据
        SparseBooleanArray selectArray = listView.getCheckedItemPositions();

        final int size = getItemCount();
        for (int i = 0; i < size; i++) { // 判断哪些是选中的数据,并存储
            if (selectArray.get(i)) {
                if (isT9Mode) {
                    checkLog.add(t9DataList.get(i));
                } else {
                    checkLog.add(callLogList.get(i));
                }

            }
        }
        return checkLog;
    }


    /**
     * Reads from the list of the current mode; any exception, such as an index that is no longer
     * valid, is logged and gives null instead of being thrown.
     */
    @Nullable
    public CallLogMetaData getCallLogByPosition(int position){
        try {
            if (isT9Mode) {
                return t9DataList.get(position);
            } else {
                return callLogList.get(position);
            }
        }catch (Exception e){
            Logger.printException(e);
            return null;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The placeholder is inflated with the parent's context, and normal rows with the
        // adapter's context.
        if (viewType == VIEW_TYPE_EMPTY) {
            View inflaterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_tab, parent, false);
            return new EmptyViewHolder(inflaterView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ai_call_logs, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        boolean inActionMode = listView.isInActionMode();
        // In action mode the checkbox is shown and the detail arrow is hidden; outside it, the
        // reverse.
        int checkBoxVisibility = inActionMode ? View.VISIBLE : View.GONE;
        int ivNextVisibility = inActionMode ? View.GONE : View.VISIBLE;
        viewHolder.checkBox.setVisibility(checkBoxVisibility);
        viewHolder.ivNext.setVisibility(ivNextVisibility);

        // Checked state comes from listView by position, not from the data, so a recycled holder
        // always gets the current state.
        boolean itemChecked = listView.isItemChecked(position);
        viewHolder.itemView.setSelected(itemChecked);
        viewHolder.checkBox.setChecked(itemChecked);

        CallLogMetaData callLogMetaData;
        // Same list choice as getItemCount, so position always indexes the list that produced the
        // count.
        if (isT9Mode) {
            callLogMetaData = t9DataList.get(position);
        } else {
            callLogMetaData = callLogList.get(position);
        }

        //设置底部间距
        setItemMargins(viewHolder, position);
        viewHolder.initData(callLogMetaData);

        boolean isUnReadAi = callLogMetaData.hasUnReadWithNumber();
        // During multi-select, long press and the context menu are switched off.
        if (inActionMode) {
            viewHolder.itemView.setLongClickable(false);
            viewHolder.itemView.setOnCreateContextMenuListener(null);
        } else {
            // Each menu item uses the adapter position as its group id, which is how the menu
            // handler can find the row. Mark-read is added only if the entry was unread when the
            // row was bound, while isT9Mode is read when the menu opens, and multi-select is
            // offered only outside T9 mode.
            viewHolder.itemView.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
                // The row stays highlighted while the menu is open; onContextMenuClosed rebinds,
                // which resets selection to the checked state.
                viewHolder.itemView.setSelected(true);
                menu.add(position, R.id.menu_normal_call, 0, R.string.normal_call);
                menu.add(position, R.id.menu_delete, 0, R.string.delete_call_record);
                if (isUnReadAi) {
                    menu.add(position, R.id.menu_read, 0, R.string.mark_read);
                }
                if (!isT9Mode) {
                    menu.add(position, R.id.menu_multiple_choice, 0, R.string.multiple_choice);
                }
            });
        }
        // Position is captured at bind time, so these listeners stay correct only because list
        // changes rebind every row.
        viewHolder.itemView.setOnClickListener(v -> listView.onItemClick(position, v));
        viewHolder.ivNext.setOnClickListener(v -> {
            Logger.i( "go next page, position:" + position);
            // May be null if the position no longer exists in the current list.
            CallLogMetaData callLogByPosition = getCallLogByPosition(position);
            PhoneDetailActivity.start(context, callLogByPosition);
        });
    }

    /**
     * Only MarginLayoutParams are adjusted: the last row gets lastItemMarginBottom and every other
     * row gets 0, so a recycled holder never keeps the extra margin from an earlier last position.
     * Example: with 5 rows, position 4 gets the 80dp margin and positions 0 to 3 get 0.
     */
    private void setItemMargins(@NonNull ViewHolder viewHolder, int position) {
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int currentBottomMargin = marginLayoutParams.bottomMargin;
            boolean isLast = isLastItem(position);
            if (isLast) {
                if (currentBottomMargin != lastItemMarginBottom) {
                    marginLayoutParams.bottomMargin = lastItemMarginBottom;
                }
            } else {
                if (currentBottomMargin != 0) {
                    marginLayoutParams.bottomMargin = 0;
                }
            }
        }
    }

    /**
     * 判断当前位置是否为最后一项
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}
     *
     * @param position 当前项的位置
     * @return true 表示是最后一项，false 表示不是最后一项
     */
    private boolean isLastItem(int position) {
        if (position == getItemCount() - 1) {
            return true;
        }
        Logger.d("abc : size0");
        return false;
    }

    /**
     * Copies the spans into the adapter's own list without rebinding, so they take effect on the
     * next bind.
     */
    public void setT9SpannableList(List<SpannableStringBuilder> t9SpannableList) {
        this.t9SpannableList.clear();
        this.t9SpannableList.addAll(t9SpannableList);
    }

    /**
     * An empty callLogList gives exactly one placeholder row, even in T9 mode; otherwise the count
     * is the size of the active list. Example: 10 log entries with T9 on and 3 matches gives 3
     * rows, and 0 matches gives 0 rows with no placeholder.
     */
    @Override
    public int getItemCount() {
        if (callLogList.size() == 0) {
            return 1;
        }
        if (isT9Mode) {
            return t9DataList.size();
        }
        return callLogList.size();
    }

    //如果一条综合记录都没有，显示空的提示语
    @Override
    public int getItemViewType(int position) {
        if (callLogList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * 菜单关闭后刷新列表
     * @param menu 关闭的菜单
     */
    public void onContextMenuClosed(Menu menu) {
        // A full rebind restores every row's selected state, including the row highlighted when
        // the menu opened.
        notifyDataSetChanged();
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner rather than static, so initData can read the adapter's isT9Mode and t9SpannableList.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvDivider;
        public TextView tvPhoneTag;
        public TextView tvDesc;
        public ImageView ivAiFlag;

        public ImageView ivOutCallFlag; //未使用

        public CheckBox checkBox;
        public ImageView ivNext;
        public CriTextView unreadCountView;
        public ImageView ivSimNumber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);

            tvDivider = itemView.findViewById(R.id.tv_divider);
            tvPhoneTag = itemView.findViewById(R.id.tv_phone_tag_name);

            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivAiFlag = itemView.findViewById(R.id.iv_ai_flag);
            ivOutCallFlag = itemView.findViewById(R.id.iv_out_call_flag);
            unreadCountView = itemView.findViewById(R.id.unread_count);
            checkBox = itemView.findViewById(R.id.checkbox);
            ivNext = itemView.findViewById(R.id.iv_next);
            ivSimNumber = itemView.findViewById(R.id.iv_sim_number);
        }

        /**
         * Fills one row. The phone tag and its divider appear only if a cloud tag is present, and
         * the unread badge appears only for a positive count. The name and description then come
         * from T9 spans or from the entry's display name, followed by the AI flag and the SIM
         * icon.
         */
        public void initData(CallLogMetaData data) {
            Context context = AiCallApp.getApplication();
            ContactInfo contactInfo = data.getContactInfo();
            long date = data.getDate();
            long duration = data.getDuration();
            int type = data.getType();

            // 云查询号码标记
            String cloudName = data.getCloudAntispamTag();
            if (!TextUtils.isEmpty(cloudName)) {
                tvPhoneTag.setVisibility(View.VISIBLE);
                tvPhoneTag.setText(cloudName);
                tvDivider.setVisibility(View.VISIBLE);
            } else {
                tvPhoneTag.setVisibility(View.GONE);
                tvDivider.setVisibility(View.GONE);
            }

            if (contactInfo != null && contactInfo.getUnreadCount() > 0) {
                // Badge is capped at 99, so 150 unread shows "99".
                int unreadCount = Math.min(contactInfo.getUnreadCount(), 99);
                unreadCountView.setText(unreadCount + "");
                //未读数
                unreadCountView.setVisibility(View.VISIBLE);
            } else {
                unreadCountView.setVisibility(View.GONE);
            }

            // With no contact name, the span equal to the number becomes the name. With a name,
            // the span equal to the name is tried first; failing that, the display name is shown
            // and the number's span leads the description. When contactInfo is null, neither text
            // is set in this branch.
            if (isT9Mode) {
                if (contactInfo != null) {
                    String name = contactInfo.getName();
                    String number = contactInfo.getNumber();
                    if (TextUtils.isEmpty(name)) {
                        for (int i = 0; i < t9SpannableList.size(); i++) {
                            SpannableStringBuilder it = t9SpannableList.get(i);
                            if (TextUtils.equals(it.toString(), number)) {
                                tvName.setText(it);
                                setTvDesc(data);
                                break;
                            }
                        }
                    } else {
                        boolean isFind = false;
                        for (int i = 0; i < t9SpannableList.size(); i++) {
                            SpannableStringBuilder it = t9SpannableList.get(i);
                            if (TextUtils.equals(it.toString(), name)) {
                                tvName.setText(it);
                                setTvDesc(data);
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            String str = data.getName2Show(context);

                            tvName.setText(str);
                            for (int i = 0; i < t9SpannableList.size(); i++) {
                                SpannableStringBuilder it = t9SpannableList.get(i);
                                if (TextUtils.equals(it.toString(), number)) {
                                    // Description here is the number's span, a space, the duration
                                    // text and an optional space plus location; unlike setTvDesc
                                    // it has no relative time.
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(" ");
                                    ContactUtil.formatDuration(context, sb, duration, type);
                                    String teLocation = data.getTeLocation();
                                    if (!TextUtils.isEmpty(teLocation)) {
                                        sb.append(" ");
                                        sb.append(teLocation);
                                    }
                                    // 复制一份再追加，不修改列表中的匹配项
                                    SpannableStringBuilder desc = new SpannableStringBuilder(it);
                                    desc.append(sb);
                                    tvDesc.setText(desc);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                String name2Show = data.getName2Show(context);
                tvName.setText(name2Show);
                setTvDesc(data);
            }
            // AI flag is shown only when getAi() is positive.
            int aiVisibility = data.getAi() > 0
                    ? View.VISIBLE
                    : View.GONE;
            ivAiFlag.setVisibility(aiVisibility);

            SimInfo simInfo = data.getSimInfo();
            // The SIM icon and its accessibility text from SimInfo are shown only for dual-SIM
            // devices; a null simInfo leaves the icon untouched.
            if (simInfo != null) {
                if (simInfo.getHasDualSimCards()) {
                    ivSimNumber.setVisibility(View.VISIBLE);
                    ivSimNumber.setImageResource(simInfo.getIconId());
                    ivSimNumber.setContentDescription(context.getString(simInfo.getDescId()));
                } else {
                    ivSimNumber.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Builds "relative time, space, duration text for the call type", then a space and the
         * location if one exists, all formatted with the application context.
         */
        private void setTvDesc(CallLogMetaData data) {
            Context context = AiCallApp.getApplication();
            long date = data.getDate();
            long duration = data.getDuration();
            int type = data.getType();

            StringBuilder sb = new StringBuilder();
            CallLogDateUtils.formatRelativeTime(context, sb, date, false);
            sb.append(" ");
            ContactUtil.formatDuration(context, sb, duration, type);
            String teLocation = data.getTeLocation();
            if (!TextUtils.isEmpty(teLocation)) {
                sb.append(" ");
                sb.append(teLocation);
            }
            tvDesc.setText(sb.toString());
        }

    }
}
