/*
 * Banner pager adapter for server image beans. Each page loads its URL with Glide into bannerImage
 * and forwards taps to the one listener set from outside.
 */
package banner;

import android.text.TextUtils;
import android.widget.ImageView;

import app.cta.ThemeUtils;

import com.bumptech.glide.Glide;
import com.xiaomi.aiasst.service.R;
import com.xiaomi.aiasst.service.aicall.api.bean.BannerImageBean;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Server banners of the settings page (the dark image in dark mode when there is one); a tap
 * reports the page position to the item click listener.
 */
public class BannerItemClickListener extends BaseBannerAdapter<BannerImageBean.DataBean> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindData(BaseViewHolder<BannerImageBean.DataBean> holder, BannerImageBean.DataBean data, int position, int pageSize) {
        ImageView image = holder.findViewById(R.id.bannerImage);
        // The dark URL is used only in dark mode and only when it is non-empty; in every other
        // case the regular URL loads.
        String url = ThemeUtils.isDarkMode() && !TextUtils.isEmpty(data.getDarkUrl()) ? data.getDarkUrl() : data.getUrl();
        Glide.with(image).load(url).into(image);
        // The listener is read at tap time, so one set after binding still gets clicks, and with
        // none set a tap does nothing. position is the page index that bindData received.
        image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_image;
    }
}
