/*
 * RecyclerView adapter that lists one contact's call-log entries, refilled in full by
 * notifyDataSetChanged(ArrayList). A row shows the AI call's incoming number and call method when
 * its AI info has a non-empty number, and the entry's display name otherwise, along with the
 * formatted date and an unread marker. Tapping a row looks up a call detail by the entry id and
 * opens a detail activity, passing it serialized as JSON. Long press offers mark-read for unread
 * rows and delete, with the position as the menu group id.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.activities.CallLogDetailActivity;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.CallDetailBean;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 小爱通话记录点击进入的详情页
 */
public class PeopleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<CallLogMetaData> mAiCallLogByNumber = new ArrayList<>();
    /**
     * Date pattern is read once from a string resource when the adapter is built; the formatter is
     * used only in onBindViewHolder.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(AiCallApp.getApplication().getString(R.string.aicall_rule_data), Locale.getDefault());

    public PeopleDetailAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.people_detail_item, viewGroup, false);
        return new PeopleDetailHolder(inflate);
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen.
     */
    public void notifyDataSetChanged(ArrayList<CallLogMetaData> aiCallLogByNumber) {
        mAiCallLogByNumber.clear();
        mAiCallLogByNumber.addAll(aiCallLogByNumber);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {  //点击详情页当条记录跳转
        // The listener reads the list at click time using the position captured at bind. The long
        // id is cast to int for the lookup, and the new-task flag lets the start work from a
        // non-activity context.
        viewHolder.itemView.setOnClickListener(v -> {
            CallLogMetaData callLogMetaData = mAiCallLogByNumber.get(position);
            long dataId = callLogMetaData.getId();
            CallDetailBean callDetailBean = SystemCallLogUtil.findCallDetailBean(AiCallApp.getApplication(), (int)dataId);
            Intent intent = new Intent(mContext, CallLogDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            //itemData数据传入
            intent.putExtra("callLogMetaData", JsonUtil.toJSONString(callDetailBean));
            intent.putExtra("CREATE_SHORTCUT_FLAG", false);
            mContext.startActivity(intent);
        });
        if (viewHolder instanceof PeopleDetailHolder) {
            PeopleDetailHolder holder = (PeopleDetailHolder) viewHolder;
            CallLogMetaData callLogMetaData = mAiCallLogByNumber.get(position);
            AICallInfo aiCallInfo = callLogMetaData.getAiCallInfo();
            boolean unReadState = false;
            // AI branch: needs AI info carrying a non-empty incoming number.
            if (aiCallInfo != null && !TextUtils.isEmpty(aiCallInfo.getComenumber())) {

                if (aiCallInfo.getComenumber() == null) {
                    ((PeopleDetailHolder) viewHolder).container.setVisibility(View.GONE);
                    return;
                } else {
                    ((PeopleDetailHolder) viewHolder).container.setVisibility(View.VISIBLE);
                }

                String comenumber = aiCallInfo.getComenumber();
                // 是否未读
                unReadState = aiCallInfo.isUnRead();
                // 通话状态
                int aiCallType = aiCallInfo.getAiCallType();
                // 号码
                holder.phoneNumerTv.setText(comenumber);
                // 通话方式
                holder.howToCall.setVisibility(View.VISIBLE);
                // Values 1, 2 and 3 each choose one label string; any other value hides the label.
                switch (aiCallType) {
                    case 1:
                        holder.howToCall.setText(R.string.ai_auto_answer);
                        break;
                    case 2:
                        holder.howToCall.setText(R.string.ai_call_out);
                        break;
                    case 3:
                        holder.howToCall.setText(R.string.ai_call_in);
                        break;
                    default:
                        holder.howToCall.setVisibility(View.GONE);
                }

            } else {
                //AI记录为空时， 需要从通讯记录中获取姓名
                ((PeopleDetailHolder) viewHolder).container.setVisibility(View.VISIBLE);
                // Without usable AI info, the display name stands in for the number and no call
                // method is shown.
                String name2Show = callLogMetaData.getName2Show(mContext);
                holder.phoneNumerTv.setText(name2Show);
                holder.howToCall.setVisibility(View.GONE);
            }
            // 通话时间
            holder.peopleDetailData.setText(dateFormat.format(new Date(callLogMetaData.getDate())));
            // 是否已读
            holder.notRead.setVisibility(unReadState ? View.VISIBLE : View.GONE);

            //添加长按弹出菜单
            boolean finalUnReadState = unReadState;
            // unReadState is copied to an effectively final local for this lambda, so the menu
            // reflects the state at bind time. Delete is always offered, and mark-read only when
            // the row was unread.
            holder.itemView.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
                if (finalUnReadState) {
                    menu.add(position, R.id.people_detail_data_already_read, 0, R.string.mark_read);
                }
                menu.add(position, R.id.people_detail_data_delete, 0, R.string.delete_this_ai_detail);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mAiCallLogByNumber.size();
    }

    /**
     * Returns the backing list itself, not a copy, so callers see every later refill.
     */
    public ArrayList<CallLogMetaData> getCheckedLog() {
        return mAiCallLogByNumber;
    }

    static class PeopleDetailHolder extends RecyclerView.ViewHolder {

        private final View container;
        private final TextView phoneNumerTv;
        private final TextView notRead;
        private final TextView howToCall;
        private final TextView peopleDetailData;

        public PeopleDetailHolder(@NonNull View itemView) {
            super(itemView);
            peopleDetailData = itemView.findViewById(R.id.people_detail_data);
            phoneNumerTv = itemView.findViewById(R.id.people_detail_phone_number_tv);
            notRead = itemView.findViewById(R.id.people_detail_not_read);
            howToCall = itemView.findViewById(R.id.how_to_call);
            container = itemView.findViewById(R.id.container);
        }
    }
}
