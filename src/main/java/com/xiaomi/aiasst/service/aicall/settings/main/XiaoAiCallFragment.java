/*
 * Settings home screen for the call assistant, built on one data-binding layout held in `binding`.
 * onViewCreated sets up insets, section titles and the banner pager, and may show a one-time
 * auto-pick dialog. Banner loading is two steps: setupBanner sizes the pager and posts a
 * measurement, and requestBannerData passes that size to BannerViewModel. Data arriving on the
 * view model's LiveData then reaches updateBanner, which shows or hides the pager. onResume
 * restarts the banner loop and refreshes the result banner and function group, and onPause stops
 * the loop.
 */
package com.xiaomi.aiasst.service.aicall.settings.main;

import app.ColorRes;
import app.DrawableResourceIds;
import app.LayoutRes;
import app.ResourceIds;
import app.ResStyles;

import aicall.state.StatsReporterHolder;

import aicall.ui.binding.CallSettingsBinding;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.GuideSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.api.bean.BannerImageBean;
import com.xiaomi.aiasst.service.aicall.audition.TtsAudition;
import com.xiaomi.aiasst.service.aicall.fragments.BaseNoTitleFragment;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;

import banner.BannerItemClickListener;
import bannermodel.BannerViewModel;

import miuix.appcompat.app.AlertDialog;
import miuix.core.util.MiuixUIUtils;

import app.cta.CollectionUtils;
import app.cta.ScreenUtil;
import app.cta.ThemeUtils;
import app.cta.ToastUtil;

public class XiaoAiCallFragment extends BaseNoTitleFragment {

    /**
     * Inflated in onInflateView and cleared in onDestroy; every helper reaches its views through
     * it, so helpers must run between those two points.
     */
    private CallSettingsBinding binding;

    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing when the fragment goes away.
     */
    private AlertDialog autoPickDialog;
    /**
     * Read from the "miui_flag" argument and handed to resultBanner; it stays 0 when the fragment
     * has no arguments.
     */
    private int miuiFlags;

    /**
     * Negative marks the auto-pick guide as declined, and positive opens the pickup settings. The
     * dialog is cancelable, so back or an outside tap closes it without running either callback.
     */
    private AlertDialog buildAutoPickDialog() {
        View inflate = LayoutInflater.from(getActivity()).inflate(LayoutRes.autoPickDialogLayout, null);
        return new AlertDialog.Builder(getActivity(), ResStyles.alertDialogStyle)
                .setTitle(ResourceIds.autoPickDialogTitle)
                .setView(inflate)
                .setNegativeButton(ResourceIds.negativeButtonText, XiaoAiCallFragment::onNegativeClicked)
                .setPositiveButton(ResourceIds.positiveButtonText, this::onPositiveClicked)
                .setCancelable(true)
                .create();
    }

    /**
     * Runs on view creation and again on each resume, so the check in AutoPickupSettings is
     * repeated whenever the user comes back to this screen.
     */
    private void refreshState() {
        AutoPickupSettings.closeAutoPickupIfSystemEnabled();
    }

    private static void onNegativeClicked(
            DialogInterface dialog,
            int which
    ) {
        GuideSettings.markNoAutoPickGuide();
    }

    private void onPositiveClicked(
            DialogInterface dialog,
            int which
    ) {
        PickUpSettingsActivity.startSettings(getContext(), 0);
        StatsReporterHolder.getInstance().reportSettingsOpened();
    }

    /**
     * Sets only the bottom padding of springBackLayout to the larger system-bar/cutout bottom
     * inset and keeps the other three paddings. For example, a 48px navigation bar gives 48px of
     * bottom padding. If the view is not attached yet, the root insets are null and the padding is
     * left as it is. The insets are returned unchanged, so child views still receive them.
     */
    private WindowInsets applyBottomInset(View v, WindowInsets insets) {

        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(v);
        if (windowInsets == null) {
            return insets;
        }
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        binding.springBackLayout.setPadding(
                binding.springBackLayout.getPaddingLeft(),
                binding.springBackLayout.getPaddingTop(),
                binding.springBackLayout.getPaddingRight(),
                bars.bottom
        );
        return insets;
    }


    private void onBannerItemClick(BannerImageBean imageBean, int position) {
        openBannerLink(imageBean, position);
    }



    /**
     * A null bean or an empty data list hides the pager. Otherwise a new adapter is installed each
     * time data arrives, and the click callback captures this same bean, so the clicked position
     * indexes into the list that was shown.
     */
    private void updateBanner(BannerImageBean imageBean) {
        if (imageBean == null) {
            binding.bannerPager.setVisibility(View.GONE);

            return;
        }
        if (CollectionUtils.isEmpty(imageBean.getData())) {
            binding.bannerPager.setVisibility(View.GONE);
            return;
        }
        BannerItemClickListener bannerListener = new BannerItemClickListener();
        binding.bannerPager.setVisibility(View.VISIBLE);
        binding.bannerPager.setAdapter(bannerListener);
        binding.bannerPager.refreshData(imageBean.getData());
        binding.bannerPager.setAutoPlay(true);
        bannerListener.setOnItemClickListener(position -> onBannerItemClick(imageBean, position));
    }

    /**
     * Runs from the Runnable posted in setupBanner, after the pager has had a layout pass.
     */
    private void onBannerSizeReady(BannerViewModel viewModel) {

        requestBannerData(viewModel);
    }

    /**
     * A non-empty content URL wins and opens through ACTION_VIEW. Otherwise the intent string is
     * parsed as an intent: URI. Any exception from parsing or starting, for example no matching
     * activity, ends in a short failure toast. The click is reported whether or not the launch
     * worked: an empty URL with intent string X reports "_and_X".
     */
    private void openBannerLink(BannerImageBean bannerData, int position) {
        if (getActivity() == null) {
            Logger.w("getActivity is null");
            return;
        }
        String contectUrl = bannerData.getData().get(position).getContentUrl();
        String intent = bannerData.getData().get(position).getIntent();
        try {
            if (TextUtils.isEmpty(contectUrl)) {
                Intent mIntent = Intent.parseUri(intent, Intent.URI_INTENT_SCHEME);
                // Clearing the selector and the URI-grant flags means the parsed intent is started
                // only by its own fields and carries no URI permissions from this app.
                mIntent.setSelector(null);
                mIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                if (isPrivateTarget(mIntent)) {
                    ToastUtil.showShort(getContext(),"跳转失败");
                } else {
                    getActivity().startActivity(mIntent);
                }
            } else {
                Uri uri = Uri.parse(contectUrl);
                Intent intentLink = new Intent("android.intent.action.VIEW", uri);
                getActivity().startActivity(intentLink);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(getContext(),"跳转失败");
        }
        StatsReporterHolder.getInstance().reportBannerClick(contectUrl + "_and_" + intent);
    }

    /**
     * Resolves the activity the intent would reach. If nothing resolves, it returns false, so
     * startActivity is attempted and its failure toasts through the catch. It returns true only
     * for a non-exported activity inside this app's own package.
     */
    private boolean isPrivateTarget(Intent target) {
        ResolveInfo info = getActivity().getPackageManager().resolveActivity(target, 0);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        return !info.activityInfo.exported
                && getActivity().getPackageName().equals(info.activityInfo.packageName);
    }



    /**
     * Skips work when the fragment is detached or the views are gone. Measured size is preferred;
     * when both measured values are 0 it falls back to resultBanner's width and the pager's
     * layout-param height set in setupBanner. For example, 0x0 measured, a 1080px-wide
     * resultBanner and a 300px height give setBannerSize(1080, 300). If either value is still 0,
     * no size is sent.
     */
    private void requestBannerData(BannerViewModel viewModel) {

        if (!isAdded()) {
            Logger.w("Fragment is not attached, skipping UI update.");
            return;
        }

        if (binding == null || binding.bannerPager == null) {
            Logger.w("Fragment is not attached, skipping UI update.");
            return;
        }

        int bannerWidth = binding.bannerPager.getMeasuredWidth();
        int bannerHeight = binding.bannerPager.getMeasuredHeight();

        if (bannerWidth == 0 && bannerHeight == 0) {
            bannerWidth = binding.resultBanner.getWidth();
            bannerHeight = binding.bannerPager.getLayoutParams().height;
        }

        // The pager stays GONE from here until updateBanner gets non-empty data, even if no size
        // is sent.
        binding.bannerPager.setVisibility(View.GONE);

        if (bannerWidth == 0 || bannerHeight == 0) {
            Logger.w("requestBannerData(), width == 0 || height == 0, return.");
            return;
        }

        viewModel.setBannerSize(bannerWidth, bannerHeight);
    }

    /**
     * Called only when the device is not in full-screen gesture mode, as checked in onViewCreated.
     */
    private void setupInsetsListener() {
        if (binding.springBackLayout != null) {
            binding.springBackLayout.setOnApplyWindowInsetsListener(this::applyBottomInset);
        }
    }


    /**
     * Runs on view creation and again on each configuration change. ViewModelProvider(this)
     * returns the same BannerViewModel for this fragment each time. The observer is tied to the
     * view lifecycle.
     */
    private void setupBanner() {
        BannerViewModel bannerViewModel = new ViewModelProvider(this).get(BannerViewModel.class);
        bannerViewModel.getBannerData().observe(getViewLifecycleOwner(),
                result ->
                        updateBanner(result)

        );
        binding.bannerPager.setIndicatorStyle(0);
        binding.bannerPager.setIndicatorMargin(
                getResources().getDimensionPixelSize(DrawableResourceIds.bannerHorizontalSpacing),
                0,
                getResources().getDimensionPixelSize(DrawableResourceIds.bannerHorizontalSpacing),
                getResources().getDimensionPixelSize(DrawableResourceIds.bannerBottomSpacing));
        binding.bannerPager.setLifecycleRegistry(getLifecycle());
        binding.bannerPager.setIndicatorSliderColor(getResources().getColor(ColorRes.colorIndicatorNormal), getResources().getColor(ColorRes.colorIndicatorSelected));
        binding.bannerPager.setIndicatorSliderWidth(getResources().getDimensionPixelOffset(DrawableResourceIds.bannerIndicatorSize));
        binding.bannerPager.setIndicatorHeight(getResources().getDimensionPixelOffset(DrawableResourceIds.bannerIndicatorSize));
        // create() needs an adapter; updateBanner replaces it once banner data arrives.
        binding.bannerPager.setAdapter(new BannerItemClickListener());
        binding.bannerPager.create();
        ViewGroup.LayoutParams layoutParams = binding.bannerPager.getLayoutParams();
        // The small-screen check picks between two fixed heights, and requestBannerData later
        // falls back to this height.
        if (ScreenUtil.isSmallScreen()) {
            layoutParams.height = getResources().getDimensionPixelSize(DrawableResourceIds.bannerHeightSmall);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(DrawableResourceIds.bannerHeight);
        }
        binding.bannerPager.setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE keeps the pager in layout, so the posted callback can read a
        // real measured size.
        binding.bannerPager.setVisibility(View.INVISIBLE);
        binding.bannerPager.post(() ->
                onBannerSizeReady(bannerViewModel));
    }

    /**
     * Each of the four checks can skip the dialog. The shown flag is saved before show(), so the
     * dialog appears at most once even if it is closed right away.
     */
    private void maybeShowAutoPickDialog() {
        boolean isShowed = SettingsSp.ins().isAutoPickDialogShow();
        if (isShowed) {
            return;
        }
        boolean visited = GuideSettings.isAutoPickPageVisited();
        if (visited) {
            return;
        }
        boolean needGuide = GuideSettings.isAutoPickGuideNeeded();
        if (needGuide) {
            return;
        }
        boolean autoPickupEnabled = AutoPickupSettings.getAutoPickupEnabled(false);
        if (autoPickupEnabled) {
            return;
        }
        SettingsSp.ins().putAutoPickDialogShow();
        autoPickDialog = buildAutoPickDialog();
        autoPickDialog.show();
    }

    /**
     * Rebuilds the banner because its height and width depend on the current screen.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops auto-play before the views are released.
        binding.bannerPager.stopLoop();
        if (autoPickDialog != null && autoPickDialog.isShowing()) {
            autoPickDialog.dismiss();
            autoPickDialog = null;
        }
        if(binding != null) {
            // Removes the binding's reference back to this fragment before the binding itself is
            // dropped.
            binding.setFragment(null);
            binding = null;
        }
    }

    @Nullable
    @Override
    public View onInflateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_xiao_ai_call, container,false);
        binding.setFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        // Stopping the loop while paused matches the startLoop call in onResume.
        binding.bannerPager.stopLoop();
        super.onPause();
    }

    /**
     * The result banner's timbre list, text colours and prologue are reloaded on every resume. The
     * divider is shown only when no custom theme is on and is never hidden here.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.resultBanner.setupTimbreList();
        binding.resultBanner.updateTextColors();
        binding.resultBanner.refreshPrologue();
        if (!ThemeUtils.isCustomThemeEnabled()) {
            binding.divider.setVisibility(View.VISIBLE);
        }
        refreshState();
        binding.bannerPager.startLoop();
        binding.functionsGroup.refresh();
    }

    /**
     * Arguments and insets are handled before the views are filled. The banner setup and the
     * dialog check come last, once binding is ready.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null) {
            miuiFlags = arguments.getInt("miui_flag");
        }
        if (!MiuixUIUtils.isFullScreenGestureMode(getActivity())) {
            setupInsetsListener();
        }
        binding.resultBanner.setMiuiFlags(miuiFlags);
        binding.includedTop.textView.setText(ResourceIds.topSectionTitle);
        binding.includedBottom.textView.setText(ResourceIds.bottomSectionTitle);
        refreshState();
        setupBanner();
        maybeShowAutoPickDialog();
    }

    /**
     * Calls TtsAudition.destroy each time the fragment becomes invisible to the user.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (!isVisibleToUser) {
            TtsAudition.destroy();
        }
    }
}
