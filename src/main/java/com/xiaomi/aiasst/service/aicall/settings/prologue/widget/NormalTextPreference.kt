/*
 * Shows a preference title as enabled or greyed out depending on whether the bound Prologue
 * reports itself as edited. setPrologue only stores the object. The visual state is applied on
 * bind: onBindViewHolder captures the root layout and title view, then calls updateEditedState
 * with the stored value. Before the first bind, both view fields are null, so the color and
 * enabled updates are skipped.
 */
package com.xiaomi.aiasst.service.aicall.settings.prologue.widget

import app.ColorRes
import com.xiaomi.aiassistant.common.util.Logger
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue
import com.xiaomi.aiasst.service.aicall.utils.AccessibilityUtil

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.preference.PreferenceViewHolder

import miuix.preference.TextPreference

/**
 * 普通文本设置项。
 * 主要功能为在可被编辑状态与非可编辑状态下，对普通文本颜色、点击状态以及无障碍属性进行更新。
 */
class NormalTextPreference(context: Context?, attrs: AttributeSet?) : TextPreference(context, attrs) {

    // 对应偏好项中显示标题文本的文本视图
    private var titleView: TextView? = null
    // 偏好项根布局容器，用于设置启用状态与无障碍
    private var itemLayout: LinearLayout? = null

    // 保存当前绑定的 Prologue 数据对象
    private var prologue: Prologue? = null

    /**
     * 根据传入的 Prologue 的编辑状态，更新标题文本颜色、根布局的可用性及无障碍配置。
     *
     * @param prologue 当前台词数据，如果为空则不执行更新
     */
    fun updateEditedState(prologue: Prologue?) {
        // A null prologue leaves the views in whatever state they were last given; only a warning
        // is logged.
        if (prologue == null) {
            Logger.w("prologue is null")
            return
        }
        // Both branches touch the same three things, title color, accessibility and the enabled
        // flag, so each call fully overwrites the previous state.
        if (!prologue.isPrologueEdited()) {
            // 未编辑状态：禁用点击和无障碍
            titleView?.setTextColor(context.resources.getColor(ColorRes.textDisabled))
            AccessibilityUtil.disableAccessibility(itemLayout)
            itemLayout?.isEnabled = false
        } else {
            // 已编辑状态：启用点击和无障碍
            titleView?.setTextColor(context.resources.getColor(ColorRes.textEnabled))
            AccessibilityUtil.enableAccessibility(itemLayout)
            itemLayout?.isEnabled = true
        }
    }

    /**
     * The change shows only at the next bind or the next explicit updateEditedState call.
     */
    fun setPrologue(prologue: Prologue?) {
        this.prologue = prologue
    }

    /**
     * The row's root view must be a LinearLayout, or the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // 将绑定到的视图强制转换为根布局容器
        itemLayout = holder.itemView as LinearLayout
        // 查找标题 TextView 引用，供后续颜色更新使用
        titleView = itemLayout?.findViewById(android.R.id.title)
        // 绑定时立即根据当前 Prologue 状态更新一次视觉状态
        updateEditedState(prologue)
    }
}
