/*
 * Auto-pickup settings page, used for the default card or for card 2 depending on the "card2"
 * argument. onViewCreated reads the flag, initialises AutoPickViewModel for that card and calls
 * initViews. initViews binds the child AutoPickPreferenceFragment, sets up the spam-category grid
 * and its listeners, applies the stored state and observes categories. setAutoPickEnabledUi is the
 * single place that enables or disables the header, the preferences and the category items. In
 * card-2 mode an extra switch decides whether the settings views are shown, and onResume re-reads
 * the stored state.
 */
package com.xiaomi.aiasst.service.aicall.settings.pickup;

import app.LayoutResourceIds;
import app.LayoutRes;
import app.ResourceIds;

import app.adapter.AntispamCategoryAdapter;

import aicall.ui.binding.RecyclerSettingsBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiasst.service.aicall.fragments.BaseNoTitleFragment;

import java.util.ArrayList;
import java.util.List;

import miui.yellowpage.AntispamCategory;

import app.AppBootstrap;
import pickupmodel.AutoPickViewModel;
import app.cta.ScreenUtil;
import app.cta.ToastUtil;

public class AutoPickUpSettingFragment extends BaseNoTitleFragment {

    /**
     * Read from arguments in onViewCreated; it stays false when there are no arguments or no
     * "card2" key.
     */
    private boolean isCard2 = false;
    private RecyclerSettingsBinding binding;
    private AutoPickViewModel viewModel;
    private AntispamCategoryAdapter adapter;
    private AutoPickPreferenceFragment preferenceFragment;

    /**
     * The tip appears only in default mode, and the switch row only in card-2 mode. The switch
     * shows the inverse of the stored flag: stored true leaves the switch unchecked with the
     * settings views shown, and stored false checks it and hides them.
     */
    private void updateVisibility() {
        binding.tipView.setVisibility(isCard2 ? View.GONE : View.VISIBLE);
        binding.dividerView.setVisibility(isCard2 ? View.VISIBLE : View.GONE);
        binding.contentLayout.setVisibility(isCard2 ? View.VISIBLE : View.GONE);
        if (!isCard2) {
            return;
        }
        boolean enabled = AutoPickupSettings.getSwitchAutopick();
        if (enabled) {
            binding.toggleSwitch.setChecked(false);
            binding.dividerView.setVisibility(View.VISIBLE);
            setViewsVisible(true);
        } else {
            binding.toggleSwitch.setChecked(true);
            binding.dividerView.setVisibility(View.GONE);
            setViewsVisible(false);
        }
    }

    private void setupAdapter() {
        binding.recyclerView.setNestedScrollingEnabled(false);
        adapter = new AntispamCategoryAdapter(getContext(), isCard2);
        binding.recyclerView.setAdapter(adapter);
    }

    private void bindPreferences() {
        preferenceFragment.bind(viewModel, isCard2);
    }

    private void initViews() {
        FragmentManager fm = getChildFragmentManager();
        // The preference fragment is found by container id, so this must run after the layout
        // holding it has been inflated.
        preferenceFragment = (AutoPickPreferenceFragment) fm.findFragmentById(LayoutResourceIds.fragmentContainer);
        bindPreferences();
        setupAdapter();
        setupListeners();
        refreshAutoPickState();
        // Observing comes last because setRecyclerData does nothing until the adapter exists.
        viewModel.categories.observe(getViewLifecycleOwner(), categories -> setRecyclerData(categories));
    }

    private void setupListeners() {
        preferenceFragment.setAutoAnswerListener(this::onAutoPickPreferenceChanged);
        // A tap anywhere on the row is forwarded to the switch.
        binding.contentLayout.setOnClickListener(this::onToggleClick);
        binding.toggleSwitch.setOnPerformCheckedChangeListener(this::onSwitchChanged);
    }

    private void refreshAutoPickState() {
        updateVisibility();
        boolean enabled = AutoPickupSettings.getAutoPickupEnabled(isCard2);
        if (enabled) {
            enableAutoPick();
        } else {
            disableAutoPick();
        }
    }

    private boolean readCard2Argument() {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        boolean onlyCard2 = args.getBoolean("card2", false);
        return onlyCard2;
    }

    /**
     * The new value is turned into a string and parsed as a boolean. Turning on while the view
     * model reports system auto-pick enabled shows a toast and returns false, which rejects the
     * checkbox change. Turning off is always accepted. On success the UI is updated first and then
     * the view model for this card.
     */
    private boolean onAutoPickPreferenceChanged(Preference preference, Object newValue) {
        boolean turnOn = Boolean.parseBoolean(newValue + "");
        boolean systemState = viewModel.isSystemAutoPickEnabled();
        if (systemState && turnOn) {
            ToastUtil.showLong(getContext(), "请关闭系统电话的自动接听后再试");
            return false;
        }

        setAutoPickEnabledUi(turnOn);
        if (turnOn) {
            viewModel.enableAutoPick(isCard2);
        } else {
            viewModel.disableAutoPick(isCard2);
        }
        return true;
    }

    private void onToggleClick(View v) {
        binding.toggleSwitch.performClick();
    }

    /**
     * Stores the inverse of the switch. When the switch is turned off, card 1's data is copied to
     * card 2 before the preferences are rebound, so card 2 starts from card 1's values. The page
     * state and the adapter's selections are then refreshed.
     */
    private void onSwitchChanged(
            CompoundButton buttonView,
            boolean isChecked
    ) {
        AutoPickupSettings.setSwitchAutopick(!isChecked);
        if (!isChecked) {
            AutoPickupSettings.copyCard1ToCard2Data();
        }
        bindPreferences();
        refreshAutoPickState();
        refreshAdapter();
    }

    private static void onCategoryChecked(
            AntispamCategory item,
            boolean isSelected,
            int position
    ) {
    }

    private void notifyAdapterChanged() {
        RecyclerView.Adapter targetAdapter = adapter;
        if (targetAdapter != null) {
            targetAdapter.notifyDataSetChanged();
        }
    }

    private void refreshAdapter() {
        AntispamCategoryAdapter targetAdapter = adapter;
        if (targetAdapter != null) {
            targetAdapter.restoreSelection();
        }
    }

    /**
     * Uses 3 columns by default and 4 in pad mode without the MIUI flag. A small screen overrides
     * both with 2, so a small pad screen still gets 2.
     */
    private void setupLayoutManager() {
        int computedSpan = 3;
        if (isPadMode() && !ScreenUtil.hasMiuiFlag(getActivity())) {
            computedSpan = 4;
        }
        int spanCount = ScreenUtil.isSmallScreen() ? 2 : computedSpan;
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Enables or disables the header, the dependent preferences and the category items together,
     * then redraws the whole list.
     */
    private void setAutoPickEnabledUi(boolean b) {
        binding.headerLayout.setEnabled(b);
        preferenceFragment.setAutoPickEnabled(b);

        AntispamCategoryAdapter targetAdapter = adapter;
        if (targetAdapter != null) {
            targetAdapter.setItemsEnabled(b);
        }
        notifyAdapterChanged();
    }

    private void disableAutoPick() {
        preferenceFragment.setAutoAnswerChecked(false);
        setAutoPickEnabledUi(false);
    }

    private void enableAutoPick() {
        setAutoPickEnabledUi(true);
        preferenceFragment.setAutoAnswerChecked(true);
    }

    /**
     * A missing adapter or a null or empty list is logged and skipped. More than 200 categories
     * shows a toast, but the whole list is still shown. The adapter receives its own ArrayList
     * copy, and the grid layout is rebuilt each time data arrives.
     */
    private void setRecyclerData(List<AntispamCategory> categories) {
        Logger.d("setRecyclerViewData");
        if (adapter == null || categories == null || categories.size() == 0) {
            Logger.w("smartInCallPhoneTagAdapter is null");
            return;
        }
        if (categories.size() > 200) {
            ToastUtil.showLong(AppBootstrap.getAppContext(), AppBootstrap.getAppContext().getString(ResourceIds.categoryLimitTip));
        }
        adapter.setCategories(new ArrayList<>(categories));
        setupLayoutManager();
        adapter.setOnCategoryCheckedListener(AutoPickUpSettingFragment::onCategoryChecked);
    }

    /**
     * These three views are shown or hidden together, following the card-2 switch.
     */
    private void setViewsVisible(boolean isVisible) {
        View[] viewsToHandle = {
                binding.fragmentContainer,
                binding.footerTextView,
                binding.recyclerView,
        };
        for (View view : viewsToHandle) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onInflateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_auto_pick_up_setting, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCard2 = readCard2Argument();
        viewModel = new ViewModelProvider(this).get(AutoPickViewModel.class);
        // The view model must be initialised with the card flag before initViews binds the
        // preferences to it.
        viewModel.init(isCard2);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the same AutoPickupSettings check as the home screen, then re-reads the stored
        // state for this card.
        AutoPickupSettings.closeAutoPickupIfSystemEnabled();
        refreshAutoPickState();
    }
}
