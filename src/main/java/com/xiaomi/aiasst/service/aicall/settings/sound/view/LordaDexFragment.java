/*
 * Shows a store of shareable voices grouped into tabs, and next to it a list of custom vendor
 * voices. With no network it shows only an error footer and stops. Otherwise it makes sure an
 * account exists, builds the view model, starts loading the shared voices and observes three live
 * values. Shared voices produce one tab per group and a tone list for the selected tab. Timbres
 * fill a second list, and auth state toggles the summary hint. Each adapter's listener refreshes
 * the other adapter, so changes in one list are redrawn in both.
 */
package com.xiaomi.aiasst.service.aicall.settings.sound.view;

import settings.SettingsStore;

import app.AppBootstrap;
import app.ImageResourceIds;
import app.LayoutRes;
import app.ResourceIds;
import app.cta.CollectionUtils;
import util.CtaUtil;
import app.cta.NetworkUtil;
import app.cta.ThemeUtils;
import app.cta.ToastUtil;
import app.lordadex.LordaDexViewModel;

import aicall.ui.binding.FilterSortBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.api.bean.ShareSoundsBean;
import com.xiaomi.aiasst.service.aicall.api.bean.TTSVendorBean;
import com.xiaomi.aiasst.service.aicall.fragments.BaseNoTitleFragment;
import com.xiaomi.aiasst.service.aicall.settings.sound.adapter.LordaDexCustomAdapter;
import com.xiaomi.aiasst.service.aicall.settings.sound.adapter.LordaDexRecyclerViewAdapter;
import com.xiaomi.aiasst.service.aicall.utils.OauthHelper;

import java.util.ArrayList;
import java.util.List;

import miuix.miuixbasewidget.widget.FilterSortView2;

public class LordaDexFragment extends BaseNoTitleFragment {

    private LordaDexRecyclerViewAdapter recyclerAdapter;
    private LordaDexCustomAdapter customAdapter;
    private FilterSortBinding binding;
    private List tabViews;
    /**
     * Stays null when the view was created offline; onResume relies on that to skip its refresh.
     */
    private LordaDexViewModel viewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The early return skips the view model, observers and click listener, so this screen
        // stays on the error footer until the view is created again.
        if(!NetworkUtil.isNetworkAvailable(getContext())){
            showNetworkError();
            return;
        }

        OauthHelper.ensureAccount();

        viewModel = new ViewModelProvider(this).get(LordaDexViewModel.class);
        // Loading starts before the observers are attached. Live data delivers the latest value
        // once observation begins, so a result that lands in between is not lost.
        viewModel.loadShareSounds();
        returnToCaller();
        observeViewModel();

        binding.headerLayout.setOnClickListener(v -> onRequestPermission());
        // Timbres are loaded only when the store setting is enabled; onResume repeats this check
        // on every resume.
        if (SettingsStore.INSTANCE.isEnabled()) {
            viewModel.loadTimbres();
        }
    }

    private void observeViewModel(){
        // Observers are tied to the view lifecycle, so callbacks stop once the view is destroyed
        // and never touch a stale binding.
        viewModel.shareSounds.observe(getViewLifecycleOwner(), this::showOwnerList);
        viewModel.timbres.observe(getViewLifecycleOwner(),this::showCustomVendors);
        viewModel.authState.observe(getViewLifecycleOwner(), this::updateHintVisibility);
    }

    /**
     * Each listener captures its own final index copy, so clicking tab 2 passes 2 and not the
     * loop's final value.
     */
    private void bindTabClicks(List infoList) {
        for (int i = 0; i < tabViews.size(); i++) {
            final int index = i;
            ((FilterSortView2.TabView)tabViews.get(i))
                .setOnClickListener(v -> onTabClicked(index, infoList, v));
        }
    }

    /**
     * A null list and an empty list both end on the no-data footer. Only a non-empty list builds
     * tabs and shows tones.
     */
    private void showOwnerList(List<ShareSoundsBean.ContextDTO> ownerDTOList) {
        if (ownerDTOList == null) {
            showNoData();
            return;
        }

        Logger.d("ownerDTOList.size : " + ownerDTOList.size());

        if (CollectionUtils.isEmpty(ownerDTOList)) {
            showNoData();
            return;
        }

        showContent();
        buildTabs(ownerDTOList);
        // The saved request code must be a valid index into both tabViews and ownerDTOList. For
        // example, a code of 1 with three groups selects the second tab and shows that group's
        // tones.
        int code = viewModel.getRequestCode();
        binding.sortView.setFilteredTab((FilterSortView2.TabView)tabViews.get(code));
        showToneList(ownerDTOList.get(code).getToneContentList());
    }

    private void buildTabs(List<ShareSoundsBean.ContextDTO> ownerDTOList) {
        if (tabViews != null) {
            tabViews.clear();
        }
        // A fresh list is made on each call, so tabViews always matches the groups from the latest
        // result, in order.
        tabViews = new ArrayList();
        for (ShareSoundsBean.ContextDTO dto : ownerDTOList) {
            String groupName =dto.getGroupName();
            FilterSortView2.TabView tabView = binding.sortView.addTab(groupName);
            tabViews.add(tabView);
        }
        bindTabClicks(ownerDTOList);
    }

    /**
     * The index is saved first, so a later showOwnerList call reselects this tab. The 200 ms delay
     * lets the fade-out run before the new tone list replaces the old one.
     */
    private void onTabClicked(int index, List<ShareSoundsBean.ContextDTO> infoList, View view) {
        viewModel.setRequestCode(index);
        viewModel.fadeView(binding.filterBar, 1.0f, 0.0f);
        view.postDelayed(() -> showToneAt(infoList, index), 200);
    }

    private void showToneAt(List<ShareSoundsBean.ContextDTO> infoList, int index) {
        showToneList(infoList.get(index).getToneContentList());
    }

    private void showToneList(List toneContentList) {
        // The fragment may already be detached when this runs, for example after the delayed post,
        // so the app context is the fallback for the layout manager.
        Context context = getContext();
        if (context == null) {
            context = AppBootstrap.getAppContext();
        }

        if (ThemeUtils.isDarkMode()) {
            binding.secondaryRecyclerView.setBackground(
                AppBootstrap.getAppContext().getResources().getDrawable(
                    ImageResourceIds.soundListBgDark)
            );
            binding.recyclerView.setBackground(
                AppBootstrap.getAppContext().getResources().getDrawable(
                    ImageResourceIds.soundListBgDark)
            );
        } else {
            binding.secondaryRecyclerView.setBackground(
                AppBootstrap.getAppContext().getResources().getDrawable(
                    ImageResourceIds.soundListBg));
            binding.recyclerView.setBackground(
                AppBootstrap.getAppContext().getResources().getDrawable(
                    ImageResourceIds.soundListBg)
            );
        }
        // A new adapter is made for each tab change rather than swapping data, so the listener
        // must be set again each time.
        recyclerAdapter = new LordaDexRecyclerViewAdapter(toneContentList);
        binding.secondaryRecyclerView.setAdapter(recyclerAdapter);
        binding.secondaryRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Brings the filter bar back up from 0.5 to 1.0 after the fade-out begun in onTabClicked.
        viewModel.fadeView(binding.filterBar, 0.5f, 1.0f);

        recyclerAdapter.setListener(() -> refreshCustomAdapter());
    }

    /**
     * Null timbres, null models and an empty owner list all return without any change, so the
     * previous custom list and the summary text stay as they were.
     */
    private void showCustomVendors(TTSVendorBean timbres){
        if(timbres == null){
            return;
        }

        if(timbres.getModels() == null) return;
        List<TTSVendorBean.ModelsDTO.OwnerDTO> list = timbres.getModels().getOwner();

        if (CollectionUtils.isEmpty(list)) return;
        customAdapter = new LordaDexCustomAdapter(list);
        // Once custom vendors exist, the summary hint is hidden whatever the auth state says.
        binding.summaryText.setVisibility(View.GONE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(customAdapter);

        customAdapter.setListener(() -> refreshStoreAdapter());
    }

    private void updateHintVisibility(Boolean isAuthorized) {
        // Unboxes the value, so the auth state must never post null.
        binding.summaryText.setVisibility(isAuthorized ? View.GONE : View.VISIBLE);
    }

    private void showContent() {
        Logger.d("showContentLayout");
        onSplitExit();
        binding.footerLayout.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
    }

    private void showNoData() {
        Logger.d("showNoDataLayout");
        onSplitExit();
        binding.footerLayout.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.countText.setText(AppBootstrap.getAppContext().getResources().getString(ResourceIds.lordaDexNoData));
    }

    private void showNetworkError(){
        onSplitExit();
        binding.footerLayout.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.countText.setText(AppBootstrap.getAppContext().getResources().getString(ResourceIds.lordaDexNetworkError));
    }

    private void refreshStoreAdapter(){
        if(recyclerAdapter!=null){
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    private void refreshCustomAdapter(){
        if(customAdapter!=null){
            customAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the store setting is enabled, the user gets a toast and the CTA dialog. Otherwise the
     * view model starts the auth flow with the host activity.
     */
    private void onRequestPermission() {
        if (SettingsStore.INSTANCE.isEnabled()) {
            ToastUtil.showShort(
                AppBootstrap.getAppContext(),
                AppBootstrap.getAppContext().getResources().getString(ResourceIds.lordaDexAuthTip));
            CtaUtil.show(getContext());
        } else {
            viewModel.requestAuth(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OauthHelper.getInstance().destroy3();
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created here, before onViewCreated, and every other method reads it from
        // this field.
        binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_sound_store, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("LordaDexFragment onResume");

        // Skips all refreshing when onViewCreated returned early because of the network check.
        if (viewModel == null) return;

        // Runs on each resume, so changes to the setting made on another screen are reflected when
        // the user returns.
        if (SettingsStore.INSTANCE.isEnabled()) {
            viewModel.loadTimbres();
            binding.summaryText.setVisibility(View.GONE);
        }else{
            binding.summaryText.setVisibility(View.VISIBLE);
        }

        if(recyclerAdapter!=null){
            recyclerAdapter.notifyDataSetChanged();
        }
}
}
