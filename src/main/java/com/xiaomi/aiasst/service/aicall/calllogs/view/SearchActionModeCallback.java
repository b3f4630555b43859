/*
 * Drives a search action mode. When the mode is created, it configures the mode's search EditText
 * and attaches a text watcher that passes the trimmed text to the OnQueryTextListener. It also
 * forwards creation, animation and destruction events to a SearchModeListener. The current text is
 * cached in query, which getQueryText returns only while a mode is active. Destroying the mode
 * detaches the watcher and resets the query to empty; release also drops the query listener.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import app.ColorRes;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import miuix.view.ActionModeAnimationListener;
import miuix.view.SearchActionMode;

public class SearchActionModeCallback implements SearchActionMode.Callback {

    // ================= 字段声明 =================
    private final TextWatcher textWatcher;
    /**
     * Trimmed text of the input: "" at first and again after the mode is destroyed.
     */
    private String query;
    private final Context context;
    private EditText searchInput;
    /**
     * Optional; every call into it checks for null first.
     */
    private final SearchModeListener listener;
    private View anchorView;
    private SearchView.OnQueryTextListener queryListener;
    /**
     * Non-null from onCreateActionMode until onDestroyActionMode; isActive and getQueryText depend
     * on it.
     */
    private ActionMode actionMode;

    // ================= 构造器 =================
    /**
     * 构造函数：初始化回调
     *
     * @param context       应用上下文
     * @param queryListener 查询监听器
     * @param listener      搜索模式生命周期监听器
     */
    public SearchActionModeCallback(
            Context context,
            SearchView.OnQueryTextListener queryListener,
            SearchModeListener listener) {
        this.textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // An emptied box gets a single space put back, so the text never holds zero
            // characters; trimming still yields "" for the query.
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    s.insert(0, " ");
                }

                query = s.toString().trim();
                // After release the listener is null, so later edits only update query.
                if (SearchActionModeCallback.this.queryListener != null) {
                    String query = SearchActionModeCallback.this.query;
                    SearchActionModeCallback.this.queryListener.onQueryTextChange(query);
                }

            }
        };
        // Returns false so the editor's default action handling still runs after the keyboard is
        // hidden.
        this.editorActionListener = (v, actionId, event) -> {
            hideKeyboard(v);
            return false;
        };
        this.context = context;
        this.queryListener = queryListener;
        this.listener = listener;
        this.query = "";
    }

    // ================= 事件处理方法 =================

    /**
     * 编辑器动作监听器（处理键盘完成操作）
     */
    private final TextView.OnEditorActionListener editorActionListener;

    // ================= 公共方法 =================

    /**
     * 完成 ActionMode（退出搜索模式）
     */
    public void finishActionMode() {
        // Finishing the mode leads to onDestroyActionMode, which clears actionMode.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Returns null, not the last query, once the mode is gone.
     */
    public String getQueryText() {
        return isActive() ? query : null;
    }

    /**
     * The view's window token identifies which window's soft keyboard to hide.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ================= 状态查询方法 =================

    /**
     * 检查 ActionMode 是否处于活动状态
     *
     * @return 是否活动
     */
    public boolean isActive() {
        return actionMode != null;
    }

    /**
     * 释放资源（解除监听器绑定）
     */
    public void release() {
        // searchInput is null until the first onCreateActionMode, so calling release before that
        // only drops the listener.
        if (searchInput != null) {
            searchInput.removeTextChangedListener(this.textWatcher);
        }
        queryListener = null;
    }

    /**
     * 设置查询文本（带截断逻辑）
     *
     * @param query  查询字符串
     * @param reopen 为 true 时直接设置原文本，不截断也不移动光标
     */
    public void setQueryText(String query, boolean reopen) {
        // Does nothing before the first mode creation. The listener first receives "", then
        // setText fires the attached watcher, which sends the new trimmed text.
        if (searchInput != null) {
            if (queryListener != null) {
                queryListener.onQueryTextChange("");
            }
            if (!reopen) {
                // 超过32字符时截断显示
                if (query.length() > 32) {
                    query = query.substring(0, 29).trim() + "...";
                }
                // 设置新文本并移动光标
                searchInput.setText(query);
                // Moves the cursor to the end of the text, which may have been shortened.
                searchInput.setSelection(searchInput.length());
            } else {
                searchInput.setText(query);
            }
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    // ================= Callback接口实现 =================

    /**
     * 创建 ActionMode时初始化搜索输入框
     */
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Stored first so isActive is already true when the listener hears of the creation.
        this.actionMode = actionMode;
        SearchActionMode searchActionMode = (SearchActionMode) actionMode;

        // 绑定动画视图
        searchActionMode.setAnchorView(anchorView);
        // The same view serves as both the anchor and the animated view; it is null if
        // setAnchorView was never called.
        searchActionMode.setAnimateView(anchorView);

        // 获取EditText并初始化配置
        this.searchInput = searchActionMode.getSearchInput();
        this.searchInput.setTextSize(16.27F);

        // 设置输入框样式
        searchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        searchInput.setHint("");
        // Resolves the hint colour against the context's theme.
        int color = context.getResources().getColor(ColorRes.searchHintColor, context.getTheme());
        searchInput.setHintTextColor(color);

        // 绑定文本变化和编辑器动作监听器
        searchInput.addTextChangedListener(this.textWatcher);
        searchInput.setOnEditorActionListener(this.editorActionListener);

        // 触发创建回调
        if (listener != null) {
            listener.onActionModeCreated(actionMode, menu);
        }
        // Returning true lets the mode be created.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        ((SearchActionMode) actionMode).addAnimationListener(new ActionModeAnimationListener() {
            public void onStart(boolean enter) {
                if (listener != null) {
                    listener.onAnimationStart(enter);
                }

            }

            public void onUpdate(boolean enter, float fraction) {
                if (listener != null) {
                    listener.onAnimationUpdate(enter, fraction);
                }

            }

            public void onStop(boolean enter) {
                if (listener != null) {
                    listener.onAnimationStop(enter);
                }

            }
        });
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // No menu items are handled here.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // 清理状态
        this.actionMode = null;
        SearchActionMode searchActionMode = (SearchActionMode) actionMode;
        // Uses the mode's own input rather than the searchInput field to detach the watcher.
        EditText input = searchActionMode.getSearchInput();
        input.removeTextChangedListener(this.textWatcher);
        // Runs the watcher once on a fresh empty Editable that has no watchers of its own. The
        // space is inserted there, query becomes "", and the query listener, if still set,
        // receives "".
        textWatcher.afterTextChanged(Editable.Factory.getInstance().newEditable(""));

        // 通知销毁事件
        if (listener != null) {
            listener.onActionModeDestroyed(actionMode);
        }
    }

    // ================= 内部接口定义 =================
    /**
     * 搜索模式生命周期监听接口
     */
    public interface SearchModeListener {
        /**
         * 动画开始时触发
         *
         * @param enter 是否进入搜索模式
         */
        void onAnimationStart(boolean enter);

        /**
         * 动画结束时触发
         *
         * @param enter 是否进入搜索模式
         */
        void onAnimationStop(boolean enter);

        /**
         * 动画更新时触发
         *
         * @param enter    是否进入搜索模式
         * @param progress 动画进度
         */
        void onAnimationUpdate(boolean enter, float progress);

        /**
         * ActionMode 创建后触发
         */
        void onActionModeCreated(ActionMode mode, Menu menu);

        /**
         * ActionMode 销毁后触发
         */
        void onActionModeDestroyed(ActionMode mode);
    }
}
