/*
 * Describes a response of grouped voice tones: a list of groups, each with a name and a list of
 * tone entries. Each entry carries display text, an image link, a speaker id, a vendor id and a
 * playing flag. All three levels implement Serializable and hold only strings, booleans and lists
 * of the next level. Each toString nests the next level's output, so logging the top object prints
 * every group and tone.
 */
package com.xiaomi.aiasst.service.aicall.api.bean;

import annotation.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

@KeepAnnotation
public class ShareSoundsBean extends CommonRespResult implements Serializable {
    private List<ContextDTO> context;

    public List<ContextDTO> getContext() {
        return this.context;
    }

    public void setContext(List<ContextDTO> list) {
        this.context = list;
    }

    public String toString() {
        // code and message come from the inherited base. context is printed through List.toString,
        // which calls ContextDTO.toString on each element, or as "null" when it is unset.
        return "ShareSoundsBean{code=" + this.code + ", message='" + this.message + "', context=" + this.context + '}';
    }

    @KeepAnnotation
    public static class ContextDTO implements Serializable {
        /**
         * groupName appears here and again on each tone entry, and nothing in these classes keeps
         * the two in step.
         */
        private String groupName;
        private List<ToneContentListDTO> toneContentList;

        public String getGroupName() {
            return this.groupName;
        }

        public List<ToneContentListDTO> getToneContentList() {
            return this.toneContentList;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setToneContentList(List<ToneContentListDTO> list) {
            this.toneContentList = list;
        }

        public String toString() {
            return "ContextDTO{groupName='" + this.groupName + "', toneContentList=" + this.toneContentList + '}';
        }

        /**
         * No equals or hashCode is defined, so tone entries compare by reference, and two entries
         * with identical fields are still distinct in lists and sets.
         */
        @KeepAnnotation
        public static class ToneContentListDTO implements Serializable {
            private String copywriting;
            private String groupName;
            private String imageurl;
            /**
             * Defaults to false. Its getter uses the get prefix rather than is, which matters for
             * anything that looks up bean properties by accessor name.
             */
            private boolean playing;
            private String speakerId;
            private String toneDetails;
            private String toneName;
            private String vendorId;

            public String getCopywriting() {
                return this.copywriting;
            }

            public String getGroupName() {
                return this.groupName;
            }

            public String getImageurl() {
                return this.imageurl;
            }

            public boolean getPlaying() {
                return this.playing;
            }

            public String getSpeakerId() {
                return this.speakerId;
            }

            public String getToneDetails() {
                return this.toneDetails;
            }

            public String getToneName() {
                return this.toneName;
            }

            public String getVendorId() {
                return this.vendorId;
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

            /**
             * playing is left out, so two entries that differ only in that flag print identically.
             */
            public String toString() {
                return "ToneContentListDTO{toneName='" + this.toneName + "', toneDetails='" + this.toneDetails + "', imageurl='" + this.imageurl + "', speakerId='" + this.speakerId + "', vendorId='" + this.vendorId + "', copywriting='" + this.copywriting + "', groupName='" + this.groupName + "'}";
            }
        }
    }
}
