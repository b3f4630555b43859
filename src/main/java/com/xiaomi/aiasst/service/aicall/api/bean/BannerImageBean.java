/*
 * Holds a response that carries a list of banner entries on top of the inherited result fields,
 * and each entry pairs an int id with several string links and an intent string. The beans only
 * store and return values with no checks, so null or empty strings pass through unchanged.
 */
package com.xiaomi.aiasst.service.aicall.api.bean;

import annotation.KeepAnnotation;

import java.util.List;

@KeepAnnotation
public class BannerImageBean extends CommonRespResult {
    /**
     * Stays null until it is set or filled in, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @KeepAnnotation
    public static class DataBean {
        private String contentUrl;
        private String darkUrl;
        /**
         * Defaults to 0 when the payload or caller never supplies it.
         */
        private int id;
        private String intent;
        private String url;

        public String getContentUrl() {
            return this.contentUrl;
        }

        public String getDarkUrl() {
            return this.darkUrl;
        }

        public int getId() {
            return this.id;
        }

        public String getIntent() {
            return this.intent;
        }

        public String getUrl() {
            return this.url;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setDarkUrl(String darkUrl) {
            this.darkUrl = darkUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
