/*
 * Lists bug report entries as ranked rows and opens the matching content screen on tap. bindItem
 * shows a rank icon for the first three positions and a number for the rest, and flips the arrow
 * for right-to-left layouts. It also attaches a handler that launches IssuesContentActivity with
 * that entry's title and content and then reports a stats event. The constructor keeps the
 * caller's list itself, and getItemCount and the bound rows read that list directly.
 */
package app.adapter;

import app.ImageResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;

import aicall.state.StatsReporterHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.IssuesContentActivity;
import com.xiaomi.aiasst.service.aicall.model.BugReportBean;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;

import java.util.List;

public class BugReportAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BugReportBean> reports;

    static class BugReportViewHolder extends RecyclerView.ViewHolder {
        private final ImageView arrowView;
        private final ImageView iconView;
        private final TextView numberView;
        private final TextView titleView;

        public BugReportViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(LayoutResourceIds.bugReportIcon);
            this.titleView = (TextView) itemView.findViewById(LayoutResourceIds.bugReportTitle);
            this.numberView = (TextView) itemView.findViewById(LayoutResourceIds.bugReportNumber);
            this.arrowView = (ImageView) itemView.findViewById(LayoutResourceIds.bugReportArrow);
        }

        static ImageView getArrowView(BugReportViewHolder holder) {
            return holder.arrowView;
        }

        static ImageView getIconView(BugReportViewHolder holder) {
            return holder.iconView;
        }

        static TextView getNumberView(BugReportViewHolder holder) {
            return holder.numberView;
        }

        static TextView getTitleView(BugReportViewHolder holder) {
            return holder.titleView;
        }
    }

    /**
     * Keeps the list without copying it. Changes the caller makes appear only after the caller
     * notifies the adapter.
     */
    public BugReportAdapter(List<BugReportBean> data, Context context) {
        this.reports = data;
        this.context = context;
    }

    /**
     * Looks up the entry by the position captured at bind time, not by the holder's current
     * adapter position. The stats event is reported after the launch call returns.
     */
    private void onItemClick(int position, View v) {
        String content = this.reports.get(position).getContent();
        String title = this.reports.get(position).getTitle();
        IssuesContentActivity.launch(this.context, title, content);
        StatsReporterHolder.getInstance().reportEvent("feedbackhelpclicked");
    }

    public void bindItem(BugReportViewHolder holder, int position) {
        BugReportViewHolder.getTitleView(holder).setText(this.reports.get(position).getTitle());
        // The content description is the 1-based rank, so position 0 is announced as 1 even though
        // it shows an icon.
        BugReportViewHolder.getIconView(holder).setContentDescription(String.valueOf(position + 1));
        // The first three entries show a rank icon instead of a number
        if (position < 3) {
            BugReportViewHolder.getNumberView(holder).setVisibility(View.GONE);
            BugReportViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
        } else {
            BugReportViewHolder.getNumberView(holder).setVisibility(View.VISIBLE);
            BugReportViewHolder.getIconView(holder).setVisibility(View.GONE);
        }
        // Example: position 1 gets the second rank icon, while position 5 hides the icon and shows
        // the text 6. Only positions 3 and above set the number text.
        switch (position) {
            case 0:
                BugReportViewHolder.getIconView(holder).setImageResource(ImageResourceIds.rankFirstIcon);
                break;
            case 1:
                BugReportViewHolder.getIconView(holder).setImageResource(ImageResourceIds.rankSecondIcon);
                break;
            case 2:
                BugReportViewHolder.getIconView(holder).setImageResource(ImageResourceIds.rankThirdIcon);
                break;
            default:
                Logger.d("position : " + position);
                BugReportViewHolder.getNumberView(holder).setText(position + 1 + "");
                break;
        }
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
        // A scale of -1 on X mirrors the arrow horizontally. Both branches set the scale, so every
        // bind leaves a reused holder's arrow in a known orientation.
        if (LayoutDirectionUtil.isRtlLayout()) {
            BugReportViewHolder.getArrowView(holder).setScaleX(-1.0f);
        } else {
            BugReportViewHolder.getArrowView(holder).setScaleX(1.0f);
        }
    }

    @Override
    public BugReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row its layout params;
        // RecyclerView attaches it later.
        return new BugReportViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.bugReportItem, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.reports.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BugReportViewHolder) holder, position);
    }
}
