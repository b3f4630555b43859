/*
 * Holds one call-log row plus the contact, SIM, location and AI-call details attached to it. Rows
 * are normally assembled through the nested Builder, whose build copies the collected values into
 * a new instance. The contact, SIM, location and AI-call objects are attached afterwards through
 * setters, so they stay null until then. Subclasses use the protected no-argument constructor and
 * set the protected fields directly. Getters that read the attached objects fall back to fixed
 * values when those objects are absent.
 */
package com.xiaomi.aiasst.service.aicall.model.calllog.bean;

import app.ResourceIds;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.ContactInfo;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.SimInfo;

import annotation.KeepAnnotation;

@KeepAnnotation
public class CallLogMetaData {
    /**
     * Values for the ai field; a Builder that never calls setAi2 leaves ai at 0, which matches
     * CALL_LOG_NOT_AI.
     */
    public static final int CALL_LOG_AI = 1;
    public static final int CALL_LOG_NOT_AI = 0;
    private long id;
    protected long date;
    protected long duration;
    protected int type;
    private int forwardedCall;
    private int cloudAntispamType;
    private int simId;
    private int phoneCallType;
    private int firewallType;
    /**
     * Starts at 0 for instances made through the protected constructor; the Builder path
     * overwrites it with the Builder's value, which also defaults to 0.
     */
    private int features = 0;
    protected String number;
    private String countryIso;
    private String cloudAntispamTag;
    private String geocodedLocation;
    private String voicemailUri;
    private ContactInfo contactInfo;
    private SimInfo simInfo;
    private String teLocation;
    protected int ai;
    private AICallInfo aiCallInfo;

    public int getAi() {
        return ai;
    }

    public AICallInfo getAiCallInfo() {
        return aiCallInfo;
    }

    /**
     * Returns -1 when no AI-call info is attached, otherwise delegates to it, so callers must
     * treat -1 as absent rather than as a real type.
     */
    public int getAiCallType() {
        if (aiCallInfo == null) {
            return -1;
        }
        return aiCallInfo.getAiCallType();
    }

    public String getCloudAntispamTag() {
        return cloudAntispamTag;
    }

    public int getCloudAntispamType() {
        return cloudAntispamType;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public String getCountryIso() {
        return countryIso;
    }

    public long getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public int getFeatures() {
        return features;
    }

    public int getFirewallType() {
        return firewallType;
    }

    public int getForwardedCall() {
        return forwardedCall;
    }

    public String getGeocodedLocation() {
        return geocodedLocation;
    }

    public long getId() {
        return id;
    }

    /**
     * Picks the label in three steps: start from the raw number, replace it with the contact's
     * name when that name is non-empty, and fall back to a string resource when the result is
     * still empty. For example, number "555" with a contact whose name is "" yields "555"; a null
     * number with no contact yields the resource text.
     */
    public String getName2Show(Context context) {
        String name = number;

        if (contactInfo != null) {
            String infoName = contactInfo.getName();
            if (!TextUtils.isEmpty(infoName)) {
                name = infoName;
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing number also reaches the
        // resource fallback.
        if (TextUtils.isEmpty(name)) {
            name = context.getString(ResourceIds.resourceIdLowerV4);
        }
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getPhoneCallType() {
        return phoneCallType;
    }

    public int getSimId() {
        return simId;
    }

    public SimInfo getSimInfo() {
        return simInfo;
    }

    public String getTeLocation() {
        return teLocation;
    }

    public int getType() {
        return type;
    }


    public String getVoicemailUri() {
        return voicemailUri;
    }

    /**
     * True only when contact info is attached and reports more than zero unread items; no contact
     * means false.
     */
    public boolean hasUnReadWithNumber() {
        if (contactInfo == null) {
            return false;
        }

        return contactInfo.getUnreadCount() > 0;
    }

    /**
     * Unread state lives on the AI-call info, so an entry without it always reads as read.
     */
    public boolean isUnRead() {
        if (aiCallInfo == null) {
            return false;
        }

        return aiCallInfo.isUnRead();
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    public void setAiCallInfo(AICallInfo aiCallInfo) {
        this.aiCallInfo = aiCallInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setSimInfo(SimInfo simInfo) {
        this.simInfo = simInfo;
    }

    public void setTeLocation(String teLocation) {
        this.teLocation = teLocation;
    }

    /**
     * Attached objects appear through their own toString, and unset references print as null.
     */
    @Override
    public String toString() {
        return "CallLogMetaData{" +
                "id=" + id +
                ", date=" + date +
                ", duration=" + duration +
                ", type=" + type +
                ", forwardedCall=" + forwardedCall +
                ", cloudAntispamType=" + cloudAntispamType +
                ", simId=" + simId +
                ", phoneCallType=" + phoneCallType +
                ", firewallType=" + firewallType +
                ", features=" + features +
                ", number='" + number + '\'' +
                ", countryIso='" + countryIso + '\'' +
                ", cloudAntispamTag='" + cloudAntispamTag + '\'' +
                ", geocodedLocation='" + geocodedLocation + '\'' +
                ", voicemailUri='" + voicemailUri + '\'' +
                ", contactInfo=" + contactInfo +
                ", simInfo=" + simInfo +
                ", teLocation='" + teLocation + '\'' +
                ", ai=" + ai +
                ", aiCallInfo=" + aiCallInfo +
                '}';
    }

    /**
     * Used by subclasses, which fill the protected fields themselves; the other fields keep their
     * Java defaults until a setter runs.
     */
    protected CallLogMetaData() {

    }

    /**
     * Copies the Builder field by field, so later setter calls on the Builder don't change this
     * instance, though contactInfo is shared by reference.
     */
    private CallLogMetaData(Builder builder) {
        id = builder.id;
        date = builder.date;
        duration = builder.duration;
        type = builder.type;
        forwardedCall = builder.forwardedCall;
        cloudAntispamType = builder.cloudAntispamType;
        simId = builder.simId;
        phoneCallType = builder.phoneCallType;
        firewallType = builder.firewallType;
        features = builder.features;
        number = builder.number;
        countryIso = builder.countryIso;
        cloudAntispamTag = builder.cloudAntispamTag;
        geocodedLocation = builder.geocodedLocation;
        voicemailUri = builder.voicemailUri;
        contactInfo = builder.contactInfo;
        ai = builder.ai;
    }

    /**
     * Mutable collector whose setters each return the same Builder so calls can be chained before
     * build; unset fields default to 0 or null.
     */
    public static final class Builder {
        private long id;
        private long date;
        private long duration;
        private int type;
        private int forwardedCall;
        private int cloudAntispamType;
        private int simId;
        private int phoneCallType;
        private int firewallType;
        private int features;
        private String number;
        private String countryIso;
        private String cloudAntispamTag;
        private String geocodedLocation;
        private String voicemailUri;
        /**
         * No setter for this field exists here, so built rows get null and need setContactInfo
         * afterwards.
         */
        private ContactInfo contactInfo;
        private int ai;

        public Builder() {
        }

        public Builder setForwardedCall(int forwardedCall) {
            this.forwardedCall = forwardedCall;
            return this;
        }

        public Builder setGeocodedLocation(String geocodedLocation) {
            this.geocodedLocation = geocodedLocation;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setNumber(String number) {
            this.number = number;
            return this;
        }

        public Builder setPhoneCallType(int phoneCallType) {
            this.phoneCallType = phoneCallType;
            return this;
        }

        public Builder setSimId(int simId) {
            this.simId = simId;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setVoicemailUri(String voicemailUri) {
            this.voicemailUri = voicemailUri;
            return this;
        }

        /**
         * Stores any int as the ai flag without checking it against CALL_LOG_AI or
         * CALL_LOG_NOT_AI.
         */
        public Builder setAi2(int ai) {
            this.ai = ai;
            return this;
        }

        /**
         * Each call creates a new instance from the current values, so one Builder can produce
         * several rows.
         */
        public CallLogMetaData build() {
            return new CallLogMetaData(this);
        }

        public Builder setCloudAntispamTag(String cloudAntispamTag) {
            this.cloudAntispamTag = cloudAntispamTag;
            return this;
        }

        public Builder setCloudAntispamType(int cloudAntispamType) {
            this.cloudAntispamType = cloudAntispamType;
            return this;
        }

        public Builder setCountryIso(String countryIso) {
            this.countryIso = countryIso;
            return this;
        }

        public Builder setDate(long date) {
            this.date = date;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setFeatures(int features) {
            this.features = features;
            return this;
        }

        public Builder setFirewallType(int firewallType) {
            this.firewallType = firewallType;
            return this;
        }
    }
}
