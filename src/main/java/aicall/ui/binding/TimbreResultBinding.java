/*
 * Holds typed handles for the timbre result layout and a bindable banner. The subclass uses the
 * banner to make the timbreTitle item forward clicks. The constructor's parameter names differ
 * from the fields they fill, so rely on the field names.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.AlwaysMarqueeTextView;
import com.xiaomi.aiasst.service.aicall.settings.widget.AuditionAnimationView;
import com.xiaomi.aiasst.service.aicall.settings.widget.SettingItemLayout;
import com.xiaomi.aiasst.service.aicall.settings.widget.TimbreResultBanner;
import com.xiaomi.aiasst.service.aicall.settings.widget.TimbreResultPrologueTextView;
import com.xiaomi.aiasst.service.aicall.view.CustomRecycleView;

public abstract class TimbreResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView auditionIcon;

  @NonNull
  public final FrameLayout auditionButton;

  @NonNull
  public final AuditionAnimationView playingAnimation;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CardView avatarCard;

  @NonNull
  public final TimbreResultPrologueTextView prologueText;

  @NonNull
  public final SettingItemLayout timbreTitle;

  @NonNull
  public final AlwaysMarqueeTextView editPrologueText;

  @NonNull
  public final CustomRecycleView speakerList;

  @NonNull
  public final ImageView timbreAvatar;

  /**
   * Banner whose onMoreSoundClick the subclass attaches to timbreTitle; set through setBanner.
   */
  @Bindable
  protected TimbreResultBanner mBanner;

  /**
   * Parameters map to fields as follows: titleText to auditionIcon, frameLayout to auditionButton,
   * auditionView to playingAnimation, cardView to avatarCard, settingItem to timbreTitle,
   * marqueeText to editPrologueText, recyclerView to speakerList, iconView to timbreAvatar.
   */
  protected TimbreResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, FrameLayout frameLayout, AuditionAnimationView auditionView,
      LinearLayout container, CardView cardView, TimbreResultPrologueTextView prologueText,
      SettingItemLayout settingItem, AlwaysMarqueeTextView marqueeText,
      CustomRecycleView recyclerView, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.auditionIcon = titleText;
    this.auditionButton = frameLayout;
    this.playingAnimation = auditionView;
    this.container = container;
    this.avatarCard = cardView;
    this.prologueText = prologueText;
    this.timbreTitle = settingItem;
    this.editPrologueText = marqueeText;
    this.speakerList = recyclerView;
    this.timbreAvatar = iconView;
  }

  /**
   * The subclass stores the banner, marks it dirty and schedules a rebind.
   */
  public abstract void setBanner(@Nullable TimbreResultBanner banner);
}
