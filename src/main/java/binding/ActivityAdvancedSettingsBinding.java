/*
 * Abstract data-binding class that holds the four views of the layout in final fields. The
 * generated Impl looks the views up and passes them to the constructor. No binding variables are
 * declared, so the class only gives typed access to views.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.settings.widget.SettingItemLayout;
import com.xiaomi.aiasst.service.aicall.settings.widget.SettingItemSlidingLayout;

/**
 * Binding of the old advanced settings screen (layout activity_advanced_settings_old): its three
 * switches and the headset row. Callers read the fields directly.
 */
public abstract class ActivityAdvancedSettingsBinding extends ViewDataBinding {
    @NonNull
    public final SettingItemSlidingLayout displaySwitch;
    @NonNull
    public final SettingItemSlidingLayout pickupSwitch;
    @NonNull
    public final SettingItemSlidingLayout shortcutSwitch;
    @NonNull
    public final SettingItemLayout headsetItem;

    /**
     * _localFieldCount is the number of observed fields; the Impl passes 0.
     */
    protected ActivityAdvancedSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              SettingItemSlidingLayout displaySwitch, SettingItemSlidingLayout pickupSwitch,
                                              SettingItemSlidingLayout shortcutSwitch, SettingItemLayout headsetItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.displaySwitch = displaySwitch;
        this.pickupSwitch = pickupSwitch;
        this.shortcutSwitch = shortcutSwitch;
        this.headsetItem = headsetItem;
    }
}
