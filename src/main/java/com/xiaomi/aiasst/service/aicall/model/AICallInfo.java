/*
 * A plain mutable record of one AI-handled call, with a no-argument constructor, an all-fields
 * constructor and accessors for each field. Three helpers read and write haveReadOrUnRead as a 1/0
 * flag, and isAutoPick tests aiCallType. Beyond those comparisons the class holds no logic.
 * CallLogItem extends it and copies an instance field by field through the full constructor.
 */
package com.xiaomi.aiasst.service.aicall.model;

import java.util.List;

/**
 * One AI call record, a row of the AICALL_INFO table (see callrecordsdb/AICallInfoDao). haveReadOrUnRead
 * is 1 while the record is unread; aiCallType is 1 auto pickup, 2 AI dial-out, 3 manual AI answer.
 */
public class AICallInfo {
    /**
     * Boxed Long, so it can be null. The no-argument constructor leaves it null.
     */
    private Long id;
    private String comenumber;
    private String numbertype;
    private String gender;
    private String date;
    private String lengthtime;
    private String recordingpath;
    private int channelId;
    private int haveReadOrUnRead;
    private int contactCallLogId;
    private int aiCallType;
    private String unReadContentText;
    private String domain;
    /**
     * Both lists are held by reference: the constructor, getters and setters neither copy them nor
     * replace null with an empty list.
     */
    private List<String> keywords;
    private List<ListData> listData;

    /**
     * Leaves id and every String and List null, and every int 0, so a fresh record reads as read
     * and isAutoPick returns false.
     */
    public AICallInfo() {
    }

    /**
     * Assigns each argument to the field of the same name. CallLogItem's copy constructor relies
     * on this argument order when it forwards an existing record.
     */
    public AICallInfo(Long id, String comenumber, String numbertype, String gender, String date, String lengthtime, String recordingpath, int channelId, int haveReadOrUnRead, int contactCallLogId, int aiCallType, String unReadContentText, String domain, List<String> keywords, List<ListData> listData) {
        this.id = id;
        this.comenumber = comenumber;
        this.numbertype = numbertype;
        this.gender = gender;
        this.date = date;
        this.lengthtime = lengthtime;
        this.recordingpath = recordingpath;
        this.channelId = channelId;
        this.haveReadOrUnRead = haveReadOrUnRead;
        this.contactCallLogId = contactCallLogId;
        this.aiCallType = aiCallType;
        this.unReadContentText = unReadContentText;
        this.domain = domain;
        this.keywords = keywords;
        this.listData = listData;
    }

    /**
     * Any value other than 1 reads as read, not only 0.
     */
    public boolean isUnRead() {
        return haveReadOrUnRead == 1;
    }

    /**
     * setUnRead and markRead write exactly 1 and 0, the values isUnRead compares against.
     */
    public void setUnRead() {
        this.haveReadOrUnRead = 1;
    }

    public void markRead() {
        this.haveReadOrUnRead = 0;
    }

    /**
     * Only type 1 counts; 2, 3 and any other value return false.
     */
    public boolean isAutoPick() {
        return aiCallType == 1;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComenumber() {
        return comenumber;
    }

    public void setComenumber(String comenumber) {
        this.comenumber = comenumber;
    }

    public String getNumbertype() {
        return numbertype;
    }

    public void setNumbertype(String numbertype) {
        this.numbertype = numbertype;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLengthtime() {
        return lengthtime;
    }

    public void setLengthtime(String lengthtime) {
        this.lengthtime = lengthtime;
    }

    public String getRecordingpath() {
        return recordingpath;
    }

    public void setRecordingpath(String recordingpath) {
        this.recordingpath = recordingpath;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getHaveReadOrUnRead() {
        return haveReadOrUnRead;
    }

    /**
     * Accepts any int, bypassing the 0 and 1 written by setUnRead and markRead. isUnRead still
     * treats everything except 1 as read.
     */
    public void setHaveReadOrUnRead(int haveReadOrUnRead) {
        this.haveReadOrUnRead = haveReadOrUnRead;
    }

    public int getContactCallLogId() {
        return contactCallLogId;
    }

    public void setContactCallLogId(int contactCallLogId) {
        this.contactCallLogId = contactCallLogId;
    }

    public int getAiCallType() {
        return aiCallType;
    }

    /**
     * Stored as given with no range check. isAutoPick returns false for any value except 1.
     */
    public void setAiCallType(int aiCallType) {
        this.aiCallType = aiCallType;
    }

    public String getUnReadContentText() {
        return unReadContentText;
    }

    public void setUnReadContentText(String unReadContentText) {
        this.unReadContentText = unReadContentText;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<ListData> getListData() {
        return listData;
    }

    public void setListData(List<ListData> listData) {
        this.listData = listData;
    }
}
