/*
 * Fills each banner page from its bean: the banner library inflates the layout from getLayoutId
 * for every page, then calls bindData with that page's bean so the image, title and subtitle views
 * show its values.
 */
package adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.aiasst.service.R;
import com.xiaomi.aiasst.service.aicall.settings.main.BannerMiAiBean;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Pages of the AI call settings banner: image, title and subtitle.
 */
public class BannerAdapter extends BaseBannerAdapter<BannerMiAiBean> {
    @Override
    protected void bindData(BaseViewHolder<BannerMiAiBean> holder, BannerMiAiBean data, int position, int pageSize) {
        ImageView image = holder.findViewById(R.id.bannerImage);
        image.setImageResource(data.getDrawable());
        TextView title = holder.findViewById(R.id.bannerTitle);
        title.setText(data.getTitle());
        TextView subtitle = holder.findViewById(R.id.bannerSubtitle);
        subtitle.setText(data.getSubTitle());
    }

    /**
     * viewType is ignored, so every page uses the same layout and bindData can always expect all
     * three view ids to be present.
     */
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_mi_ai;
    }
}
