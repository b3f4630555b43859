/*
 * Shows the manual pick-up settings page: an auto-scrolling image banner of four pages, each with
 * a title, body text and an optional link below it, plus a row of custom dot indicators.
 * setupViews builds four parallel lists indexed by page position and configures the banner. It
 * then registers a page callback that swaps the texts, rebinds the link and repaints the dots. The
 * dots are created by addIndicators after the callback is registered, and the banner's loop is
 * stopped in both onPause and onDestroy.
 */
package com.xiaomi.aiasst.service.aicall.settings.pickup;

import app.ImageResourceIds;
import app.LayoutResourceIds;
import app.LayoutRes;
import app.ResourceIds;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.CallToTextSettingsActivity;
import com.xiaomi.aiasst.service.aicall.activities.CommonWordsActivity;
import com.xiaomi.aiasst.service.aicall.fragments.BaseNoTitleFragment;
import com.xiaomi.aiasst.service.aicall.utils.AccessibilityUtil;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import banner.BannerAdapter;

import app.cta.ScreenUtil;

public class ManualPickUpSettingFragment extends BaseNoTitleFragment {

    private BannerViewPager bannerViewPager;
    private LinearLayout indicatorLayout;

    /**
     * Adds one dot per icon to indicatorLayout and marks the first as selected. iconIds must be
     * non-empty, since the first child is read without a check. Returns early without adding any
     * dots when the fragment has no activity.
     */
    private void addIndicators(List<Integer> iconIds) {
        FragmentActivity context = getActivity();
        if (context == null) {
            Logger.w("context is null");
            return;
        }
        for (int i = 0; i < iconIds.size(); i++) {
            ImageView indicator = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Width and height are raw pixels while the margins below are converted from dp, so
            // four icons give four 20-pixel dots, each with 3 dp on both sides.
            params.width = 20;
            params.height = 20;
            params.rightMargin = ScreenUtil.dpToPx(context, 3.0F);
            params.leftMargin = ScreenUtil.dpToPx(context, 3.0F);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            indicator.setLayoutParams(params);
            indicatorLayout.addView(indicator);
            indicator.setImageResource(ImageResourceIds.dots_normal);
        }
        // 设置初始状态
        ImageView first = (ImageView) indicatorLayout.getChildAt(0);
        first.setImageResource(ImageResourceIds.dots_selected);
    }

    private void setupViews(View view) {
        bannerViewPager = view.findViewById(LayoutResourceIds.banner_view);
        TextView bannerTitle = view.findViewById(LayoutResourceIds.tv_title);
        TextView bannerContent = view.findViewById(LayoutResourceIds.tv_content);
        TextView bannerClick = view.findViewById(LayoutResourceIds.tv_click);
        indicatorLayout = view.findViewById(LayoutResourceIds.ll_indicator);
        // titles, content and bottomContent must each hold one entry per icon in iconIds, because
        // onPageSelected indexes all of them with the same page position.
        List<String> titles = new ArrayList<>();
        titles.add(getString(ResourceIds.manual_pick_up_setting_tile1));
        titles.add(getString(ResourceIds.manual_pick_up_setting_tile2));
        titles.add(getString(ResourceIds.manual_pick_up_setting_tile3));
        titles.add(getString(ResourceIds.manual_pick_up_setting_tile4));
        List<String> content = new ArrayList<>();
        content.add(getString(ResourceIds.manual_pick_up_setting_content1));
        content.add(getString(ResourceIds.manual_pick_up_setting_content2));
        content.add(getString(ResourceIds.manual_pick_up_setting_content3));
        content.add(getString(ResourceIds.manual_pick_up_setting_content4));
        List<String> bottomContent = new ArrayList<>();
        // Pages 0 and 1 get blank link text; only positions 2 and 3 have a target in
        // openPageForPosition.
        bottomContent.add("");
        bottomContent.add("");
        bottomContent.add(getString(ResourceIds.manual_pick_up_setting_bottom3));
        bottomContent.add(getString(ResourceIds.manual_pick_up_setting_bottom4));
        List<Integer> iconIds = new ArrayList<>();
        iconIds.add(ImageResourceIds.manual_pick_up_icon1);
        iconIds.add(ImageResourceIds.manual_pick_up_icon2);
        iconIds.add(ImageResourceIds.manual_pick_up_icon3);
        iconIds.add(ImageResourceIds.manual_pick_up_icon4);

        BannerAdapter bannerAdapter = new BannerAdapter();
        // 8 is View.GONE, which hides the banner's own indicator so the dots in indicatorLayout
        // are the only ones shown.
        bannerViewPager.setIndicatorVisibility(8);
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.refreshData(iconIds);
        bannerViewPager.setInterval(2000);
        bannerViewPager.setLifecycleRegistry(getLifecycle());
        bannerViewPager.setAutoPlay(true);
        // With a screen reader active, autoplay is switched back off so pages change only on user
        // swipes; otherwise they advance every 2000 ms.
        if (AccessibilityUtil.isScreenReaderOn(getActivity())) {
            bannerViewPager.setAutoPlay(false);
        }
        bannerViewPager.create();

        bannerViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            // Position 2 opens the common-words screen and position 3 the call-to-text settings;
            // other positions do nothing, matching their blank link text.
            private void openPageForPosition(int position, View view) {
                if (position == 2) {
                    CommonWordsActivity.start(getActivity());
                } else if (position == 3) {
                    CallToTextSettingsActivity.start(getActivity());
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                bannerTitle.setText(titles.get(position));
                bannerContent.setText(content.get(position));
                bannerClick.setText(bottomContent.get(position));
                // The click listener is replaced on every page change so the link always opens the
                // screen for the page currently shown.
                bannerClick.setOnClickListener(clickedView -> openPageForPosition(position, clickedView));
                // Repaints every dot so exactly one shows the selected image; selecting position 2
                // leaves dots 0, 1 and 3 normal.
                for (int i = 0; i < iconIds.size(); i++) {
                    ImageView indicator = (ImageView) indicatorLayout.getChildAt(i);
                    if (i == position) {
                        indicator.setImageResource(ImageResourceIds.dots_selected);
                    } else {
                        indicator.setImageResource(ImageResourceIds.dots_normal);
                    }
                }
            }
        });

        // 初始化指示点
        addIndicators(iconIds);
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to container, so the returned root is the inflated layout
        // itself; setupViews runs first so the banner exists for onPause and onDestroy.
        View root = inflater.inflate(LayoutRes.settings_fragment_manual_pick_up_setting, container, false);
        setupViews(root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner's auto-scroll loop when the fragment pauses; onDestroy stops it again.
        bannerViewPager.stopLoop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerViewPager.stopLoop();
    }

}
