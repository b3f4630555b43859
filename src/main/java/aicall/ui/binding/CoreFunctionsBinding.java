/*
 * Declares handles for four CoreFunctionsView items and their enclosing LinearLayout. It also
 * holds a bindable group variable that the subclass uses to attach click handling to the items.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.settings.widget.CoreFunctionsView;
import com.xiaomi.aiasst.service.aicall.settings.widget.CoreFunctionsViewGroup;

public abstract class CoreFunctionsBinding extends ViewDataBinding {
  @NonNull
  public final CoreFunctionsView firstFunction;

  @NonNull
  public final CoreFunctionsView secondFunction;

  @NonNull
  public final LinearLayout functionsLayout;

  @NonNull
  public final CoreFunctionsView thirdFunction;

  @NonNull
  public final CoreFunctionsView fourthFunction;

  /**
   * Group that receives item clicks; set through the subclass's setGroup.
   */
  @Bindable
  protected CoreFunctionsViewGroup mGroup;

  /**
   * Four parameters share the CoreFunctionsView type, so swapping two still compiles; the subclass
   * must pass them in exactly this order.
   */
  protected CoreFunctionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoreFunctionsView firstFunction, CoreFunctionsView secondFunction,
      LinearLayout functionsLayout, CoreFunctionsView thirdFunction,
      CoreFunctionsView fourthFunction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstFunction = firstFunction;
    this.secondFunction = secondFunction;
    this.functionsLayout = functionsLayout;
    this.thirdFunction = thirdFunction;
    this.fourthFunction = fourthFunction;
  }

  public abstract void setGroup(@Nullable CoreFunctionsViewGroup group);
}
