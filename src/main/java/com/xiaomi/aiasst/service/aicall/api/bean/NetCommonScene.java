/*
 * Models a three-level response: a list of named scene groups, each owning a list of entries that
 * pair a talk string with a status string. Callers walk data, then each group's scenesList. Any
 * level may be null when its field was never filled, so each step needs its own check.
 */
package com.xiaomi.aiasst.service.aicall.api.bean;

import annotation.KeepAnnotation;

import java.util.List;

@KeepAnnotation
public class NetCommonScene extends CommonRespResult {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    @KeepAnnotation
    public static class DataDTO {
        private List<ScenesList> scenesList;
        private String scenesName;

        public List<ScenesList> getScenesList() {
            return scenesList;
        }

        public String getScenesName() {
            return scenesName;
        }

        public void setScenesList(List<ScenesList> scenesList) {
            this.scenesList = scenesList;
        }

        public void setScenesName(String scenesName) {
            this.scenesName = scenesName;
        }

        @KeepAnnotation
        public static class ScenesList {
            private String sceneTalk;
            /**
             * status is a String, not a boolean, so callers must compare it by string value.
             */
            private String status;

            public String getSceneTalk() {
                return sceneTalk;
            }

            public String getStatus() {
                return status;
            }

            public void setSceneTalk(String sceneTalk) {
                this.sceneTalk = sceneTalk;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
