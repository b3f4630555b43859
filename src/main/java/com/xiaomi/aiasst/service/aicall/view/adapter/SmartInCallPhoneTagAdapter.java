/*
 * Shows each AntispamCategory as a toggleable chip and stores the chosen category ids in
 * SettingsSp, kept apart for the first and second card by isSecondCard. Each bind resets the chip
 * to unselected. It then selects the chip again when the card is flagged as tagged and its saved
 * ids contain this category, or when nothing is saved and the row is at position 0. A tap flips
 * the chip, updates the shared mPhoneTagIdSet, writes the whole set back to SettingsSp and reports
 * the stored count to the optional YellowPhoneTagChangeListener.
 */
package com.xiaomi.aiasst.service.aicall.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.CollectionUtil;
import com.xiaomi.aiassistant.common.util.YellowPageUtilsWrapper;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import miui.yellowpage.AntispamCategory;

public class SmartInCallPhoneTagAdapter extends RecyclerView.Adapter<SmartInCallPhoneTagAdapter.ViewHolder>  {
    /**
     * Rows in display order; position indexes straight into this list, which is kept by reference.
     */
    private List<AntispamCategory> mAllPhoneTags;
    private YellowPhoneTagChangeListener listener;
    /**
     * Ids selected across all rows, shared by every bind and click. A LinkedHashSet keeps
     * insertion order and ignores repeats. This set is what gets persisted, so each write replaces
     * what was stored before.
     */
    private Set<Integer> mPhoneTagIdSet;
    private Context mContext;
    /**
     * Chooses which card's stored ids and tagged flag every SettingsSp call reads or writes.
     */
    private boolean isSecondCard;

    public SmartInCallPhoneTagAdapter(List<AntispamCategory> allPhoneTags, Context context, boolean isSecondCard) {
        this.isSecondCard = isSecondCard;
        mAllPhoneTags = allPhoneTags;
        mContext = context;
        mPhoneTagIdSet = new LinkedHashSet<>();
    }


    @NonNull
    @Override
    public SmartInCallPhoneTagAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_phone_tag, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartInCallPhoneTagAdapter.ViewHolder holder, int position) {
        // Saved ids for this card are read fresh on each bind; a null result counts as no ids.
        ArrayList<Integer> phoneTagIds = isSecondCard ? SettingsSp.ins().getPhoneTagIds(true) : SettingsSp.ins().getPhoneTagIds(false);
        if (phoneTagIds == null) {
            phoneTagIds = new ArrayList<>();
        }
        TextView tv = holder.tv;
        // Holders are recycled, so selection and colors are reset to the unselected look before
        // the saved state is applied further down.
        tv.setSelected(false);
        // Day or night colors follow the is_night_mode resource flag, which is read on every bind.
        boolean nightModeOpen = mContext.getResources().getBoolean(R.bool.is_night_mode);
        if (nightModeOpen) {
            tv.setBackgroundResource(R.drawable.phone_tag_item_shape_night);
            tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text_color_night_color));
        } else {
            tv.setBackgroundResource(R.drawable.phone_tag_item_shape);
            tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text_color));
        }
        // getShowText supplies the label, while the category id is what gets stored and compared.
        AntispamCategory item = mAllPhoneTags.get(position);
        tv.setText(YellowPageUtilsWrapper.getShowText(item));
        Integer id = item.getCategoryId();
        // This is the same list object as phoneTagIds, captured by the click handler; the position
        // 0 branch below may add to it after this point.
        ArrayList<Integer> finalPhoneTagIds = phoneTagIds;
        tv.setOnClickListener(
                v -> {
                    // Selection flips first; the branch below then styles and stores according to
                    // the new state.
                    tv.setSelected(!tv.isSelected());
                    if (tv.isSelected()) {
                        if (isSecondCard) {
                            // If the card is not yet flagged as tagged, earlier picks are wiped
                            // from memory and storage, so the first selection starts a fresh set.
                            if (!SettingsSp.ins().getPhoneIsTagged(true)) {
                                mPhoneTagIdSet.clear();
                                SettingsSp.ins().putPhoneTagIds(mPhoneTagIdSet, true);
                            }
                        } else {
                            if (!SettingsSp.ins().getPhoneIsTagged(false)) {
                                mPhoneTagIdSet.clear();
                                SettingsSp.ins().putPhoneTagIds(mPhoneTagIdSet, false);
                            }
                        }
                        boolean isNightMode = mContext.getResources().getBoolean(R.bool.is_night_mode);
                        if (isNightMode) {
                            tv.setBackgroundResource(R.drawable.phone_tag_item_select_shape_night);
                            tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text__select_color_night_color));
                        } else {
                            tv.setBackgroundResource(R.drawable.phone_tag_item_select_shape);
                            tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text_color));
                        }
                        // Adds this id to the shared set and persists the full set, e.g. a set of
                        // {3} plus a tap on 7 stores {3,7}.
                        mPhoneTagIdSet.add(id);
                        finalPhoneTagIds.add(id);
                        if (isSecondCard) {
                            SettingsSp.ins().putPhoneTagIds(mPhoneTagIdSet, true);
                        } else {
                            SettingsSp.ins().putPhoneTagIds(mPhoneTagIdSet, false);
                        }

                    } else {
                        boolean isNightMode = mContext.getResources().getBoolean(R.bool.is_night_mode);
                        if (isNightMode) {
                            tv.setBackgroundResource(R.drawable.phone_tag_item_shape_night);
                            tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text_color_night_color));
                        } else {
                            tv.setBackgroundResource(R.drawable.phone_tag_item_shape);
                            tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text_color));
                        }
                        // Passing an Integer calls remove(Object), so the id value is removed, not
                        // the entry at that index.
                        mPhoneTagIdSet.remove(id);
                        finalPhoneTagIds.remove(id);
                        if (isSecondCard) {
                            SettingsSp.ins().putPhoneTagIds(mPhoneTagIdSet, true);
                        } else {
                            SettingsSp.ins().putPhoneTagIds(mPhoneTagIdSet, false);
                        }

                    }
                    // The count sent to the listener is read from storage after the write, not
                    // from mPhoneTagIdSet.
                    List<Integer> phoneTagIdList = isSecondCard ? SettingsSp.ins().getPhoneTagIds(true) : SettingsSp.ins().getPhoneTagIds(false);
                    if (listener != null) {
                        listener.change(item, tv.isSelected(), phoneTagIdList.size());
                    }

                }
        );

        // Restores saved state: a chip shows as selected only when the card is flagged as tagged
        // and the saved ids include its category. All saved ids are then merged into the shared
        // set and written back, so later clicks keep them.
        if (isSecondCard) {
            if (SettingsSp.ins().getPhoneIsTagged(true)) {
                if (!CollectionUtil.isEmpty(phoneTagIds) && phoneTagIds.contains(id)) {
                    boolean isNightMode = mContext.getResources().getBoolean(R.bool.is_night_mode);
                    if (isNightMode) {
                        tv.setBackgroundResource(R.drawable.phone_tag_item_select_shape_night);
                        tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text__select_color_night_color));
                    } else {
                        tv.setBackgroundResource(R.drawable.phone_tag_item_select_shape);
                        tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text_color));
                    }
                    tv.setSelected(true);
                    mPhoneTagIdSet.addAll(phoneTagIds);
                    SettingsSp.ins().putPhoneTagIds(mPhoneTagIdSet, true);
                }
            }
            // This block and the one above exclude each other: the first needs a non-empty list,
            // this one an empty list. If the flag is set but nothing is saved, the row at position
            // 0 is selected and stored when it binds, e.g. empty storage and a first category id
            // of 5 save {5}.
            if (phoneTagIds.size() == 0) {
                if (position == 0) {
                    if (SettingsSp.ins().getPhoneIsTagged(true)) {
                        boolean isNightMode = mContext.getResources().getBoolean(R.bool.is_night_mode);
                        if (isNightMode) {
                            tv.setBackgroundResource(R.drawable.phone_tag_item_select_shape_night);
                            tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text__select_color_night_color));
                        } else {
                            tv.setBackgroundResource(R.drawable.phone_tag_item_select_shape);
                            tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text_color));
                        }
                        tv.setSelected(true);
                        mPhoneTagIdSet.add(id);
                        phoneTagIds.add(id);
                        SettingsSp.ins().putPhoneTagIds(mPhoneTagIdSet, true);
                    }
                }
            }
        } else {
            // Same restore steps as above, applied to the first card's storage.
            if (SettingsSp.ins().getPhoneIsTagged(false)) {
                if (!CollectionUtil.isEmpty(phoneTagIds) && phoneTagIds.contains(id)) {
                    boolean isNightMode = mContext.getResources().getBoolean(R.bool.is_night_mode);
                    if (isNightMode) {
                        tv.setBackgroundResource(R.drawable.phone_tag_item_select_shape_night);
                        tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text__select_color_night_color));
                    } else {
                        tv.setBackgroundResource(R.drawable.phone_tag_item_select_shape);
                        tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text_color));
                    }
                    tv.setSelected(true);
                    mPhoneTagIdSet.addAll(phoneTagIds);
                    SettingsSp.ins().putPhoneTagIds(mPhoneTagIdSet, false);
                }
            }
            // Default selection of position 0 for the first card, under the same conditions as for
            // the second.
            if (phoneTagIds.size() == 0) {
                if (position == 0) {
                    if (SettingsSp.ins().getPhoneIsTagged(false)) {
                        boolean isNightMode = mContext.getResources().getBoolean(R.bool.is_night_mode);
                        if (isNightMode) {
                            tv.setBackgroundResource(R.drawable.phone_tag_item_select_shape_night);
                            tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text__select_color_night_color));
                        } else {
                            tv.setBackgroundResource(R.drawable.phone_tag_item_select_shape);
                            tv.setTextColor(mContext.getColor(R.color.settings_phone_tag_recycler_view_item_text_color));
                        }
                        tv.setSelected(true);
                        mPhoneTagIdSet.add(id);
                        phoneTagIds.add(id);
                        SettingsSp.ins().putPhoneTagIds(mPhoneTagIdSet, false);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per category.
        return mAllPhoneTags.size();
    }

    public void setYellowPhoneTagChangeListener(YellowPhoneTagChangeListener listener) {
        this.listener = listener;
    }

    public interface YellowPhoneTagChangeListener {
        /**
         * Called after each tap with the category, its new selection and the number of ids then
         * stored for the card.
         */
        void change(AntispamCategory obj, boolean isSelected, int phoneTagNum);
    }

    /**
     * Holds the chip TextView, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
