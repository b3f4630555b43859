/*
 * Read-only title and content pair with no setters. The fields are filled from outside, such as by
 * JSON parsing, and otherwise stay null.
 */
package com.xiaomi.aiasst.service.aicall.model;

import annotation.KeepAnnotation;

/**
 * One FAQ entry of the feedback page (asset bug_report.json): its title and answer text.
 */
@KeepAnnotation
public class BugReportBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
