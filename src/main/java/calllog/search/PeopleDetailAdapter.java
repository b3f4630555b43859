/*
 * Shows one contact's call history as rows of date, number and call detail, and opens a detail
 * screen when a row is tapped. setCallLogs replaces the list and notifies, and bindItem fills each
 * row from its CallLogMetaData. A row uses the AI call info when that info has a non-empty caller
 * number, and otherwise the plain number with the duration hidden. A tap on a sample entry opens
 * the sample screen; any other entry is looked up by id in the system call log and sent to
 * CallLogDetailActivity as JSON.
 */
package calllog.search;

import app.AppBootstrap;
import app.ColorRes;
import app.ImageResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;
import app.cta.JsonParser;
import app.cta.SystemState;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiasst.service.aicall.activities.CallLogDetailActivity;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.CallDetailBean;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.AiCallLogSample;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtils;
import com.xiaomi.aiasst.service.aicall.view.TextHeightImageSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * callLogs is raw and must hold CallLogMetaData, because every read casts to that type.
 */
public class PeopleDetailAdapter extends RecyclerView.Adapter {
    /**
     * The pattern comes from an app string resource and uses the default locale; one formatter
     * serves every bind.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            AppBootstrap.getAppContext().getString(ResourceIds.peopleDateFormat), Locale.getDefault());
    private ArrayList callLogs = new ArrayList();
    private Context context;

    /**
     * Static accessors expose the holder's views to the adapter.
     */
    static class PeopleViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView numberView;
        private final TextView durationView;
        private final View containerView;
        private final ImageView iconView;

        public PeopleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(LayoutResourceIds.titleViewId);
            numberView = itemView.findViewById(LayoutResourceIds.numberViewId);
            durationView = itemView.findViewById(LayoutResourceIds.durationViewId);
            containerView = itemView.findViewById(LayoutResourceIds.containerViewId);
            iconView = itemView.findViewById(LayoutResourceIds.iconViewId);
        }

        static View getContainer(PeopleViewHolder holder) {
            return holder.containerView;
        }

        static TextView getDurationView(PeopleViewHolder holder) {
            return holder.durationView;
        }

        static TextView getTitleView(PeopleViewHolder holder) {
            return holder.titleView;
        }

        static TextView getNumberView(PeopleViewHolder holder) {
            return holder.numberView;
        }

        static ImageView getIconView(PeopleViewHolder holder) {
            return holder.iconView;
        }
    }

    public PeopleDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds the call detail text with a leading icon span.
     */
    private SpannableStringBuilder buildDetailText(long duration, int callType, int aiType, TextView textView) {
        // Two leading spaces: the span over index 0 to 1 draws the separator icon, and the second
        // space stays as a gap before the call info.
        StringBuilder builder = new StringBuilder();
        builder.append("  ");
        ContactUtils.appendCallInfoWithType(context, builder, duration, callType, aiType);

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(builder.toString());
        spannableBuilder.setSpan(
                new TextHeightImageSpan(context, ImageResourceIds.detailSeparatorIcon, textView),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }

    private void onItemClick(int position, View view) {
        openCallLogDetail(position);
    }

    /**
     * The row position is the group id. Mark-read is added before the fixed action only when the
     * row is unread.
     */
    private static void addContextMenu(boolean hasUnread, int position, ContextMenu contextMenu,
                                       View view, ContextMenu.ContextMenuInfo info) {
        if (hasUnread) {
            contextMenu.add(position, LayoutResourceIds.peopleMenuMarkRead, 0,
                    ResourceIds.markReadTitle);
        }
        contextMenu.add(position, LayoutResourceIds.peopleMenuAction, 0,
                ResourceIds.peopleMenuActionTitle);
    }

    /**
     * The position indexes callLogs directly, with no range check.
     */
    private void openCallLogDetail(int position) {
        CallLogMetaData metaData = (CallLogMetaData) callLogs.get(position);
        // Sample entries open the sample screen and skip the id lookup.
        if (metaData instanceof AiCallLogSample) {
            CallLogDetailActivity.startSample(context);
            return;
        }

        long id = metaData.getId();
        // The long id is cast to int for the system call-log lookup.
        CallDetailBean callDetailBean = SystemCallLogUtil.findCallDetailBean(
                AppBootstrap.getAppContext(), (int) id);
        Intent intent = new Intent(context, CallLogDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("callLogMetaData", JsonParser.toJson(callDetailBean));
        // The source extra names this adapter as the caller.
        intent.putExtra("source", "PeopleDetailAdapter");
        context.startActivity(intent);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getCallLogs() {
        return callLogs;
    }

    public void setCallLogs(List call) {
        callLogs.clear();
        callLogs.addAll(call);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return callLogs.size();
    }

    /**
     * The click listener and context menu capture this bind's position. The title colour is reset
     * first and then raised to the AI colour only for answered AI calls.
     */
    public void bindItem(PeopleViewHolder holder, int position) {
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
        CallLogMetaData metaData = (CallLogMetaData) callLogs.get(position);
        AICallInfo aiCallInfo = metaData.getAiCallInfo();
        PeopleViewHolder.getTitleView(holder).setTextColor(context.getColor(ColorRes.colorPeopleText));

        boolean isUnread = false;
        // The AI branch runs only when the caller number is non-empty; otherwise the plain branch
        // shows the metadata number.
        if (aiCallInfo != null && !TextUtils.isEmpty(aiCallInfo.getComenumber())) {
            String comenumber = aiCallInfo.getComenumber();
            if (comenumber == null) {
                PeopleViewHolder.getContainer(holder).setVisibility(View.GONE);
                return;
            }

            PeopleViewHolder.getContainer(holder).setVisibility(View.VISIBLE);
            // Unread comes only from the AI info, so rows in the plain branch never offer
            // mark-read.
            isUnread = aiCallInfo.isUnRead();
            PeopleViewHolder.getNumberView(holder).setText(comenumber);
            PeopleViewHolder.getDurationView(holder).setVisibility(View.VISIBLE);

            long duration = metaData.getDuration();
            int callType = metaData.getType();
            int aiType = metaData.getAiCallType();
            SpannableStringBuilder spannableText = buildDetailText(
                    duration, callType, aiType, PeopleViewHolder.getDurationView(holder));
            PeopleViewHolder.getDurationView(holder).setText(spannableText);

            if (AiCallLogManager.isAnsweredType(aiType)) {
                PeopleViewHolder.getTitleView(holder).setTextColor(context.getColor(ColorRes.colorAiText));
            }
        } else {
            PeopleViewHolder.getContainer(holder).setVisibility(View.VISIBLE);
            PeopleViewHolder.getNumberView(holder).setText(metaData.getNumber());
            // The duration view is shown only in the AI branch.
            PeopleViewHolder.getDurationView(holder).setVisibility(View.GONE);
        }

        if (PeopleViewHolder.getIconView(holder).getDrawable() != null) {
            // In right-to-left layouts the icon drawable mirrors itself.
            PeopleViewHolder.getIconView(holder).getDrawable().setAutoMirrored(SystemState.isRtl());
        }

        PeopleViewHolder.getTitleView(holder).setText(dateFormat.format(new Date(metaData.getDate())));
        // The lambda needs an effectively final copy because isUnread is reassigned above.
        boolean finalIsUnread = isUnread;
        holder.itemView.setOnCreateContextMenuListener(
                (contextMenu, view, info) -> addContextMenu(finalIsUnread, position, contextMenu, view, info));
    }

    @Override
    public PeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes.peopleItemLayout, parent, false);
        return new PeopleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PeopleViewHolder.
        bindItem((PeopleViewHolder) viewHolder, position);
    }
}
