/*
 * Settings screen that lists common scenes and their replies through CommonSceneReplyAdapter,
 * backed by CommonSceneViewModel. When the view is created, it wires up the adapter, observes the
 * view model's scenes, and either shows a network error or starts loading. Each loaded list
 * replaces the adapter items. Edits go through a word editor dialog keyed by this fragment's tag:
 * editReply stores the target in the view model, and saveSceneTalk reads it back when the result
 * arrives. Selection and text changes reach the view model through updateReply, and the add banner
 * shows only while auto pickup is off.
 */
package com.xiaomi.aiasst.service.aicall.settings.reply.scene;

import editing.EditReplyArgs;

import app.scene.CommonSceneViewModel;

import app.LayoutRes;
import app.ResourceIds;

import aicall.ui.binding.MessageListBinding;
import aicall.state.StatsReporterHolder;

import editor.EditTextArgs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.cta.NetworkUtil;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiasst.service.aicall.activities.AllCustomMadeReplyActivity;
import com.xiaomi.aiasst.service.aicall.fragments.BaseNoTitleFragment;
import com.xiaomi.aiasst.service.aicall.settings.edit.EditTextDialogFragment;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;

import java.util.List;

public class CommonSceneReplySettingsFragment extends BaseNoTitleFragment {

    /**
     * Set in onInflateView; every show and update method dereferences it.
     */
    private MessageListBinding binding;
    private CommonSceneViewModel viewModel;
    private CommonSceneReplyAdapter adapter;

    @Override
    public View onInflateView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                LayoutRes.fragment_common_scene_reply_settings,
                container,
                false);
        return binding.getRoot();
    }

    /**
     * Checks the auto pickup state again on resume, because this screen opens
     * PickUpSettingsActivity, where that state can change.
     */
    @Override
    public void onResume() {
        super.onResume();
        AutoPickupSettings.closeAutoPickupIfSystemEnabled();
        updateAddButton();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // The view model is scoped to this fragment, so the loaded scenes and the pending edit
        // target survive configuration changes.
        viewModel = new ViewModelProvider(this).get(CommonSceneViewModel.class);
        viewModel.scenes.observe(getViewLifecycleOwner(), scenes -> {
            showScenes((List<CommonSceneReply>) scenes);
        });
        // When offline, the error layout is shown and no load is started.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            showErrorLayout();
        } else {
            showContentLayout();
            viewModel.loadCommonScenes();
            returnToCaller();
        }
        StatsReporterHolder.getInstance().report("commonreplysetting");
        // Registers the editor result listener under the same tag that editReply uses to open the
        // editor.
        registerResultListener();
        updateAddButton();
    }

    /**
     * Stores the args in the view model before opening the editor, because the result callback
     * receives only the text and a long. The editor opens prefilled with the current text.
     */
    public void editReply(EditReplyArgs args) {
        viewModel.setListener(args);
        String title = getString(ResourceIds.editReplyTitle);
        // Throws if the position lies outside the scene's texts; the adapter passes the index of a
        // bound row.
        CommonSceneReply.ReplyText text = args.reply.getScenesList().get(args.position);
        EditTextDialogFragment.showWordEditor(
                "CommonSceneReplySettingsFragment",
                new EditTextArgs(title, text.getSceneTalk(), "", 100),
                this);
    }

    public void openCustomReplyPage() {
        AllCustomMadeReplyActivity.start(getActivity());
    }

    public void registerResultListener() {
        EditTextDialogFragment.showFromFragment("CommonSceneReplySettingsFragment",
                this, (text, params) -> {
                    CommonSceneReplySettingsFragment.this.saveSceneTalk(text, params);
                });
    }

    public void updateReply(String scenesName, int position, String sceneTalk, boolean selected) {
        viewModel.updateCommonScene2(scenesName, position, sceneTalk, selected);
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    private void onAddClicked(View v) {
        Context context = getContext();
        if (context != null) {
            PickUpSettingsActivity.startSettings(context, 0);
        }
    }

    private void setupViews() {
        adapter = new CommonSceneReplyAdapter(this);
        binding.recyclerView.setAdapter(adapter);

        binding.messageView.setOnClickListener(v -> onAddClicked(v));
    }

    /**
     * Handles the editor result. It writes the new text into the stored target, redraws the list,
     * and saves through updateReply while keeping the text's current selected flag. When no target
     * is stored, it returns after clearing focus.
     */
    private void saveSceneTalk(String sceneTalk, long params) {
        Logger.i("onSave() text:" + sceneTalk);

        // Clears the focused view first, so this happens even when the save is skipped.
        hideKeyboard();

        EditReplyArgs args = viewModel.getListener();
        if (args == null) {
            return;
        }
        int position = args.position;
        CommonSceneReply reply = args.reply;
        CommonSceneReply.ReplyText text = reply.getScenesList().get(position);
        text.setSceneTalk(sceneTalk);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateReply(reply.getScenesName(), position, sceneTalk, text.isSelected());
    }

    /**
     * A null list shows the no-data layout; an empty list still shows content, with only the
     * footer card.
     */
    private void showScenes(List<CommonSceneReply> scenes) {
        if (scenes == null) {
            showNoDataLayout();
        } else {
            showContentLayout();
            // The adapter is created in setupViews before the observer is attached, so this
            // returns only if scenes arrive before the views are set up.
            if (adapter == null) {
                return;
            }
            onSplitExit();
            adapter.setItems(scenes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Content mode hides contentLayout, which the no-data and error states use for their message,
     * and shows the list and the footer text.
     */
    private void showContentLayout() {
        Logger.d("showContentLayout");
        binding.contentLayout.setVisibility(View.GONE);
        binding.footerTextView.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    private void showNoDataLayout() {
        Logger.d("showNoDataLayout");
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.footerTextView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.titleView.setText(getResources().getString(ResourceIds.noSceneData));
    }

    /**
     * Uses the same visibility as the no-data layout and differs only in the message text.
     */
    private void showErrorLayout() {
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.titleView.setText(getResources().getString(ResourceIds.networkUnavailable));
        binding.footerTextView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
    }

    /**
     * The banner that opens pickup settings is hidden while auto pickup is on and shown otherwise.
     */
    private void updateAddButton() {
        if (AutoPickupSettings.getAutoPickupEnabled(false)) {
            binding.messageView.setVisibility(View.GONE);
        } else {
            binding.messageView.setVisibility(View.VISIBLE);
        }
        binding.messageView.invalidate();
    }
}
