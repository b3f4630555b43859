/*
 * Models one greeting spoken when a call is answered, keyed by a caller type and an answer type
 * and stored through PrologueRepository. The default text comes from PrologueSelector and contains
 * the marker "机主", which is replaced by the user's title from TitleStatus. A non-null text field
 * instead holds a user edit. setText stores null whenever the given text equals the default with
 * the current title substituted, so an edit that matches the default counts as unedited. setTitle
 * and resetText persist the object after changing it.
 */
package com.xiaomi.aiasst.service.aicall.settings.prologue.bean;

import app.ResourceIds;
import app.AppBootstrap;

import kotlin.jvm.internal.Intrinsics;

import android.text.Html;
import android.text.Spanned;

import kotlin.text.StringsKt;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.prologue.PrologueSelector;

import java.util.Arrays;
import java.util.List;

import app.prologue.PrologueRepository;

import annotation.KeepAnnotation;

@KeepAnnotation
public final class Prologue {
    public static final String TYPE_FRIEND = "friend";
    public static final String TYPE_STRANGER = "stranger";
    public static final String TYPE_NO_NETWORK = "noNetwork";
    public static final String ANSWER_TYPE_MANUAL_PICK = "manual_pick";
    public static final String ANSWER_TYPE_MANUAL_HAND = "manual_hand";
    public static final String ANSWER_TYPE_DIAL_MANUAL = "dial_manual";
    public static final String ANSWER_TYPE_AUTO_PICK = "auto_pick";

    public static final String PATH_NO_NETWORK_MANUAL_PROLOGUE = "no_network_manual_pick_prologue.json";
    public static final String PATH_STRANGE_MANUAL_PROLOGUE = "strange_manual_pick_prologue.json";
    public static final String PATH_FRIENDS_MANUAL_PROLOGUE = "friends_manual_pick_prologue.json";
    public static final String PATH_NO_NETWORK_MANUAL_PICK_PROLOGUE = "no_network_manual_hand_prologue.json";
    public static final String PATH_STRANGE_MANUAL_PICK_PROLOGUE = "strange_manual_hand_prologue.json";
    public static final String PATH_FRIENDS_MANUAL_PICK_PROLOGUE = "friends_manual_hand_prologue.json";
    public static final String PATH_NO_NETWORK_AUTO_PICK_PROLOGUE = "no_network_auto_pick_prologue.json";
    public static final String PATH_STRANGE_AUTO_PICK_PROLOGUE = "strange_auto_pick_prologue.json";
    public static final String PATH_FRIENDS_AUTO_PICK_PROLOGUE = "friends_auto_pick_prologue.json";

    public static final Companion Companion = new Companion();

    private final String type;
    private final String answerType;
    private TitleStatus titleStatus;
    private boolean isText;
    /**
     * Null means the prologue is unedited and the default text is used.
     */
    private String text;
    private String path;
    /**
     * Name of the backing file; getPath resolves it through the repository when no explicit path
     * is set.
     */
    private final String filePath;

    /**
     * Treats null as default. Otherwise the default text must split on "机主" into exactly two
     * parts, and the input counts as default only if it starts with the first part, ends with the
     * second, and the middle equals the current title. With default "A机主B" and title "T", "ATB" is
     * default and "AXB" is not; any exception yields false.
     */
    private boolean isDefault(String prologue) {
        if (prologue == null) {
            return true;
        }
        try {
            List<String> list = StringsKt.split(getDefaultPrologueText(), new String[]{"机主"}, false, 0);
            if (list.size() != 2) {
                return false;
            }
            if (StringsKt.startsWith(prologue, list.get(0), false) && StringsKt.endsWith(prologue, list.get(1), false)) {
                int endIndex = prologue.length() - list.get(1).length();
                String substring = prologue.substring(list.get(0).length(), endIndex);
                return Intrinsics.areEqual(substring, titleStatus.getTitle());
            }
            return false;
        } catch (Exception e) {
            Logger.printException(e);
            return false;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public Prologue(String filePath, String type, String answerType) {
        this.filePath = filePath;
        this.type = type;
        this.answerType = answerType;
        // New instances start with the assistant answering and the header resource as their title.
        this.titleStatus = new TitleStatus(true, AppBootstrap.getAppContext().getString(ResourceIds.auto_pick_up_prologue_header));
    }

    public final String getAnswerType() {
        return this.answerType;
    }

    /**
     * Always asks PrologueSelector for the variant with the assistant-answer flag set to false,
     * ignoring titleStatus.
     */
    public final String getDefaultAsstClosePrologueText() {
        return PrologueSelector.getPrologueText(this.type, false, this.answerType);
    }

    public final String getDefaultPrologueText() {
        return PrologueSelector.getPrologueText(this.type, this.titleStatus.isAsstAnswer(), this.answerType);
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getPath() {
        // A null or empty path falls back to resolving filePath through the repository.
        return this.path == null || Intrinsics.areEqual(this.path, "") ? PrologueRepository.instance.resolvePathForFile(this.filePath) : this.path;
    }

    public final String getPrologueText() {
        String defaultPrologueText;
        String prologueText;
        if (!isPrologueEdited()) {
            defaultPrologueText = getDefaultPrologueText();
            List list = StringsKt.split(defaultPrologueText, new String[]{"机主"}, false, 0);
            String[] strArr = (String[]) list.toArray(new String[0]);
            // Only a default with exactly one marker is rewritten; with no marker or several
            // markers, the default is returned unchanged and without the title.
            if (strArr.length == 2) {
                prologueText = (strArr[0] + "%s" + strArr[1]).toString();
                defaultPrologueText = String.format(prologueText, Arrays.copyOf(new Object[]{titleStatus.getTitle()}, 1));
            }
        } else {
            defaultPrologueText = this.text;
            Intrinsics.checkNotNull(defaultPrologueText);
        }
        return defaultPrologueText;
    }

    public final Spanned getPrologueTextHtml(boolean underline) {
        String prologueText;
        Logger.d("isPrologueEdited() : " + isPrologueEdited());
        if (!isPrologueEdited()) {
            prologueText = getDefaultPrologueText();
            List<String> list = StringsKt.split(prologueText, new String[]{"机主"}, false, 0);
            String[] strArr = list.toArray(new String[0]);
            if (strArr.length == 2) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(strArr[0]);
                // The title is wrapped in a colored font tag, underlined when requested, before
                // the whole string is parsed as HTML; edited text is parsed as HTML too.
                sb2.append(underline ? "<font color='#0D84FF'><u>%s</u></font>" : "<font color='#0D84FF'>%s</font>");
                sb2.append(strArr[1]);
                String sb3 = sb2.toString();
                prologueText = String.format(sb3, Arrays.copyOf(new Object[]{this.titleStatus.getTitle()}, 1));
            }
        } else {
            prologueText = this.text;
            Intrinsics.checkNotNull(prologueText);
        }
        return Html.fromHtml(prologueText);
    }

    public final String getStartText() {
        // With the assistant answering, this is the possibly edited prologue with the title.
        // Otherwise it is the fixed default for the assistant-off case, ignoring any edit.
        return this.titleStatus.isAsstAnswer() ? getPrologueText() : getDefaultAsstClosePrologueText();
    }

    public final String getTagByType() {
        // For example, type "friend" and answer type "auto_pick" give "friend:auto_pick".
        return this.type + ":" + this.answerType;
    }

    public final String getText() {
        return this.text;
    }

    public final TitleStatus getTitleStatus() {
        return this.titleStatus;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isPrologueEdited() {
        return this.text != null;
    }

    public final boolean isText() {
        return this.isText;
    }

    public final void resetText() {
        // Clears the edit and then persists, so the stored prologue reverts to the default text.
        setText((String) null);
        PrologueRepository.instance.savePrologue(this);
    }

    public final void setPath(String path) {
        this.path = path;
    }

    /**
     * This overload sets only the isText flag and leaves the text field alone.
     */
    public final void setText(boolean isText) {
        this.isText = isText;
    }

    /**
     * Edited text is kept as is and is not compared with the default for the new title; both
     * branches save the prologue.
     */
    public final void setTitle(String title) {
        this.titleStatus.setTitle(title);
        if (!isPrologueEdited()) {
            resetText();
        } else {
            PrologueRepository.instance.savePrologue(this);
        }
    }

    public final void setTitleStatus(TitleStatus titleStatus) {
        this.titleStatus = titleStatus;
    }

    @Override
    public String toString() {
        return "Prologue{type='" + this.type + "', titleStatus=" + this.titleStatus + ", answerType='" + this.answerType + "', isText=" + this.isText + ", text='" + this.text + "', path='" + getPath() + "', filePath='" + this.filePath + "'}";
    }

    public final void setText(String text) {
        // Routing through isDefault keeps text null for unedited prologues, so isPrologueEdited
        // stays false when a user saves the default unchanged.
        this.text = isDefault(text) ? null : text;
    }
}
