/*
 * Hosts a twelve-key dialer on top of a call log list, plus a search action mode that shows
 * matches, search history or a no-result view. onViewCreated builds the presenters and views and
 * starts loading call logs, and it posts inflation of a content stub whose inflate listener builds
 * the dialpad. Call logs arrive through onItems, get SIM info attached and fill the adapter.
 * Dialpad typing goes through onInputTextChanged to DialerListDataSource.search, and
 * onQueryComplete then narrows the list to highlighted matches. Search bar queries are trimmed
 * into searchQuery, filtered into matchedCallLogs and matchedContacts by onUpdate2, and shown by
 * updateSearchResults on the UI thread.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import app.AppBootstrap;
import app.ColorRes;
import app.DrawableResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.PluralRes;
import app.ResourceIdGroup;
import app.ResourceIds;
import app.cta.CollectionUtils;
import app.dialpad.AfterTextChangeListener;
import app.dialpad.DialerViewController;
import app.dialpad.SearchBarView;
import app.dialpad.StateChangeListener;
import executor.BackgroundExecutor;

import aicall.state.StatsReporterHolder;

import callback.QueryCallback;
import callback.ResultCallback;
import callback.SimInfoView;

import calllog.action.CallLogDialogs;
import calllog.search.CallLogAdapter;

import device.InCallLauncher;
import device.TelecomPushHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.Editable;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.calllogs.presenter.SimInfoPresenter;
import com.xiaomi.aiasst.service.aicall.dialpad.DispatchFrameLayout;
import com.xiaomi.aiasst.service.aicall.fragments.BaseNoTitleFragment;
import com.xiaomi.aiasst.service.aicall.model.SearchHistoryHelper;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.SimInfo;
import com.xiaomi.aiasst.service.aicall.process.notification.HangupNotificationHelper;
import com.xiaomi.aiasst.service.aicall.settings.main.CallLogAndSettingsActivity;
import com.xiaomi.aiasst.service.aicall.utils.DeviceTypeUtil;
import com.xiaomi.aiasst.service.aicall.utils.DialerListDataSource;
import com.xiaomi.aiasst.service.aicall.utils.InputMethodUtils;
import com.xiaomi.aiasst.service.aicall.view.EditableRecyclerView;
import com.xiaomi.aiasst.service.aicall.view.PeopleActivityFab;
import com.xiaomi.aiasst.service.aicall.view.SearchResultContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import miui.telephony.PhoneNumberUtilsCompat;

import miuix.core.util.MiuixUIUtils;
import miuix.core.widget.NestedScrollView;
import com.xiaomi.aiassistant.common.util.ViewUtils;
import miuix.miuixbasewidget.widget.FloatingActionButton;
import miuix.recyclerview.widget.RecyclerView;
import miuix.springback.trigger.DefaultTrigger;
import miuix.springback.view.SpringBackLayout;

/**
 * Receives callbacks from several sources: dialpad state and text changes, call log and query
 * results, SIM changes, search action mode animations and query text. Each callback updates shared
 * fields that the visibility methods below read.
 */
public class TwelveKeyDialerFragment extends BaseNoTitleFragment implements View.OnKeyListener,
        StateChangeListener, EditableRecyclerView.ItemClickListener, ResultCallback, QueryCallback
        , SearchActionModeCallback.SearchModeListener, DialerListDataSource.ResultCallback, SimInfoView, SearchView.OnQueryTextListener {
    private static final String TFD_TAG = "TwelveKeyDialer";
    /**
     * Bundle key under which onSaveInstanceState stores the last dialpad text, and from which
     * onViewStateRestored reads it back.
     */
    private static final String CALL_PHONE_NUMBER = "callPhoneNumber";
    /**
     * One listener instance routes search bar clicks to onSearchBarClicked; initViews attaches it
     * to the search bar container.
     */
    protected View.OnClickListener searchBarClickListener = this::onSearchBarClicked;
    /**
     * Passed to the controller's setEditEnabled by applyDialpadRequest, which then always resets
     * it to false.
     */
    private boolean dialpadVisibleRequest = false;
    private ViewGroup searchBarContainer;
    /**
     * Filled by callActionPresenter.filterBySearch in onUpdate2 and read by updateSearchResults.
     * It is also passed along each time a search query is saved to history.
     */
    private final List matchedCallLogs = new ArrayList<>();
    private final List matchedContacts = new ArrayList<>();
    private VerticalHeadLayout headLayout;
    private NestedScrollView scrollView;
    private DispatchFrameLayout dispatchLayout;
    private ViewStub contentViewStub;
    private View contentView;
    private TextView searchHintView;
    private EditableRecyclerView callLogList;
    private RecyclerView historyRecycler;
    private SpringBackLayout resultSpringLayout;
    private SpringBackLayout historySpringLayout;
    private SpringBackLayout noResultLayout;
    private SearchResultContainer searchResultContainer;
    private SpringBackLayout dialpadSpringLayout;
    /**
     * Set by onItems while a search query is active and cleared by resetPendingReload on a
     * background thread.
     */
    private boolean reloadPending;
    /**
     * Set when a history entry is picked. The next non-empty result set then saves the query once
     * and clears the flag.
     */
    private boolean searchPending;
    /**
     * Mirrors the latest dialpad text. It starts as "" so the length check in onQueryComplete
     * never meets null.
     */
    private String lastInputText = "";
    private CallLogAdapter callLogAdapter;
    private CallLogDialogs callActionPresenter;
    private CallLogAndSettingsActivity peopleActivity;
    private SimInfoPresenter simInfoPresenter;
    private DialerListDataSource dialerHelper;
    /**
     * Handed to DialerViewController, so each dialpad edit reaches onInputTextChanged.
     */
    private final AfterTextChangeListener inputWatcher = this::onInputTextChanged;
    private Handler mainHandler;
    /**
     * Starts as the "input_string" argument. While an activity is attached, it is overwritten with
     * each dialpad text, and onItems uses it as the hint after a reset.
     */
    private String initialInput;
    /**
     * One-shot flag from the "reset_activity" argument. The first onItems that sees it true clears
     * it, sets the hint and re-runs the dialpad search.
     */
    private boolean resetActivity;
    private boolean dialpadExpanded = false;
    private SearchActionModeCallback searchModeCallback;
    /**
     * Single-thread executor created in onViewCreated, shut down and nulled in onDestroy. Later
     * queries therefore skip dispatching.
     */
    private ExecutorService searchExecutor;
    private SearchBarView dialpadController;
    private final View.OnClickListener viewClickListener = this::onViewClicked;
    /**
     * Holds dialpad text between state restore and dialpad inflation, because the edit text does
     * not exist until ensureDialpadInflated runs.
     */
    private final PendingInput pendingInput = new PendingInput();
    private EditText inputEditText;
    private PeopleActivityFab fab;
    private String searchQuery;

    /**
     * Posted 300 ms after the search action mode is destroyed, so the FAB comes back after the
     * mode's exit.
     */
    private void showFabAfterSearch() {
        setDialpadFabVisible(true, fab);
        fab.setVisible(true);
    }

    /**
     * Runs on searchExecutor for each non-empty trimmed query. Its only work is calling
     * notifyUnreadChanged on the call action presenter.
     */
    private void runSearchQuery() {
        callActionPresenter.notifyUnreadChanged();
    }

    private void onFabClicked(View v) {
        Logger.d("mFabClickListener");
        setDialpadVisibility(true, false);
    }

    /**
     * Runs when the content stub inflates. It dismisses any panel first, then builds the dialpad
     * inside the new content, applies SIM info, and only then restores visibility, because
     * setDialpadVisibility returns early while dialpadController is null.
     */
    private void onDialpadInflated(Bundle savedInstanceState, ViewStub stub, View content) {
        Logger.d("setOnInflateListener");
        clearDialpad();
        ensureDialpadInflated(content);
        onSimInfoChanged();
        restoreDialpadVisibility(savedInstanceState);
    }

    /**
     * Executed on BackgroundExecutor through reloadIfPending; clearing the flag here ends one
     * pending reload.
     */
    private void resetPendingReload() {
        callActionPresenter.notifyUnreadChanged();
        reloadPending = false;
    }

    /**
     * Runs on the UI thread and leaves at most one of the four spring layouts visible. An empty
     * query shows history. A query such as "13" with both match lists empty shows the dialpad
     * layout. Otherwise the results layout is shown and both sections are bound.
     */
    private void updateSearchResults() {
        if (TextUtils.isEmpty(searchQuery)) {
            dialpadSpringLayout.setVisibility(View.GONE);
            resultSpringLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            historySpringLayout.setVisibility(View.VISIBLE);
        } else {
            if (matchedCallLogs.isEmpty() && matchedContacts.isEmpty()) {
                showDialpadLayout();
            } else {
                if (searchPending) {
                    SearchHistoryHelper.saveSearchQueryIfNotEmpty(searchQuery, matchedCallLogs, matchedContacts);
                    searchPending = false;
                }
                // History spring behaviour is re-targeted at the results scroll view while results
                // show; onQueryTextChange points it back at the history list when the query
                // empties.
                historySpringLayout.setTarget(scrollView);
                resultSpringLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                historySpringLayout.setVisibility(View.GONE);
                dialpadSpringLayout.setVisibility(View.GONE);
                searchResultContainer.bindFirstSection(matchedCallLogs, false, searchQuery);
                searchResultContainer.bindSecondSection(matchedContacts, false, searchQuery);
                searchResultContainer.setSearchQuery(searchQuery);
            }
        }
    }

    // Keeps the dispatch layout clear of the bottom window insets.
    private WindowInsets applyWindowInsets(View view, WindowInsets windowInsets) {
        // Reads the root window insets instead of the passed ones; when the view is not attached
        // this is null and the insets pass through unchanged.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets == null) {
            return windowInsets;
        }
        // System bars and IME are combined, so the bottom padding covers whichever is taller. With
        // the keyboard closed and a 48 px navigation bar, the padding is 48.
        androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        dispatchLayout.setPadding(dispatchLayout.getPaddingLeft(), dispatchLayout.getPaddingTop(),
                dispatchLayout.getPaddingRight(), bars.bottom);
        return windowInsets;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onAnimationStart(boolean isExpanded) {
        Logger.d("onSearchModeAnimStart : " + isExpanded);
        resultSpringLayout.setVisibility(View.GONE);
        historySpringLayout.setVisibility(View.GONE);
        dialpadSpringLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        historyRecycler.setVisibility(View.GONE);
        if (searchModeCallback != null) {
            String keyword = searchModeCallback.getQueryText();
            if (!TextUtils.isEmpty(keyword)) {
                SearchHistoryHelper.saveSearchQueryIfNotEmpty(keyword, matchedCallLogs, matchedContacts);
            }
        }
    }

    @Override
    public void onAnimationUpdate(boolean isExpanded, float fraction) {
    }

    private void refreshCallLogs() {
        callLogAdapter.notifyDataSetChanged();
    }

    /**
     * Forwards the key code to the controller's setStatusTextRes; does nothing until the dialpad
     * is inflated.
     */
    private void sendKeyToDialpad(int keyCode) {
        if (dialpadController != null) {
            dialpadController.setStatusTextRes(keyCode);
        }
    }

    /**
     * Creates the callback once and reuses it for later searches. The query is reset to "" after
     * the action mode starts, so each search begins empty.
     */
    protected void startSearchMode(View anchor) {
        if (searchModeCallback == null) {
            searchModeCallback = new SearchActionModeCallback(getContext(), this, this);
        }
        searchModeCallback.setAnchorView(anchor);
        anchor.startActionMode(searchModeCallback);
        searchModeCallback.setQueryText("", false);
    }

    /**
     * Invoked when action mode created.
     *
     * @param actionMode search action mode
     * @param menu       menu of action mode
     */
    @Override
    public void onActionModeCreated(ActionMode actionMode, Menu menu) {
    }

    /**
     * Invoked when searching query changed.
     *
     * @param query current query string
     * @return {@code true} to handled by custom, no futher action, otherwise
     * {@code false} to rely to system.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        Logger.d("onQueryTextChange :" + query.length());
        // Trimming makes a query of only spaces count as empty, so it shows history instead of
        // starting a search.
        searchQuery = query.trim();
        if (TextUtils.isEmpty(searchQuery)) {
            historySpringLayout.setTarget(historyRecycler);
            resultSpringLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            dialpadSpringLayout.setVisibility(View.GONE);
            // The history layout shows only when stored history is non-empty, and the grid is
            // rebuilt on every switch back to an empty query.
            if (CollectionUtils.isEmpty(SearchHistoryHelper.getSearchHistoryList())) {
                historySpringLayout.setVisibility(View.GONE);
            } else {
                historySpringLayout.setVisibility(View.VISIBLE);
                setupHistoryList();
            }
        } else {
            // The null check covers calls arriving after onDestroy has shut down and cleared the
            // executor.
            if (searchExecutor != null) {
                searchExecutor.execute(this::runSearchQuery);
            }
        }
        return false;
    }

    /**
     * Invoked when searching query submit.
     *
     * @param query current query string
     * @return {@code true} to handled by custom, no futher action, otherwise
     * {@code false} to rely to system.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Defers the reload to BackgroundExecutor; does nothing unless onItems set reloadPending.
     */
    private void reloadIfPending() {
        if (reloadPending) {
            BackgroundExecutor.execute(this::resetPendingReload);
        }
    }

    /**
     * Mutates each entry in place, attaching the SimInfo that matches its SIM id. The raw list is
     * cast element by element, so a non-CallLogMetaData element throws ClassCastException. Null or
     * empty lists, or a missing presenter, leave it untouched.
     */
    private void refreshSimInfo2(List callLogs2) {
        if (simInfoPresenter == null) {
            return;
        }
        if (CollectionUtils.isEmpty(callLogs2)) {
            return;
        }
        for (CallLogMetaData logMetaData : (Iterable<CallLogMetaData>) callLogs2) {
            SimInfo simInfo = simInfoPresenter.getSimInfo(logMetaData.getSimId());
            Logger.i_secret("refreshSimInfo():" + simInfo);
            logMetaData.setSimInfo(simInfo);
        }
    }

    private void focusSearchBar() {
        if (searchBarContainer != null) {
            // The container is made important for accessibility before focus moves to it, so the
            // focus also reaches accessibility services.
            searchBarContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            searchBarContainer.requestFocus();
        }
    }

    /**
     * Wrapper that expands or collapses the dialpad and moves the FAB through the controller; it
     * does nothing before inflation.
     */
    private void setDialpadState(boolean expandDialpad, boolean animate, PeopleActivityFab fab) {
        if (dialpadController != null) {
            dialpadController.updateFab(expandDialpad, animate, fab);
        }
    }

    /**
     * Skipped while search results are visible. Otherwise the dialpad shows unless the saved
     * bundle holds false under "save_state_dialer_visible"; a missing key or missing bundle means
     * visible.
     */
    private void restoreDialpadVisibility(Bundle savedInstanceState) {
        if (searchResultContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        if (savedInstanceState != null) {
            boolean visible = savedInstanceState.getBoolean("save_state_dialer_visible", true);
            setDialpadVisibility(visible, true);
        } else {
            setDialpadVisibility(true, true);
        }
    }

    private void attachInsetsListener() {
        if (dispatchLayout != null) {
            dispatchLayout.setOnApplyWindowInsetsListener(this::applyWindowInsets);
        }
    }

    private void setDialpadFabVisible(boolean visible, PeopleActivityFab fab) {
        if (dialpadController != null) {
            dialpadController.setFabVisible(visible, fab);
        }
    }

    /**
     * With an empty number it does not dial. It copies the first call log entry's number into the
     * dialpad edit text, so a second press dials that number. Slot 0 is the first SIM and slot 1
     * the second.
     */
    private void callNumber(String number, int slot) {
        if (TextUtils.isEmpty(number)) {
            Logger.d("please make sure your put phoneNumber is true");
            if (callLogAdapter == null) {
                return;
            }
            List callLogs2 = callLogAdapter.getCallLogs();
            if (CollectionUtils.isEmpty(callLogs2)) {
                return;
            }
            TextView edit = getDialpadEditText();
            if (edit == null) {
                return;
            }
            edit.setText(((CallLogMetaData) callLogs2.get(0)).getNumber());
            return;
        }
        callActionPresenter.dialNumberOnSlot(getContext(), number, slot);
    }

    private void showDialpadLayout() {
        dialpadSpringLayout.setVisibility(View.VISIBLE);
        resultSpringLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        historySpringLayout.setVisibility(View.GONE);
    }

    /**
     * With isOnStateChanged true the FAB alignment is 2 when expanded and -1 when collapsed.
     * Otherwise setFabShownDefault always uses -1. Nothing happens without an attached activity
     * except storing the flag.
     */
    public void setDialpadExpanded(boolean expanded, boolean isOnStateChanged) {
        dialpadExpanded = expanded;
        if (peopleActivity != null) {
            if (isOnStateChanged) {
                setFabShown(expanded, expanded ? 2 : -1);
            } else {
                setFabShownDefault(expanded);
            }
        }
    }

    /**
     * Gives the data source the adapter's current call logs, then searches for the stripped input,
     * which is null when the dialpad is empty. Results come back to onQueryComplete through the
     * callback set here.
     */
    private void syncInputWithCallLog() {
        String inputNumber = getStrippedInput();
        if (callLogAdapter != null) {
            List callLogs2 = callLogAdapter.getCallLogs();
            dialerHelper.setCallLogList(callLogs2);
        }
        dialerHelper.search(inputNumber, 0);
        dialerHelper.setCallback(this);
    }

    /**
     * Dismisses the controller's panel; clearDialpad below delegates here.
     */
    private void resetDialpad() {
        if (dialpadController != null) {
            dialpadController.dismissPanel();
        }
    }

    private void clearDialpad() {
        resetDialpad();
    }

    /**
     * Applies the pending edit-enable request and clears it, so each request is used once.
     */
    private void applyDialpadRequest() {
        if (dialpadController != null) {
            dialpadController.setEditEnabled(dialpadVisibleRequest, false);
        }
        dialpadVisibleRequest = false;
    }

    // Collapses the dialpad while the call log list is being scrolled.
    private void updateFabVisibility() {
        if (peopleActivity != null && dialpadController != null) {
            View dialerView = dialpadController.getPanelView();
            if (dialerView == null) {
                Logger.w("dialerView is null");
                return;
            }
            // Collapses only when the dialpad panel is actually showing.
            if (dialerView.getVisibility() == View.VISIBLE) {
                setDialpadState(false, true, fab);
            }
        }
    }

    /**
     * Returns to the unfiltered list: leaves edit mode and redraws every row. Does nothing before
     * initViews has created the adapter.
     */
    public void resetCallLogFilter() {
        if (callLogAdapter == null) {
            return;
        }
        applyDialpadRequest();
        callLogAdapter.setEditMode(false);
        refreshCallLogs();
    }

    /**
     * Assumes initPresenters ran; both presenters are dereferenced without null checks.
     */
    private void releasePresenters() {
        simInfoPresenter.detach();
        callActionPresenter.release();
    }

    /**
     * Idempotent: once dialpadController exists, later calls return at once. The panel inflates
     * from its own stub inside the given content and is brought to the front so it draws above the
     * list.
     */
    private void ensureDialpadInflated(View target) {
        if (dialpadController != null) {
            return;
        }
        Logger.d("ensureDialPadInflated");
        Trace.beginSection("dialpad init");
        View view = ((ViewStub) target.findViewById(LayoutResourceIds.dialpadStub)).inflate();
        view.bringToFront();
        if (getActivity() == null) {
            Logger.w("getActivity() is null");
            return;
        }
        dialpadController = new DialerViewController(getActivity(),
                (ViewGroup) view,
                viewClickListener,
                inputWatcher,
                callActionPresenter.getFocusListener(), this);
        // Moves any restored text into the new edit text once, then clears pendingInput so a later
        // inflation cannot reapply it.
        inputEditText = getDialpadEditText();
        if (inputEditText != null) {
            inputEditText.setText(pendingInput.text);
            pendingInput.text = null;
        }
        Trace.endSection();
    }

    /**
     * Reads the initial input and the one-shot reset flag. Missing arguments leave both at their
     * defaults, null and false.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            initialInput = args.getString("input_string");
            resetActivity = args.getBoolean("reset_activity");
        }
    }

    /**
     * Returns "" before inflation, so getStrippedInput then yields null.
     */
    private String getDialpadInput() {
        return dialpadController != null ? dialpadController.getInputText() : "";
    }

    private EditText getDialpadEditText() {
        return dialpadController != null ? dialpadController.getInputEditText() : null;
    }

    private void hideDialpad() {
        if (dialpadController != null) {
            dialpadController.showKeyboard();
        }
    }

    /**
     * Binds the bottom container's views and wires the list's adapter, multi-choice action mode,
     * item clicks and scroll listener. The no-result layout starts visible.
     */
    private void initViews(View bottom) {
        searchBarContainer = bottom.findViewById(LayoutResourceIds.searchBar);
        int searchBarDescriptionRes = ResourceIds.searchHint;
        searchBarContainer.setContentDescription(getString(searchBarDescriptionRes));
        searchHintView = searchBarContainer.findViewById(android.R.id.input);
        searchHintView.setText(searchBarDescriptionRes);
        searchHintView.setTextSize(14.54f);
        searchHintView.setTextColor(getContext().getColor(ColorRes.searchHintText));
        callLogList = bottom.findViewById(LayoutResourceIds.callLogList);
        callLogAdapter = new CallLogAdapter(getContext(), callLogList);
        callLogList.setAdapter(callLogAdapter);
        callLogList.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            private MenuItem deleteItem;
            private MenuItem markReadItem;

            // Recomputes the mode title and button states from the current selection. With 3 rows
            // checked, the title is the plural string for 3 and delete is enabled. Mark-read is
            // enabled only if some entry is unread and the in-call UI check returns false.
            private void updateActionModeState(ActionMode mode) {
                int checkedCount = callLogList.getCheckedCount();
                mode.setTitle(getResources().getQuantityString(PluralRes.selectedItems, checkedCount, checkedCount));
                boolean selectAll = callLogList.isAllSelected();
                final Context context = getContext().getApplicationContext();
                final boolean isNightMode = ViewUtils.isNightMode(context);
                callActionPresenter.updateActionModeButtons(mode, isNightMode, selectAll);
                deleteItem.setEnabled(checkedCount > 0);
                if (callLogAdapter != null) {
                    markReadItem.setEnabled(callLogAdapter.getUnreadCount() > 0
                            && (!InCallLauncher.supportsXiaoaiInCallUi()));
                }
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();
                if (id == LayoutResourceIds.actionDelete) {
                    callActionPresenter.showDeleteCheckedDialog(getContext(), mode,
                            callLogAdapter.getCheckedItems());
                } else if (id == LayoutResourceIds.actionMarkRead) {
                    callActionPresenter.showMarkReadDialog(getContext(), mode,
                            callLogAdapter.getCheckedItems(), callLogAdapter.getCheckedNumbers());
                } else if (id == android.R.id.button1) {
                    mode.finish();
                    refreshCallLogs();
                } else if (id == android.R.id.button2) {
                    updateActionModeState(mode);
                    refreshCallLogs();
                }
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                if (headLayout != null) {
                    headLayout.setDraggable(false);
                }
                getActivity().getMenuInflater().inflate(ResourceIdGroup.callLogEditMenu, menu);
                deleteItem = menu.findItem(LayoutResourceIds.actionDelete);
                markReadItem = menu.findItem(LayoutResourceIds.actionMarkRead);
                updateActionModeState(mode);
                refreshCallLogs();
                searchBarContainer.setVisibility(View.GONE);
                return true;

            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                Logger.i("onDestroyActionMode()");
                if (headLayout != null) {
                    headLayout.setDraggable(true);
                }
                refreshCallLogs();
                searchBarContainer.setVisibility(View.VISIBLE);
                if (peopleActivity != null) {
                    fab.setVisible(true);
                }
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                updateActionModeState(mode);
                return true;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                updateActionModeState(mode);
                callLogAdapter.notifyItemChanged(position);
            }
        });

        callLogList.setItemClickListener(this);
        // Any scroll state change may collapse a visible dialpad through updateFabVisibility.
        callLogList.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateFabVisibility();
            }
        });
        headLayout = bottom.findViewById(LayoutResourceIds.headLayout);
        scrollView = bottom.findViewById(LayoutResourceIds.searchResultScroll);
        historyRecycler = bottom.findViewById(LayoutResourceIds.historyList);
        resultSpringLayout = bottom.findViewById(LayoutResourceIds.resultLayout);
        historySpringLayout = bottom.findViewById(LayoutResourceIds.historyLayout);
        noResultLayout = bottom.findViewById(LayoutResourceIds.noResultLayout);
        noResultLayout.setVisibility(View.VISIBLE);
        searchResultContainer = bottom.findViewById(LayoutResourceIds.searchResultContainer);
        dialpadSpringLayout = bottom.findViewById(LayoutResourceIds.dialpadLayout);
        // Attaches a spring-back trigger to the history layout.
        new DefaultTrigger(getContext()).attach(historySpringLayout);
        searchBarContainer.setOnClickListener(searchBarClickListener);
    }

    /**
     * Must run before initViews and dialpad inflation, which dereference callActionPresenter, and
     * before releasePresenters in onDestroy.
     */
    private void initPresenters() {
        simInfoPresenter = new SimInfoPresenter(this);
        callActionPresenter = new CallLogDialogs(this);
    }

    /**
     * Builds a three-column grid from stored history in reversed order. Position 0 and position
     * size+1 span the full row. With 4 entries, positions 0 and 5 take a whole row and 1 to 4 take
     * one column each. An empty or null history leaves the adapter unchanged.
     */
    private void setupHistoryList() {
        List history = SearchHistoryHelper.getSearchHistoryList();
        if (CollectionUtils.isEmpty(history)) {
            Logger.d("searchHistoryList is null");
            return;
        }
        Collections.reverse(history);
        SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(getContext(), history);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return (position == 0 || position == history.size() + 1)
                        ? layoutManager.getSpanCount() : 1;
            }
        });
        historyRecycler.setAdapter(searchHistoryAdapter);
        historyRecycler.setLayoutManager(layoutManager);
        searchHistoryAdapter.setOnSearchHistoryItemClickListener(this::onHistorySearchSelected);
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.vTag(TFD_TAG, "onCreateView");
        mainHandler = new Handler(Looper.getMainLooper());
        return inflater.inflate(LayoutRes.twelveKeyDialerFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.vTag(TFD_TAG, "onViewCreated");

        initPresenters();

        // One worker thread, so each search query's task runs only after the previous one has
        // finished.
        searchExecutor = Executors.newFixedThreadPool(1);

        contentViewStub = view.findViewById(LayoutResourceIds.contentStub);
        dialerHelper = new DialerListDataSource(getActivity());

        View bottom = view.findViewById(LayoutResourceIds.bottomContainer);

        fab = view.findViewById(LayoutResourceIds.fab);
        dispatchLayout = view.findViewById(LayoutResourceIds.dispatchLayout);
        // Bottom inset padding is applied only outside full-screen gesture mode.
        if (!MiuixUIUtils.isFullScreenGestureMode(getActivity())) {
            attachInsetsListener();
        }
        FloatingActionButton addContactButton = view.findViewById(LayoutResourceIds.fabButton);
        addContactButton.setOnClickListener(this::onFabClicked);
        // The listener captures savedInstanceState so the dialpad's visibility can be restored
        // once the stub inflates.
        contentViewStub.setOnInflateListener((stub, inflated) ->
                onDialpadInflated(savedInstanceState, stub, inflated));

        initViews(bottom);
        setupHistoryList();
        callActionPresenter.loadCallLogs();
        simInfoPresenter.register();
        callActionPresenter.setupPermissions(getContext());
        ensureContentInflated();

        readArguments();
    }

    /**
     * A ViewStub loses its parent after inflating, so the parent check keeps a second call from
     * inflating twice.
     */
    private void inflateContentView() {
        if (contentViewStub.getParent() != null) {
            contentView = contentViewStub.inflate();
        } else {
            Logger.w("already inflate mContentViewStub");
        }
    }

    /**
     * Marks the search as pending before setting the query text, so the resulting results are
     * saved to history.
     */
    private void onHistorySearchSelected(String str) {
        if (searchResultContainer != null) {
            searchResultContainer.setSearchQuery(str);
        }
        if (searchModeCallback != null) {
            searchPending = true;
            searchModeCallback.setQueryText(str, false);
        }
    }

    /**
     * lastInputText is updated even without an attached activity. With text present, focus goes to
     * the edit text and the search bar hides. Both branches re-run the dialpad search, and an
     * empty text brings the search bar back.
     */
    private void onInputTextChanged(Editable editable) {
        Logger.d(TFD_TAG, "afterTextChanged %s", editable.length());
        lastInputText = editable.toString();
        if (peopleActivity == null) {
            Trace.endSection();
            return;
        }
        initialInput = editable.toString();
        Trace.beginSection("TwelveKeyDialer afterTextChanged");
        if (editable.length() > 0) {
            inputEditText = getDialpadEditText();
            if (inputEditText != null) {
                inputEditText.requestFocus(View.FOCUS_BACKWARD);
            }
            searchBarContainer.setVisibility(View.GONE);
            syncInputWithCallLog();
        } else {
            syncInputWithCallLog();
            searchBarContainer.setVisibility(View.VISIBLE);
        }
        Trace.endSection();
    }

    /**
     * Reads the edit text for every click, so the dialpad must already be inflated. The collapse
     * button hides the keyboard path and collapses the dialpad. The SIM buttons dial on slot 0 or
     * 1.
     */
    private void onViewClicked(View v) {
        String callNumber;
        int id = v.getId();
        Logger.d("mViewClickListener : " + v.getId());
        callNumber = getDialpadEditText().getText().toString();
        if (id == LayoutResourceIds.collapseDialpadButton) {
            hideDialpad();
            if (peopleActivity != null) {
                setDialpadState(false, true, fab);
            }
        } else if (id == LayoutResourceIds.singleCallButton) {
            Logger.d("mViewClickListener single_call_button: ");
            String sim0Number = callActionPresenter.getSlot0Number();
            String sim1Number = callActionPresenter.getSlot1Number();
            // The single-call button picks the other slot when one slot has no number and Wi-Fi
            // calling is off. An empty slot-0 number dials on slot 1, and an empty slot-1 number
            // dials on slot 0. If neither condition holds, nothing is dialed.
            if (TextUtils.isEmpty(sim0Number) && !callActionPresenter.isWifiCallingOn()) {
                Logger.d("^_^---onItemClick Sim2");
                callNumber(callNumber, 1);
            } else if (TextUtils.isEmpty(sim1Number) && !callActionPresenter.isWifiCallingOn()) {
                Logger.d("^_^---onItemClick Sim1");
                callNumber(callNumber, 0);
            }
        } else if (id == LayoutResourceIds.callSim1) {
            Logger.d("mViewClickListener call_sim1: ");
            callNumber(callNumber, 0);
        } else if (id == LayoutResourceIds.callSim2) {
            Logger.d("mViewClickListener call_sim2: ");
            callNumber(callNumber, 1);
        }
    }

    @Override
    public void onResult(boolean ok, String message, String number) {
        dialpadController.showDialog(!ok, message, number);
    }

    /**
     * Only clicks from the search bar view start search mode. Before that, history is hidden, the
     * dialpad is collapsed without animation and the FAB is hidden, then the click is reported to
     * stats.
     */
    private void onSearchBarClicked(View v) {
        Logger.d("searchBar onClick");
        if (v.getId() == LayoutResourceIds.searchBar) {
            historyRecycler.setVisibility(View.GONE);
            hideDialpad();
            if (peopleActivity != null) {
                setDialpadState(false, false, fab);
                fab.setVisible(false);
            }
            if (searchBarContainer != null) {
                searchBarContainer.setVisibility(View.GONE);
            }
            startSearchMode(v);
            StatsReporterHolder.getInstance().reportSearchBarClick();
        }
    }

    private void hideFab() {
        fab.setVisible(false);
    }

    @Override
    public void onCancel() {
        Logger.d("onCleanTextNumber");
        applyDialpadRequest();
    }

    private void showHeader() {
        headLayout.setHeaderViewVisible(true);
    }

    @Override
    public void onStateChanged(boolean y, boolean animate) {
        setDialpadExpanded(!y, animate);
    }

    @Override
    public void onAnimationStop(boolean up) {
        Logger.d("onSearchModeAnimStop : " + up);
        focusSearchBar();
        if (!up) {
            resultSpringLayout.setVisibility(View.GONE);
            historySpringLayout.setVisibility(View.GONE);
            dialpadSpringLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            historySpringLayout.setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.VISIBLE);
        }
        if (peopleActivity == null) {
            Logger.w("mPeopleActivity is null in onSearchModeAnimStop");
            return;
        }
        if (up) {
            fab.setVisible(false);
            setDialpadState(false, false, fab);
            fab.setVisible(false);
            headLayout.setDraggable(false);
        } else {
            headLayout.setDraggable(true);
        }
    }

    /**
     * Ends the search action mode if one was ever started; that leads to onActionModeDestroyed.
     */
    public void stopSearchMode() {
        if (searchModeCallback != null) {
            searchModeCallback.finishActionMode();
        }
    }

    @Override
    public void onItems(ArrayList list) {
        Logger.d("onCallLogsChange");
        refreshSimInfo2(list);
        callLogAdapter.setCallLogs(list);
        if (resetActivity) {
            resetActivity = false;
            if (dialpadController != null) {
                dialpadController.setHintText(initialInput);
            }
            syncInputWithCallLog();
        }
        if (!TextUtils.isEmpty(searchQuery)) {
            reloadPending = true;
            reloadIfPending();
        }
    }

    @Override
    public void onProgress(int keyCode) {
        mainHandler.post(() -> handleKeyCode(keyCode));
    }

    private void handleKeyCode(int keyCode) {
        logKeyAndSend(keyCode);
    }

    private void logKeyAndSend(int keyCode) {
        Logger.d("keyCode : " + keyCode);
        sendKeyToDialpad(keyCode);
    }

    /**
     * Returns when content already exists or the stub is missing. Otherwise it inflates 50 ms
     * later through a post on the stub.
     */
    public void ensureContentInflated() {
        if (contentView != null || contentViewStub == null) {
            Logger.w("content viewstub is null");
            return;
        }
        Logger.d("ensureFragmentContentInflated");
        contentViewStub.postDelayed(this::inflateContentView, 50);
    }

    @Override
    public void onItemClick2(View itemView, int position) {
        Logger.i("onItemClick() position:" + position);
        callActionPresenter.onItemClick(AppBootstrap.getAppContext(), callLogAdapter.getItem(position));
    }

    public CallLogAdapter getCallLogAdapter() {
        return callLogAdapter;
    }

    /**
     * Uses alignment -1, the same value setDialpadExpanded passes for the collapsed state.
     */
    public void setFabShownDefault(boolean isSearchMode) {
        setFabShown(isSearchMode, -1);
    }

    @Override
    public void onSimInfoChanged() {
        refreshSimInfo2(callLogAdapter.getCallLogs());
        refreshCallLogs();
        if (dialpadController != null && simInfoPresenter != null) {
            callActionPresenter.updateSimNames();
        }
        clearDialpad();
    }

    /**
     * Copies the field into a local before the null check; does nothing when no FAB was found.
     */
    public void setFabShown(boolean show, int fabDefaultAlignment) {
        PeopleActivityFab fab = this.fab;
        if (fab == null) {
            return;
        }
        fab.changeVisibility(show, fabDefaultAlignment);
    }

    /**
     * Animates only when the input is not editable. Returns early until both the dialpad and the
     * activity exist.
     */
    public void setDialpadVisibility(boolean shown, boolean inputEditable) {
        Logger.d("setDialpadVisibility: " + shown + "," + inputEditable);
        Logger.d("TwelveKeyDialerFragment.toString : " + hashCode());
        if (dialpadController == null || peopleActivity == null) {
            Logger.w("Dialer controller or people activity is null!");
            return;
        }
        setDialpadState(shown, !inputEditable, fab);
    }

    @Override
    public void onActionModeDestroyed(ActionMode mode) {
        Logger.d("onDestroySearchMode");
        if (searchModeCallback != null) {
            String kw = searchModeCallback.getQueryText();
            if (!TextUtils.isEmpty(kw)) {
                SearchHistoryHelper.saveSearchQueryIfNotEmpty(kw, matchedCallLogs, matchedContacts);
            }
        }
        headLayout.post(this::showHeader);
        if (peopleActivity != null) {
            fab.postDelayed(this::showFabAfterSearch, 300);
        }
    }

    /**
     * Strips separators and country code from the dialpad text, and returns null for empty input.
     */
    public String getStrippedInput() {
        String input = getDialpadInput();
        if (!TextUtils.isEmpty(input)) {
            return PhoneNumberUtilsCompat.stripSeparatorsAndCountryCode(input);
        }
        return null;
    }

    public String getInitialInput() {
        return initialInput;
    }

    @Override
    public void onDestroy() {
        releasePresenters();
        if (searchModeCallback != null) {
            searchModeCallback.release();
            searchModeCallback = null;
        }
        if (searchExecutor != null) {
            searchExecutor.shutdown();
            searchExecutor = null;
        }
        applyDialpadRequest();
        if (this.dialerHelper != null) {
            dialerHelper.destroy();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (inputEditText != null) {
            inputEditText.clearFocus();
        }
        super.onDestroy();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        pendingInput.text = savedInstanceState.getString(CALL_PHONE_NUMBER, "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The assignment both keeps lastInputText in pendingInput and writes it to the bundle.
        outState.putString(CALL_PHONE_NUMBER, pendingInput.text = lastInputText);
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.v("onAttach");
        super.onAttach(activity);
        peopleActivity = (CallLogAndSettingsActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        if (callLogAdapter != null) {
            refreshCallLogs();
        }
        if (inputEditText != null) {
            inputEditText.clearFocus();
        }
        Logger.d("isVisible() : " + getUserVisibleHint());
        if (getUserVisibleHint()) {
            HangupNotificationHelper.sendClearUnReadNotification();
            TelecomPushHelper.clearTelecomAutoPickNotification();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchHintView != null) {
            InputMethodUtils.hideSoftInput(searchHintView);
        }
    }

    @Override
    public void onDetach() {
        Logger.vTag(TFD_TAG, "onDetach");
        peopleActivity = null;
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialpadController != null) {
            dialpadController.clearInput();
        }
        if (DeviceTypeUtil.isMultiDisplayMode()) {
            if (scrollView != null) {
                int padding = getResources().getDimensionPixelOffset(DrawableResourceIds.searchResultPadding);
                scrollView.setPadding(padding, 0, padding, 0);
            }
            if (dialpadController == null) {
                return;
            }
            if (getContext() == null) {
                Logger.w("context is null");
                return;
            }
            dialpadController.initWithContext(getContext());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getGroupId();
        int itemId = item.getItemId();
        if (itemId == LayoutResourceIds.menuMultiSelect) {
            callLogList.startMultiChoiceMode();
            if (peopleActivity != null) {
                setDialpadFabVisible(false, fab);
                setDialpadState(false, true, fab);
                // Hiding the FAB is delayed 400 ms so the collapse animation started above can run
                // first.
                fab.postDelayed(this::hideFab, 400);
            }
        } else if (itemId == LayoutResourceIds.menuDelete) {
            callActionPresenter.showDeleteDialog(getContext(), callLogAdapter.getItem(position));
        } else if (itemId == LayoutResourceIds.menuDeleteSingle) {
            callActionPresenter.showSingleDeleteDialog(getContext(), callLogAdapter.getItem(position));
        } else if (itemId == LayoutResourceIds.menuCall) {
            callActionPresenter.callNumber(callLogAdapter.getItem(position));
        }
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("setUserVisibleHint : " + isVisibleToUser);
        if (isVisibleToUser) {
            HangupNotificationHelper.sendClearUnReadNotification();
            TelecomPushHelper.clearTelecomAutoPickNotification();
        }
    }

    @Override
    public void onUpdate2(ArrayList list) {
        callActionPresenter.filterBySearch(searchQuery, matchedCallLogs, matchedContacts, list);
        if (peopleActivity != null) {
            Activity activity = peopleActivity;
            activity.runOnUiThread(this::updateSearchResults);
        }
    }

    @Override
    public void onQueryComplete(List highlights) {
        if (lastInputText.length() > 0) {
            callLogAdapter.setHighlights(highlights);
            List filteredCallLogs2 = callLogAdapter.getHighlightItems();
            List callLogs = callLogAdapter.getCallLogs();
            ArrayList results = callActionPresenter.matchContacts(filteredCallLogs2, callLogs);
            callLogAdapter.setEditMode(true);
            if (peopleActivity != null) {
                peopleActivity.onPrivacyUpdated(true);
            }
            callLogAdapter.setFilteredCallLogs(results);
        } else {
            Logger.d("onQueryComplete :inputText.length() < 0");
            callLogAdapter.setEditMode(false);
            if (peopleActivity != null) {
                peopleActivity.onPrivacyUpdated(false);
            }
            refreshCallLogs();
        }
    }

    /**
     * Mutable holder shared between save, restore and dialpad inflation.
     */
    static class PendingInput {
        String text;
    }
}
