/*
 * Full-screen search over AI call logs, opened with a query and a search type in its intent. Type
 * 1 runs a SearchTask and keeps logs whose display name or number contains the text. Type 2 loads
 * all AI call logs and contacts, links each log to its contact, and keeps logs with a parsed
 * content entry containing the text. Both paths fill searchDataList, hand it to an adapter, set
 * the result-count line and switch between the empty and result views. The intent query is
 * searched from initQuery and again in onResume; a text watcher then repeats the search on each
 * edit, running type 2 work on a single-thread executor.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import app.AppBootstrap;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.PluralRes;
import app.cta.CollectionUtils;

import search.SearchTask;

import com.xiaomi.aiasst.service.aicall.model.contact.ContactLoader;

import calllog.search.CallLogSearchAdapter;
import calllog.search.ContactSearchAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.BaseActivity;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.model.SearchHistoryHelper;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.ContactInfo;
import com.xiaomi.aiasst.service.aicall.utils.InputMethodUtils;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import miuix.recyclerview.widget.RecyclerView;

public class SearchMoreActivity extends BaseActivity implements View.OnClickListener {

    // 使用线程池运行搜索通讯录
    private ExecutorService executor;
    private String query;
    /**
     * 1 selects searchCallLogs and 2 selects searchContacts. It is -1 when the intent lacks the
     * extra, in which case no search runs.
     */
    private int searchType;

    private EditText searchEditText;
    private TextView resultCountView;
    private RecyclerView resultList;
    private View clearButton;
    private View emptyView;
    private View resultView;

    private SearchTask searchTask;
    /**
     * Ensures onResume attaches the text watcher only once across repeated resumes.
     */
    private boolean searchInputBound;
    /**
     * Result list shared with each adapter; it is cleared and refilled for every search, and for
     * type 2 that refill happens on the UI thread.
     */
    private final List<CallLogMetaData> searchDataList = new ArrayList<>();

    /**
     * action is the query text; it goes into the QUERY extra that initQuery reads.
     */
    public static void start(Context ctx, String action, int type) {
        Intent intent = new Intent(ctx, SearchMoreActivity.class);
        intent.putExtra("QUERY", action);
        intent.putExtra("SEARCH_TYPE", type);
        ctx.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either back control saves the typed text to history, but only when the last search had
        // results, then hides the keyboard and finishes.
        if (id == LayoutResourceIds.iconBackArrow || id == LayoutResourceIds.cancelButton) {
            if (!CollectionUtils.isEmpty(searchDataList)) {
                SearchHistoryHelper.saveSearchQuery(searchEditText.getText().toString());
            }
            InputMethodUtils.hideKeyboard(searchEditText);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activitySearchMore);
        // A single worker thread, so type 2 searches run one after another in the order they were
        // queued.
        executor = Executors.newFixedThreadPool(1);
        searchTask = new SearchTask();
        // The views must exist before initQuery writes into them.
        initViews();
        initQuery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running search and drops queued ones; the null field then stops
        // the text watcher from queuing more.
        searchDataList.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard on the back key; unlike the on-screen back controls, this path saves
        // no history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodUtils.hideKeyboard(searchEditText);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the search for the current text on every resume; on first launch this repeats
        // the search that initQuery just started.
        if (searchEditText != null) {
            updateSearchResults(searchEditText.getText().toString().trim());
            if (!searchInputBound) {
                // Bound after initQuery's setText, so filling in the intent query does not fire
                // the watcher.
                bindSearchInput();
                searchInputBound = true;
            }
        }
    }


    /**
     * Adds callLog at most once. The loop stops at the first entry whose flag is 1, 2 or 6 and
     * whose parsed content contains action; contains is case-sensitive.
     */
    private void matchCallLog(String action, CallLogMetaData callLog, AICallInfo callInfo) {
        List<ListData> mListDatas = callInfo.getListData();
        if (null == mListDatas) {
            return;
        }
        for (ListData listData : mListDatas) {
            if (null == listData) {
                continue;
            }
            // 只匹配 flag 为 2、1、6 的内容
            if (listData.getFlag() == 2 || listData.getFlag() == 1 || listData.getFlag() == 6) {
                // 模糊匹配，命中一条即加入该通话记录
                if (!TextUtils.isEmpty(listData.getContentParse()) && listData.getContentParse().contains(action)) {
                    searchDataList.add(callLog);
                    break;
                }
            }
        }
    }

    private void initQuery() {
        Intent intent = getIntent();
        query = intent.getStringExtra("QUERY");
        searchType = intent.getIntExtra("SEARCH_TYPE", -1);
        // An empty or missing query leaves the views untouched apart from the warning.
        if (!TextUtils.isEmpty(query)) {
            // 缓存搜索历史
            SearchHistoryHelper.saveSearchQuery(query);

            // The watcher is not bound yet, so this setText only fills the box; the search comes
            // from the next call.
            searchEditText.setText(query);
            updateSearchResults(query);

            // 配置 RecyclerView 的布局管理器
            resultList.setLayoutManager(new LinearLayoutManager(this));
        } else {
            Logger.w("query is null");
        }
    }

    // 查询通话记录
    private void searchCallLogs(String query) {
        // Cancels the previous task and clears the list before starting the new search. The
        // callback casts its result to ArrayList, so SearchTask has to deliver one.
        if (null != searchTask) {
            searchTask.cancel();
            searchDataList.clear();
            searchTask.search(result -> showCallLogResults(query, (ArrayList<CallLogMetaData>) result));
        }
    }

    // 查询联系人
    private void searchContacts(String action) {
        // Loading and contact linking run on the calling thread: the executor when called from the
        // watcher, or the UI thread when called from updateSearchResults. Only clearing, matching
        // and display are passed to runOnUiThread.
        List<CallLogMetaData> callLogs = AiCallLogManager.getAllAiCallLogs();

        List<ContactInfo> contacts = ContactLoader.getAllContacts(AppBootstrap.getAppContext());
        for (CallLogMetaData callLog : callLogs) {
            String number = callLog.getNumber();
            try {
                // A failed lookup for one number is logged and skipped, so the remaining logs are
                // still linked.
                ContactInfo contactInfo = AiCallLogManager.findContactByNumber(contacts, number);
                if (contactInfo != null) {
                    callLog.setContactInfo(contactInfo);
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it; all list changes on this path happen inside it.
        runOnUiThread(() -> {
            // 清空匹配结果
            searchDataList.clear();
            for (CallLogMetaData callLog : callLogs) {
                final AICallInfo callInfo = callLog.getAiCallInfo();
                if (null == callInfo) {
                    continue;
                }
                matchCallLog(action, callLog, callInfo);
            }
            showContactResults(action);
        });
    }

    private void showContactResults(String query) {
        // Type 2 results are shown with CallLogSearchAdapter, which is given the query.
        CallLogSearchAdapter searchAdapter = new CallLogSearchAdapter(searchDataList, SearchMoreActivity.this, query);
        // getQuantityString both picks the plural form and fills in the count, so 3 results give
        // the form for 3 with 3 inserted; String.format then gets no arguments.
        String format = getApplicationContext().getResources().getQuantityString(PluralRes.resSearchContacts, searchDataList.size(), searchDataList.size());
        String resultMsg = String.format(format);
        resultCountView.setText(resultMsg);
        resultList.setAdapter(searchAdapter);
        updateEmptyState();
    }

    /**
     * Appends to searchDataList without clearing it; searchCallLogs clears the list before each
     * search.
     */
    private void showCallLogResults(String query, ArrayList<CallLogMetaData> callLogs) {
        for (CallLogMetaData callLog : callLogs) {
            if (callLog == null) {
                Logger.w("callLog is null");
                continue;
            }
            String number = callLog.getNumber();
            String name2Show = callLog.getName2Show(SearchMoreActivity.this);
            Logger.d("onQueryTextChange name2Show : " + name2Show);
            // A log matches when its display name or its number contains the query, compared
            // case-sensitively.
            if (name2Show.contains(query) || number.contains(query)) {
                searchDataList.add(callLog);
            }
        }
        // Type 1 results are shown with ContactSearchAdapter.
        ContactSearchAdapter searchAdapter = new ContactSearchAdapter(searchDataList, SearchMoreActivity.this, query);
        String format = getApplicationContext().getResources().getQuantityString(PluralRes.resSearchCallLogs, searchDataList.size(), searchDataList.size());
        String resultMsg = String.format(format);
        resultCountView.setText(resultMsg);
        resultList.setAdapter(searchAdapter);

        updateEmptyState();
    }

    /**
     * Empty text shows the empty view without searching. Here, type 2 runs searchContacts directly
     * on the calling thread, unlike the watcher. Any type other than 1 or 2 searches nothing but
     * still installs a layout manager.
     */
    private void updateSearchResults(String query) {
        if (TextUtils.isEmpty(query)) {
            emptyView.setVisibility(View.VISIBLE);
            resultView.setVisibility(View.GONE);
        } else {
            if (searchType == 1) {
                searchCallLogs(query);
            } else if (searchType == 2) {
                searchContacts(query);
            }
            // A new LinearLayoutManager is set for each search.
            resultList.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * Depends only on the list's size after a search; the empty-text path elsewhere sets the same
     * views without touching the list.
     */
    private void updateEmptyState() {
        if (searchDataList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            resultView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);
        }
    }

    private void bindSearchInput() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // The clear button follows the raw length, so a box holding only spaces still
                // shows it even though no search runs.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                String query = s.toString().trim();
                if (TextUtils.isEmpty(query)) {
                    emptyView.setVisibility(View.VISIBLE);
                    resultView.setVisibility(View.GONE);
                } else {
                    // Type 1 searches directly in this callback on the UI thread; type 2 is queued
                    // on the executor, which is null after onDestroy.
                    if (searchType == 1) {
                        searchCallLogs(s.toString().trim());
                    } else if (searchType == 2) {
                        if (executor != null) {
                            // s is read when the task runs, not at the keystroke.
                            executor.execute(()-> searchContacts(s.toString().trim()));
                        }
                    }
                    resultList.setLayoutManager(new LinearLayoutManager(SearchMoreActivity.this));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows the loading view and hides the operation layout; nothing in this class changes them
     * back.
     */
    private void initViews() {
        ImageView icon_back_arrow = (ImageView) findViewById(LayoutResourceIds.iconBackArrow);

        searchEditText = (EditText) findViewById(LayoutResourceIds.searchEditText);
        TextView cancelTextView = (TextView) findViewById(LayoutResourceIds.cancelButton);
        resultCountView = (TextView) findViewById(LayoutResourceIds.resultCount);
        resultList = (RecyclerView) findViewById(LayoutResourceIds.resultList);
        clearButton = findViewById(LayoutResourceIds.clearButton);
        // Clearing sets empty text, which fires the watcher and shows the empty view.
        clearButton.setOnClickListener(view -> searchEditText.setText(""));
        LinearLayout mSearchMoreOperationLayout = (LinearLayout) findViewById(LayoutResourceIds.searchMoreOperationLayout);
        View mSearchMoreLoading = findViewById(LayoutResourceIds.searchMoreLoading);
        emptyView = findViewById(LayoutResourceIds.emptyView);
        resultView = findViewById(LayoutResourceIds.resultView);
        mSearchMoreOperationLayout.setVisibility(View.GONE);
        mSearchMoreLoading.setVisibility(View.VISIBLE);

        icon_back_arrow.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        // In right-to-left layouts, the back arrow is mirrored horizontally by a negative x scale.
        if (LayoutDirectionUtil.isRtlLayout()) {
            icon_back_arrow.setScaleX(-1.0f);
        } else {
            icon_back_arrow.setScaleX(1.0f);
        }
    }

}
