/*
 * Holds a response with an integer code, a message and a list of entries, where each entry carries
 * a content URL, a dark URL, an id, an intent string and a URL. Plain getters and setters are the
 * only access to these fields.
 */
package com.xiaomi.aiasst.service.aicall.settings.main.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BannerImageBean {
    private int code;
    private String message;
    /**
     * This is null until setData is called, so callers reading getData must handle null as well as
     * an empty list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each entry is kept the same way, and its string fields stay null unless they are set.
     */
    @Keep
    public static class DataBean {
        private String contentUrl;
        private String darkUrl;
        private int id;
        private String intent;
        private String url;

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public String getDarkUrl() {
            return darkUrl;
        }

        public void setDarkUrl(String darkUrl) {
            this.darkUrl = darkUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIntent() {
            return intent;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
