/*
 * Adds nothing to SpringBackLayout beyond the XML inflation constructor, so all overscroll
 * behaviour comes from the miuix base class.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;

import miuix.springback.view.SpringBackLayout;

/**
 * Root of the XiaoAi call settings page (fragment_xiao_ai_call): a SpringBackLayout around its
 * scrolling content.
 */
public class ContentSpringBackLayout extends SpringBackLayout {
    public ContentSpringBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
