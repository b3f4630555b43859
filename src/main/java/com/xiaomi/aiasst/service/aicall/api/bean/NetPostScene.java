/*
 * Groups a token with a single scene entry that has a group name, a talk string, a string status
 * and an int order. It does not extend the shared response base, so it has no code or message
 * fields. order defaults to 0 when never set, so all unset entries share the same order.
 */
package com.xiaomi.aiasst.service.aicall.api.bean;

import annotation.KeepAnnotation;

@KeepAnnotation
public class NetPostScene {
    private CommonScenes commonScenes;
    private String token;

    public CommonScenes getCommonScenes() {
        return commonScenes;
    }

    public String getToken() {
        return token;
    }

    public void setCommonScenes(CommonScenes commonScenes) {
        this.commonScenes = commonScenes;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @KeepAnnotation
    public static class CommonScenes {
        private int order;
        private String sceneTalk;
        private String scenesName;
        private String status;

        public int getOrder() {
            return order;
        }

        public String getSceneTalk() {
            return sceneTalk;
        }

        public String getScenesName() {
            return scenesName;
        }

        public String getStatus() {
            return status;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setSceneTalk(String sceneTalk) {
            this.sceneTalk = sceneTalk;
        }

        public void setScenesName(String scenesName) {
            this.scenesName = scenesName;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
