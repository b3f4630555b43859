/*
 * Binding for layout_stamps_linear, a GridLayout holding ten stamp ImageViews. The concrete
 * subclass fills the final fields from its mapped views. The static inflate and bind factories
 * route through ViewDataBinding with this layout's id. The outer editor binding includes this one
 * as includeStamps.
 */
package com.xiaomi.aiasst.service.aicall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.R;

public abstract class LayoutStampsLinearBinding extends ViewDataBinding {
  @NonNull
  public final GridLayout glStamps;

  @NonNull
  public final ImageView ivStamp1;

  @NonNull
  public final ImageView ivStamp10;

  @NonNull
  public final ImageView ivStamp2;

  @NonNull
  public final ImageView ivStamp3;

  @NonNull
  public final ImageView ivStamp4;

  @NonNull
  public final ImageView ivStamp5;

  @NonNull
  public final ImageView ivStamp6;

  @NonNull
  public final ImageView ivStamp7;

  @NonNull
  public final ImageView ivStamp8;

  @NonNull
  public final ImageView ivStamp9;

  /**
   * Views come in alphabetical order of field name, so ivStamp10 comes right after ivStamp1. A
   * subclass must keep this order.
   */
  protected LayoutStampsLinearBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridLayout glStamps, ImageView ivStamp1, ImageView ivStamp10, ImageView ivStamp2,
      ImageView ivStamp3, ImageView ivStamp4, ImageView ivStamp5, ImageView ivStamp6,
      ImageView ivStamp7, ImageView ivStamp8, ImageView ivStamp9) {
    super(_bindingComponent, _root, _localFieldCount);
    this.glStamps = glStamps;
    this.ivStamp1 = ivStamp1;
    this.ivStamp10 = ivStamp10;
    this.ivStamp2 = ivStamp2;
    this.ivStamp3 = ivStamp3;
    this.ivStamp4 = ivStamp4;
    this.ivStamp5 = ivStamp5;
    this.ivStamp6 = ivStamp6;
    this.ivStamp7 = ivStamp7;
    this.ivStamp8 = ivStamp8;
    this.ivStamp9 = ivStamp9;
  }

  @NonNull
  public static LayoutStampsLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutStampsLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_stamps_linear and creates its binding. root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<LayoutStampsLinearBinding>inflateInternal(inflater, R.layout.layout_stamps_linear, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutStampsLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutStampsLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and not attached.
    return ViewDataBinding.<LayoutStampsLinearBinding>inflateInternal(inflater, R.layout.layout_stamps_linear, null, false, component);
  }

  public static LayoutStampsLinearBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutStampsLinearBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view's root came from layout_stamps_linear.
    return (LayoutStampsLinearBinding)bind(component, view, R.layout.layout_stamps_linear);
  }
}
