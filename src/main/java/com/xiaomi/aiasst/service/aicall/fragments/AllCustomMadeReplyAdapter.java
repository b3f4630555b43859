/*
 * Shows a list of custom reply entries in a RecyclerView, one row per entry with its question and
 * up to three answers. Each bind also picks the "more" icon by the app's night-mode flag, sets
 * text sizes through getAllTextSize, and wires a tap on the row's menu area to the hosting
 * activity's showItemPopupMenu with the row position. setListEmpty swaps the backing list, and the
 * adapter calls no notify method itself. The context given to the constructor is cast to
 * AllCustomMadeReplyActivity on click, so it must be that activity.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.activities.AllCustomMadeReplyActivity;
import com.xiaomi.aiasst.service.aicall.impl.model.DataBean;
import com.xiaomi.aiasst.service.aicall.utils.FontScaleUtil;

import java.util.List;

public class AllCustomMadeReplyAdapter extends RecyclerView.Adapter<AllCustomMadeReplyAdapter.ViewHolder>{
    /**
     * Used for resources, drawables and the click cast, so it must outlive no more than the
     * activity it refers to and must be an AllCustomMadeReplyActivity.
     */
    private Context context;
    private List<DataBean.CustomReplyListBean> listBeans;
    public AllCustomMadeReplyAdapter(List<DataBean.CustomReplyListBean> MlistBeans,Context Mcontext){
        context = Mcontext;
        listBeans = MlistBeans;
    }

    @NonNull
    @Override
    public AllCustomMadeReplyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated from the application context with a null parent, so the row root's layout_
        // attributes are not turned into LayoutParams here; RecyclerView then applies its own
        // defaults.
        View itemView = LayoutInflater.from(AiCallApp.getApplication()).inflate(R.layout.all_custom_made_reply_item_bean_view,null,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes listBeans directly, so getItemCount and this list must describe the
        // same data.
        DataBean.CustomReplyListBean listBean = listBeans.get(position);
        holder.replyquery.setText(listBean.getQuestion());
        listBean.getOrder();
        List<DataBean.CustomReplyListBean.AnswerListBean> answerListBeans = listBean.getAnswerList();
        // With a null or empty answer list no branch runs, and the recycled holder keeps the
        // answer text and visibility from its previous bind.
        if (answerListBeans != null){
            // Only the first three answers are shown; a list of five shows indices 0, 1 and 2. The
            // first answer view's visibility is never changed here.
            if (answerListBeans.size()>= 3) {
                holder.replyanswer1.setText(answerListBeans.get(0).getWords());
                holder.replyanswer2.setText(answerListBeans.get(1).getWords());
                holder.replyanswer3.setText(answerListBeans.get(2).getWords());
                holder.replyanswer2.setVisibility(View.VISIBLE);
                holder.replyanswer3.setVisibility(View.VISIBLE);
            } else if (answerListBeans.size() == 2){
                holder.replyanswer1.setText(answerListBeans.get(0).getWords());
                holder.replyanswer2.setText(answerListBeans.get(1).getWords());
                holder.replyanswer2.setVisibility(View.VISIBLE);
                holder.replyanswer3.setVisibility(View.GONE);
            } else if (answerListBeans.size() == 1){
                holder.replyanswer1.setText(answerListBeans.get(0).getWords());
                holder.replyanswer2.setVisibility(View.GONE);
                holder.replyanswer3.setVisibility(View.GONE);
            }
        }

        // Chosen on every bind so recycled rows follow the current night-mode flag.
        if (AiCallApp.getNightMode()){
            holder.menuMore.setImageDrawable(context.getDrawable(R.drawable.custom_made_reply_more_night));
        } else {
            holder.menuMore.setImageDrawable(context.getDrawable(R.drawable.custom_made_reply_more));
        }

        // The listener captures the position passed to this bind and hands it to
        // showItemPopupMenu.
        holder.menumain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AllCustomMadeReplyActivity)context).showItemPopupMenu(v,position);
            }
        });

        // getAllTextSize returns pixels, hence COMPLEX_UNIT_PX; titles use font_px_36 and question
        // and answers use font_px_38.
        float titleTextSize = getAllTextSize(R.dimen.font_px_36);
        holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        holder.rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        float contentTextSize = getAllTextSize(R.dimen.font_px_38);
        holder.replyquery.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        holder.replyanswer1.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        holder.replyanswer2.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        holder.replyanswer3.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);

    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Replaces only the list reference; the caller must notify the adapter for rows to redraw.
     */
    public void setListEmpty(List<DataBean.CustomReplyListBean> MlistBeans){
        this.listBeans = MlistBeans;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView replyquery;
        private final TextView replyanswer1;
        private final TextView replyanswer2;
        private final TextView replyanswer3;
        private final TextView leftTitle,rightTitle;
        private final ImageView menuMore;
        private final RelativeLayout menumain;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            replyquery = itemView.findViewById(R.id.all_custom_reply_q);
            leftTitle = itemView.findViewById(R.id.left_title);
            rightTitle = itemView.findViewById(R.id.right_title);
            replyanswer1 = itemView.findViewById(R.id.all_custom_reply_a1);
            replyanswer2 = itemView.findViewById(R.id.all_custom_reply_a2);
            replyanswer3 = itemView.findViewById(R.id.all_custom_reply_a3);
            menumain = itemView.findViewById(R.id.menu_main);
            menuMore = itemView.findViewById(R.id.menu_more);
        }
    }

    /**
     * Returns the dimension unchanged when the font-change setting is on. Otherwise it divides by
     * scaledDensity and multiplies by density, which takes out the system font scale, then
     * multiplies by the matched fontLevel entry. Example: 36 with scaledDensity 3.3, density 3.0
     * and level 1.1 gives 36 / 3.3 * 3.0 * 1.1 = 36.0.
     */
    private float getAllTextSize(@DimenRes int textSize) {
        float densityAdjustedTextSize;
        float dimension = context.getResources().getDimension(textSize);
        if (SettingsSp.ins().isFontChange()) {
            densityAdjustedTextSize = dimension;
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float fontScale = displayMetrics.scaledDensity;
            float density = displayMetrics.density;
            float fontScaleIndex = FontScaleUtil.getFontScale();
            int scaleIndex = 0;
            // Matches getFontScale() against fontLevel by exact float equality; without a match
            // scaleIndex stays 0 and fontLevel[0] is used, and with repeated values the last match
            // wins.
            for (int i = 0; i < FontScaleUtil.fontLevel.length; i++) {
                if (FontScaleUtil.fontLevel[i] == fontScaleIndex) {
                    scaleIndex = i;
                }
            }
            densityAdjustedTextSize = (dimension / fontScale) * density * FontScaleUtil.fontLevel[scaleIndex];
        }
        return densityAdjustedTextSize;
    }

}
