/*
 * Holds the two mutable settings Prologue reads: whether the assistant answers, which selects the
 * default text variant, and the title substituted for the marker in that text.
 */
package com.xiaomi.aiasst.service.aicall.settings.prologue.bean;

import annotation.KeepAnnotation;

@KeepAnnotation
public class TitleStatus {
    /**
     * Prologue passes this flag to PrologueSelector and uses it to choose between the edited text
     * and the assistant-off start text.
     */
    private boolean isAsstAnswer;
    private String title;

    public TitleStatus(boolean isAsstAnswer, String title) {
        this.isAsstAnswer = isAsstAnswer;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAsstAnswer() {
        return isAsstAnswer;
    }

    public void setAsstAnswer(boolean asstAnswer) {
        isAsstAnswer = asstAnswer;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public String toString() {
        return "TitleStatus{" +
                "isAsstAnswer=" + isAsstAnswer +
                ", title='" + title + '\'' +
                '}';
    }
}
