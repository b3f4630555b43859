/*
 * Shows a selectable prologue with its text as the summary, plus reset and edit buttons that
 * change that text. setPrologue and fragment must be set before binding. Each bind looks up the
 * views and registers an editor-result callback on the fragment under dialogTag. It also makes the
 * edit button open the editor under that same tag. Reset and editing both refresh the summary and
 * the reset button's color, and edited text is also saved through PrologueRepository.
 */
package com.xiaomi.aiasst.service.aicall.settings.prologue.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceViewHolder
import com.xiaomi.aiassistant.common.util.Logger
import app.ids.ColorIds
import com.xiaomi.aiasst.service.aicall.StringIds
import app.ViewIds
import com.xiaomi.aiasst.service.aicall.settings.edit.EditTextDialogFragment
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue
import editor.EditTextArgs
import miuix.preference.RadioButtonPreference
import app.prologue.PrologueRepository
import tracker.TrackerUtil

class PrologueTopRadioPreference(context: Context, attrs: AttributeSet) :
    RadioButtonPreference(context, attrs) {
    /**
     * Must be assigned before the first bind, since binding uses it to register and open the
     * editor.
     */
    lateinit var fragment: Fragment
    private var summaryView: AppCompatCheckedTextView? = null
    private var prologue: Prologue? = null

    fun setPrologue(prologue: Prologue?) {
        this.prologue = prologue
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val itemView = holder.itemView as LinearLayout
        summaryView = itemView.findViewById(android.R.id.summary)
        // The item layout must contain both reset_tv and edit_tv; a missing view throws here.
        val resetButton = itemView.findViewById<AppCompatCheckedTextView>(ViewIds.reset_tv)!!
        val editButton = itemView.findViewById<TextView>(ViewIds.edit_tv)!!
        summaryView?.text = prologue?.getPrologueTextHtml(false)
        updateResetColor(resetButton)
        resetButton.setOnClickListener {
            prologue?.resetText()
            Logger.d("prologue : $prologue")
            summaryView?.text = prologue?.getPrologueTextHtml(false)
            updateResetColor(resetButton)
            // Reset tracking is split by answer type, so an auto_pick prologue is recorded
            // separately from all others.
            if (prologue?.getAnswerType() == "auto_pick") {
                TrackerUtil.trackResetAutoPickPrologue()
            } else {
                TrackerUtil.trackResetPrologue()
            }
        }
        // Runs when the editor returns text: stores it on the prologue, then saves it; a null
        // prologue throws at the !!. Finally it redraws the summary and the reset color.
        EditTextDialogFragment.showFromFragment(dialogTag, fragment) { text, id ->
            Logger.i_secret("text : $text")
            prologue?.setText(text)
            PrologueRepository.instance.savePrologue(prologue!!)
            summaryView?.text = prologue?.getPrologueTextHtml(false)
            updateResetColor(resetButton)
            if ("noNetwork" == prologue?.getType()) {
                TrackerUtil.trackEditNoNetworkPrologue()
            }
            Logger.i_secret("prologue : $prologue")
        }
        editButton.setOnClickListener {
            EditTextDialogFragment.showWordEditor(
                dialogTag,
                EditTextArgs(
                    context.getString(StringIds.edit_prologue_title),
                    prologue?.getPrologueText(),
                    "",
                    100
                ),
                fragment
            )
        }
    }

    /**
     * Uses the enabled color only when the prologue reports being edited; a null prologue gets the
     * disabled color.
     */
    private fun updateResetColor(button: AppCompatCheckedTextView) {
        if (prologue?.isPrologueEdited() == true) {
            button.setTextColor(context.resources.getColor(ColorIds.reset_enabled_color))
        } else {
            button.setTextColor(context.resources.getColor(ColorIds.reset_disabled_color))
        }
    }

    /**
     * The callback and the editor share this tag so that results reach this preference. With a
     * null prologue the prefix becomes the text "null".
     */
    private val dialogTag: String
        get() {
            return prologue?.getTagByType() + PrologueTopRadioPreference::class.java.name
        }

}
