/*
 * Supplies the rows of a ListView of call-log entries by binding each CallLogItem to a row layout
 * that is reused, with a ViewHolder cached in the view's tag. A shared flag switches every row
 * between a trailing arrow icon and a delete checkbox. showDeleteCheckBox sets that flag and asks
 * for a redraw. The list is read directly on each getCount and getView call, so list changes
 * appear only after the adapter is notified. Checked rows get a tinted background that depends on
 * night mode, and the Chinese hour and minute units in the duration text are rewritten to match
 * the device locale.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.model.CallLogItem;
import com.xiaomi.aiasst.service.aicall.utils.ViewChangeUtils;

import java.util.List;
import java.util.Locale;

public class CallLogListAdapter extends BaseAdapter {
    /**
     * getView compares this against the current Locale's hashCode(); any other hash takes the
     * default branch.
     */
    private final static int ZH_TW =115851247;
    private Context mContext;
    /**
     * Holds the caller's list reference, which getCount and getView read on every call, so a null
     * list makes them throw.
     */
    private List<CallLogItem> mlogs;
    private boolean mIsShowDeleteCheckBox;

    public CallLogListAdapter(Context context, List<CallLogItem> logList) {
        mContext = context;
        mlogs = logList;
    }

    /**
     * Only swaps the reference; rows change when the ListView next rebinds, for example after
     * notifyDataSetChanged.
     */
    public void setlogs(List<CallLogItem> logs){
        mlogs = logs;
    }

    @Override
    public int getCount() {
        return mlogs.size();
    }

    @Override
    public Object getItem(int i) {
        return mlogs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the row id.
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are inflated only when none is offered for reuse, so findViewById runs once per
        // row view; reused views take their holder back from the tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.call_logs_item, null);
            viewHolder = new ViewHolder();
            viewHolder.comenumber = view.findViewById(R.id.comenumber);
            viewHolder.linearContainer = view.findViewById(R.id.linearContainer);
            viewHolder.numbertype = view.findViewById(R.id.numbertype);
            viewHolder.date = view.findViewById(R.id.date);
            viewHolder.lengthtime = view.findViewById(R.id.lengthtime);
            viewHolder.cb = view.findViewById(R.id.item_cb);
            viewHolder.iv = view.findViewById(R.id.item_iv);
            // The arrow is rotated 180 degrees for right-to-left layouts at inflation time only,
            // since the rotation stays on the view when it is reused.
            if(ViewChangeUtils.isRtl()){
                viewHolder.iv.setRotation(180);
            }
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // Each branch sets both visibilities because a reused row may come from the other mode.
        if(mIsShowDeleteCheckBox){
            viewHolder.iv.setVisibility(View.GONE);
            viewHolder.cb.setVisibility(View.VISIBLE);
            viewHolder.cb.setChecked(mlogs.get(i).isChecked());
        } else {
            viewHolder.cb.setVisibility(View.GONE);
            viewHolder.iv.setVisibility(View.VISIBLE);
        }
        // The checked state alone chooses the tint, whether or not the checkbox is visible.
        if(mlogs.get(i).isChecked()){
            if(mContext.getResources().getBoolean(R.bool.is_night_mode)){
                viewHolder.linearContainer.setBackgroundColor(Color.parseColor("#14FFFFFF"));
            }else {
                viewHolder.linearContainer.setBackgroundColor(Color.parseColor("#05111111"));
            }
        }else{
            // Unchecked rows get the selector back so a reused row does not keep a previous tint.
            viewHolder.linearContainer.setBackgroundResource(R.drawable.list_selector);
        }
        String comenumber = mlogs.get(i).getComenumber();
        // A null or empty number shows the unknown-number string, loaded through the application
        // context.
        if(TextUtils.isEmpty(comenumber)){
            viewHolder.comenumber.setText(AiCallApp.getApplication().getText(R.string.unknown_number));
        }else{
            viewHolder.comenumber.setText(comenumber);
        }

        if(!TextUtils.isEmpty(mlogs.get(i).getNumbertype())){
            // The type gets a separator prefix, for example "Mobile" becomes "| Mobile"; otherwise
            // the text is cleared so a reused row shows nothing stale.
            viewHolder.numbertype.setText("| "+mlogs.get(i).getNumbertype());
        }else{
            viewHolder.numbertype.setText("");
        }

        viewHolder.date.setText(mlogs.get(i).getDate());
        Locale locale = mContext.getResources().getConfiguration().locale;
        // From API 24, the first entry of the locale list replaces the single deprecated locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mContext.getResources().getConfiguration().getLocales().get(0);
        }
        String str = mlogs.get(i).getLengthtime();
        // Traditional Chinese units for zh-TW, Simplified Chinese units otherwise
        switch (locale.hashCode()){
            case ZH_TW:
                str = str.replace("小时","小時").replace("分钟","分鐘");
                viewHolder.lengthtime.setText(str);
                break;
            // Both branches convert the other script's spelling, so stored durations in either
            // script come out in one form.
            default:
                str = str.replace("小時","小时").replace("分鐘","分钟");
                viewHolder.lengthtime.setText(str);
                break;
        }
        return  view;
    }
    public static class ViewHolder{
        public TextView comenumber;

        public TextView numbertype;

        public TextView date;

        public TextView lengthtime;

        public CheckBox cb;

        public ImageView iv;

        public LinearLayout linearContainer;
    }
    /**
     * The redraw makes every visible row swap its arrow for the checkbox at once.
     */
    public void showDeleteCheckBox(){
        mIsShowDeleteCheckBox = true;
        notifyDataSetChanged();
    }
    /**
     * Clears the flag only; rows change the next time they are bound.
     */
    public void hideDeleteCheckBox(){
        mIsShowDeleteCheckBox = false;
    }

    public boolean getDeleteCheckBoxState(){
        return mIsShowDeleteCheckBox;
    }
}
