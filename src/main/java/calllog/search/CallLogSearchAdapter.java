/*
 * Lists call log entries that match a search keyword, one row each, with a name, a time and
 * duration line, and a transcript snippet with the keyword coloured. onBindViewHolder fills the
 * name and detail text first. It then finds the first transcript line that contains the keyword
 * and posts applyHighlight to the snippet view. applyHighlight sets the plain text, and
 * buildHighlight then trims a cut-off line so it starts near the match, appends one following line
 * and colours the range that findMatchRange reports. A click saves the keyword to search history
 * and opens the detail screen with the index of the matched line.
 */
package calllog.search;

import app.AppBootstrap;
import app.ColorRes;
import app.LayoutRes;
import app.LayoutResourceIds;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.CallLogDetailActivity;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.CallDetailBean;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.AiCallLogSample;
import com.xiaomi.aiasst.service.aicall.model.SearchHistoryHelper;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtils;
import com.xiaomi.aiasst.service.aicall.utils.RelativeTimeFormatter;
import app.cta.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CallLogSearchAdapter extends RecyclerView.Adapter {

    /**
     * Filled by addAll in the constructor, so this is a separate list: later changes to the
     * caller's list do not show here.
     */
    private final List entries = new ArrayList();
    private final Context context;
    /**
     * When this is empty or null, onBindViewHolder stops after the name and detail text, and the
     * row is left with no click listener.
     */
    private final String searchQuery;

    public CallLogSearchAdapter(List list, Context context, String keyword) {
        this.entries.addAll(list);
        this.context = context;
        this.searchQuery = keyword;
    }

    /**
     * numberView is bound to the secondaryText id, and in this adapter it shows the transcript
     * snippet rather than a number.
     */
    static class CallLogViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView detailView;
        private final TextView numberView;

        public CallLogViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(LayoutResourceIds.callLogNameText);
            this.detailView = (TextView) itemView.findViewById(LayoutResourceIds.callLogDetailText);
            this.numberView = (TextView) itemView.findViewById(LayoutResourceIds.secondaryText);
        }

        static TextView getNumberView(CallLogViewHolder holder) {
            return holder.numberView;
        }

        static TextView getDetailView(CallLogViewHolder holder) {
            return holder.detailView;
        }

        static TextView getNameView(CallLogViewHolder holder) {
            return holder.nameView;
        }
    }

    /**
     * Needs a non-null layout, which applyHighlight checks. If the last visible line is
     * ellipsized, the text is reset to begin up to 10 characters before the match. For example, a
     * matchStart of 25 keeps the text from index 15, so the keyword stays in view.
     */
    private Spannable buildHighlight(List messages, TextView textView, String miuiaiRecordTransScript, int[] matchPositionHolder, int matchStart) {
        Layout layout = textView.getLayout();
        if (layout.getEllipsisCount(textView.getLineCount() - 1) > 0) {
            if (matchStart > 0) {
                //max(matchStart - 10, 0) 这里取max是因为可能折叠刚好在开始位置，结果出现越界报错
                textView.setText(miuiaiRecordTransScript.subSequence(Math.max(matchStart - 10, 0), miuiaiRecordTransScript.length()));
            } else if (matchStart == 0) {
                textView.setText(miuiaiRecordTransScript.subSequence(matchStart, miuiaiRecordTransScript.length()));
            }
        }
        // Read back from the view because the branch above may have shortened the text, and the
        // match offsets must refer to what is shown.
        String displayedText = textView.getText().toString();
        int[] displayedMatch = findMatchRange(displayedText);
        int displayedStart = displayedMatch[0];
        int displayedEnd = displayedMatch[1];

        StringBuilder buffer = new StringBuilder(displayedText);

        // The next line is appended only when there are at least two messages and the matched
        // index is not the last one. For a list of 4 with a match at 1, items 2 and 3 are checked,
        // and the first with flag 1, 2 or 6 is added after a space.
        if (!messages.isEmpty() && (messages.size() != 1 && matchPositionHolder[0] < messages.size() - 1)) {
            buffer.append(" ");
            try {
                for (int i = matchPositionHolder[0]; i < messages.size() - 1; i++) {
                    ListData listData = (ListData) messages.get(i + 1);
                    int flag = listData.getFlag();
                    if (
                            flag == 2
                                    || flag == 1
                                    || flag == 6
                    ) {
                        //这里处理了之后发现，其实添加的只有一个，是关键词显示后下一行的
                        buffer.append(listData.getContentParse());
                        break;
                    }
                }

            } catch (Exception e) {
                Logger.w(e.getMessage());
            }
        }

        // The span offsets were computed before anything was appended, so the appended line is
        // never coloured.
        SpannableString spannable = new SpannableString(buffer);
        spannable.setSpan(
                new ForegroundColorSpan(this.context.getColor(ColorRes.searchHighlight)),
                displayedStart,
                displayedEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    /**
     * Returns the start and end of the keyword as a two-element array, with the end exclusive.
     */
    private int[] findMatchRange(String displayedText) {
        int[] result = new int[2];
        char[] charArray = displayedText.toCharArray();
        if (this.searchQuery.length() == 1) {
            // The loop runs backwards and overwrites on every hit, so the first occurrence wins.
            // With "abca" and "a" the result is [0, 1]. With no hit it stays [0, 0].
            for (int i = charArray.length - 1; i >= 0; i--) {
                if (this.searchQuery.equals("" + charArray[i])) {
                    result[0] = i;
                    result[1] = i + 1;
                }
            }
        } else if (this.searchQuery.length() == displayedText.length()) {
            // 关键字与总长度相等的情况，应该是选中目标就是一整句话
            result[1] = displayedText.length();
        } else {
            String[] splitResult;
            // 关键字按字面匹配，避免其中的正则特殊字符
            splitResult = displayedText.split(Pattern.quote(this.searchQuery));
            // split drops trailing empty strings, so a text made only of repeats of the keyword
            // yields no parts. For example, "abab" split on "ab" gives [0, 2].
            if (splitResult.length == 0) {
                result[1] = this.searchQuery.length();
            } else {
                // The length of the text before the first match is the start. For "hello world"
                // and "wor", the first part is "hello ", which gives [6, 9].
                result[0] = splitResult[0].length();
                result[1] = splitResult[0].length() + this.searchQuery.length();
            }

        }
        return result;
    }

    /**
     * The plain text is set first so that a layout can exist for it. The match start is taken from
     * the full line. If the view has no layout yet, the snippet is left plain.
     */
    private void applyHighlight(TextView target_textview, String displayedText, List messages, int[] positionHolder) {
        target_textview.setText(displayedText);
        int[] r = findMatchRange(displayedText);
        int currentPosition = r[0];
        if (target_textview.getLayout() != null) {
            target_textview.setText(buildHighlight(messages, target_textview, displayedText, positionHolder, currentPosition));
        }
    }

    /**
     * Sample entries open the sample detail screen. Other entries load their detail by id, which
     * is narrowed to int for the lookup, and pass it on as JSON. index is the matched transcript
     * line, or -1 when none matched.
     */
    private void onItemClick(int position, int index, View v) {
        SearchHistoryHelper.saveSearchQuery(searchQuery);
        if (entries.get(position) instanceof AiCallLogSample) {
            CallLogDetailActivity.startSample(context);
        } else {
            long id = ((CallLogMetaData) entries.get(position)).getId();
            CallDetailBean callDetailBean = SystemCallLogUtil.findCallDetailBean(AppBootstrap.getAppContext(), (int) id);
            Intent intent = new Intent(context, CallLogDetailActivity.class);
            // NEW_TASK lets the activity start from a context that may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("callLogMetaData", JsonParser.toJson(callDetailBean));
            intent.putExtra("POSITION", index);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof CallLogViewHolder)) return;

        long timestamp = ((CallLogMetaData) entries.get(position)).getDate();
        long duration = ((CallLogMetaData) entries.get(position)).getDuration();
        int type = ((CallLogMetaData) entries.get(position)).getType();
        CallLogViewHolder callLogHolder = (CallLogViewHolder) holder;
        CallLogViewHolder.getNameView(callLogHolder).setText(((CallLogMetaData) entries.get(position)).getName2Show(this.context));
        StringBuilder stringBuilder = new StringBuilder();
        // The detail line reads " | " followed by the relative time, a space, and then the
        // duration and call type text.
        stringBuilder.append(" | ");
        RelativeTimeFormatter.formatRelativeTime(this.context, stringBuilder, timestamp, false);
        stringBuilder.append(" ");
        ContactUtils.appendCallInfo(this.context, stringBuilder, duration, type);
        CallLogViewHolder.getDetailView(callLogHolder).setText(stringBuilder.toString());
        // Holders are reused, so the old listener and snippet are cleared before this entry's
        // checks can return early.
        holder.itemView.setOnClickListener(null);
        CallLogViewHolder.getNumberView(callLogHolder).setText("");
        if (TextUtils.isEmpty(this.searchQuery)) {
            Logger.d("searchQuery is empty");
            return;
        }
        AICallInfo aiCallInfo = ((CallLogMetaData) entries.get(position)).getAiCallInfo();

        if (aiCallInfo == null) return;

        List listData = aiCallInfo.getListData();// 获取通话记录中转录列表数据
        TextView target_textview = CallLogViewHolder.getNumberView(callLogHolder);

        int call_record_position = -1;

        // Only the first transcript line that contains the keyword is used, and the loop breaks
        // there.
        for (int i = 0; i < listData.size(); i++) {
            String displayedText = ((ListData) listData.get(i)).getContentParse();
            if (displayedText.contains(this.searchQuery)) {
                call_record_position = i;
                final int[] positionHolder = {i};
                // Posting defers the work to a later pass of the UI thread, so the snippet view
                // can have a layout by the time the highlight is built.
                target_textview.post(() -> {
                    applyHighlight(target_textview, displayedText, listData, positionHolder);
                });

                break;
            }
        }
        final int index = call_record_position;
        holder.itemView.setOnClickListener(v -> onItemClick(position, index, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(LayoutRes.callLogSearchItem, parent, false);
        return new CallLogViewHolder(inflate);
    }
}
