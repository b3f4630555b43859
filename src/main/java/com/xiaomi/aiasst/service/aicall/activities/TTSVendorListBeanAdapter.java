/*
 * Shows a list of custom text-to-speech voices. It has a fixed first row for not using a custom
 * voice and a fixed last row that opens voice creation, so row r between them shows owner entry r
 * - 1. Each bind reads the voice stored in SettingsSp for the first or second card, chosen once by
 * the constructor flag. It then highlights the matching row and draws each owner entry by its
 * status, with a progress ring for entries still waiting or training. Taps on a row's checkbox go
 * through a GestureDetector that writes the new choice back to SettingsSp, may preview it on the
 * SpeechEngine started in the constructor, and then notifies the registered OnItemClickListener.
 * The fields size, owner and useAIVoiceBean are rewritten by every bind and read later by the tap
 * handlers, so they hold values from the most recent bind.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xiaomi.aiassistant.common.util.FastClickUtils;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.bean.UseAIVoiceBean;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.audiomanager.PreViewAudioTrackManager;
import com.xiaomi.aiasst.service.aicall.model.CallScreenState;
import com.xiaomi.aiasst.service.aicall.process.watcher.SpeechEngine;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;
import com.xiaomi.aiasst.service.aicall.view.CircularProgressBar;

import java.util.List;

import miuix.appcompat.app.AlertDialog;
import miuix.visual.check.VisualCheckBox;
import miuix.visual.check.VisualCheckedTextView;

/**
 * For an owner list of n entries there are n + 2 rows. For example, with n = 3, row 0 is the
 * no-custom row, rows 1 to 3 show owner[0] to owner[2], and row 4 is the add row.
 */
public class TTSVendorListBeanAdapter extends RecyclerView.Adapter<TTSVendorListBeanAdapter.ViewHolder> {
    /**
     * Status values compared with each owner entry's getStatus(). A value matching none of the
     * four skips every status branch in the bind, so only the name is set for that row.
     */
    private static final String TTS_Waiting = "Waiting";
    private static final String TTS_Training = "Training";
    private static final String TTS_Fail = "Fail";
    private static final String TTS_Done = "Done";
    /**
     * Only the male value is compared. Any other gender value gets the female drawables.
     */
    private static final String TTS_VENDOR_MALE = "male";
    private static final String TTS_VENDOR_FEMALE = "female";
    /**
     * Number of fixed rows added to the owner count: the leading no-custom-voice row and the
     * trailing add row.
     */
    private static final int DEFAULT_SIZE = 2;
    /**
     * Baseline in minutes for the progress ring. Progress is (DEFAULT_TIME - minutes left) / 4 *
     * 10 with integer division, so 40 minutes left gives 0 and 0 minutes left gives 100.
     */
    private static final int DEFAULT_TIME = 40;
    /**
     * Query text sent to the speech query service when the add row is tapped and the phone is not
     * in use.
     */
    private static final String DEFAULT_VENDOR_TEXT = "打开音色设置";
    /**
     * Owner list from the last bind that found a non-null list. A later bind with no list leaves
     * this field as it was.
     */
    private List<TTSVendorBean.ModelsDTO.OwnerDTO> owner;
    private OnItemClickListener mItemClickListener;
    private final Activity context;
    /**
     * Starts true and is set back to true by a tap on row 0. The first Done entry tapped after
     * that calls showDia and clears the flag, so the dialog is offered once per return to row 0.
     */
    private boolean isCheckCustomItem = true;
    /**
     * Engine shared by all rows. Tap handlers check its status before a preview, and it is passed
     * on to the item listener.
     */
    private SpeechEngine speechEngine;
    private TTSVendorBean ttsVendorListBean;
    /**
     * Owner count cached by each bind, or 0 when the bean, its models or the owner list is null.
     * getSpeaker and the tap handler compare positions and speakers against size + 1 to recognise
     * the add row.
     */
    private int size;
    /**
     * Replaced by a fresh instance on every bind. Tap handlers fill and store whichever instance
     * the latest bind created.
     */
    private UseAIVoiceBean useAIVoiceBean;
    /**
     * Set from the constructor's isSender flag. It chooses between the second-card and first-card
     * keys for every settings read and write in this adapter.
     */
    private boolean isSecondCard;

    /**
     * A Handler can only wrap a started thread's looper, so the HandlerThread is started first.
     * The engine is then given a handler on that background-priority thread rather than the main
     * one.
     */
    public TTSVendorListBeanAdapter(TTSVendorBean ttsVendorListBean, Activity context, boolean isSender) {
        this.isSecondCard = isSender;
        this.ttsVendorListBean = ttsVendorListBean;
        this.context = context;
        HandlerThread handlerThread = new HandlerThread("aicall-ttsvendorlist-workHandle",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        Handler workHandle = new Handler(handlerThread.getLooper());
        speechEngine = new SpeechEngine();
        speechEngine.startEngine(workHandle);
    }

    /**
     * Inflates with the application context and a null parent, so nothing is attached here;
     * RecyclerView attaches the returned view itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AiCallApp.getApplication()).inflate(R.layout.ttsvendor_item_bean_view, null);
        return new ViewHolder(view);
    }

    /**
     * Recomputes owner and size, picks the highlight (title colours and ff_select background) by
     * comparing the stored voice with this row, sets visibility and content by row kind and
     * status, and then wires the tap handler. Binding also writes SettingsSp: custom-made fields
     * are cleared when the stored voice is not in the list, and getSpeaker stores the matched
     * entry.
     */
    @Override
    @SuppressLint({"UseCompatLoadingForDrawables", "ClickableViewAccessibility", "SetTextI18n", "CheckResult"})
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new bean per bind means a tap fills a bean created by the latest bind, not necessarily
        // this row's.
        useAIVoiceBean = new UseAIVoiceBean();
        // A null bean, models or owner list all give size 0, which sends the bind into the
        // empty-list branch below.
        if (ttsVendorListBean != null) {
            if (ttsVendorListBean.getModels() != null) {
                if (ttsVendorListBean.getModels().getOwner() != null) {
                    owner = ttsVendorListBean.getModels().getOwner();
                    size = owner.size();
                } else size = 0;
            } else size = 0;
        } else size = 0;
        // Text colour used for rows that are not selected.
        int color2 = AiCallApp.getApplication().getResources().getColor(R.color.call_smart_text);
        // 获取用户设置的语音
        UseAIVoiceBean userAICallVoice;
        Logger.i_secret("zhy----" + size);
        // The stored object is cast to UseAIVoiceBean; null is handled below as nothing stored for
        // this card.
        if (isSecondCard) userAICallVoice = (UseAIVoiceBean)SettingsSp.ins().getSecondCardUserAICallVoice();
        else userAICallVoice = (UseAIVoiceBean)SettingsSp.ins().getUserAICallVoice();
        Logger.d("zhy----" + size);
        // 判断用户设置的语音是否存在定制音色列表中 若不存在 清空定制音色设置
        if (size > 0) {
            // && binds tighter than ||. Row 0 is highlighted when nothing is stored, or when
            // getSpeaker finds the stored speaker in neither the list nor the add-row tag. With a
            // stored voice, getSpeaker is evaluated for every row bound, so its settings writes
            // happen on each of those binds.
            if (userAICallVoice == null && position == 0
                    || !getSpeaker(userAICallVoice, owner) && position == 0) {
                // Both ways into this block mean getSpeaker returns false here, so the three
                // custom-made fields for this card are set to empty strings.
                if (!getSpeaker(userAICallVoice, owner)) {
                    Logger.d("cleanCustomMadeVonder : !getSpeaker(userAICallVoice, owner)");
                    if (isSecondCard) {
                        SettingsSp.ins().putSecondCardTtsCustomMadeSpeaker("");
                        SettingsSp.ins().putSecondCardTtsCustomMadeName("");
                        SettingsSp.ins().putSecondCardTtsCustomMadeVonder("");
                    } else {
                        SettingsSp.ins().putTtsCustomMadeSpeaker("");
                        SettingsSp.ins().putTtsCustomMadeName("");
                        SettingsSp.ins().putTtsCustomMadeVonder("");
                    }
                }
                if (holder.title != null) {
                    holder.title.setTextColor(AiCallApp.getApplication().getResources().getColor(R.color.press_blue));
                }
                if (holder.default_title != null) {
                    holder.default_title.setTextColor(AiCallApp.getApplication().getResources().getColor(R.color.press_blue));
                }
                // rectangle_press marks the selected row; unselected rows get
                // phone_tag_item_shape_night below.
                holder.ff_select.setBackgroundResource(R.drawable.rectangle_press);
            } else if (userAICallVoice != null && owner.size() > position
                    && position >= 1
                    && TextUtils.equals(owner.get(position - 1).getSpeaker(), userAICallVoice.getSpeaker())) {
                // Reached for entry rows whose owner[position - 1] has the stored speaker. The
                // owner.size() > position test leaves out the last entry row, which is handled
                // next. For example, with n = 3, row 2 compares owner[1] but row 3 does not match
                // here.
                if (holder.title != null) {
                    holder.title.setTextColor(AiCallApp.getApplication().getResources().getColor(R.color.press_blue));
                }
                if (holder.default_title != null) {
                    holder.default_title.setTextColor(AiCallApp.getApplication().getResources().getColor(R.color.press_blue));
                }
                holder.ff_select.setBackgroundResource(R.drawable.rectangle_press);
            } else {
                // Covers the last entry row, where position equals n and the entry is owner[n -
                // 1], which the previous test excluded.
                if (userAICallVoice != null && position == owner.size()
                        && TextUtils.equals(owner.get(owner.size() - 1).getSpeaker(), userAICallVoice.getSpeaker())) {
                    if (holder.title != null) {
                        holder.title.setTextColor(AiCallApp.getApplication().getResources().getColor(R.color.press_blue));
                    }
                    if (holder.default_title != null) {
                        holder.default_title.setTextColor(AiCallApp.getApplication().getResources().getColor(R.color.press_blue));
                    }
                    holder.ff_select.setBackgroundResource(R.drawable.rectangle_press);
                } else {
                    // Falls back to matching the tag AICALL_<position>. For example, with n = 3 a
                    // stored AICALL_4 highlights the add row, the same tag getSpeaker accepts.
                    String speaker = userAICallVoice != null ? userAICallVoice.getSpeaker() : null;
                    if (TextUtils.equals(speaker, "AICALL_" + position)) {
                        if (holder.title != null) {
                            holder.title.setTextColor(AiCallApp.getApplication().getResources().getColor(R.color.press_blue));
                        }
                        if (holder.default_title != null) {
                            holder.default_title.setTextColor(AiCallApp.getApplication().getResources().getColor(R.color.press_blue));
                        }
                        holder.ff_select.setBackgroundResource(R.drawable.rectangle_press);
                    } else {
                        Logger.d("zhy===");
                        if (holder.title != null) {
                            holder.title.setTextColor(color2);
                        }
                        if (holder.default_title != null) {
                            holder.default_title.setTextColor(color2);
                        }
                        holder.ff_select.setBackgroundResource(R.drawable.phone_tag_item_shape_night);
                    }
                }
            }
            if (position == 0) {
                holder.ll_container_picture.setVisibility(View.GONE);
                holder.image_tts_tips_view.setVisibility(View.GONE);
                holder.oneImageView.setVisibility(View.GONE);
                holder.default_title.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(AiCallApp.getApplication().getString(R.string.not_use_ding_zhi_tips));
            } else if (position == (owner.size() + 1)) {
                // 最后一项显示添加按钮
                holder.ll_container_picture.setVisibility(View.VISIBLE);
                holder.oneImageView.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
                holder.default_title.setVisibility(View.GONE);
                holder.image_tts_tips_view.setVisibility(View.GONE);
                holder.ll_shenhe_status.setVisibility(View.GONE);
                holder.image_tts_view_add.setVisibility(View.VISIBLE);
                holder.image_tts_view_add.setBackgroundResource(R.drawable.add);
            } else {
                holder.image_tts_view_add.setVisibility(View.GONE);
                holder.ll_container_picture.setVisibility(View.VISIBLE);
                holder.image_tts_tips_view.setVisibility(View.VISIBLE);
                // Rows between the two fixed rows map to owner[position - 1]. getStatus() is
                // compared with equals, so each entry needs a non-null status.
                TTSVendorBean.ModelsDTO.OwnerDTO ownerDTO = owner.get(position - 1);
                Logger.d("zhy----" + ownerDTO.getStatus());
                // Done entries show only the avatar in image_tts_tips_view; the progress ring,
                // status bar and no-time text are hidden.
                if (ownerDTO.getStatus().equals(TTS_Done)) {
                    holder.album_art.setVisibility(View.GONE);
                    holder.ll_shenhe_status.setVisibility(View.GONE);
                    holder.shenhe_status_no_time.setVisibility(View.GONE);
                    Logger.d("zhy===" + !TextUtils.isEmpty(ownerDTO.getImage_url()) + ownerDTO.getImage_url());
                    // 加载图片
                    if (!TextUtils.isEmpty(ownerDTO.getImage_url())) {
                        // A non-empty image URL takes precedence over the gender drawable, and
                        // Glide loads it into the view asynchronously.
                        Glide.with(AiCallApp.getApplication()) // 使用您的 Application 上下文
                                .load(ownerDTO.getImage_url())
                                .into(holder.image_tts_tips_view);
                    } else if (ownerDTO.getGender().equals(TTS_VENDOR_MALE)) {
                        holder.image_tts_tips_view.setImageResource(R.drawable.tts_male);
                    } else {
                        holder.image_tts_tips_view.setImageResource(R.drawable.tts_female);
                    }
                } else if (ownerDTO.getStatus().equals(TTS_Waiting)) {
                    // A Waiting entry first gets the avatar plus the no-time text. The block below
                    // replaces that with the progress ring and time text when getRemaining() is
                    // positive.
                    if (holder.title != null) {
                        holder.title.setVisibility(View.GONE);
                    }
                    holder.ll_shenhe_status.setVisibility(View.GONE);
                    holder.image_tts_tips_view.setVisibility(View.GONE);
                    holder.ll_container_picture.setVisibility(View.VISIBLE);
                    holder.album_art.setVisibility(View.GONE);
                    holder.image_tts_tips_view.setVisibility(View.VISIBLE);
                    holder.shenhe_status_no_time.setVisibility(View.VISIBLE);
                    // 等待时间大于0的时候显示进度
                    if (ownerDTO.getRemaining() > 0) {
                        // With time left, the avatar view and no-time text are hidden and the ring
                        // with status and time texts is shown, loaded from the URL or the
                        // vendor-style gender drawable.
                        holder.shenhe_status_no_time.setVisibility(View.GONE);
                        holder.image_tts_tips_view.setVisibility(View.GONE);
                        holder.ll_container_picture.setVisibility(View.VISIBLE);
                        holder.ll_shenhe_status.setVisibility(View.VISIBLE);
                        holder.album_art.setVisibility(View.VISIBLE);
                        holder.shenhe_status.setVisibility(View.VISIBLE);
                        holder.shenhe_status_time.setVisibility(View.VISIBLE);
                        // 加载图片
                        if (!TextUtils.isEmpty(ownerDTO.getImage_url())) {
                            Glide.with(AiCallApp.getApplication()) // 使用您的 Application 上下文
                                    .load(ownerDTO.getImage_url())
                                    .into(holder.album_art);
                        } else if (ownerDTO.getGender().equals(TTS_VENDOR_MALE)) {
                            holder.album_art.setImageResource(R.drawable.tts_male_vendor);
                        } else {
                            holder.album_art.setImageResource(R.drawable.tts_female_vendor);
                        }
                        // Integer division by 60 gives the whole number shown with the minute
                        // label, so 1500 gives 25 and 59 gives 0.
                        int remaining = ownerDTO.getRemaining() / 60;
                        String remainingSubstring = String.valueOf(remaining);
                        Logger.d("zhy" + remaining +"--" + remainingSubstring);
                        // Worked example: 25 minutes left gives (40 - 25) / 4 = 3, times 10 = 30.
                        // The division truncates before multiplying, so progress moves in steps of
                        // 10, and 0 minutes left gives exactly 100.
                        int progress = (DEFAULT_TIME - remaining) / 4 * 10;
                        // At 100 or more, only the ring is set to 100 and the status and time
                        // texts are not written in this bind.
                        if (progress < 100) {
                            holder.album_art.setValue(progress);
                            holder.shenhe_status.setTextSize(11);
                            holder.shenhe_status.setText(AiCallApp.getApplication().getString(R.string.tts_vendor_wait_train));
                            Logger.d("zhy" + remaining + "--" + remainingSubstring);
                            holder.shenhe_status_time.setText(AiCallApp.getApplication().getString(R.string.accept_wait_time_min) + remainingSubstring + AiCallApp.getApplication().getString(R.string.minit));
                        } else holder.album_art.setValue(100);
                    } else {
                        if (!TextUtils.isEmpty(ownerDTO.getImage_url())) {
                            Glide.with(AiCallApp.getApplication()) // 使用您的 Application 上下文
                                    .load(ownerDTO.getImage_url())
                                    .into(holder.album_art);
                        } else if (ownerDTO.getGender().equals(TTS_VENDOR_MALE)) {
                            // With no URL and no time left, the gender drawable goes to
                            // image_tts_tips_view, which this branch made visible.
                            holder.image_tts_tips_view.setImageResource(R.drawable.tts_male_vendor);
                        } else {
                            holder.image_tts_tips_view.setImageResource(R.drawable.tts_female_vendor);
                        }
                    }
                } else if (ownerDTO.getStatus().equals(TTS_Training)) {
                    // Training entries always show the ring with status and time texts, whatever
                    // getRemaining() returns.
                    if (holder.title != null) {
                        holder.title.setVisibility(View.GONE);
                    }
                    holder.image_tts_tips_view.setVisibility(View.GONE);
                    holder.ll_container_picture.setVisibility(View.VISIBLE);
                    holder.ll_shenhe_status.setVisibility(View.VISIBLE);
                    holder.album_art.setVisibility(View.VISIBLE);
                    holder.shenhe_status.setVisibility(View.VISIBLE);
                    holder.shenhe_status_time.setVisibility(View.VISIBLE);
                    // 加载图片
                    if (!TextUtils.isEmpty(ownerDTO.getImage_url())) {
                        Glide.with(AiCallApp.getApplication()) // 使用您的 Application 上下文
                                .load(ownerDTO.getImage_url())
                                .into(holder.album_art);
                    } else if (ownerDTO.getGender().equals(TTS_VENDOR_MALE)) {
                        holder.album_art.setImageResource(R.drawable.tts_male_vendor);
                    } else {
                        holder.album_art.setImageResource(R.drawable.tts_female_vendor);
                    }
                    // Same minute and progress arithmetic as the Waiting case. Here the status
                    // text is set after the check, so it is written even when progress reaches
                    // 100.
                    int remaining = ownerDTO.getRemaining() / 60;
                    int progress = (DEFAULT_TIME - remaining) / 4 * 10;
                    if (progress < 100) {
                        holder.album_art.setValue(progress);
                        holder.shenhe_status_time.setText(AiCallApp.getApplication().getString(R.string.accept_wait_time_min) + remaining + AiCallApp.getApplication().getString(R.string.minit));
                    } else holder.album_art.setValue(100);
                    holder.shenhe_status.setText(AiCallApp.getApplication().getString(R.string.tts_training));
                } else if (ownerDTO.getStatus().equals(TTS_Fail)) {
                    // Failed entries show the avatar view and the no-time text, hiding the status
                    // bar and the ring.
                    if (holder.title != null) {
                        holder.title.setVisibility(View.GONE);
                    }
                    holder.ll_shenhe_status.setVisibility(View.GONE);
                    holder.image_tts_tips_view.setVisibility(View.GONE);
                    holder.ll_container_picture.setVisibility(View.VISIBLE);
                    holder.album_art.setVisibility(View.GONE);
                    holder.image_tts_tips_view.setVisibility(View.VISIBLE);
                    holder.shenhe_status_no_time.setVisibility(View.VISIBLE);
                    // 加载图片
                    if (!TextUtils.isEmpty(ownerDTO.getImage_url())) {
                        Glide.with(AiCallApp.getApplication()) // 使用您的 Application 上下文
                                .load(ownerDTO.getImage_url())
                                .into(holder.album_art);
                    } else if (ownerDTO.getGender().equals(TTS_VENDOR_MALE)) {
                        holder.image_tts_tips_view.setImageResource(R.drawable.tts_male_vendor);
                    } else {
                        holder.image_tts_tips_view.setImageResource(R.drawable.tts_female_vendor);
                    }
                    // The no-time text carries the not-passed string in place of any progress.
                    holder.shenhe_status_no_time.setText(AiCallApp.getApplication().getString(R.string.not_pass));
                }
                // Every entry row, whatever its status, shows its name in default_title.
                holder.default_title.setVisibility(View.VISIBLE);
                holder.default_title.setText(this.owner.get(position - 1).getName());
            }
        } else {
            // With an empty or missing list, binding row 0 clears the custom-made fields and sets
            // this card's tone flag to false, so a stored custom voice is dropped when no entries
            // exist.
            if (position == 0) {
                Logger.d("cleanCustomMadeVonder : position = 0");
                if (isSecondCard) {
                    SettingsSp.ins().putSecondCardTtsCustomMadeSpeaker("");
                    SettingsSp.ins().putSecondCardTtsCustomMadeName("");
                    SettingsSp.ins().putSecondCardTtsCustomMadeVonder("");
                    SettingsSp.ins().putSecondCardUserAicallTone(false);
                } else {
                    SettingsSp.ins().putTtsCustomMadeSpeaker("");
                    SettingsSp.ins().putTtsCustomMadeName("");
                    SettingsSp.ins().putTtsCustomMadeVonder("");
                    SettingsSp.ins().putUserAicallTone(false);
                }
                if (holder.title != null) {
                    holder.title.setTextColor(AiCallApp.getApplication().getResources().getColor(R.color.press_blue));
                }
                if (holder.default_title != null) {
                    holder.default_title.setTextColor(AiCallApp.getApplication().getResources().getColor(R.color.press_blue));
                }
                holder.ff_select.setVisibility(View.VISIBLE);
                holder.ff_select.setBackgroundResource(R.drawable.rectangle_press);
            } else {
                if (holder.title != null) {
                    holder.title.setTextColor(color2);
                }
                if (holder.default_title != null) {
                    holder.default_title.setTextColor(color2);
                }
                holder.ff_select.setVisibility(View.VISIBLE);
                holder.ff_select.setBackgroundResource(R.drawable.phone_tag_item_shape_night);
            }
            // Only two rows exist here because getItemCount returns DEFAULT_SIZE, so size + 1 is 1
            // and row 1 becomes the add row.
            if (position == 0) {
                if (holder.title != null) {
                    holder.title.setText(AiCallApp.getApplication().getString(R.string.not_use_ding_zhi_tips));
                }
            } else if (position == (size + 1)) {
                holder.title.setVisibility(View.GONE);
                holder.ll_container_picture.setVisibility(View.VISIBLE);
                holder.tts_titile.setVisibility(View.GONE);
                holder.default_title.setVisibility(View.GONE);
                holder.image_tts_tips_view.setVisibility(View.GONE);
                holder.image_tts_view_add.setVisibility(View.VISIBLE);
                holder.image_tts_view_add.setBackgroundResource(R.drawable.add);
            }
        }
        // The tap handler is rebuilt on every bind. setOnTouchListener replaces any listener left
        // on a recycled holder, and the new one captures this bind's list and position.
        setCListener(owner, holder, position);
    }

    /**
     * 判断用户选择的语音是否在列表中
     *
     * @param userAICallVoice UseAIVoice 用户选择的语音信息
     * @param ownerList       TTSVendor.ModelsDTO.OwnerDTO 定制语音列表
     * @return true --> 语音在列表中，false --> 语音不在列表
     */
    private boolean getSpeaker(UseAIVoiceBean userAICallVoice, List<TTSVendorBean.ModelsDTO.OwnerDTO> ownerList) {
        // Returns true without writing settings when the stored speaker is the add-row tag
        // AICALL_<size + 1>. size is the field set by the current bind.
        if (userAICallVoice == null) {
            return false;
        }
        if (("AICALL_" + (size + 1)).equals(userAICallVoice.getSpeaker())) {
            return true;
        }
        // On the first entry with the same speaker, this card's tone flag is set true and that
        // entry's speaker, name and vendor are copied to the custom-made settings, so each bind
        // refreshes them from the current list.
        for (int i = 0; i < ownerList.size(); i++) {
            if (TextUtils.equals(ownerList.get(i).getSpeaker(), userAICallVoice.getSpeaker())) {
                if (isSecondCard) {
                    SettingsSp.ins().putSecondCardUserAicallTone(true);
                    SettingsSp.ins().putSecondCardTtsCustomMadeSpeaker(ownerList.get(i).getSpeaker());
                    SettingsSp.ins().putSecondCardTtsCustomMadeName(ownerList.get(i).getName());
                    SettingsSp.ins().putSecondCardTtsCustomMadeVonder(ownerList.get(i).getVendor());
                } else {
                    SettingsSp.ins().putUserAicallTone(true);
                    SettingsSp.ins().putTtsCustomMadeSpeaker(ownerList.get(i).getSpeaker());
                    SettingsSp.ins().putTtsCustomMadeName(ownerList.get(i).getName());
                    SettingsSp.ins().putTtsCustomMadeVonder(ownerList.get(i).getVendor());
                }
                return true;
            }
        }
        // No match sets only the tone flag false; the custom-made fields are cleared by the caller
        // in onBindViewHolder.
        if (isSecondCard) {
            SettingsSp.ins().putSecondCardUserAicallTone(false);
        } else SettingsSp.ins().putUserAicallTone(false);
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void showProcess(@NonNull ViewHolder holder, TTSVendorListBean.ModelsDTO.OwnerDTO ownerDTO) {

    }

    /**
     * Builds a GestureDetector per bind whose single-tap handler acts on this row's position. It
     * feeds the checkbox's touches to that detector only while NetUtil reports a connection.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setCListener(List<TTSVendorBean.ModelsDTO.OwnerDTO> owner, ViewHolder holder, int position) {
        GestureDetector detector = new GestureDetector(AiCallApp.getApplication(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Nothing happens, not even the highlight, until a listener has been
                        // registered through setOnItemClickListener.
                        if (mItemClickListener != null) {
                            // The tapped row is marked selected at once; other rows' backgrounds
                            // are not touched here.
                            holder.ff_select.setBackgroundResource(R.drawable.rectangle_press);
                            if (position == 0) {
                                // Choosing no custom voice re-arms the personalization dialog,
                                // stores the AICALL_0 tag with empty gender and name, and then
                                // clears the custom-made fields.
                                isCheckCustomItem = true;
                                holder.title.setVisibility(View.VISIBLE);
                                holder.title.setText(AiCallApp.getApplication().getResources().getString(R.string.not_use_ding_zhi_tips));
                                useAIVoiceBean.setGender("");
                                useAIVoiceBean.setName("");
                                useAIVoiceBean.setSpeaker("AICALL_0");
                                holder.title.setTextColor(AiCallApp.getApplication().getResources().getColor(R.color.press_blue));
                                if (isSecondCard) {
                                    SettingsSp.ins().putSecondCardUserAICallVoice(useAIVoiceBean);
                                    SettingsSp.ins().putSecondCardTtsCustomMadeSpeaker("");
                                    SettingsSp.ins().putSecondCardTtsCustomMadeName("");
                                    SettingsSp.ins().putSecondCardTtsCustomMadeVonder("");
                                } else {
                                    SettingsSp.ins().putUserAICallVoice(useAIVoiceBean);
                                    SettingsSp.ins().putTtsCustomMadeSpeaker("");
                                    SettingsSp.ins().putTtsCustomMadeName("");
                                    SettingsSp.ins().putTtsCustomMadeVonder("");
                                }
                                Logger.d("cleanCustomMadeVonder : position = 0");
                                // The change toast appears only when CallScreenState reports the
                                // service running.
                                if (CallScreenState.INSTANCE.isServiceRunning()) {
                                    ToastUtil.showShortToast(AiCallApp.getApplication(), AiCallApp.getApplication().getString(R.string.tts_vendor_change_tips));
                                }
                            } else if (position == (size + 1)) {
                                // 点击加号时停止预览音频播放
                                PreViewAudioTrackManager.getInstance().stopPlay();
                                Logger.d("isActiveInDialFromPhone " + CallScreenState.INSTANCE.isInCalling());
                                // The add flow is blocked while TelephonyUtil reports the phone in
                                // use, and only a toast is shown.
                                boolean b = TelephonyUtil.phoneIsInUse(context);
                                if (b) {
                                    ToastUtil.showShortToast(AiCallApp.getApplication(), AiCallApp.getApplication().getResources().getString(R.string.does_not_support_jump));
                                } else {
                                    // 提示并跳转
                                    ToastUtil.showShortToast(AiCallApp.getApplication(), AiCallApp.getApplication().getResources().getString(R.string.dump_tips));
                                    // Before leaving, a missing, empty or AICALL_0 stored voice is
                                    // replaced by the AICALL_0 bean; any other stored voice is
                                    // kept.
                                    if (isSecondCard) {
                                        UseAIVoiceBean secondCardUserAICallVoice = (UseAIVoiceBean)SettingsSp.ins().getSecondCardUserAICallVoice();
                                        if (secondCardUserAICallVoice == null || TextUtils.isEmpty(secondCardUserAICallVoice.getSpeaker()) || "AICALL_0".equals(secondCardUserAICallVoice.getSpeaker())) {
                                            useAIVoiceBean.setGender("");
                                            useAIVoiceBean.setName("");
                                            useAIVoiceBean.setSpeaker("AICALL_0");
                                            SettingsSp.ins().putSecondCardUserAICallVoice(useAIVoiceBean);
                                        }
                                    } else {
                                        UseAIVoiceBean userAICallVoice = (UseAIVoiceBean)SettingsSp.ins().getUserAICallVoice();
                                        if (userAICallVoice == null || TextUtils.isEmpty(userAICallVoice.getSpeaker()) || "AICALL_0".equals(userAICallVoice.getSpeaker())) {
                                            useAIVoiceBean.setGender("");
                                            useAIVoiceBean.setName("");
                                            useAIVoiceBean.setSpeaker("AICALL_0");
                                            SettingsSp.ins().putUserAICallVoice(useAIVoiceBean);
                                        }
                                    }
                                    // Called only after the in-use check passes and the stored
                                    // voice is settled.
                                    startActivity();
                                }
                            } else {
                                // owner is null here only if no bind ever found a list; then the
                                // tap reaches just the listener.
                                if (owner != null) {
                                    // Only Done entries can be chosen; any other status gives the
                                    // training toast. The bean gets vendor, name and speaker but
                                    // keeps whatever gender it already held.
                                    if (owner.get(position - 1).getStatus().equals(TTS_Done)) {
                                        useAIVoiceBean.setVendor(owner.get(position - 1).getVendor());
                                        useAIVoiceBean.setName(owner.get(position - 1).getName());
                                        useAIVoiceBean.setSpeaker(owner.get(position - 1).getSpeaker());
                                        if (isSecondCard) SettingsSp.ins().putSecondCardUserAICallVoice(useAIVoiceBean);
                                        else SettingsSp.ins().putUserAICallVoice(useAIVoiceBean);
                                        // Reached with the flag set only on the first Done
                                        // selection since construction or since a tap on row 0.
                                        if (isCheckCustomItem) {
                                            showDia();
                                            isCheckCustomItem = false;
                                        }
                                        // The preview runs only if the engine reports started and
                                        // FastClickUtils lets the tap through; otherwise the tap
                                        // is only logged. The voice has already been stored by
                                        // this point.
                                        if (speechEngine.getEngineStatus()) {
                                            if (FastClickUtils.isNotFastClick()) {
                                                speechEngine.doTts(speechEngine.getEngine(), isSecondCard);
                                            } else Logger.d("^_^please wait moment");
                                        } else Logger.d("^_^ Engine fail start");
                                        if (CallScreenState.INSTANCE.isServiceRunning()) {
                                            ToastUtil.showShortToast(AiCallApp.getApplication(), AiCallApp.getApplication().getString(R.string.tts_vendor_change_tips));
                                        }
                                        // Same three custom-made fields that getSpeaker writes on
                                        // a match, so a tap and a later bind agree.
                                        if (isSecondCard) {
                                            SettingsSp.ins().putSecondCardTtsCustomMadeSpeaker(owner.get(position - 1).getSpeaker());
                                            SettingsSp.ins().putSecondCardTtsCustomMadeName(owner.get(position - 1).getName());
                                            SettingsSp.ins().putSecondCardTtsCustomMadeVonder(owner.get(position - 1).getVendor());
                                        } else {
                                            SettingsSp.ins().putTtsCustomMadeSpeaker(owner.get(position - 1).getSpeaker());
                                            SettingsSp.ins().putTtsCustomMadeName(owner.get(position - 1).getName());
                                            SettingsSp.ins().putTtsCustomMadeVonder(owner.get(position - 1).getVendor());
                                        }
                                    } else {
                                        ToastUtil.showLongToast(AiCallApp.getApplication(), AiCallApp.getApplication().getResources().getString(R.string.traing));
                                    }
                                }
                            }
                            // The listener is called for every row kind, after the internal
                            // handling, including taps on non-Done entries and the blocked add
                            // row.
                            mItemClickListener.onClick(position, holder.checkbox_man, speechEngine);
                        }
                        // The return value does not matter here, because the touch listener below
                        // consumes every event anyway.
                        return false;
                    }
                });
        // Without a network connection the touch is consumed with a toast, so no row, including
        // row 0 and the add row, can be tapped offline.
        holder.checkbox_man.setOnTouchListener((v, event) -> {
            // 检查网络连接状态
            if (!NetUtil.isConnected(AiCallApp.getApplication())) {
                // 网络未连接时执行的操作
                ToastUtil.showLongToast(AiCallApp.getApplication(), AiCallApp.getApplication().getResources().getString(R.string.error_no_network));
                return true;
            }
            // 网络已连接时继续处理触摸事件
            detector.onTouchEvent(event);
            // Returning true consumes every touch, so checkbox_man's own touch handling does not
            // run.
            return true;
        });
    }

    /**
     * The dialog appears only while this card's personalization flag is false. Only the positive
     * button sets the flag true, so cancelling lets it appear again on a later first selection.
     */
    private void showDia() {
        if (isSecondCard) {
            if (!SettingsSp.ins().getSecondCardPersonalization()) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.mystyle_setting_role_answer_tip)
                        .setMessage(R.string.mystyle_setting_role_answer_tip_content)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.determine, (DialogInterface dialogInterface, int id) -> SettingsSp.ins().putSecondCardPersonalization(true))
                        .create()
                        .show();
            }
        } else {
            if (!SettingsSp.ins().getPersonalization()) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.mystyle_setting_role_answer_tip)
                        .setMessage(R.string.mystyle_setting_role_answer_tip_content)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.determine, (DialogInterface dialogInterface, int id) -> SettingsSp.ins().putPersonalization(true))
                        .create()
                        .show();
            }
        }
    }

    /**
     * Starts a service, not an activity. It sends an explicit intent to another package's speech
     * query service, carrying DEFAULT_VENDOR_TEXT as the query and this app's package as the
     * source.
     */
    private void startActivity() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.miui.voiceassist", "com.xiaomi.voiceassistant.SpeechQueryService");
            intent.setAction("com.miui.voiceassist.query");
            intent.putExtra("assist_query", DEFAULT_VENDOR_TEXT);
            intent.putExtra("voice_assist_start_from_key", AiCallApp.getApplication().getPackageName());
            // From API 26 a service started in the background must go through
            // startForegroundService; older releases use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else context.startService(intent);
        } catch (Exception e) {
            // Any failure, such as the target package not being installed, is caught and only
            // logged.
            Logger.d("startService Exception" + e.getMessage());
        }
    }

    /**
     * Must agree with onBindViewHolder's row mapping: the owner count plus the two fixed rows, or
     * DEFAULT_SIZE when the bean, its models or the owner list is null.
     */
    @Override
    public int getItemCount() {
        if (ttsVendorListBean == null) return DEFAULT_SIZE;
        else {
            if (ttsVendorListBean.getModels() == null) return DEFAULT_SIZE;
            else {
                if (ttsVendorListBean.getModels().getOwner() != null) {
                    return ttsVendorListBean.getModels().getOwner().size() + DEFAULT_SIZE;
                } else return DEFAULT_SIZE;
            }
        }
    }

    /**
     * Called after each single tap that reaches the gesture handler, with the row position, that
     * row's checkbox and the shared engine.
     */
    public interface OnItemClickListener {
        void onClick(int position, VisualCheckBox checkBoxMan, SpeechEngine speechEngine);
    }

    /**
     * Until this is set, single taps are ignored, apart from the no-network toast.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Holds direct references to the item views so each bind avoids repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final VisualCheckedTextView title;
        private final ImageView oneImageView;
        private final ImageView image_tts_view_add;
        private final LinearLayout ll_container_picture;
        private final FrameLayout ff_select;
        private final VisualCheckBox checkbox_man;
        private final ImageView image_tts_tips_view;
        private final VisualCheckedTextView tts_titile;
        private final VisualCheckedTextView default_title;
        private final RelativeLayout relativeContainer;
        private final LinearLayout ll_shenhe_status;
        private final TextView shenhe_status;
        private final TextView shenhe_status_time;
        private final TextView shenhe_status_no_time;
        private final CircularProgressBar album_art;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            oneImageView = itemView.findViewById(R.id.one);
            image_tts_view_add = itemView.findViewById(R.id.image_tts_view_add);
            ll_container_picture = itemView.findViewById(R.id.ll_container_picture);
            ff_select = itemView.findViewById(R.id.ff_select);
            checkbox_man = itemView.findViewById(R.id.checkbox_man);
            image_tts_tips_view = itemView.findViewById(R.id.image_tts_tips_view);
            tts_titile = itemView.findViewById(R.id.tts_titile);
            default_title = itemView.findViewById(R.id.default_title);
            relativeContainer = itemView.findViewById(R.id.relativeContainer);
            // The field ll_shenhe_status is bound to the view with id shenghe.
            ll_shenhe_status = itemView.findViewById(R.id.shenghe);
            shenhe_status = itemView.findViewById(R.id.shenhe_status);
            shenhe_status_time = itemView.findViewById(R.id.shenhe_status_time);
            shenhe_status_no_time = itemView.findViewById(R.id.shenhe_status_no_time);
            album_art = itemView.findViewById(R.id.album_art);
        }
    }
}
