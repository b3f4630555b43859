/*
 * Binds MiuiLabLauncherActivity's views in ButterKnife style. The constructor looks up views under
 * a root view, by default the window's decor view. It fills five fields on the activity and
 * attaches debounced click listeners to seven views, all forwarding to target.onViewClicked.
 * References to those seven views are kept so that unbind can detach their listeners and null the
 * activity fields. A second unbind throws.
 */
package com.xiaomi.aiasst.service.lab;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.aiasst.service.R;

import miuix.slidingwidget.widget.SlidingButton;

public class MiuiLabLauncherActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and doubles as the flag that detects a repeated
   * unbind.
   */
  private MiuiLabLauncherActivity target;

  /**
   * These seven view references exist only so unbind can remove listeners. This one is the same
   * view as target.callVoice.
   */
  private View callVoiceContainerView;

  private View callHistoryView;

  private View pressionView;

  private View callPhoneView;

  private View teachView;

  private View aiCallLayoutView;

  private View aicallVendorView;

  @UiThread
  public MiuiLabLauncherActivity_ViewBinding(MiuiLabLauncherActivity target) {
    // The content view must already be set, since findRequiredView throws when an id is absent
    // from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiuiLabLauncherActivity_ViewBinding(final MiuiLabLauncherActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string is the description used in the exception when the view is missing or has
    // the wrong type.
    target.aiCallSlideSwitch = Utils.findRequiredViewAsType(source, R.id.ai_call_slide_switch, "field 'aiCallSlideSwitch'", SlidingButton.class);
    target.aiVoiceSlideSwitch = Utils.findRequiredViewAsType(source, R.id.ai_voice_slide_switch, "field 'aiVoiceSlideSwitch'", SlidingButton.class);
    target.callVoiceTopTv = Utils.findRequiredViewAsType(source, R.id.call_voice_top_tv, "field 'callVoiceTopTv'", TextView.class);
    target.callVoiceBottomTv = Utils.findRequiredViewAsType(source, R.id.call_voice_bottom_tv, "field 'callVoiceBottomTv'", TextView.class);
    // This id is both a field and a click target, so it is looked up once, cast for the field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.call_voice_container, "field 'callVoice' and method 'onViewClicked'");
    target.callVoice = Utils.castView(view, R.id.call_voice_container, "field 'callVoice'", LinearLayout.class);
    callVoiceContainerView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables on the main thread,
    // so a quick double tap calls doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so one activity method handles all seven ids.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_history, "method 'onViewClicked'");
    callHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pression, "method 'onViewClicked'");
    pressionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_phone, "method 'onViewClicked'");
    callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.teach, "method 'onViewClicked'");
    teachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_call_layout, "method 'onViewClicked'");
    aiCallLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aicall_vendor, "method 'onViewClicked'");
    aicallVendorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiuiLabLauncherActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aiCallSlideSwitch = null;
    target.aiVoiceSlideSwitch = null;
    target.callVoiceTopTv = null;
    target.callVoiceBottomTv = null;
    target.callVoice = null;

    // Removing the listeners breaks the views' references to the anonymous listeners, which
    // capture the activity.
    callVoiceContainerView.setOnClickListener(null);
    callVoiceContainerView = null;
    callHistoryView.setOnClickListener(null);
    callHistoryView = null;
    pressionView.setOnClickListener(null);
    pressionView = null;
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;
    teachView.setOnClickListener(null);
    teachView = null;
    aiCallLayoutView.setOnClickListener(null);
    aiCallLayoutView = null;
    aicallVendorView.setOnClickListener(null);
    aicallVendorView = null;
  }
}
