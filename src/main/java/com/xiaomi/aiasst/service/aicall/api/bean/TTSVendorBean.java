/*
 * Models a response listing voice models: a models object holds a list of owner entries, each
 * describing one speaker with its vendor, status, ownership, image links, remaining count and
 * timestamp. Gson's SerializedName maps the JSON keys Owner, image_file, image_url and vendor_id
 * onto these fields, and the other fields use their own names as keys. Any level may be null when
 * its key is missing, and the numeric fields default to 0.
 */
package com.xiaomi.aiasst.service.aicall.api.bean;

import com.google.gson.annotations.SerializedName;

import annotation.KeepAnnotation;

import java.util.List;

@KeepAnnotation
public class TTSVendorBean extends CommonRespResult {
    private ModelsDTO models;

    public ModelsDTO getModels() {
        return this.models;
    }

    public void setModels(ModelsDTO modelsDTO) {
        this.models = modelsDTO;
    }

    @KeepAnnotation
    public static class ModelsDTO {
        /**
         * The JSON key is the capitalized "Owner", while the field is ownerDTOS and the accessors
         * are getOwner and setOwner. The field can be renamed without changing the JSON only while
         * this annotation stays.
         */
        @SerializedName("Owner")
        private List<OwnerDTO> ownerDTOS;

        public List<OwnerDTO> getOwner() {
            return this.ownerDTOS;
        }

        public void setOwner(List<OwnerDTO> list) {
            this.ownerDTOS = list;
        }

        @KeepAnnotation
        public static class OwnerDTO {
            private String gender;
            /**
             * Without these annotations, Gson would look for keys named imageFile and imageUrl and
             * leave these fields null when the payload uses the snake_case names.
             */
            @SerializedName("image_file")
            private String imageFile;
            @SerializedName("image_url")
            private String imageUrl;
            private String name;
            private String ownership;
            /**
             * remaining is an int and timestamp is a long, both 0 when absent, and their units are
             * not fixed here.
             */
            private int remaining;
            private String speaker;
            private String status;
            private long timestamp;
            private String vendor;
            /**
             * vendor and vendorId come from separate keys, and nothing here ties one value to the
             * other.
             */
            @SerializedName("vendor_id")
            private String vendorId;

            public String getGender() {
                return this.gender;
            }

            public String getImageFile() {
                return this.imageFile;
            }

            public String getImageUrl() {
                return this.imageUrl;
            }

            public String getName() {
                return this.name;
            }

            public String getOwnership() {
                return this.ownership;
            }

            public int getRemaining() {
                return this.remaining;
            }

            public String getSpeaker() {
                return this.speaker;
            }

            public String getStatus() {
                return this.status;
            }

            public long getTimestamp() {
                return this.timestamp;
            }

            public String getVendor() {
                return this.vendor;
            }

            public String getVendorId() {
                return this.vendorId;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setImageFile(String imageFile) {
                this.imageFile = imageFile;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOwnership(String ownership) {
                this.ownership = ownership;
            }

            public void setRemaining(int remaining) {
                this.remaining = remaining;
            }

            public void setSpeaker(String speaker) {
                this.speaker = speaker;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public void setVendor(String vendor) {
                this.vendor = vendor;
            }

            public void setVendorId(String vendorId) {
                this.vendorId = vendorId;
            }

            /**
             * Prints the JSON-style names vendor_id, image_file and image_url rather than the
             * field names, so log output lines up with the payload keys.
             */
            public String toString() {
                return "OwnerDTO{name='" + this.name + "', vendor='" + this.vendor + "', speaker='" + this.speaker + "', status='" + this.status + "', ownership='" + this.ownership + "', vendor_id='" + this.vendorId + "', gender='" + this.gender + "', image_file='" + this.imageFile + "', image_url='" + this.imageUrl + "', remaining=" + this.remaining + ", timestamp=" + this.timestamp + '}';
            }
        }
    }
}
