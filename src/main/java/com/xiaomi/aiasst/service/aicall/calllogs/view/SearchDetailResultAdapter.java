/*
 * Shows call-log search results whose AI call summaries contain the query, one row per call with
 * the caller name, relative time and duration. For each row, onBindViewHolder finds the first
 * summary entry containing the query. Once the TextView is laid out, getDetailSpannable trims that
 * text so the match stays visible, appends a following entry, and colors the range that getIndex
 * computes. Tapping a row saves the query to search history and opens the call's detail screen
 * with the matched entry index. The query is shared state, read at bind time and replaced through
 * setSearchQuery.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.activities.CallLogDetailActivity;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.CallDetailBean;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.model.SearchHistoryWrapper;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.utils.CallLogDateUtils;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class SearchDetailResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The adapter's own rows: the constructor copies the caller's list into this one, so later
     * changes to the caller's list do not reach the adapter.
     */
    private List<CallLogMetaData> titles = new ArrayList<>();
    private String mSearchQuery;

    public SearchDetailResultAdapter(List<CallLogMetaData> titles, Context context, String searchQuery) {
        this.titles.clear();
        this.titles.addAll(titles);
        this.mContext = context;
        this.mSearchQuery = searchQuery;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_detail_item, parent, false);
        return new DetailResultHolder(view);
    }

    static class DetailResultHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView content;
        private final TextView data;

        public DetailResultHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.people_title_number);
            data = itemView.findViewById(R.id.people_title_data);
            content = itemView.findViewById(R.id.people_content);
        }
    }

    /**
     * 计算搜索词在文本中的起止位置
     */
    private int[] getIndex(String content) {
        // Result is {start, end} with end exclusive; the single-character path leaves {0, 0} when
        // nothing matches, and the split path assumes content contains the query.
        int[] index = new int[2];
        char[] charArray = content.toCharArray();
        // A one-character query is scanned from the end toward the start, each match overwriting
        // the previous one, so the first occurrence wins: query "a" in "abca" gives {0, 1}.
        if (mSearchQuery.length() == 1) {
            for (int i = charArray.length - 1; i >= 0; i--) {
                if (mSearchQuery.equals("" + charArray[i])) {
                    index[0] = i;
                    index[1] = i + 1;
                }
            }
        } else {
            // Equal lengths are taken as a whole-string match, giving {0, length} without
            // comparing the text.
            if (mSearchQuery.length() == content.length()) {
                index[1] = content.length();
            } else {
                // Pattern.quote makes regex characters in the query literal; the text before the
                // first occurrence fixes the start: "hello world" split by "wor" gives "hello ",
                // so {6, 9}.
                String[] splitStrings = content.split(Pattern.quote(mSearchQuery));
                // split drops trailing empty strings, so text made only of repeats of the query,
                // such as "abab" for "ab", yields an empty array and the match is set to {0, 2}.
                if (splitStrings.length == 0) {
                    index[1] = mSearchQuery.length();
                } else {
                    index[0] = splitStrings[0].length();
                    index[1] = index[0] + mSearchQuery.length();
                }
            }
        }
        return index;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailResultHolder) {
            long date = titles.get(position).getDate();
            long duration = titles.get(position).getDuration();
            int type = titles.get(position).getType();

            // Index of the matched summary entry, sent to the detail screen as POSITION; stays -1
            // when no entry contains the query.
            int index = -1;

            TextView textView;
            if (!TextUtils.isEmpty(mSearchQuery)) {
                AICallInfo aiCallInfo = titles.get(position).getAiCallInfo();
                //匹配AI录音中的通话摘要
                if (aiCallInfo != null) {
                    List<ListData> dataList = aiCallInfo.getListData();
                    textView = ((DetailResultHolder) holder).content;
                    // One-slot array so the posted runnable can read the matched entry index,
                    // which getDetailSpannable uses to find the entry after it.
                    int[] whereContent = new int[1];
                    for (int i = 0; i < dataList.size(); i++) {
                        String contentParse = dataList.get(i).getContentParse();
                        if (contentParse.contains(mSearchQuery)) {
                            whereContent[0] = i;
                            int finalIndex = i;
                            // Runs after layout: the plain summary is set first so getLayout
                            // reflects the full text, and the highlighted version replaces it only
                            // if a layout exists; otherwise the plain text stays.
                            textView.post(() -> {
                                textView.setText(contentParse);
                                int startIndex = getIndex(contentParse)[0];
                                if (textView.getLayout() != null) {
                                    textView.setText(getDetailSpannable(dataList, textView, contentParse, whereContent, startIndex));
                                }
                            });
                            index = finalIndex;
                            break;
                        }
                    }
                    // Copied into an effectively final local because index is reassigned and a
                    // lambda cannot capture it.
                    int finalIndex1 = index;
                    // Attached only when the row has AI call info; it uses the bind-time position,
                    // narrows the call id to int for the lookup, and sends the bean as JSON with
                    // the matched entry index.
                    holder.itemView.setOnClickListener(v -> {
                        SearchHistoryWrapper.saveSearchQuery(mSearchQuery);
                        long id = titles.get(position).getId();
                        Context app = AiCallApp.getApplication();
                        CallDetailBean callDetailBean = SystemCallLogUtil.findCallDetailBean(app, (int) id);
                        Intent intent = new Intent(mContext, CallLogDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("callLogMetaData", JsonUtil.toJSONString(callDetailBean));
                        intent.putExtra("POSITION", finalIndex1);
                        mContext.startActivity(intent);
                    });
                }
            } else {
                Logger.w("search query is null");
            }

            ((DetailResultHolder) holder).title.setText(titles.get(position).getName2Show(mContext));

            // Builds the meta line as " | <relative time> <duration>", in that order, in one
            // builder.
            StringBuilder sb = new StringBuilder();
            sb.append(" | ");
            CallLogDateUtils.formatRelativeTime(mContext, sb, date, false);
            sb.append(" ");
            ContactUtil.formatDuration(mContext, sb, duration, type);
            ((DetailResultHolder) holder).data.setText(sb.toString());
        }
    }

    @NotNull
    private Spannable getDetailSpannable(List<ListData> dataList, TextView textView, String contentParse, int[] whereContent, int startIndex) {
        // Text is trimmed only when the last line is ellipsized: a match at 25 shows text from 15,
        // leaving ten characters of context; a start below 10 clamps to 0, and a match at 0 keeps
        // the text whole.
        if (textView.getLayout().getEllipsisCount(textView.getLineCount() - 1) > 0) {
            if (startIndex > 0) {  //有省略
                int setEnd = (startIndex - 10) <= 0 ? 0 : (startIndex - 10);
                textView.setText(contentParse.subSequence(setEnd, contentParse.length()));
            } else if (startIndex == 0) {
                textView.setText(contentParse.subSequence(startIndex, contentParse.length()));
            }
        }
        // Highlight offsets are recomputed on the text actually shown, because trimming shifts
        // them.
        String afterContent = textView.getText().toString();

        int[] indexes = getIndex(afterContent);
        int start = indexes[0];
        int end = indexes[1];
        StringBuffer builder = new StringBuffer(afterContent);
        //如果match到的是最后一条摘要，就不再追加其他摘要包含的关键字
        if (dataList.size() == 0 || dataList.size() == 1 || whereContent[0] >= dataList.size() - 1) {
        } else {
            builder.append(" ");
            try {
                for (int n = whereContent[0]; n < dataList.size() - 1; n++) {
                    ListData afterListData = dataList.get(n + 1);
                    int flag = afterListData.getFlag();
                    if (flag == 2 || flag == 1 || flag == 6) {
                        builder.append(afterListData.getContentParse());
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        Spannable spannableString = new SpannableString(builder);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.search_select_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Only stores the query; rows already bound keep their old highlight until they are rebound.
     */
    public void setSearchQuery(String searchQuery) {
        mSearchQuery = searchQuery;
    }
}
