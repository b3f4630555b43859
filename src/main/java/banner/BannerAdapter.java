/*
 * Banner pager adapter whose items are drawable resource ids; each page inflates item_banner_image
 * and shows its id in bannerImage.
 */
package banner;

import android.widget.ImageView;

import com.xiaomi.aiasst.service.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Pages of the manual pickup guide banner: one drawable each.
 */
public class BannerAdapter extends BaseBannerAdapter<Integer> {
    @Override
    protected void bindData(BaseViewHolder<Integer> holder, Integer data, int position, int pageSize) {
        ImageView image = holder.findViewById(R.id.bannerImage);
        image.setImageResource(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_image;
    }
}
