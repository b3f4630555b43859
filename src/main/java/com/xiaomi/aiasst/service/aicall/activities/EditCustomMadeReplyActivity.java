/*
 * Lets the user build one custom reply: a question plus an ordered list of answers, edited through
 * a shared text dialog and saved through a CustomReplyPresenter. onCreate builds the views and
 * takes a CustomReplyListBean from the intent. restoreFromBundle may then replace or trim that
 * bean after recreation, and loadReplyList fills the question and the answer list, inserting a
 * placeholder row when there are no answers. Every confirmed dialog text returns to
 * onEditTextResult, which uses editingContext to treat it as the question or as an answer, updates
 * the list and calls refreshButtons to recompute the add and save buttons. Leaving without saving
 * goes through a confirmation dialog in finish.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.AppBootstrap;
import app.ColorRes;
import app.DimenRes;
import app.DrawableResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResStyles;
import app.ResourceIds;
import com.xiaomi.aiasst.service.aicall.StringRes;
import contract.CustomReplyView;
import editor.EditTextArgs;
import app.aicall.prologue.CustomReplyPresenter;
import app.cta.ClickThrottle;
import app.cta.CollectionUtils;
import app.cta.JsonParser;
import app.cta.NetworkUtil;
import app.cta.ScreenUtil;
import app.cta.ThemeUtils;
import app.cta.ToastUtil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.fragments.CustomMadeReplyAdapter;
import com.xiaomi.aiasst.service.aicall.impl.model.DataBean.CustomReplyListBean;
import com.xiaomi.aiasst.service.aicall.settings.edit.EditTextDialogFragment;
import com.xiaomi.aiasst.service.aicall.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.AlertDialog;

public class EditCustomMadeReplyActivity extends BaseSettingsActivity {

    /**
     * Question text as last confirmed in the dialog or loaded from a bean; commitReply copies it
     * into replyBean.
     */
    private String question;
    /**
     * Raw list of CustomReplyListBean.AnswerListBean items backing the RecyclerView; while
     * listEmpty is true it holds just the placeholder row.
     */
    private List answerList;

    /**
     * True while answerList holds only the placeholder; it blocks adding and saving, makes the
     * next answer result clear the placeholder, and is persisted across recreation.
     */
    private boolean listEmpty;
    /**
     * Routes the next dialog result: true sends it to the answer list through saveAnswer, false
     * stores it as the question. onQuestionClick sets it false; adding or tapping an answer sets
     * it true.
     */
    private boolean editingContext;
    /**
     * True once a question exists; refreshButtons and commitReply both require it.
     */
    private boolean contextNotEmpty;
    /**
     * Set by commitReply; when true, finish skips the discard confirmation.
     */
    private boolean saved;
    /**
     * True when the open answer dialog edits an existing row at editPosition rather than appending
     * a new one.
     */
    private boolean editingItem;

    private TextView questionView;
    private Button saveButton;
    private Button addButton;
    private LinearLayout questionContainer;
    private miuix.recyclerview.widget.RecyclerView recyclerView;
    private TextView titleView;
    private TextView tipView;

    private CustomReplyView replyStore;
    private CustomReplyListBean replyBean;
    private EditTextDialogFragment editDialog;
    private CustomMadeReplyAdapter adapter;
    /**
     * Row being edited, or -1 when none; saveAnswer resets it to -1 after use.
     */
    private int editPosition = -1;
    /**
     * Scratch holder that onSaveInstanceState fills from the flags before writing them to the
     * bundle.
     */
    private final InstanceState savedState = new InstanceState();

    /**
     * Mirrors the five editing flags under the same names as their bundle keys.
     */
    private static class InstanceState {
        boolean isEditItem;
        int position;
        boolean isEditContext;
        boolean isListEmpty;
        boolean isEditContextIsNotEmpty;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // commitReply saves through this presenter and returns without saving when it is null. The
        // next call registers onEditTextResult under the tag that showEditDialog also passes, so
        // confirmed dialog text arrives there.
        this.replyStore = new CustomReplyPresenter();

        // 订阅编辑弹窗回调
        EditTextDialogFragment.showFromActivity("EditCustomMadeReplyActivity",
                this, this::onEditTextResult);

        this.questionView = findViewById(ResourceIds.tv_question);
        this.titleView = findViewById(ResourceIds.tv_title);
        this.tipView = findViewById(ResourceIds.tv_tip);

        questionContainer = findViewById(ResourceIds.ll_question);
        // Tapping the question row opens the dialog for the question text.
        questionContainer.setOnClickListener((view) ->
                onQuestionClick(view));

        // The question row background is chosen by theme once at setup; onItemDragEnd applies the
        // same dark and light pair to answer rows.
        if (ThemeUtils.isDarkTheme()) {
            questionContainer.setBackground(
                    AppBootstrap.getAppContext().getDrawable(DrawableResourceIds.item_background_point_dark));
        } else {
            questionContainer.setBackground(
                    AppBootstrap.getAppContext().getDrawable(DrawableResourceIds.item_background_point));
        }

        recyclerView = findViewById(ResourceIds.answer_recycler_view);
        // Nested scrolling is off here, and the layout manager from setupRecyclerView refuses
        // vertical scrolling, so the answer list does not scroll on its own.
        recyclerView.setNestedScrollingEnabled(false);

        addButton = findViewById(ResourceIds.add_button);
        addButton.setOnClickListener((view) ->
                onAddClick(view));

        saveButton = findViewById(ResourceIds.save_button);
        saveButton.setOnClickListener((view) ->
                onSaveClick(view));
    }

    /**
     * 取消
     */
    private static void onExitCancelled(DialogInterface dialog, int which) {

    }

    /**
     * 确认退出
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        // Records a flag in SettingsSp, then calls super.finish directly, bypassing the overridden
        // finish so the confirmation dialog is not shown again.
        SettingsSp.ins().putIsText(true);
        super.finish();
    }

    /**
     * 问题响应
     */
    private void onQuestionClick(View view) {
        // Set false so onEditTextResult stores the result as the question. The dialog allows 30
        // characters and is prefilled with the current question only once one exists; otherwise it
        // opens empty.
        this.editingContext = false;
        if (this.contextNotEmpty) {
            showEditDialog(questionView.getText().toString(), 30);
        } else {
            // 新增对话
            showEditDialog("", 30);
        }
    }

    /**
     * 子项点击
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The action view deletes the row; the background view opens it for editing.
        if (view.getId() == LayoutResourceIds.idItemAction) {
            // After removal, addPlaceholderIfEmpty refills an empty answerList with the
            // placeholder and refreshButtons recomputes the buttons; when exactly one row remains
            // the whole list is rebound.
            this.adapter.remove(position);

            addPlaceholderIfEmpty();
            refreshButtons();
            if (this.answerList.size() == 1) {
                this.adapter.notifyDataSetChanged();
            }

        } else if (view.getId() == LayoutResourceIds.idItemBackground) {
            // Throttled so quick repeated taps cannot open several dialogs.
            if (!ClickThrottle.tryClick()) {
                return;
            }

            // 打开编辑界面
            this.editingContext = true;
            // editingContext is already true at this point, so even when this returns, the next
            // dialog result goes to the answers.
            if (this.answerList == null) {
                return;
            }

            // Records which row the dialog edits for saveAnswer. The answer dialog allows 100
            // characters and opens empty when the tapped row is the placeholder, so the hint text
            // is not edited.
            this.editingItem = true;
            this.editPosition = position;
            CustomReplyListBean.AnswerListBean answer =
                    (CustomReplyListBean.AnswerListBean) (this.answerList.get(position));
            String answerOld = answer.getWords();
            // 将最初文本提前给进去
            showEditDialog((this.listEmpty ? "" : answerOld), 100);
        }
    }

    /**
     * 添加对话有效的回答
     */
    private void saveAnswer(String text) {
        // Appends when no row is being edited or when the list is empty; the empty case covers the
        // placeholder that onEditTextResult cleared just before, even if that placeholder row was
        // tapped.
        if (!this.editingItem || CollectionUtils.isEmpty(answerList)) {
            CustomReplyListBean.AnswerListBean answer = new CustomReplyListBean.AnswerListBean();
            // The order is the index the new answer takes: with two answers already present it is
            // 2, and the answer becomes the third row.
            answer.setOrder(this.answerList.size());
            answer.setWords(text.trim());
            this.answerList.add(answer);
            return;
        }
        // Editing with no recorded row changes nothing.
        if (this.editPosition == -1) {
            return;
        }

        CustomReplyListBean.AnswerListBean answer =
                (CustomReplyListBean.AnswerListBean) (this.answerList.get(this.editPosition));
        // The edited answer keeps its place in the list, while its order is set to the list size,
        // for example 3 in a list of three.
        answer.setOrder(this.answerList.size());
        answer.setWords(text.trim());

        // 重置editPosition
        this.editPosition = -1;
    }

    /**
     * 按钮相应
     */
    private void onAddClick(View view) {
        // While only the placeholder is shown, adding is ignored; the first answer comes from
        // tapping the placeholder row instead.
        if (this.listEmpty) {
            return;
        }
        if (!ClickThrottle.tryClick()) {
            return;
        }

        // 打开编辑界面
        this.editingContext = true;
        // editingItem false makes saveAnswer append rather than overwrite.
        this.editingItem = false;
        showEditDialog("", 100);
    }

    private void onSaveClick(View view) {
        // Saving needs either check in NetworkUtil to pass; otherwise a toast is shown and nothing
        // is stored or closed.
        if (!NetworkUtil.isNetworkAvailable(AppBootstrap.getAppContext()) &&
                !NetworkUtil.isWifiAvailable(AppBootstrap.getAppContext())) {
            ToastUtil.showShort(AppBootstrap.getAppContext(), AppBootstrap.getAppContext().
                    getResources().getString(StringRes.voice_date_tip));
            return;
        }
        // Past the throttle, commitReply always marks the page saved, so the finish that follows
        // closes without the discard dialog, even when commitReply stores nothing.
        if (!ClickThrottle.tryClick()) {
            return;
        }

        // 设置已保存标记位，并进行数据存储
        commitReply();

        // 关闭当前页面
        finish();
    }

    /**
     * 按钮相应
     */
    private void refreshButtons() {
        Logger.i("isEditContextIsNotEmpty " + contextNotEmpty + " isEditContext " + editingContext + " isEditItem "
                + editingItem + " isListEmpty " + listEmpty);
        // Guarantees a list for the size checks below.
        if (this.answerList == null) {
            this.answerList = new ArrayList();
        }

        // 对话和回复列表均为空，禁用新增和保存按钮
        if (!this.contextNotEmpty && this.listEmpty) {
            // No question and only the placeholder: both buttons are greyed out and disabled.
            this.addButton.setTextColor(getColor(ColorRes.c073));
            this.addButton.setBackground(getDrawable(DrawableResourceIds.bg_btn_add_dark));
            this.saveButton.setEnabled(false);
            this.addButton.setEnabled(false);

        } else if (this.contextNotEmpty && !this.listEmpty) {
            // 对话不为空，回复列表不为空
            this.saveButton.setEnabled(true);

            // Three answers is the cap; at three or more the add button is greyed out and
            // disabled, below that it is enabled in its normal colours.
            if (this.answerList.size() >= 3) {
                // 若当前列表已满足数量上限，则无法继续新增
                this.addButton.setTextColor(getColor(ColorRes.c073));
                this.addButton.setBackground(getDrawable(DrawableResourceIds.bg_btn_add_dark));
                this.addButton.setEnabled(false);

            } else {
                // 可以新增
                this.addButton.setTextColor(getColor(ColorRes.c072));
                this.addButton.setBackground(getDrawable(DrawableResourceIds.bg_btn_add));
                this.addButton.setEnabled(true);
            }

        } else if (!this.listEmpty) {
            // Answers but no question: add follows the same three-answer cap, while the save
            // button keeps whatever state it already had.
            if (this.answerList.size() >= 3) {
                // 若当前列表已满足数量上限，则无法继续新增
                this.addButton.setTextColor(getColor(ColorRes.c073));
                this.addButton.setBackground(getDrawable(DrawableResourceIds.bg_btn_add_dark));
                this.addButton.setEnabled(false);

            } else {
                // 可以新增
                this.addButton.setTextColor(getColor(ColorRes.c072));
                this.addButton.setBackground(getDrawable(DrawableResourceIds.bg_btn_add));
                this.addButton.setEnabled(true);
            }
        }

        // 回复列表为空，则新增按钮显示灰色
        if (this.listEmpty) {
            // This block runs after the branches above, so whenever the placeholder is shown both
            // buttons end up disabled, whatever the question state.
            this.addButton.setTextColor(getColor(ColorRes.c073));
            this.addButton.setBackground(getDrawable(DrawableResourceIds.bg_btn_add_dark));
            this.addButton.setEnabled(false);
            this.saveButton.setEnabled(false);
        }
    }

    /**
     * 列表为空，则添加提示信息
     */
    private void addPlaceholderIfEmpty() {
        // Only an empty list gets the placeholder; a non-empty list is left untouched.
        if (!CollectionUtils.isEmpty(this.answerList)) {
            return;
        }

        // 向回答列表中，添加一个提示用的占位回复
        CustomReplyListBean.AnswerListBean answer = new CustomReplyListBean.AnswerListBean();
        // The placeholder has words but no order; listEmpty marks it, so commitReply refuses to
        // save it and onSaveInstanceState blanks its words.
        answer.setWords(this.getString(StringRes.custom_made_reply_answer_decoration_string));
        this.answerList.add(answer);
        this.listEmpty = true;
        // On first load no adapter exists yet, because loadReplyList calls this before
        // setupRecyclerView; that adapter receives listEmpty in its constructor instead.
        if (this.adapter != null) {
            this.adapter.setEditMode(true);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表渲染
     */
    private void setupRecyclerView(List list) {
        // The adapter is given answerList itself and the placeholder flag; later code changes
        // answerList and calls notifyDataSetChanged rather than passing a new list.
        this.adapter = new CustomMadeReplyAdapter(list, this.listEmpty);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // 拖拽监听
        ItemDragAndSwipeCallback itemDragAndSwipeCallback =
                new ItemDragAndSwipeCallback(this.adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        // Dragging goes through an ItemTouchHelper built on the adapter's callback and starts from
        // the handle view of each row.
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Enable dragging via the handle view
        this.adapter.enableDragItem(itemTouchHelper, LayoutResourceIds.idDragHandle, true);
        this.adapter.setOnItemDragListener(dragListener);
        // Child clicks go to onItemChildClick with the adapter position.
        this.adapter.setOnItemChildClickListener((adapter1, view, position) ->
                onItemChildClick(adapter1, view, position));
    }

    // 拖拽监听
    OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            // 设置拖拽开始时的背景
            viewHolder.itemView.setBackgroundResource(DrawableResourceIds.item_background_point_drag_down);
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source,
                                     int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            // 恢复拖拽结束后的背景
            if (ThemeUtils.isDarkTheme()) {
                // The row gets back the theme background used for the question row.
                viewHolder.itemView.setBackgroundResource(DrawableResourceIds.item_background_point_dark);
            } else {
                viewHolder.itemView.setBackgroundResource(DrawableResourceIds.item_background_point);
            }
            // Position 0 gets a fixed announcement; a position p from 1 to size-1 reads the words
            // of the answer at p-1, so ending at 2 reads the second answer.
            if (pos == 0) {
                viewHolder.itemView.announceForAccessibility(
                        AppBootstrap.getAppContext().getString(StringRes.dragging_add_conversation));
            } else if (pos > 0 && pos < answerList.size()) {
                viewHolder.itemView.announceForAccessibility(AppBootstrap.getAppContext()
                        .getString(StringRes.each_piece_of_conversation,
                                ((CustomReplyListBean.AnswerListBean) answerList.get(pos - 1)).getWords()));
            }
        }
    };

    /**
     * 从原有数据加载列表
     */
    private void loadReplyList() {
        // Three cases. A bean carrying both a question and answers opens in edit mode with the
        // question shown and both flags true.
        if (this.replyBean != null) {
            if (!TextUtils.isEmpty(this.replyBean.getQuestion())
                    && !CollectionUtils.isEmpty(this.replyBean.getAnswerList())) {
                this.question = this.replyBean.getQuestion();
                this.questionView.setText(this.question);
                this.questionView.setTextColor(getColor(ColorRes.c014));
                this.answerList = this.replyBean.getAnswerList();
                this.contextNotEmpty = true;
                this.editingContext = true;

            } else {
                // A bean missing either part is replaced by a new one with order 0; answerList is
                // a separate copy, so the bean's list is only updated when commitReply or
                // onSaveInstanceState sets it.
                this.replyBean = new CustomReplyListBean();
                List answerList = new ArrayList();
                this.replyBean.setOrder(0);
                this.replyBean.setAnswerList(answerList);
                this.answerList = new ArrayList(answerList);
            }

        } else {
            // 新增聊天回复
            this.replyBean = new CustomReplyListBean();
            // No bean, either none in the intent or cleared by restoreFromBundle, starts a fresh
            // one with order 0.
            List answerList = new ArrayList();
            this.replyBean.setOrder(0);
            this.replyBean.setAnswerList(answerList);
            // Answers restored from the bundle without a question are kept.
            this.answerList = this.answerList == null ? new ArrayList(answerList) : this.answerList;
        }

        // 初始加载时，若为空则添加提示语
        this.addPlaceholderIfEmpty();

        // 设定当前可用按钮
        this.setupRecyclerView(this.answerList);
        // Order matters: the placeholder must be in the list before the adapter is built, and
        // buttons come last because they read listEmpty and the final list size.
        this.refreshButtons();
    }

    /**
     * 设置页面字体大小
     */
    private void applyDimensions() {
        // Sizes come back as pixel values and are applied with COMPLEX_UNIT_PX so they are not
        // scaled a second time.
        this.questionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DimensionUtils.getDimension(this, DimenRes.dimen_17_dp));
        this.saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DimensionUtils.getDimension(this, DimenRes.dimen_22_dp));
        this.addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DimensionUtils.getDimension(this, DimenRes.dimen_17_dp));
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DimensionUtils.getDimension(this, DimenRes.reading_for_you_textsize));
        this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DimensionUtils.getDimension(this, DimenRes.reading_for_you_textsize));

        // Layout params for the add button, save button and question container are rebuilt from
        // dimension resources; onConfigurationChanged calls this so they follow the new
        // configuration.
        LinearLayout.LayoutParams addLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelSize(DimenRes.dimen_60_dp));
        addLayoutParams.gravity = Gravity.CENTER;
        addLayoutParams.setMargins(0,
                getResources().getDimensionPixelSize(DimenRes.dimen_16_dp),
                0, 0);
        addButton.setLayoutParams(addLayoutParams);

        ViewGroup.MarginLayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        this.getResources().getDimensionPixelSize(DimenRes.dimen_64_dp));
        layoutParams.setMargins(
                this.getResources().getDimensionPixelSize(DimenRes.dimen_12_dp),
                this.getResources().getDimensionPixelSize(DimenRes.dimen_12_dp),
                this.getResources().getDimensionPixelSize(DimenRes.dimen_12_dp),
                this.getResources().getDimensionPixelSize(DimenRes.dimen_12_dp));
        this.saveButton.setLayoutParams(layoutParams);
        this.questionView.setPaddingRelative(
                this.getResources().getDimensionPixelSize(DimenRes.dimen_24_dp),
                this.getResources().getDimensionPixelSize(DimenRes.dimen_20_dp),
                this.getResources().getDimensionPixelSize(DimenRes.dimen_24_dp),
                this.getResources().getDimensionPixelSize(DimenRes.dimen_20_dp));
        ViewGroup.MarginLayoutParams questionLinearLayoutLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        questionLinearLayoutLayoutParams.setMarginStart(
                this.getResources().getDimensionPixelSize(DimenRes.question_container_margin_horizontal));
        questionLinearLayoutLayoutParams.setMarginEnd(
                this.getResources().getDimensionPixelSize(DimenRes.question_container_margin_horizontal));
        questionLinearLayoutLayoutParams.setMargins(
                0,
                this.getResources().getDimensionPixelSize(DimenRes.dimen_30_dp),
                0,
                this.getResources().getDimensionPixelSize(DimenRes.question_container_margin_bottom));
        this.questionContainer.setLayoutParams(questionLinearLayoutLayoutParams);
    }

    //PUBLIC
    public static void start(Activity activity) {
        // No reply extra is added, so loadReplyList finds no bean and the page opens for a new
        // reply; the caller's flags are copied through ScreenUtil.
        Intent intent = new Intent(activity, EditCustomMadeReplyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ScreenUtil.copyActivityFlags(activity,intent);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        // Unsaved pages ask first: the exit button runs onExitConfirmed, while keep editing runs
        // an empty handler, so the dialog closes and the page stays.
        if (!this.saved) {
            new AlertDialog.Builder(this, ResStyles.ALERT_DIALOG_STYLE)
                    .setTitle(getResources().getString(StringRes.custom_made_reply_list_page_tittle))
                    .setMessage(this.getString(StringRes.custom_talking_exit_tip))
                    .setPositiveButton(StringRes.exit, (dialog, which) -> {
                        onExitConfirmed(dialog, which);
                    })
                    .setNegativeButton(StringRes.custom_keep_editing, (dialog, which) -> {
                        onExitCancelled(dialog, which);
                    })
                    .create().show();

        } else {
            // After commitReply has set saved, the page closes directly.
            super.finish();
        }
    }

    /**
     * 生命周期，恢复活动
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate and onStart, so the flags read here replace the ones
        // loadReplyList derived earlier.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        // Keys and defaults match onSaveInstanceState; missing keys mean not editing, no row (-1),
        // no placeholder and no question.
        this.editingItem = savedInstanceState.getBoolean("isEditItem", false);
        this.editPosition = savedInstanceState.getInt("position", -1);
        this.editingContext = savedInstanceState.getBoolean("isEditContext", false);
        this.listEmpty = savedInstanceState.getBoolean("isListEmpty", false);
        this.contextNotEmpty = savedInstanceState.getBoolean("isEditContextIsNotEmpty", false);
        Logger.d("pos : " + this.editPosition);
    }

    /**
     * 生命周期，保存活动
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The question is written into the bean only when one was set; otherwise the bean keeps
        // the question it had.
        if (this.contextNotEmpty) {
            this.replyBean.setQuestion(this.question);
        }

        if (!this.listEmpty) {
            this.replyBean.setAnswerList(this.answerList);
        } else {
            // With the placeholder showing, its words are blanked before serializing, so the hint
            // text is not stored as an answer.
            if (!CollectionUtils.isEmpty(this.answerList)) {
                ((CustomReplyListBean.AnswerListBean) this.answerList.get(0)).setWords("");
            }
            this.replyBean.setAnswerList(this.answerList);
        }
        Logger.i("isEditContextIsNotEmpty:" + contextNotEmpty + " isEditContext:"
                + editingContext + " isEditItem:" + editingItem
                + " isListEmpty:" + listEmpty + replyBean.getAnswerList().size());
        // resetActivity tells restoreFromBundle that the bundle holds a serialized bean, which is
        // stored as JSON under replyListBean.
        outState.putBoolean("resetActivity", true);
        outState.putBoolean("isListEmpty", this.listEmpty);
        String replyListBeanJson = JsonParser.toJson(this.replyBean);
        outState.putString("replyListBean", replyListBeanJson);

        // The flags pass through savedState into the bundle under the keys onRestoreInstanceState
        // reads.
        this.savedState.isEditItem = this.editingItem;
        this.savedState.isEditContext = this.editingContext;
        this.savedState.position = this.editPosition;
        this.savedState.isListEmpty = this.listEmpty;
        this.savedState.isEditContextIsNotEmpty = this.contextNotEmpty;
        outState.putInt("position", this.savedState.position);
        outState.putBoolean("isEditItem", this.savedState.isEditItem);
        outState.putBoolean("isEditContext", this.savedState.isEditContext);
        outState.putBoolean("isListEmpty", this.savedState.isListEmpty);
        outState.putBoolean("isEditContextIsNotEmpty", this.savedState.isEditContextIsNotEmpty);
    }

    /**
     * 恢复bundle数据
     */
    private void restoreFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // A bundle without resetActivity set true is ignored and the intent bean stays.
        final boolean resetActivity = savedInstanceState.getBoolean("resetActivity");
        final boolean isListEmpty = savedInstanceState.getBoolean("isListEmpty");
        if (!resetActivity) {
            return;
        }
        // The restored JSON copy replaces the intent bean.
        this.replyBean = JsonParser.fromJson(savedInstanceState.getString("replyListBean"),
                CustomReplyListBean.class);
        // When the saved list had real answers, the restored bean is kept and loadReplyList
        // restores both the question and the answers from it. Without a question, the answers
        // are kept here and loadReplyList starts a fresh bean around them.
        if (!isListEmpty) {
            if (this.replyBean != null && TextUtils.isEmpty(this.replyBean.getQuestion())
                    && !CollectionUtils.isEmpty(this.replyBean.getAnswerList())) {
                this.answerList = this.replyBean.getAnswerList();
                this.replyBean = null;
            }
            return;
        }
        Logger.i("isEditContextIsNotEmpty:" + contextNotEmpty + " isEditContext:"
                + editingContext + " isEditItem:" + editingItem + " isListEmpty:" + listEmpty);
        // Placeholder case: only the question survives. Without a question, the restored bean
        // stays, and loadReplyList replaces it because its question is empty, which brings back
        // the placeholder.
        if (this.replyBean == null || TextUtils.isEmpty(replyBean.getQuestion())) {
            return;
        }
        this.question = replyBean.getQuestion();
        questionView.setText(this.question);
        questionView.setTextColor(getColor(ColorRes.c014));
        this.contextNotEmpty = true;
        // Clearing the bean sends loadReplyList down its no-bean path; answerList is still null
        // there on a new instance, so an empty list gets the placeholder while the question and
        // contextNotEmpty set here remain.
        replyBean = null;
    }

    /**
     * 生命周期，创建活动
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views come first because restoreFromBundle writes into questionView; the bundle may then
        // override the intent bean before loadReplyList builds the list.
        setContentView(LayoutRes.activity_edit_chat_reply);
        setTitle(StringRes.custom_made_reply_list_page_tittle);
        this.initViews();
        // From API 33 the typed getSerializableExtra overload is used; older releases use the
        // untyped one with a cast.
        if (Build.VERSION.SDK_INT >= 33) {
            this.replyBean =
                    getIntent().getSerializableExtra("replyList", CustomReplyListBean.class);
        } else {
            this.replyBean =
                    (CustomReplyListBean) getIntent().getSerializableExtra("replyList");
        }

        this.restoreFromBundle(savedInstanceState);
        this.loadReplyList();
    }

    //===Callback============================================================

    /**
     * 编辑弹窗，确认保存后，回调的方法
     */
    public void onEditTextResult(String input, long antiTime) {
        // A result that arrives before any list exists is dropped.
        Logger.d("delete anti time"+antiTime);
        if (this.answerList == null) {
            return;
        }

        if (this.editingContext) {
            // 编辑回答
            if (this.listEmpty) {
                // The first real answer replaces the placeholder: the list is cleared, the adapter
                // leaves edit mode, and saveAnswer appends to the empty list. For example, [hint]
                // becomes [] and then holds the typed answer with order 0.
                this.answerList.clear();
                this.listEmpty = false;
                if (this.adapter != null) {
                    this.adapter.setEditMode(false);
                }
            }

            // 编辑结束保存
            this.saveAnswer(input);

            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }

        } else {
            if (this.questionView == null) {
                return;
            }
            // Question path: the text is trimmed and shown, and both flags are set, so later
            // dialogs go to answers and refreshButtons treats the question as present.
            this.question = input.trim();
            this.questionView.setText(this.question);
            this.questionView.setTextColor(getColor(ColorRes.c014));
            this.editingContext = true;
            this.contextNotEmpty = true;
        }

        this.refreshButtons();
    }

    /**
     * 调用外部页面编辑界面
     */
    public void showEditDialog(String content, int maxLen) {
        // Any open dialog is dismissed first, so editDialog refers to at most one. The same tag as
        // in initViews is passed, along with the page title, the prefill text, an empty third
        // argument and the length limit.
        this.dismissEditDialog();
        String title = this.getString(StringRes.custom_made_reply_list_page_tittle);
        EditTextArgs editTextArgs = new EditTextArgs(title, content,
                "", maxLen);
        this.editDialog =
                EditTextDialogFragment.showWordEditorFromActivity(
                        "EditCustomMadeReplyActivity", editTextArgs, this);
    }

    /**
     * 关闭编辑弹窗
     */
    public void dismissEditDialog() {
        if (this.editDialog != null) {
            // A dismiss that throws IllegalArgumentException is logged, and the reference is
            // cleared either way.
            try {
                this.editDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Logger.printException(e);
            }
            this.editDialog = null;
        }
    }

    //===commit============================================================

    /**
     * 提交当前设置回复
     */
    private void commitReply() {
        // saved is set before any check, so finish closes without the dialog even when nothing is
        // stored. Storing needs the presenter, a non-empty question, real answers and no
        // placeholder; for example, a question shown with only the placeholder returns here.
        this.saved = true;
        if (this.replyStore == null) {
            return;
        }
        if (this.listEmpty || !this.contextNotEmpty || TextUtils.isEmpty(this.question)
                || CollectionUtils.isEmpty(this.answerList)) {
            return;
        }
        // loadReplyList leaves a bean in each of its branches; the current question and list are
        // copied into it just before saving.
        if (this.replyBean != null) {
            this.replyBean.setQuestion(this.question);
            this.replyBean.setAnswerList(this.answerList);
            this.replyStore.saveReply(this.replyBean);
        }
    }

    /**
     * 配置变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i("onConfigurationChanged()");
        // Without an adapter or a list view there is nothing to rebind.
        if (this.adapter == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        // Detaching and reattaching the adapter with a new non-scrolling layout manager recreates
        // the rows for the new configuration; dimensions are reapplied afterwards.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        this.adapter.notifyDataSetChanged();
        this.applyDimensions();
    }
}
