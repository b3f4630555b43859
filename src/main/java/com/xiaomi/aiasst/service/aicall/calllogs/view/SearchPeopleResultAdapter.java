/*
 * Shows call-log contacts whose display name or number contains the search query, coloring the
 * matched part of whichever field matched. onBindViewHolder checks the name first and the number
 * second. getSpannable finds the match range by the same single-character and split rules used for
 * the detail results. Tapping a row opens the phone detail screen for that number and saves the
 * query to search history.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import android.content.Context;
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

import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.activities.PhoneDetailActivity;
import com.xiaomi.aiasst.service.aicall.model.SearchHistoryWrapper;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class SearchPeopleResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list by reference, not a copy, so changes made through it appear on the
     * next bind.
     */
    private List<CallLogMetaData> titles;
    private String mSearchQuery;

    public SearchPeopleResultAdapter(List<CallLogMetaData> titles, Context context, String searchQuery) {
        this.titles = titles;
        this.mContext = context;
        this.mSearchQuery = searchQuery;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_people_item, parent, false);
        return new PeopleResultHolder(view);
    }

    static class PeopleResultHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView content;

        public PeopleResultHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.people_title);
            content = itemView.findViewById(R.id.people_content);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PeopleResultHolder) {
            // With an empty query this bind sets nothing, not even the click listener.
            if (!TextUtils.isEmpty(mSearchQuery)) {
                //匹配名字
                String name = titles.get(position).getName2Show(mContext);
                String number = titles.get(position).getNumber();
                // The name wins when both fields contain the query; if neither does, neither text
                // view is set by this bind.
                if (name.contains(mSearchQuery)) {
                    Spannable spannableString = getSpannable(name);

                    ((PeopleResultHolder) holder).title.setText(spannableString);
                    ((PeopleResultHolder) holder).content.setText(number);
                } else if (number.contains(mSearchQuery)) {
                    //匹配号码
                    Spannable spannableString = getSpannable(number);

                    ((PeopleResultHolder) holder).title.setText(name);
                    ((PeopleResultHolder) holder).content.setText(spannableString);
                }

                // Opens the number of the row at the bind-time position, and saves the query only
                // when a row is tapped.
                holder.itemView.setOnClickListener(v -> {
                    PhoneDetailActivity.launch(mContext, titles.get(position).getNumber());
                    SearchHistoryWrapper.saveSearchQuery(mSearchQuery);
                });
            }
        }
    }

    @NotNull
    private Spannable getSpannable(String content) {
        char[] charArray = content.toCharArray();
        int start = 0;
        int end = 0;
        // Scanning backward lets the lowest match overwrite later ones: query "8" in "1808" colors
        // index 1 only, span 1 to 2.
        if (mSearchQuery.length() == 1) {
            for (int i = charArray.length - 1; i >= 0; i--) {
                if (mSearchQuery.equals("" + charArray[i])) {
                    start = i;
                    end = i + 1;
                }
            }
        } else {
            // Equal lengths are treated as a full match, coloring the whole string without
            // comparing it.
            if (mSearchQuery.length() == content.length()) {
                end = content.length();
            } else {
                // The first piece of the literal split is the text before the first match:
                // "abcxyz" split by "cx" gives "ab", so the span is 2 to 4; content made only of
                // repeats of the query splits to an empty array, giving 0 to the query length.
                String[] split = content.split(Pattern.quote(mSearchQuery));
                if (split.length == 0) {
                    end = mSearchQuery.length();
                } else {
                    start = split[0].length();
                    end = start + mSearchQuery.length();
                }
            }
        }

        Spannable spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.search_select_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Only replaces the query; existing rows pick it up once they are rebound.
     */
    public void setSearchQuery(String searchQuery) {
        mSearchQuery = searchQuery;
    }
}
