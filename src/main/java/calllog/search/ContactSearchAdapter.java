/*
 * Lists contacts that match a search keyword. The keyword is coloured in the displayed name when
 * it appears there, and otherwise in the number. buildHighlight finds the range: the first
 * occurrence for a one-character keyword, the whole text when the lengths are equal, and otherwise
 * the first literal match. Clicking a row opens the number's detail screen and saves the keyword
 * to search history.
 */
package calllog.search;

import app.ColorRes;
import app.LayoutRes;
import app.LayoutResourceIds;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiasst.service.aicall.activities.PhoneDetailActivity;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.SearchHistoryHelper;

import java.util.List;
import java.util.regex.Pattern;

public class ContactSearchAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Holds the caller's list itself rather than a copy, so changes to that list show at the next
     * count or bind.
     */
    private final List entries;
    private String searchQuery;

    public ContactSearchAdapter(List list, Context context, String query) {
        this.entries = list;
        this.context = context;
        this.searchQuery = query;
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView numberView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(LayoutResourceIds.contactNameText);
            this.numberView = (TextView) itemView.findViewById(LayoutResourceIds.secondaryText);
        }


        static TextView getNumberView(ContactViewHolder holder) {
            return holder.numberView;
        }

        static TextView getNameView(ContactViewHolder holder) {
            return holder.nameView;
        }
    }

    /**
     * For example, "13800" with "80" splits into ["13", "0"], which gives the range [2, 4].
     */
    private Spannable buildHighlight(String displayedText) {
        int startIdx;
        int endIdx;

        char[] charArray = displayedText.toCharArray();
        if (this.searchQuery.length() == 1) {
            // 假设搜索关键字只有一个字符的情况，如：“中”字
            startIdx = 0;
            endIdx = 0;
            for (int end = charArray.length - 1; end >= 0; end--) {
                if (this.searchQuery.equals("" + charArray[end])) {
                    startIdx = end;
                    endIdx = end + 1;
                }
            }
        } else if (this.searchQuery.length() == displayedText.length()) {
            // 关键字与总长度相等的情况，应该是选中目标就是一整句话
            startIdx = 0;
            endIdx = displayedText.length();
        } else {
            // 关键字按字面匹配，避免其中的正则特殊字符
            String[] splitResult = displayedText.split(Pattern.quote(this.searchQuery));
            // Reached when the text is only repeats of the keyword, since split then leaves no
            // parts. The first copy is coloured.
            if (splitResult.length == 0) {
                startIdx = 0;
                endIdx = this.searchQuery.length();
            } else {
                startIdx = splitResult[0].length();
                endIdx = splitResult[0].length() + this.searchQuery.length();
            }
        }

        // The text itself is unchanged; only a colour span is added over the range.
        String finalText = displayedText;
        SpannableString spannable = new SpannableString(finalText);
        spannable.setSpan(
                new ForegroundColorSpan(this.context.getColor(ColorRes.searchHighlight)),
                startIdx,
                endIdx,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    private void onItemClick(int position, View v) {
        PhoneDetailActivity.launch(this.context, ((CallLogMetaData) this.entries.get(position)).getNumber());
        SearchHistoryHelper.saveSearchQuery(searchQuery);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof ContactViewHolder)) return;

        // With an empty keyword the method returns before any text or listener is set on the row.
        if (TextUtils.isEmpty(this.searchQuery)) return;

        String contactName = ((CallLogMetaData) this.entries.get(position)).getName2Show(this.context);
        String contactNumber = ((CallLogMetaData) this.entries.get(position)).getNumber();
        // The name is checked first, so when both name and number contain the keyword only the
        // name is coloured. When neither contains it, no text is set but the click listener still
        // is.
        if (contactName.contains(this.searchQuery)) {
            Spannable fixedSpannable = buildHighlight(contactName);
            ContactViewHolder contactHolder = (ContactViewHolder) holder;
            ContactViewHolder.getNameView(contactHolder).setText(fixedSpannable);
            ContactViewHolder.getNumberView(contactHolder).setText(contactNumber);
        } else if (contactNumber.contains(this.searchQuery)) {
            Spannable fixedSpannable = buildHighlight(contactNumber);
            ContactViewHolder contactHolder = (ContactViewHolder) holder;
            ContactViewHolder.getNameView(contactHolder).setText(contactName);
            ContactViewHolder.getNumberView(contactHolder).setText(fixedSpannable);
        }


        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(LayoutRes.contactSearchItem, parent, false);
        return new ContactViewHolder(inflate);
    }
}
