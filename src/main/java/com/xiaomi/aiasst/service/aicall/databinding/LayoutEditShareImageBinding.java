/*
 * Binding for layout_edit_share_image, an image editor screen. Its parts are a top bar with back,
 * undo, forward and save controls, a MosaicView, a stamp container holding an included stamp grid,
 * and a bottom bar with send, stamp and mosaic selectors. The fields are final references filled
 * once by the concrete subclass from the views it mapped. The static inflate and bind factories
 * hand the layout id to ViewDataBinding, which creates that subclass.
 */
package com.xiaomi.aiasst.service.aicall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.view.MosaicView;
import com.xiaomi.aiasst.service.aicall.view.SelectorLinearLayout;

public abstract class LayoutEditShareImageBinding extends ViewDataBinding {
  @NonNull
  public final LayoutStampsLinearBinding includeStamps;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivMosaic;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final ImageView ivStamp;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final LinearLayout llBottomEdit;

  @NonNull
  public final SelectorLinearLayout llMosaic;

  @NonNull
  public final SelectorLinearLayout llSend;

  @NonNull
  public final SelectorLinearLayout llStamp;

  @NonNull
  public final LinearLayout llStampsContainer;

  @NonNull
  public final LinearLayout llTopEdit;

  @NonNull
  public final MosaicView mosaicView;

  @NonNull
  public final LinearLayout stampScrollView;

  @NonNull
  public final View stampTopLine;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvMosaic;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvStamp;

  /**
   * Parameters after _localFieldCount are in alphabetical order of field name. A subclass must
   * pass the views in exactly this order, or views get assigned to the wrong fields.
   */
  protected LayoutEditShareImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutStampsLinearBinding includeStamps, ImageView ivForward, ImageView ivMosaic,
      ImageView ivSend, ImageView ivStamp, ImageView ivUndo, LinearLayout llBottomEdit,
      SelectorLinearLayout llMosaic, SelectorLinearLayout llSend, SelectorLinearLayout llStamp,
      LinearLayout llStampsContainer, LinearLayout llTopEdit, MosaicView mosaicView,
      LinearLayout stampScrollView, View stampTopLine, TextView tvBack, TextView tvMosaic,
      TextView tvSave, TextView tvSend, TextView tvStamp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeStamps = includeStamps;
    // Registers the child so that its rebind requests go through this binding and are run in this
    // binding's pass.
    setContainedBinding(this.includeStamps);
    this.ivForward = ivForward;
    this.ivMosaic = ivMosaic;
    this.ivSend = ivSend;
    this.ivStamp = ivStamp;
    this.ivUndo = ivUndo;
    this.llBottomEdit = llBottomEdit;
    this.llMosaic = llMosaic;
    this.llSend = llSend;
    this.llStamp = llStamp;
    this.llStampsContainer = llStampsContainer;
    this.llTopEdit = llTopEdit;
    this.mosaicView = mosaicView;
    this.stampScrollView = stampScrollView;
    this.stampTopLine = stampTopLine;
    this.tvBack = tvBack;
    this.tvMosaic = tvMosaic;
    this.tvSave = tvSave;
    this.tvSend = tvSend;
    this.tvStamp = tvStamp;
  }

  @NonNull
  public static LayoutEditShareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEditShareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and creates the matching binding. root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<LayoutEditShareImageBinding>inflateInternal(inflater, R.layout.layout_edit_share_image, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutEditShareImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEditShareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and not attached, so the root view gets no layout
    // params from a parent.
    return ViewDataBinding.<LayoutEditShareImageBinding>inflateInternal(inflater, R.layout.layout_edit_share_image, null, false, component);
  }

  public static LayoutEditShareImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutEditShareImageBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view that is already inflated. The cast holds only if the view's root came from
    // layout_edit_share_image.
    return (LayoutEditShareImageBinding)bind(component, view, R.layout.layout_edit_share_image);
  }
}
