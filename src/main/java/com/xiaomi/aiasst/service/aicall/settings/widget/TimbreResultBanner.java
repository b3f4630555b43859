/*
 * Shows the chosen text-to-speech voice as an avatar card with a subtitle, a horizontal list of
 * six built-in voices, and the prologue text, with buttons to play a sample or edit the prologue.
 * setupTimbreList builds the list and calls setBannerData. setBannerData either styles the card
 * from the built-in voice matching the stored vendor, or checks PRESET_SOUNDS and then requests
 * the account's custom timbres. refreshPrologue sets the text, then posts applyPrologueText so
 * line count and span offsets are worked out after layout. Play-state and SettingsStore callbacks
 * update the same binding, which onDetachedFromWindow nulls; the callbacks check for that.
 */
package com.xiaomi.aiasst.service.aicall.settings.widget;

import app.AppBootstrap;
import com.xiaomi.aiasst.service.aicall.BoolRes;
import app.ColorRes;
import app.DimenRes;
import app.DrawableRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;

import app.adapter.SpeakerAdapter;

import aicall.ui.binding.TimbreResultBinding;

import app.tts2.PreBuildTtsUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.api.bean.TTSVendorBean;
import com.xiaomi.aiasst.service.aicall.audition.TtsAudition;
import com.xiaomi.aiasst.service.aicall.model.DefaultSoundBean;
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;
import com.xiaomi.aiasst.service.aicall.settings.prologue.view.PrologueActivity;
import com.xiaomi.aiasst.service.aicall.settings.sound.bean.SoundSelectBean;
import com.xiaomi.aiasst.service.aicall.settings.sound.view.LordaDexActivity;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;
import com.xiaomi.aiasst.service.aicall.utils.PrologueFileManager;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.prologue.PrologueRepository;

import app.cta.ThemeUtils;
import app.cta.ScreenUtil;
import app.cta.TouchFeedback;

import aicall.state.StatsReporterHolder;

import settings.SettingsStore;

public class TimbreResultBanner extends FrameLayout implements TtsAudition.PlayStateListener {
    /**
     * soundResIds, imageResIds, nameResIds, speakerIds and cardColors are parallel arrays of six
     * entries, where one index is one built-in voice. setupTimbreList, setBannerData,
     * onTimbreSelected and TimbreSelectionCallback read them by the same index, so any reorder or
     * addition must be made in all five.
     */
    final int[] soundResIds = {DrawableRes.sound_icon_male, DrawableRes.sound_icon_female, DrawableRes.sound_icon_m88, DrawableRes.sound_icon_ai_robot, DrawableRes.sound_icon_xiaomi, DrawableRes.sound_icon_xiaomi_alt};
    final int[] imageResIds = {DrawableRes.sound_avatar_male, DrawableRes.sound_avatar_female, DrawableRes.sound_avatar_m88, DrawableRes.sound_avatar_ai_robot, DrawableRes.sound_avatar_xiaomi, DrawableRes.sound_avatar_xiaomi_alt};
    final int[] nameResIds = {StringRes.sound_name_male, StringRes.sound_name_female, StringRes.sound_name_m88, StringRes.sound_name_ai_robot, StringRes.sound_name_xiaomi, StringRes.sound_name_xiaomi_alt};
    /**
     * These ids are compared with SettingsStore's vendor, not its speaker, in setBannerData and
     * isPresetSpeaker. onTimbreSelected also sends them as the stats event name.
     */
    final String[] speakerIds = {"XiaoMi_male", "XiaoMi_female", "XiaoMi_M88", "AiNiRobot", "XiaoMi", "XiaoMi&ttsOutput.speaker:xinran"};
    final String[] cardColors = {"#EFE9E3", "#D6CFF1", "#D6E7FF", "#FFD5E6", "#F1D6FF", "#FFF7D6"};
    /**
     * Voices outside the six-entry list. applySelectedSpeaker matches each bean's getSpeaker()
     * against the stored speaker, and passes the bean's getImageUrl() value to setImageResource as
     * a drawable id.
     */
    public static final SoundSelectBean[] PRESET_SOUNDS = {
            new SoundSelectBean("XiaoMi_dongbeim_E2E", "96e8291158e5426c487d711f87e59b3c_20220824142753639310", "刚子", DrawableRes.avatar_dongbei_male),
            new SoundSelectBean("XiaoMi_dongbeif_E2E", "2fbfce6473fb7cac967dc38483d4ab82_20220824143234539328", "大玲", DrawableRes.avatar_dongbei_female),
            new SoundSelectBean("ShenSheng", "zh-CN-male-s16_mi722219703086358529_jlT8C68CEX", "知冰", DrawableRes.avatar_zhibing),
            new SoundSelectBean("ShenSheng", "zh-CN-male-s16_mi722220829361840129_YeVyO1e9Qw", "知岚", DrawableRes.avatar_zhilan),
            new SoundSelectBean("XiaoMi_hanser_E2E", "zh-CN-female-s16_mi740997735674551297_cU7A9SLkNj", "Hanser", DrawableRes.avatar_e2e_female),
            new SoundSelectBean("XiaoMi_xiaoyu_E2E", "zh-CN-male-s16_mi753677065080806400_Elb10OjJ8z", "僵小鱼", DrawableRes.avatar_xiaoyu),
            new SoundSelectBean("XiaoMi_M01_E2E", "zh-CN-male-s16_mi785520221795385345_slNLe3CpSC", "M01", DrawableRes.avatar_m01),
            new SoundSelectBean("ShenSheng", "zh-CN-male-s16_mi663722226113060865_WBDUnAbtnV", "翩翩少年", DrawableRes.avatar_pianpian_youth),
            new SoundSelectBean("ShenSheng", "zh-CN-male-s16_mi604066407075809281_kpEZeEvMPt", "AA", DrawableRes.avatar_aa),
            new SoundSelectBean("ShenSheng", "zh-CN-female-s16_mi628907208142225409_qfIXlqKiap", "奈鹿良", DrawableRes.avatar_nailuliang),
            new SoundSelectBean("ShenSheng", "zh-CN-female-s16_mi603300512552453121_TA4FYFKleh", "鸭鸭", DrawableRes.avatar_yaya),
            new SoundSelectBean("ShenSheng", "zh-CN-female-s16_mi663723474560229377_eU0CF6bJN1", "温婉才女", DrawableRes.avatar_gentle_lady),
            new SoundSelectBean("ShenSheng", "zh-CN-female-s16_mi595949429991671809_jL5xdRmjOD", "婵婵", DrawableRes.avatar_chanchan),
            new SoundSelectBean("ShenSheng", "zh-CN-male-s16_mi654030496849728513_BNuHo5SMdy", "模仿天津话", DrawableRes.avatar_tianjin_dialect),
            new SoundSelectBean("ShenSheng", "zh-CN-female-s16_mi690346975995891713_1fIKerYxdO", "模仿广西话", DrawableRes.avatar_guangxi_dialect)
    };
    /**
     * Set in initView during construction and set to null in onDetachedFromWindow; posted
     * callbacks test it before touching views.
     */
    private TimbreResultBinding binding;
    /**
     * Created by setupTimbreList and released and cleared on detach; TimbreSelectionCallback
     * refreshes it if present.
     */
    private SpeakerAdapter adapter;
    /**
     * Holds the pending timbre-list request. It is cleared before each new request, on completion
     * or error, and on detach, so at most one request stays subscribed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Passed to PrologueActivity and LordaDexActivity when they are launched; it stays 0 until
     * setMiuiFlags is called.
     */
    private int miuiFlags;

    public TimbreResultBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimbreResultBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Gives the avatar the dimen-resource size and no margins, which is the built-in voice look.
     * getParams produces the other layout, 80dp square with side margins.
     */
    private void resetAvatarLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.timbreAvatar.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(DimenRes.banner_avatar_height);
        lp.width = getResources().getDimensionPixelSize(DimenRes.banner_avatar_width);
        lp.setMarginStart(0);
        lp.setMarginEnd(0);
        binding.timbreAvatar.setLayoutParams(lp);
    }

    private void bindAuditionClick() {
        binding.auditionButton.setOnClickListener(this::onAuditionClick);
    }

    private void bindCustomPrologueClick() {
        binding.editPrologueText.setOnClickListener(this::onCustomPrologueClick);
    }

    /**
     * The first preset whose speaker matches is applied and the method returns. If none matches,
     * the same lp is applied later, asynchronously, by loadTimbreList.
     */
    private void applySelectedSpeaker(String speaker, RelativeLayout.LayoutParams lp) {
        for (SoundSelectBean sound : PRESET_SOUNDS) {
            if (sound.getSpeaker().equals(speaker)) {
                binding.timbreAvatar.setImageResource(sound.getImageUrl());
                binding.timbreAvatar.setLayoutParams(lp);
                binding.timbreTitle.setSubtitle(sound.getName());
                return;
            }
        }
        // Not a preset voice: look it up among the account's custom timbres
        loadTimbreList(lp);
    }

    /**
     * If the response has no models or no owner list, the banner is left as getParams styled it.
     * When logged out, the list is rebuilt and colors refreshed instead of showing any custom
     * voice. The owner loop has no break, so if several owners share the selected speaker the last
     * one sets the subtitle and avatar.
     */
    private void applyVendorTimbre(TTSVendorBean timbres, RelativeLayout.LayoutParams lp) {
        if (timbres.getModels() == null || timbres.getModels().getOwner() == null) {
            return;
        }
        if (SettingsStore.INSTANCE.isLoggedOut(true)) {
            Logger.w("custom vendor failed, mi account logout.");
            setupTimbreList();
            updateTextColors();
            return;
        }
        String selectedSpeaker = SettingsStore.INSTANCE.getSpeaker();
        for (TTSVendorBean.ModelsDTO.OwnerDTO sound : timbres.getModels().getOwner()) {
            if (selectedSpeaker.equals(sound.getSpeaker())) {
                binding.timbreTitle.setSubtitle(sound.getName());
                setTimbreResultImgResource(sound);
                binding.timbreAvatar.setLayoutParams(lp);
            }
        }
    }

    /**
     * This has side effects: it sets the card background by dark mode and shows the subtitle. It
     * then edits the avatar's existing params in place (80dp square, 24dp start and 56dp end
     * margins), and callers apply them with setLayoutParams once an image is chosen.
     */
    private RelativeLayout.LayoutParams getParams() {
        if (ThemeUtils.isDarkMode()) {
            binding.avatarCard.setCardBackgroundColor(AppBootstrap.getAppContext().getColor(ColorRes.banner_card_background_dark));
        } else {
            binding.avatarCard.setCardBackgroundColor(AppBootstrap.getAppContext().getColor(ColorRes.banner_card_background_light));
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.timbreAvatar.getLayoutParams();
        lp.width = ScreenUtil.dpToPx(getContext(), 80f);
        lp.height = ScreenUtil.dpToPx(getContext(), 80f);
        lp.setMarginStart(ScreenUtil.dpToPx(getContext(), 24f));
        lp.setMarginEnd(ScreenUtil.dpToPx(getContext(), 56f));
        binding.timbreTitle.setSubtitleVisibility(View.VISIBLE);
        return lp;
    }

    private void clearDisposables() {
        disposables.clear();
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread, so the view
     * updates in the callbacks run on the UI thread. Clearing first disposes any request still in
     * flight from an earlier call.
     */
    private void loadTimbreList(RelativeLayout.LayoutParams lp) {
        String webToken = SettingsSp.ins().getAccessToken();
        clearDisposables();
        HttpConstant.getInstance().getTimbreList(webToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            public void onSubscribe(Disposable disposable) {
                Logger.i("TimbreResultBanner onSubscribe:");
                disposables.add(disposable);
            }

            public void onNext(Object timbres) {
                Logger.i("TimbreResultBanner onNext:");
                applyVendorTimbre((TTSVendorBean) timbres, lp);
            }

            public void onError(Throwable throwable) {
                Logger.e("TimbreResultBanner onError:" + throwable.getMessage());
                // Fallback on any request error: a fixed subtitle string and the generic
                // custom-voice avatar, with the 80dp layout from lp.
                binding.timbreTitle.setSubtitle("定制声音");
                binding.timbreAvatar.setImageResource(DrawableRes.avatar_custom_voice);
                binding.timbreAvatar.setLayoutParams(lp);
                clearDisposables();
            }

            public void onComplete() {
                Logger.i("TimbreResultBanner onComplete:");
                clearDisposables();
            }
        });
    }

    private void initView() {
        // Inflated with attachToRoot false and then attached by addView below. setBanner hands
        // this view to the layout's binding variable.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), LayoutRes.layout_banner_timbre_result, this, false);
        binding.setBanner(this);
        // The underline comes from a paint flag, so it covers all of the edit link's text without
        // needing a span.
        binding.editPrologueText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.editPrologueText.getPaint().setAntiAlias(true);

        bindCustomPrologueClick();
        bindAuditionClick();

        addView(binding.getRoot());
        TouchFeedback.applyTouchFeedback(binding.auditionButton, binding.editPrologueText);
    }

    /**
     * Returns true only when the stored vendor equals one of the six speakerIds. updateTextColors
     * uses it to choose default or custom colors.
     */
    private boolean isPresetSpeaker() {
        String currentSpeaker = SettingsStore.INSTANCE.getVendor();
        for (String speaker : speakerIds) {
            if (speaker.equals(currentSpeaker)) return true;
        }
        return false;
    }

    @Override
    public void onPlayStateChanged(TtsAudition.AuditionStatus status) {
        // The change is posted to the view's message queue so updatePlayState runs on the UI
        // thread. updatePlayState checks binding again because the view may detach between the
        // post and the run.
        if (binding == null || binding.getRoot() == null || binding.playingAnimation == null) {
            Logger.w("Binding is null, ignoring play state change.");
            return;
        }
        binding.playingAnimation.post(() -> updatePlayState(status));
    }

    /**
     * While playing, the static icon is hidden and the animation started; otherwise the icon is
     * shown and the animation stopped.
     */
    private void updatePlayState(TtsAudition.AuditionStatus status) {
        if (binding != null && binding.auditionIcon != null && binding.playingAnimation != null) {
            if (status.isPlaying()) {
                binding.auditionIcon.setVisibility(GONE);
                binding.playingAnimation.setVisibility(VISIBLE);
                binding.playingAnimation.start();
            } else {
                binding.auditionIcon.setVisibility(VISIBLE);
                binding.playingAnimation.setVisibility(GONE);
                binding.playingAnimation.stop();
            }
        }
    }

    private void applyPrologueText(Prologue prologue) {
        if (binding == null || binding.getRoot() == null || binding.prologueText == null) {
            Logger.w("Binding or view is destroyed, abort operation");
            return;
        }
        binding.prologueText.setVisibility(VISIBLE);
        adjustPrologueTopMargin();
        if (prologue == null || prologue.isPrologueEdited() || !prologue.isText()) {
            invalidate();
            return;
        }
        String title = prologue.getTitleStatus().getTitle();
        String[] strings = null;
        try {
            strings = prologue.getPrologueText().split(title);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        if (strings == null || strings.length != 2) {
            invalidate();
            return;
        }
        // The offsets come from getPrologueText, but the spans go on the TextView's current text,
        // which refreshPrologue set from getStartText. The range check below guards against these
        // two texts having different lengths.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(binding.prologueText.getText());
        int start = strings[0].length();
        int end = start + title.length();
        int textLength = spannableString.length();
        if (start > end || start > textLength || end > textLength) {
            Logger.w("setExampleText has error rang, return");
            return;
        }
        // Three spans cover the title range: underline, a click that opens PrologueActivity, and
        // blue text. The ClickableSpan only receives taps once LinkMovementMethod is set on the
        // view.
        spannableString.setSpan(new UnderlineSpan(), start, end, 0);
        spannableString.setSpan(new PrologueLinkSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0D84FF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.prologueText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.prologueText.setText(spannableString);
        invalidate();
    }

    @SuppressLint("CheckResult")
    private void setBannerData(ArrayList<String> speakers) {
        String vendor = SettingsStore.INSTANCE.getVendor();
        String currentSpeaker = SettingsStore.INSTANCE.getSpeaker();
        if (speakers.contains(vendor)) {
            for (int i = 0; i < speakers.size(); ++i) {
                if (speakers.get(i).equals(vendor)) {
                    if (LayoutDirectionUtil.isRtlLayout()) {
                        binding.timbreAvatar.setScaleX(-1);
                    } else {
                        binding.timbreAvatar.setScaleX(1);
                    }
                    binding.timbreAvatar.setImageResource(imageResIds[i]);
                    binding.avatarCard.setCardBackgroundColor(Color.parseColor(cardColors[i]));
                    binding.timbreTitle.setSubtitleVisibility(GONE);
                    resetAvatarLayout();
                }
            }
        } else {
            RelativeLayout.LayoutParams lp = getParams();
            applySelectedSpeaker(currentSpeaker, lp);
            SettingsStore.INSTANCE.setListener(new TimbreSelectionCallback(this));
        }
    }

    /**
     * With no image URL, the gender must equal "male" exactly to get the male placeholder; any
     * other value, including null, gets the female one. A URL is loaded by Glide, circle-cropped,
     * using the application context.
     */
    private void setTimbreResultImgResource(TTSVendorBean.ModelsDTO.OwnerDTO sound) {
        if (TextUtils.isEmpty(sound.getImageUrl())) {
            if ("male".equals(sound.getGender())) {
                binding.timbreAvatar.setImageResource(DrawableRes.avatar_custom_male);
            } else {
                binding.timbreAvatar.setImageResource(DrawableRes.avatar_custom_female);
            }
        } else {
            Glide.with(AppBootstrap.getAppContext()).load(sound.getImageUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(binding.timbreAvatar);
        }

    }

    /**
     * A recorded-audio prologue (not text, and an assistant answer) is played from the prologue
     * file, and a prebuild is scheduled. Otherwise the prologue's start text is synthesized with
     * the stored vendor and speaker. In both cases this banner receives the play-state changes.
     */
    private void onAuditionClick(View view) {
        StatsReporterHolder.getInstance().report("audition");
        Prologue shortcutPrologue = PrologueRepository.INSTANCE.getStrangerAutoPickPrologue();
        if (!shortcutPrologue.isText() && shortcutPrologue.getTitleStatus().isAsstAnswer()) {
            TtsAudition.auditionPcmAutoStop(new File(PrologueFileManager.getProloguePath())).setPlayStateListener(this);
            PreBuildTtsUtil.schedulePrebuild();
        } else {
            String example = shortcutPrologue.getStartText();
            String speaker = SettingsStore.INSTANCE.getSpeaker();
            String vendor = SettingsStore.INSTANCE.getVendor();
            TtsAudition.auditionAutoStop(example, new TtsAudition.AuditionTtsConfig(vendor, speaker)).setPlayStateListener(this);
        }
    }

    private void onCustomPrologueClick(View view) {
        PrologueActivity.launcher.start(getContext(), miuiFlags);
        StatsReporterHolder.getInstance().report("customizedprologue");
    }

    /**
     * position comes from the adapter and indexes the parallel arrays, so it must be between 0 and
     * 5.
     */
    private void onTimbreSelected(int position) {
        StatsReporterHolder.getInstance().report(speakerIds[position]);
        resetAvatarLayout();
        binding.timbreTitle.setSubtitleVisibility(GONE);
        binding.timbreAvatar.setImageResource(imageResIds[position]);
        binding.avatarCard.setCardBackgroundColor(Color.parseColor(cardColors[position]));
        updateTextColors();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Color resources can differ by configuration, such as night mode, so they are read again
        // here.
        updateTextColors();
    }

    /**
     * Before the view has been laid out getLineCount returns 0, which falls into the
     * more-than-two-lines margin.
     */
    private void adjustPrologueTopMargin() {
        int lineCount = binding.prologueText.getLineCount();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.prologueText.getLayoutParams();
        if (lineCount == 1) {
            lp.topMargin = getResources().getDimensionPixelSize(DimenRes.prologue_margin_top_one_line);
        } else if (lineCount == 2) {
            lp.topMargin = getResources().getDimensionPixelSize(DimenRes.prologue_margin_top_two_lines);
        } else {
            lp.topMargin = getResources().getDimensionPixelSize(DimenRes.prologue_margin_top_more_lines);
        }
        binding.prologueText.setLayoutParams(lp);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Spans are removed and the text cleared while binding still exists. The SettingsStore
        // listener and the request are dropped next. Glide is cleared only when the context is an
        // Activity that is not destroyed. binding is then unbound and nulled so posted work bails
        // out, and super runs last.
        Logger.d("TimeBreBanner Detached");
        CharSequence text = binding != null ? binding.prologueText.getText() : null;
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            Object[] spans = spannable.getSpans(0, text.length(), Object.class);
            for (Object span : spans) {
                spannable.removeSpan(span);
            }
        }
        if (binding != null) {
            binding.prologueText.setText("");
        }
        SettingsStore.INSTANCE.setListener(null);
        clearDisposables();

        if (binding != null) {
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isDestroyed()) {
                    Glide.with(context).clear(binding.timbreAvatar);
                }
            }
            binding.unbind();
            binding = null;
        }

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Read when the prologue or more-sounds screens are launched, including later taps on the
     * prologue link.
     */
    public void setMiuiFlags(int miuiFlags) {
        this.miuiFlags = miuiFlags;
    }

    public void onMoreSoundClick(View view) {
        StatsReporterHolder.getInstance().report("moresound");
        LordaDexActivity.launch(getContext(), miuiFlags);
    }

    /**
     * Each call builds six DefaultSoundBeans from the parallel arrays, installs a new adapter in a
     * horizontal list, wires selection to onTimbreSelected, and then styles the card through
     * setBannerData.
     */
    public void setupTimbreList() {
        ArrayList<String> speakers = new ArrayList<>();
        List<DefaultSoundBean> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            list.add(new DefaultSoundBean(imageResIds[i], soundResIds[i], getContext().getString(nameResIds[i]), speakerIds[i]));
            speakers.add(speakerIds[i]);
        }
        adapter = new SpeakerAdapter(list, getContext());
        binding.speakerList.setAdapter(adapter);
        binding.speakerList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter.setSelectListener(this::onTimbreSelected);
        setBannerData(speakers);
    }

    /**
     * Custom colors are used only when the boolean resource enables them and the stored vendor is
     * not one of the six built-in ids; every other case uses the defaults.
     */
    public void updateTextColors() {
        int prologueColorId;
        int marqueeColorId;
        if (getResources().getBoolean(BoolRes.use_custom_banner_text_color)) {
            if (isPresetSpeaker()) {
                prologueColorId = ColorRes.prologue_text_default;
                marqueeColorId = ColorRes.prologue_edit_default;
            } else {
                prologueColorId = ColorRes.prologue_text_custom;
                marqueeColorId = ColorRes.prologue_edit_custom;
            }
        } else {
            prologueColorId = ColorRes.prologue_text_default;
            marqueeColorId = ColorRes.prologue_edit_default;
        }
        binding.prologueText.setTextColor(getResources().getColor(prologueColorId));
        binding.editPrologueText.setTextColor(getResources().getColor(marqueeColorId));
    }

    /**
     * The plain text is shown at once. The posted applyPrologueText then runs after layout, when
     * line count and text are available for the margin and link span.
     */
    public void refreshPrologue() {
        Prologue prologue = PrologueRepository.INSTANCE.getStrangerAutoPickPrologue();
        if (!prologue.isText() && prologue.getTitleStatus().isAsstAnswer()) {
            binding.prologueText.setText(StringRes.prologue_recorded_audio);
        } else {
            binding.prologueText.setText(prologue.getStartText());
        }
        binding.prologueText.post(() -> applyPrologueText(prologue));
    }

    /**
     * onClick does nothing here. updateDrawState keeps ClickableSpan's default styling, which
     * underlines the text and uses the paint's link color.
     */
    public static abstract class BaseClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
        }
    }

    /**
     * Holds a strong reference to the banner. onDetachedFromWindow removes every span from the
     * prologue text, which drops this reference from the view's text.
     */
    static class PrologueLinkSpan extends BaseClickableSpan {
        private final TimbreResultBanner banner;

        PrologueLinkSpan(TimbreResultBanner banner) {
            this.banner = banner;
        }

        @Override
        public void onClick(View view) {
            PrologueActivity.launcher.start(banner.getContext(), banner.miuiFlags);
        }
    }

    /**
     * Registered with SettingsStore through a WeakReference so the store does not keep the banner
     * alive. On a timbre change it restyles the card as the first built-in voice (index 0),
     * refreshes the adapter and recolors the text. It does nothing once the banner is collected or
     * detached.
     */
    private static class TimbreSelectionCallback implements SettingsStore.Listener {
        private final WeakReference bannerRef;

        private TimbreSelectionCallback(TimbreResultBanner banner) {
            bannerRef = new WeakReference(banner);
        }

        @Override
        public void onTimbreChanged() {
            TimbreResultBanner banner = (TimbreResultBanner) bannerRef.get();
            if (banner != null && banner.binding != null) {
                banner.resetAvatarLayout();
                banner.binding.timbreTitle.setSubtitleVisibility(View.GONE);
                banner.binding.timbreAvatar.setImageResource(banner.imageResIds[0]);
                banner.binding.avatarCard.setCardBackgroundColor(Color.parseColor(banner.cardColors[0]));
                if (banner.adapter != null) {
                    banner.adapter.notifyDataSetChanged();
                }
                banner.updateTextColors();
            }
        }
    }
}
