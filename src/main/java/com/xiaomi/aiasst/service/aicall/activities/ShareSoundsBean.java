/*
 * Serializable data holder with three levels: a top object with a code, a message and a list of
 * groups; each ContextDTO group has a name and a list of tone entries; each ToneContentListDTO
 * entry carries a name, details, an image URL, speaker and vendor ids, copywriting text, its own
 * group name and a playing flag. The classes hold plain getters and setters only, and @Keep stops
 * code shrinking from removing or renaming them.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ShareSoundsBean implements Serializable {
    private int code;
    private String message;
    /**
     * The list of groups; it stays null until setContext is called, and the getter returns it as
     * stored.
     */
    private List<ContextDTO> context;

    public int getCode() {
        return code;
    }

    public List<ContextDTO> getContext() {
        return context;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContext(List<ContextDTO> context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Concatenating the list calls each group's toString, and each group prints its entries,
        // so printing this object prints the whole tree.
        return "ShareSoundsBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", context=" + context +
                '}';
    }

    @Keep
    public static class ContextDTO implements Serializable {
        /**
         * Group label shown at this level; entries carry a separate groupName field that nothing
         * here keeps in sync.
         */
        private String groupName;
        private List<ToneContentListDTO> toneContentList;

        public String getGroupName() {
            return groupName;
        }

        public List<ToneContentListDTO> getToneContentList() {
            return toneContentList;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setToneContentList(List<ToneContentListDTO> toneContentList) {
            this.toneContentList = toneContentList;
        }

        @Override
        public String toString() {
            return "ContextDTO{" +
                    "groupName='" + groupName + '\'' +
                    ", toneContentList=" + toneContentList +
                    '}';
        }
        @Keep
        public static class ToneContentListDTO implements Serializable {
            private String toneName;
            private String toneDetails;
            private String imageurl;
            private String speakerId;
            private String vendorId;
            private String copywriting;
            /**
             * Set independently of the parent ContextDTO's groupName; the two can differ.
             */
            private String groupName;
            /**
             * Defaults to false and is read through getPlaying.
             */
            private boolean playing;

            public String getCopywriting() {
                return copywriting;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getImageurl() {
                return imageurl;
            }

            /**
             * The getter is named getPlaying rather than isPlaying, and callers must use this
             * name.
             */
            public boolean getPlaying() {
                return playing;
            }

            public String getSpeakerId() {
                return speakerId;
            }

            public String getToneDetails() {
                return toneDetails;
            }

            public String getToneName() {
                return toneName;
            }

            public String getVendorId() {
                return vendorId;
            }

            public void setCopywriting(String copywriting) {
                this.copywriting = copywriting;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public void setPlaying(boolean playing) {
                this.playing = playing;
            }

            public void setSpeakerId(String speakerId) {
                this.speakerId = speakerId;
            }

            public void setToneDetails(String toneDetails) {
                this.toneDetails = toneDetails;
            }

            public void setToneName(String toneName) {
                this.toneName = toneName;
            }

            public void setVendorId(String vendorId) {
                this.vendorId = vendorId;
            }

            @Override
            public String toString() {
                return "ToneContentListDTO{" +
                        "toneName='" + toneName + '\'' +
                        ", toneDetails='" + toneDetails + '\'' +
                        ", imageurl='" + imageurl + '\'' +
                        ", speakerId='" + speakerId + '\'' +
                        ", vendorId='" + vendorId + '\'' +
                        ", copywriting='" + copywriting + '\'' +
                        ", groupName='" + groupName + '\'' +
                        '}';
            }
        }
    }
}
