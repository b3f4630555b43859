/*
 * Shows the user's saved custom replies from CustomReplyStore in a RecyclerView that does not
 * scroll vertically, and lets entries be added, edited or deleted. onCreate finds the views and
 * wires the add button. Every onResume reloads the list through refreshReplyList, so entries
 * changed in EditCustomMadeReplyActivity appear on return. showItemPopupMenu opens a menu for one
 * row; its choice either deletes that entry and saves the list through replyRepository, or opens
 * the edit screen with that entry. The add button is disabled once 16 entries exist.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.AppBootstrap;
import app.ColorRes;
import app.ImageResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIdGroup;
import app.ResourceIds;
import com.xiaomi.aiasst.service.aicall.fragments.AllCustomMadeReplyAdapter;
import app.aicall.prologue.CustomReplyPresenter;
import contract.CustomReplyView;
import app.cta.CollectionUtils;
import app.cta.ScreenUtil;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.impl.model.DataBean;
import com.xiaomi.aiasst.service.aicall.utils.CustomReplyStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.widget.PopupMenu;
import miuix.recyclerview.widget.RecyclerView;

public class AllCustomMadeReplyActivity extends BaseSettingsActivity {
    /**
     * Raw list that is handed to the adapter and to setReplyList. After the first refreshReplyList
     * it is never null, because a null result from the store is replaced by an empty list.
     */
    private List customReplyList;
    private RecyclerView replyRecyclerView;
    private TextView emptyTipView;
    private AllCustomMadeReplyAdapter replyAdapter;
    private Button addButton;
    private CustomReplyView replyRepository;

    /**
     * Runs from onCreate and again after each configuration change, each time creating a new
     * presenter and re-setting the click listener.
     */
    private void bindAddButton() {
        replyRepository = new CustomReplyPresenter();
        addButton.setOnClickListener(this::onAddClick);
    }

    private void initViews() {
        replyRecyclerView = findViewById(LayoutResourceIds.replyRecyclerViewId);
        replyRecyclerView.setNestedScrollingEnabled(false);
        emptyTipView = findViewById(LayoutResourceIds.emptyTipViewId);
        addButton = findViewById(LayoutResourceIds.addButtonId);
        // When AppBootstrap.isResourceEnabled() is true, the button takes nightTextColor.
        // refreshReplyList reapplies this after setting its own colors, which would otherwise
        // override it.
        Logger.i("getNightMode" + AppBootstrap.isResourceEnabled());
        if (AppBootstrap.isResourceEnabled()) {
            addButton.setTextColor(getColor(ColorRes.nightTextColor));
        }
    }

    private void onAddClick(View view) {
        EditCustomMadeReplyActivity.start(this);
    }

    /**
     * Handles a menu choice for row i, which must be a valid index into customReplyList. Delete
     * removes row i, saves the shortened list through replyRepository, and then reloads from the
     * store and rebuilds the adapter; nothing is removed if the list or replyRepository is null.
     * Edit passes the entry at i under the "replyList" extra. Both return true to consume the
     * click, and any other item returns false.
     */
    private boolean onPopupItemSelected(int i, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == LayoutResourceIds.deleteMenuItemId) {
            if (this.customReplyList != null) {
                if (this.replyRepository != null) {
                    this.customReplyList.remove(i);
                    this.replyRepository.setReplyList(this.customReplyList);
                    refreshReplyList();
                }
            }
            return true;
        } else if (itemId == LayoutResourceIds.editMenuItemId) {
            if (this.customReplyList == null) {
                return true;
            }
            Intent editIntent = new Intent(this, EditCustomMadeReplyActivity.class);
            editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Carries this screen's intent flags over to the edit screen.
            ScreenUtil.copyFlags(getIntent(), editIntent);
            editIntent.putExtra("replyList", (Serializable) this.customReplyList.get(i));
            startActivity(editIntent);
            return true;
        }
        return false;
    }

    /**
     * Entry point from any activity; ScreenUtil.copyActivityFlags copies the caller's flags onto
     * the new intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AllCustomMadeReplyActivity.class);
        ScreenUtil.copyActivityFlags(activity, intent);
        activity.startActivity(intent);
    }

    private void refreshReplyList() {
        // If the store returns null, the list from the previous load is kept.
        DataBean retrieveData = (DataBean) CustomReplyStore.getInstance().loadObject();
        if (retrieveData != null) {
            this.customReplyList = retrieveData.getCustomReplyList();
        }
        if (this.customReplyList == null) {
            this.customReplyList = new ArrayList();
        }
        if (CollectionUtils.isEmpty(this.customReplyList)) {
            this.emptyTipView.setVisibility(View.VISIBLE);
        } else {
            this.emptyTipView.setVisibility(View.GONE);
        }

        // At 16 or more entries the button gets the disabled background and color and stops taking
        // clicks. For example, 15 entries leave it enabled and 16 disable it.
        if (this.customReplyList.size() >= 16) {
            this.addButton.setBackground(getDrawable(ImageResourceIds.addButtonDisabledBackground));
            this.addButton.setTextColor(getColor(ColorRes.disabledTextColor));
            if (AppBootstrap.isResourceEnabled()) {
                this.addButton.setTextColor(getColor(ColorRes.nightTextColor));
            }
            this.addButton.setEnabled(false);
        } else {
            this.addButton.setBackground(getDrawable(ImageResourceIds.addButtonEnabledBackground));
            this.addButton.setTextColor(getColor(ColorRes.enabledTextColor));
            this.addButton.setEnabled(true);
            if (AppBootstrap.isResourceEnabled()) {
                this.addButton.setTextColor(getColor(ColorRes.nightTextColor));
            }
        }

        // A new adapter is built on every refresh rather than notifying the old one, and this is
        // the one onConfigurationChanged reattaches.
        this.replyAdapter = new AllCustomMadeReplyAdapter(this.customReplyList, this);
        this.replyRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        this.replyRecyclerView.setAdapter(this.replyAdapter);
    }

    /**
     * The row position is captured in the listener, so the handler acts on the row that opened
     * this menu.
     */
    public void showItemPopupMenu(View view, int position) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(ResourceIdGroup.replyItemMenu);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(menuItem -> this.onPopupItemSelected(position, menuItem));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        RecyclerView recyclerView = this.replyRecyclerView;
        // Skipped until refreshReplyList has created an adapter. The adapter and a new
        // non-scrolling layout manager are detached and reattached so that the rows are laid out
        // again under the new configuration.
        if (recyclerView != null && this.replyAdapter != null) {
            recyclerView.setAdapter(null);
            this.replyRecyclerView.setLayoutManager(null);
            this.replyRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            this.replyRecyclerView.setAdapter(this.replyAdapter);
            this.replyAdapter.notifyDataSetChanged();
            this.bindAddButton();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.allCustomReplyLayout);
        setTitle(ResourceIds.allCustomReplyTitle);
        initViews();
        bindAddButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, which is how added or edited replies appear.
        refreshReplyList();
    }
}
