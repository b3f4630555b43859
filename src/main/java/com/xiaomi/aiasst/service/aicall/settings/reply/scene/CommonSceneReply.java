/*
 * Data model for one call scene and its candidate reply texts, each flagged as selected or not. It
 * is built from a network NetCommonScene DTO or created empty. The adapter uses its scene name to
 * pick an icon and a default title.
 */
package com.xiaomi.aiasst.service.aicall.settings.reply.scene;

import app.ImageResourceIds;

import android.text.TextUtils;

import annotation.KeepAnnotation;

import com.xiaomi.aiasst.service.aicall.api.bean.NetCommonScene;

import java.util.ArrayList;
import java.util.List;

@KeepAnnotation
public class CommonSceneReply {

    /**
     * Icon ids returned by getIcon for the three known scene names.
     */
    private static final int SCENE_ICON_PACKAGE = ImageResourceIds.scenePackageIcon;

    private static final int SCENE_ICON_TAKEOUT = ImageResourceIds.sceneTakeoutIcon;

    private static final int SCENE_ICON_TAXI = ImageResourceIds.sceneTaxiIcon;

    private static final String SCENE_NAME_PACKAGE = "快递";

    private static final String SCENE_NAME_TAKEOUT = "外卖";

    private static final String SCENE_NAME_TAXI = "打车";

    private static final String SCENE_TITLE_PACKAGE = "你好，你的快递到了";

    private static final String SCENE_TITLE_TAKEOUT = "你好，你的外卖到了";

    private static final String SCENE_TITLE_TAXI = "你好，我是司机，是你叫的车吗";

    /**
     * Optional explicit title; when it is empty, getTitle falls back to a default chosen by scene
     * name.
     */
    private String title;

    private String scenesName;

    private List<ReplyText> scenesList;

    public CommonSceneReply() {
    }

    /**
     * Copies the scene name and turns each DTO entry into a ReplyText that is selected only when
     * its status string equals "1". The title stays null. A null scene list from the DTO would
     * make the loop throw.
     */
    public CommonSceneReply(NetCommonScene.DataDTO scene) {
        this.scenesName = scene.getScenesName();
        this.scenesList = new ArrayList<>();
        for (NetCommonScene.DataDTO.ScenesList replyText : scene.getScenesList()) {
            ReplyText text = new ReplyText(replyText.getSceneTalk(), TextUtils.equals(replyText.getStatus(), "1"));
            scenesList.add(text);
        }
    }

    /**
     * Returns 0 for any other or null scene name, including the footer placeholder that the
     * adapter appends.
     */
    public int getIcon() {
        if (SCENE_NAME_PACKAGE.equals(scenesName)) {
            return SCENE_ICON_PACKAGE;
        } else if (SCENE_NAME_TAKEOUT.equals(scenesName)) {
            return SCENE_ICON_TAKEOUT;
        } else if (SCENE_NAME_TAXI.equals(scenesName)) {
            return SCENE_ICON_TAXI;
        }
        return 0;
    }

    public List<ReplyText> getScenesList() {
        return scenesList;
    }

    public String getScenesName() {
        return scenesName;
    }

    /**
     * An explicit non-empty title wins. Otherwise the three known scene names map to fixed titles,
     * and an unknown name returns the empty or null title unchanged. Example: with title null and
     * scenesName equal to SCENE_NAME_TAXI, the result is SCENE_TITLE_TAXI.
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        } else {
            if (SCENE_NAME_PACKAGE.equals(scenesName)) {
                return SCENE_TITLE_PACKAGE;
            } else if (SCENE_NAME_TAKEOUT.equals(scenesName)) {
                return SCENE_TITLE_TAKEOUT;
            } else if (SCENE_NAME_TAXI.equals(scenesName)) {
                return SCENE_TITLE_TAXI;
            }
        }
        return title;
    }

    public void setScenesList(List<ReplyText> scenesList) {
        this.scenesList = scenesList;
    }

    public void setScenesName(String scenesName) {
        this.scenesName = scenesName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One reply line within a scene. When a text is toggled on, the adapter clears selected on
     * that scene's other texts.
     */
    @KeepAnnotation
    public static class ReplyText {
        private String sceneTalk;

        private boolean selected;

        public ReplyText() {
        }

        public ReplyText(String sceneTalk, boolean selected) {
            this.sceneTalk = sceneTalk;
            this.selected = selected;
        }

        public String getSceneTalk() {
            return sceneTalk;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSceneTalk(String sceneTalk) {
            this.sceneTalk = sceneTalk;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
