/*
 * Makes a span of text clickable and hands each click, with the clicked view, to the listener
 * passed in; with a null listener a click does nothing.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.style.ClickableSpan;
import android.view.View;

public class CustomClickUrlSpan extends ClickableSpan {
    private String url;
    private OnLinkClickListener mListener;

    /**
     * @param url 链接的url
     * @param mListener 链接的点击事件监听
     */
    public CustomClickUrlSpan(String url, OnLinkClickListener mListener) {
        this.url = url;
        this.mListener = mListener;
    }
    @Override
    public void onClick(View widget) {
        if(mListener!=null){
            mListener.onLinkClick(widget);
        }
    }
    public interface OnLinkClickListener {
        /**
         * 链接点击事件
         */
        void onLinkClick(View view);
    }


}
