/*
 * Mirrors twenty-two string ids from R under the same names, so callers can name texts without the
 * generated class. Each constant is an int id, not text.
 */
package com.xiaomi.aiasst.service.aicall;

/**
 * Ids of the string resources callers name, taken from the generated R class.
 */
public abstract class StringIds {
    /**
     * The text behind each id is resolved for the current locale only when a caller passes the id
     * to getString or a similar method.
     */
    public static final int about_title = R.string.about_title;
    public static final int aicall_use_agreement_content2 = R.string.aicall_use_agreement_content2;
    public static final int aicall_use_agreement_content_title = R.string.aicall_use_agreement_content_title;
    public static final int aicall_use_agreement_main_content = R.string.aicall_use_agreement_main_content;
    public static final int aicall_use_agreement_title = R.string.aicall_use_agreement_title;
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int content_title = R.string.content_title;
    public static final int edit_prologue_title = R.string.edit_prologue_title;
    public static final int pc_mode_shortcut_unsupported = R.string.pc_mode_shortcut_unsupported;
    /**
     * The supported and unsupported pickup summaries are separate ids, so the choice between them
     * is made by the caller, not here.
     */
    public static final int pickup_summary_supported = R.string.pickup_summary_supported;
    public static final int pickup_summary_unsupported = R.string.pickup_summary_unsupported;
    public static final int privacy = R.string.privacy;
    public static final int privacy_content = R.string.privacy_content;
    public static final int privacy_mian_content = R.string.privacy_mian_content;
    public static final int privacy_tip_title = R.string.privacy_tip_title;
    /**
     * The remove-shortcut title and message are separate ids, so a dialog can set each one on its
     * own.
     */
    public static final int remove_shortcut_message = R.string.remove_shortcut_message;
    public static final int remove_shortcut_title = R.string.remove_shortcut_title;
    /**
     * Creating and removing the shortcut each have their own restricted message, and
     * shortcut_created is the success text.
     */
    public static final int shortcut_create_restricted = R.string.shortcut_create_restricted;
    public static final int shortcut_created = R.string.shortcut_created;
    public static final int shortcut_remove_restricted = R.string.shortcut_remove_restricted;
    public static final int understand = R.string.understand;
}
