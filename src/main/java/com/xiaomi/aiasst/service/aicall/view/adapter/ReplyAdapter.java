/*
 * Backs a list of reply text rows on the call screen. The adapter keeps its own copy of the
 * strings, builds a fresh row for each position, and passes a row's text to one of two listener
 * interfaces when the row or its edit button is tapped. setList either replaces the data or merges
 * it. While CallScreenParams reports isDial and item clicks are off, the merge keeps the entries
 * present at construction and places new entries around them. The type, font level and editable
 * flag are read at bind time, so changes show only after the rows are rebuilt, which setEditable
 * triggers itself.
 */
package com.xiaomi.aiasst.service.aicall.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;

import com.xiaomi.aiassistant.common.util.FastClickUtils;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.model.CallScreenParams;
import com.xiaomi.aiasst.service.aicall.utils.FontScaleUtil;
import com.xiaomi.aiasst.service.aicall.utils.ViewChangeUtils;
import com.xiaomi.aiasst.service.aicall.view.SelectImageView;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter {
    /**
     * setList compares this with initialLength and the current size: a starting list of exactly
     * one entry is treated as a placeholder that new data replaces.
     */
    public static final int LISTDATASIZE = 1;
    private List<String> list;
    /**
     * Size of the list given to the constructor; setList uses it to tell the starting entries from
     * ones appended later.
     */
    private int initialLength;
    private Context context;
    private ItemClickListener itemClickListener;
    private EditBtnClickListener editBtnClickListener;
    /**
     * CALL_OUT prefixes each row with its 1-based number; any other value shows the plain text.
     */
    private int type = -1;
    public static final int CALL_OUT = 0;
    public static final int NORMAL = 1;


    private boolean editable;
    /**
     * Index into FontScaleUtil.fontLevel used when sizing row text; it has to lie inside that
     * array, or getView throws.
     */
    private int mCurrentLevel;
    private boolean replyAdapterItemClickOn;

    public void setmCurrentLevel(int mCurrentLevel) {
        this.mCurrentLevel = mCurrentLevel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ReplyAdapter(List<String> list, Context context, int type, int mCurrentLevel) {
        // The list is copied, so later edits to the caller's list leave the rows alone;
        // initialLength comes from the same input.
        this.list = new ArrayList<>(list);
        initialLength = list.size();
        this.context = context;
        this.type = type;
        this.mCurrentLevel = mCurrentLevel;
    }

    public void setClickOn(boolean on) {
        this.replyAdapterItemClickOn = on;
    }

    /**
     * Replaces the data outright when item clicks are on, isSendMessage is true, isDial is false,
     * or listData already holds every current entry; otherwise it merges. This method does not
     * call notifyDataSetChanged.
     */
    public void setList(List<String> listData, boolean isSendMessage) {
        if (replyAdapterItemClickOn || isSendMessage) {
            this.list = new ArrayList<>(listData);
            return;
        }
        List<String> originList = this.list;
        if (CallScreenParams.INSTANCE.isDial()) {
            if (!listData.containsAll(originList)) {
                // Still at the starting size: a single blank placeholder is dropped, then the new
                // entries go after the starting ones, e.g. [A] plus [x,y] gives [A,x,y].
                if (originList.size() == initialLength) {
                    if (originList.size() == LISTDATASIZE) {
                        if (originList.get(originList.size() - 1).trim().isEmpty()) {
                            originList.clear();
                        }
                    }
                    originList.addAll(listData);
                } else {
                    // The list has already grown past its starting entries, so the earlier
                    // additions are discarded before the new ones go in.
                    int length = originList.size();
                    // A one-entry start is replaced entirely by listData.
                    if (initialLength == LISTDATASIZE) {
                        originList.clear();
                    } else {
                        // drop the entries added after the initial ones
                        for (int i = length - 1; i >= initialLength; i--) {
                            originList.remove(i);
                        }
                        // New entries come first and the starting ones follow, e.g. start [A,B],
                        // current [A,B,x] and listData [y] give [y,A,B]. This appends to listData
                        // itself, so the caller's list changes too. With an empty listData, only
                        // the starting entries remain.
                        if (!listData.isEmpty()) {
                            listData.addAll(originList);
                            originList.clear();
                        }
                    }
                    originList.addAll(listData);
                }
            } else {
                originList = new ArrayList<>(listData);
            }
        } else {
            originList = new ArrayList<>(listData);
        }
        this.list = originList;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so no state from another
        // position carries into this row.
        View view = LayoutInflater.from(context).inflate(R.layout.reply, parent, false);
        TextView textView = view.findViewById(R.id.reply_text);
        LinearLayout linearLayout = view.findViewById(R.id.linearContainer);
        if (position == list.size() - 1) {
            linearLayout.setPadding(0, 0, 0, 60);
        } else {
            linearLayout.setPadding(0, 0, 0, 0);
        }
        if (ViewChangeUtils.isRtl()) {
            textView.setGravity(Gravity.END);
        } else {
            textView.setGravity(Gravity.START);
        }
        // Both click lambdas read list when tapped, not when bound.
        linearLayout.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.click(list.get(position));
            }
        });
        SelectImageView imageView = view.findViewById(R.id.edit_btn);
        imageView.setClickable(editable);
        imageView.setClickSrc(R.drawable.call_screen_item_reply_select);
        imageView.setUnClickSrc(R.drawable.call_screen_item_reply_normal);
        imageView.setOnClickListener(v -> {
            // Rapid repeat taps are only logged and go no further.
            if (FastClickUtils.isFastClick(v)) {
                Logger.d("Click so fast");
                return;
            }
            if (editBtnClickListener != null) {
                editBtnClickListener.click(list.get(position));
            }
        });
        imageView.setClickable(editable);
        // For example, position 0 holding "Hi" shows "1. Hi".
        if (type == CALL_OUT) {
            textView.setText((position + 1) + ". " + list.get(position));
        } else {
            textView.setText(list.get(position));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getAllTextSize(R.dimen.call_screen_msg_text_size));
        return view;
    }

    /**
     * Returns the dimension in px unchanged when SettingsSp reports a font change. Otherwise it
     * undoes the system font scale by dividing by scaledDensity and multiplying by density, then
     * applies the level factor. For example, 16 sp at density 3 and scaledDensity 3.3 resolves to
     * 52.8 px, becomes 48 px, and is then multiplied by fontLevel[mCurrentLevel].
     */
    private float getAllTextSize(@DimenRes int dpId) {
        Resources resources = context.getResources();
        float originTextSize = resources.getDimension(dpId);
        if (SettingsSp.ins().isFontChange()) {
            return originTextSize;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        String textSize = String.valueOf(originTextSize / metrics.scaledDensity * metrics.density);
        return Float.parseFloat(textSize) * FontScaleUtil.fontLevel[mCurrentLevel];
    }

    /**
     * Rebuilds every row so each edit button picks up the new clickable state.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setOnTextClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnEditBtnClickListener(EditBtnClickListener editBtnClickListener) {
        this.editBtnClickListener = editBtnClickListener;
    }

    public interface ItemClickListener {
        void click(String reply);
    }

    public interface EditBtnClickListener {
        void click(String reply);
    }
}
