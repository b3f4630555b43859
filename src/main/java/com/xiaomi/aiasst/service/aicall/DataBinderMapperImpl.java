/*
 * Maps data-binding layout ids to the binding classes that serve them. A static table turns each
 * known layout resource id into a local case number from 1 to 18. getDataBinder switches on that
 * number, checks that the root view's tag equals the expected "layout/<name>_0" string, and
 * constructs the matching binding. Layouts missing from the table yield null, leaving them to
 * other mappers such as the one collectDependencies supplies.
 */
package com.xiaomi.aiasst.service.aicall;

import app.LayoutRes;

import aicall.ui.binding.CallSettingsBindingImpl;
import aicall.ui.binding.CoreFunctionsBindingImpl;
import aicall.ui.binding.EditActionBindingImpl;
import aicall.ui.binding.FilterSortBindingImpl;
import aicall.ui.binding.HyperCardBindingImpl;
import aicall.ui.binding.ImageTextLinearBindingImpl;
import aicall.ui.binding.ImageTextRowBindingImpl;
import com.xiaomi.aiasst.service.aicall.databinding.LayoutEditShareImageBindingImpl;
import com.xiaomi.aiasst.service.aicall.databinding.LayoutStampsLinearBindingImpl;
import aicall.ui.binding.MarqueeItemBindingImpl;
import aicall.ui.binding.MessageListBindingImpl;
import aicall.ui.binding.NestedScrollFragmentBindingImpl;
import aicall.ui.binding.RecyclerSettingsBindingImpl;
import aicall.ui.binding.SlideButtonLayoutBindingImpl;
import aicall.ui.binding.TextBindingImpl;
import aicall.ui.binding.TimbreResultBindingImpl;
import aicall.ui.binding.BannerPagerBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keyed by layout resource id, with the case number used in getDataBinder as the value.
   * SparseIntArray.get returns 0 for a missing key, so 0 is never used as a case number.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(17);

  static {
    // Case numbers must stay unique and match the switch below. Adding a layout means adding a put
    // here and a case with its tag string there.
    layoutIdMap.put(LayoutRes.activity_advanced_settings, 1);
    layoutIdMap.put(LayoutRes.call_screen_little_title, 2);
    layoutIdMap.put(LayoutRes.custom_made_replys, 3);
    layoutIdMap.put(LayoutRes.fragment_auto_pick_up_setting, 4);
    layoutIdMap.put(LayoutRes.fragment_common_scene_reply_settings, 5);
    layoutIdMap.put(LayoutRes.fragment_mi_ai, 6);
    layoutIdMap.put(LayoutRes.fragment_sound_store, 7);
    layoutIdMap.put(LayoutRes.fragment_xiao_ai_call, 8);
    layoutIdMap.put(LayoutRes.item_common_scene_reply, 9);
    layoutIdMap.put(LayoutRes.layout_banner_timbre_result, 10);
    layoutIdMap.put(LayoutRes.layout_core_functions, 11);
    layoutIdMap.put(LayoutRes.layout_core_functions_child, 12);
    layoutIdMap.put(LayoutRes.layout_edit_share_image, 13);
    layoutIdMap.put(LayoutRes.layout_setting_item, 14);
    layoutIdMap.put(LayoutRes.layout_setting_item_sliding, 15);
    layoutIdMap.put(LayoutRes.layout_stamps_linear, 16);
    layoutIdMap.put(LayoutRes.view_pick_up_top_tip, 17);
    // This entry uses the module's own R.layout, unlike the LayoutRes ids above. Its case builds a
    // binding from the binding package.
    layoutIdMap.put(R.layout.activity_advanced_settings_old, 18);
  }

  /**
   * Returns the data-binding library's base-adapters mapper as the single dependency, so its
   * bindings are looked up alongside the ones mapped here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks the layout up, then requires the view's tag to match that layout's tag string. For
   * example, a layout id mapped to 1 with tag "layout/activity_advanced_settings_0" yields a
   * NestedScrollFragmentBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0 here, so the whole block is skipped and null is returned.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be matched, so this fails loudly instead
      // of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The cases cover exactly the numbers 1 to 18 that the table stores.
      switch(localizedLayoutId) {
        case  1: {
          // The tag is compared with equals on a constant, so a tag of another type or value fails
          // the match and reaches the exception, which echoes the tag received.
          if ("layout/activity_advanced_settings_0".equals(tag)) {
            return new NestedScrollFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_advanced_settings is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/call_screen_little_title_0".equals(tag)) {
            return new TextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_screen_little_title is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/custom_made_replys_0".equals(tag)) {
            return new EditActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_made_replys is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_auto_pick_up_setting_0".equals(tag)) {
            return new RecyclerSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_auto_pick_up_setting is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_common_scene_reply_settings_0".equals(tag)) {
            return new MessageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_scene_reply_settings is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_mi_ai_0".equals(tag)) {
            return new BannerPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mi_ai is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_sound_store_0".equals(tag)) {
            return new FilterSortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sound_store is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_xiao_ai_call_0".equals(tag)) {
            return new CallSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_xiao_ai_call is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/item_common_scene_reply_0".equals(tag)) {
            return new HyperCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_scene_reply is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/layout_banner_timbre_result_0".equals(tag)) {
            return new TimbreResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_banner_timbre_result is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/layout_core_functions_0".equals(tag)) {
            return new CoreFunctionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_core_functions is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/layout_core_functions_child_0".equals(tag)) {
            return new MarqueeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_core_functions_child is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/layout_edit_share_image_0".equals(tag)) {
            // The bindings for cases 13 and 16 come from this module's databinding package. The
            // rest come from aicall.ui.binding.
            return new LayoutEditShareImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_edit_share_image is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/layout_setting_item_0".equals(tag)) {
            return new ImageTextLinearBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_setting_item is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/layout_setting_item_sliding_0".equals(tag)) {
            return new SlideButtonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_setting_item_sliding is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/layout_stamps_linear_0".equals(tag)) {
            return new LayoutStampsLinearBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_stamps_linear is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/view_pick_up_top_tip_0".equals(tag)) {
            return new ImageTextRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pick_up_top_tip is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/activity_advanced_settings_old_0".equals(tag)) {
            // Written fully qualified because this binding class is not imported.
            return new binding.ActivityAdvancedSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_advanced_settings_old is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the table, because every case above either returns
    // or throws.
    return null;
  }

  /**
   * Multi-view variant. It returns null for a null or empty array. For a known layout it only
   * checks that the first view carries a tag, throwing if not, and then returns null as well.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
