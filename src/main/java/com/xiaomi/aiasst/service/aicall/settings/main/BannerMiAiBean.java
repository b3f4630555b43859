/*
 * Plain mutable holder of a drawable id, a title and a subtitle, with one getter and one setter
 * per field and no other logic.
 */
package com.xiaomi.aiasst.service.aicall.settings.main;

import annotation.KeepAnnotation;

@KeepAnnotation
public class BannerMiAiBean {

    /**
     * Int that stays zero until setDrawable is called.
     */
    private int drawable;
    private String title;
    private String subTitle;

    public int getDrawable() {
        return drawable;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
