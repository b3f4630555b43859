/*
 * Shows a row of name buttons, three preset names plus a custom entry, for a prologue; highlights
 * the one matching the saved title; and reports picks through NameChangeListener. The constructor
 * loads the four labels from app-context strings. onBindViewHolder labels each child of the
 * SettingHelloLayout by index, wires the clicks, then passes a key from buildDialogKey, the
 * fragment and a callback to EditTextDialogFragment.showFromFragment. A preset click reports its
 * name directly, while the last button opens the word editor under the same key. fragment and
 * listener are lateinit and must be set before binding or clicking.
 */
package com.xiaomi.aiasst.service.aicall.settings.prologue.widget

import app.AppBootstrap
import app.ColorRes
import app.ImageResourceIds
import app.ResourceIds

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder

import com.xiaomi.aiasst.service.aicall.settings.edit.EditTextDialogFragment
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue
import com.xiaomi.aiasst.service.aicall.view.SettingHelloLayout

import editor.EditTextArgs

/**
 * 名字偏好设置控件：点击除最后一个以外的按钮直接切换为对应名字，
 * 点击最后一个「自定义」按钮后弹出输入框手动填写名字。
 */
class PrologueNamePreference : PreferenceCategory {

    private var prologue: Prologue? = null

    /**
     * Must be assigned before onBindViewHolder, which passes it to EditTextDialogFragment; reading
     * it unset throws.
     */
    lateinit var fragment: Fragment

    /**
     * Must be set before any click or editor result arrives, since both call it without a check.
     */
    lateinit var listener: NameChangeListener

    // 名字选项列表，对应按钮标签
    private val nameOptions = mutableListOf<String?>()

    fun setNameChangeListener(listener: NameChangeListener) {
        this.listener = listener
    }

    fun setPrologue(prologue: Prologue?) {
        this.prologue = prologue
    }

    interface NameChangeListener {
        /** 用户选定或自定义输入名字后回调 */
        fun onNameChanged(newName: String)
    }

    /**
     * A null context throws here because of the !!. The labels are read from the application
     * context, not from the passed one.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        // 初始化名字选项
        nameOptions.add(AppBootstrap.getAppContext().getString(ResourceIds.presetNameFirst))
        nameOptions.add(AppBootstrap.getAppContext().getString(ResourceIds.presetNameSecond))
        nameOptions.add(AppBootstrap.getAppContext().getString(ResourceIds.presetNameThird))
        nameOptions.add(AppBootstrap.getAppContext().getString(ResourceIds.customName))
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val container = holder.itemView as SettingHelloLayout
        // 获取当前台词中已保存的名字标题（可能为空）
        val currentTitle: String? = prologue?.titleStatus?.title
        val childCount: Int = container.getChildCount()
        // The layout must have no more children than nameOptions, which holds four, or
        // nameOptions[index] goes out of range.
        for (index in 0..<childCount) {
            // 获取当前索引对应的按钮引用
            val nameButton: TextView = container.getChildAt(index) as TextView
            // 为每个名字按钮设置对应的名字文本
            nameButton.text = nameOptions[index]
            // 初始化时先将所有按钮重置为未选中外观
            nameButton.setBackgroundResource(ImageResourceIds.nameOptionBackground)

            // Each listener captures its own index, which onOptionClick uses to tell a preset
            // button from the custom one.
            nameButton.setOnClickListener {
                onOptionClick(index, container, nameButton)
            }
        }
        // 根据当前名字更新各按钮的选中状态高亮
        highlightSelected(currentTitle, container)
        // 注册输入框确认后的回调
        showEditDialog(container)
    }

    /**
     * 构建输入框弹窗的标识，由台词标签与类名拼接而成。
     */
    private fun buildDialogKey(): String {
        // A null prologue, or a null tag, is concatenated as the text "null" in front of the class
        // name, so the key is still built.
        return prologue?.getTagByType() + PrologueNamePreference::class.java.name
    }

    private fun showEditDialog(layout: SettingHelloLayout) {
        // The callback requires a non-null title, because of the !!, and ignores the Long
        // argument. It reports the name first, then re-highlights the buttons.
        EditTextDialogFragment.showFromFragment(buildDialogKey(), fragment) { title: String?, _: Long ->
            listener.onNameChanged(title!!)
            highlightSelected(title, layout)
        }
    }

    /**
     * 高亮显示当前已选中的名字按钮。
     *
     * 遍历所有名字选项，默认设为未选中外观，
     * 然后将与 [selected] 匹配的按钮切换为选中外观。
     *
     * @param selected 当前已保存的名字，不属于任何选项时自定义按钮亮起
     * @param container 布局容器引用
     */
    private fun highlightSelected(selected: String?, container: SettingHelloLayout) {
        // Take the options [A, B, C, Custom]. Selecting "B" lights index 1 only. Selecting "Bob",
        // or null, matches no option, so only index 3 lights. Each button's content description is
        // the selected or unselected prefix followed by its text.
        var descriptionPrefix: String?
        for ((index, name) in nameOptions.withIndex()) {
            // 默认未选中背景
            var bgResId: Int = ImageResourceIds.nameOptionBackground
            // 默认未选中文字颜色
            var textColorResId: Int = ColorRes.nameOptionText
            // 最后一个索引即为「自定义」按钮的位置
            val customIndex = nameOptions.size - 1
            // 未选中按钮描述前缀
            descriptionPrefix = AppBootstrap.getAppContext().getString(ResourceIds.unselectedPrefix)
            // The membership test decides which rule applies: an exact match lights only the equal
            // entry, and otherwise the custom button lights.
            if (selected in nameOptions) {
                // 名字属于选项之一时，对应按钮选中
                if (selected == name) {
                    // 当前名字匹配此按钮，设为选中外观
                    bgResId = ImageResourceIds.nameOptionSelectedBackground
                    textColorResId = ColorRes.nameOptionSelectedText
                    descriptionPrefix = AppBootstrap.getAppContext().getString(ResourceIds.selectedPrefix)
                }
            } else {
                // 名字为自定义值时，只有「自定义」按钮亮起
                if (index == customIndex) {
                    bgResId = ImageResourceIds.nameOptionSelectedBackground
                    textColorResId = ColorRes.nameOptionSelectedText
                    descriptionPrefix = AppBootstrap.getAppContext().getString(ResourceIds.selectedPrefix)
                }
            }
            // The layout needs at least as many children as nameOptions, otherwise getChildAt
            // returns null and the cast throws.
            val nameButton = container.getChildAt(index) as TextView
            // 应用背景外观
            nameButton.setBackgroundResource(bgResId)
            // 设置无障碍描述
            nameButton.setContentDescription(descriptionPrefix + nameButton.text)
            // 应用文字颜色
            nameButton.setTextColor(context.getColor(textColorResId))
        }
    }

    /**
     * 名字选择按钮的点击事件处理
     *
     * <p>当用户点击名字选择区域内的某个按钮时，根据按钮位置决定行为：
     * <ul>
     *   <li>除最后一个以外的按钮：直接应用对应的名字，更新按钮高亮状态，并通过无障碍服务通知用户</li>
     *   <li>最后一个按钮：用于自定义名字输入，弹出输入框供用户手动输入名字</li>
     * </ul>
     *
     * @param index 点击的按钮索引
     * @param container 布局容器引用，用于更新子按钮高亮状态
     * @param nameButton 当前点击的按钮引用，用于读取显示的名字文本
     */
    private fun onOptionClick(index: Int, container: SettingHelloLayout, nameButton: TextView) {
        // The custom button is found from the layout's child count here but from nameOptions' size
        // in highlightSelected. With four children, both resolve to index 3.
        if (index < container.getChildCount() - 1) {
            // 点击的是非「自定义」按钮
            val selectedName: String = nameButton.text.toString()
            // 更新各按钮高亮状态，将当前选中项设为高亮
            highlightSelected(selectedName, container)
            // 通过 View.announceForAccessibility 通知用户名字已切换
            nameButton.announceForAccessibility(AppBootstrap.getAppContext()
                .getString(ResourceIds.selectedPrefix) + nameButton.text.toString())
            // 回调记录用户所选名字
            listener.onNameChanged(selectedName)
        } else {
            // 点击的是最后一个「自定义」按钮，弹出输入框让用户手动输入名字
            val dialogKey: String = buildDialogKey()
            val inputHint = context.getString(ResourceIds.editNameTitle)
            // The editor is prefilled with the saved title, or null if the prologue or its title
            // status is missing.
            val prefillText = prologue?.titleStatus?.title
            val args = EditTextArgs(inputHint, prefillText, "", 5)
            // The editor opens under the same key that showEditDialog used at bind time.
            EditTextDialogFragment.showWordEditor(dialogKey, args, fragment)
        }
    }
}
