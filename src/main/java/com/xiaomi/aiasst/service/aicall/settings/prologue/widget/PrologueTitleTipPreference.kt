/*
 * Shows a preference whose title's first word becomes an underlined, colored link that opens an
 * information dialog when tapped. Binding styles the title and attaches a TitleLinkSpan. The span
 * picks one of two dialogs from the full title text. Each dialog's message is built as HTML from
 * three string resources.
 */
package com.xiaomi.aiasst.service.aicall.settings.prologue.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import app.ids.ColorIds
import com.xiaomi.aiasst.service.aicall.StringIds
import miuix.appcompat.app.AlertDialog
import miuix.preference.TextPreference

class PrologueTitleTipPreference(context: Context?, attrs: AttributeSet?) :
    TextPreference(context, attrs) {

    /**
     * Builds the message as HTML: the main text, a blank line, then the heading text followed by
     * the detail text in a blue font tag. The positive button's listener is empty.
     */
    private fun showPrivacyDialog() {
        val title = context.resources.getString(StringIds.privacy_mian_content)
        val content = context.resources.getString(StringIds.content_title)
        val content1 = context.resources.getString(StringIds.privacy_content)
        val dialog: Dialog =
            AlertDialog.Builder(context)
                .setTitle(StringIds.privacy)
                .setMessage(Html.fromHtml("$title<br><br>$content<font color='#0D84FF'>$content1</font>"))
                .setCancelable(true)
                .setPositiveButton(StringIds.understand) { dialog: DialogInterface?, which: Int -> }
                .create()
        dialog.show()
    }

    /**
     * Same layout as showPrivacyDialog, but filled from the agreement title and text resources.
     */
    private fun showAgreementDialog() {
        val title = context.resources.getString(StringIds.aicall_use_agreement_main_content)
        val content = context.resources.getString(StringIds.aicall_use_agreement_content_title)
        val content1 = context.resources.getString(StringIds.aicall_use_agreement_content2)
        val dialog: Dialog =
            AlertDialog.Builder(context)
                .setTitle(StringIds.aicall_use_agreement_title)
                .setMessage(Html.fromHtml("$title<br><br>$content<font color='#0D84FF'>$content1</font>"))
                .setCancelable(true)
                .setPositiveButton(StringIds.understand) { dialog: DialogInterface?, which: Int -> }
                .create()
        dialog.show()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val titleTextView = holder.itemView.findViewById<TextView>(android.R.id.title)
        // Needs a title view with text; a missing view or text throws NullPointerException here.
        // Splitting on single spaces turns a title like "Privacy tip" into split[0] = "Privacy",
        // so characters 0 to 7 get the link styling. A title with no space is styled over its
        // whole length.
        val split: List<String> = titleTextView?.text?.split(" ")!!
        // The first word of the title becomes an underlined, colored link
        val style: SpannableStringBuilder = SpannableStringBuilder(titleTextView.text)
        style.setSpan(UnderlineSpan(), 0, split[0].length, 0)
        style.setSpan(
            TitleLinkSpan(titleTextView, this),
            0,
            split[0].length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            ForegroundColorSpan(context.resources.getColor(ColorIds.link_color)),
            0,
            split[0].length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the link
        // would not react.
        titleTextView.movementMethod = LinkMovementMethod.getInstance()
        titleTextView.text = style
    }

    private class TitleLinkSpan(
        private val view: TextView,
        private val prologueTitleTipPreference: PrologueTitleTipPreference
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Compares the title's plain text with the privacy tip title resource; any other title
            // falls through to the agreement dialog.
            if (view.text.toString() == prologueTitleTipPreference.context.resources.getText(StringIds.privacy_tip_title)) {
                prologueTitleTipPreference.showPrivacyDialog()
            } else {
                prologueTitleTipPreference.showAgreementDialog()
            }
        }
    }
}
