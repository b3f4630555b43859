/*
 * Holds one config entry: the sending component it applies to, optional match* selectors, and
 * target* templates whose placeholders are filled from a received Bundle. fromJson builds an entry
 * from one JSON line and returns null unless isValid passes; parseExtraConfigFile collects the
 * accepted entries into a set. Entries can also travel through a Parcel, with writeToParcel and
 * the Parcel constructor sharing one fixed field order. equals and hashCode are not overridden, so
 * two identical config lines give two distinct set members.
 */
package com.xiaomi.aiasst.contentcatcher.receiver;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * one entry of the receiver bundle config
 */
public class ReceiverBundleInfo implements Parcelable {

    private static final String TAG = "ReceiverBundleInfo";

    //component name
    public String matchComponent;
    //version name
    public String matchVersionName;

    public String matchId;
    public String matchText;
    public String matchLevel;

    public String matchPath;
    public String matchTitlePath;
    public String matchTitleId;
    public String matchAuthorId;

    /**
     * Target fields hold templates with {{{...}}} placeholders rather than final values; doInject
     * substitutes them.
     */
    public String targetUrl;
    public String targetData;
    public String targetTitle;
    public String targetAuthor;
    public String targetImage;

    /**
     * Check if all required fields are present
     * @return true if valid
     */
    private boolean isValid() {
        // Requires a component and at least one of targetUrl, targetData or targetTitle; an entry
        // with only targetImage or targetAuthor, or with no matchComponent, is rejected.
        if (!TextUtils.isEmpty(this.matchComponent)
                && (!TextUtils.isEmpty(this.targetUrl)
                || !TextUtils.isEmpty(this.targetData)
                || !TextUtils.isEmpty(this.targetTitle))) {
            return true;
        }
        Logger.i(TAG + "isValid(): return false for '%s'", toString());
        return false;
    }

    public static ReceiverBundleInfo fromJson(String json) {
        ReceiverBundleInfo info = new ReceiverBundleInfo();
        try {
            // optString returns "" for a missing key, so after a successful parse no field is null
            // and isValid treats absent and empty alike.
            JSONObject j = new JSONObject(json);
            info.matchComponent = j.optString(ReceiverBundleContentConstants.FAV_MATCH_COMPONENT);
            info.matchVersionName = j.optString(ReceiverBundleContentConstants.FAV_PATTERN_MATCH_VERSION_NAME);
            info.matchId = j.optString(ReceiverBundleContentConstants.FAV_PATTERN_MATCH_ID);
            info.matchText = j.optString(ReceiverBundleContentConstants.FAV_PATTERN_MATCH_TEXT);
            info.matchLevel = j.optString(ReceiverBundleContentConstants.FAV_PATTERN_MATCH_LEVEL);
            info.matchPath = j.optString(ReceiverBundleContentConstants.FAV_PATTERN_MATCH_PATH);
            info.matchTitlePath = j.optString(ReceiverBundleContentConstants.FAV_PATTERN_MATCH_TITLE_PATH);
            info.matchTitleId = j.optString(ReceiverBundleContentConstants.FAV_PATTERN_MATCH_TITLE_ID);
            info.matchAuthorId = j.optString(ReceiverBundleContentConstants.FAV_PATTERN_MATCH_AUTHOR_ID);

            info.targetUrl = j.optString(ReceiverBundleContentConstants.FAV_TARGET_URL);
            info.targetData = j.optString(ReceiverBundleContentConstants.FAV_TARGET_DATA);
            info.targetTitle = j.optString(ReceiverBundleContentConstants.FAV_TARGET_TITLE);
            info.targetAuthor = j.optString(ReceiverBundleContentConstants.FAV_TARGET_AUTHOR);
            info.targetImage = j.optString(ReceiverBundleContentConstants.FAV_TARGET_IMAGE);

            if (!info.isValid()) {
                return null;
            }

        } catch (JSONException e) {
            // Malformed JSON gives null just like an invalid entry, so callers need only a null
            // check.
            Logger.e(TAG, "fromJson(): " + e.getMessage());
            return null;
        }
        return info;
    }

    @Override
    public String toString() {
        // Version name and component are always appended, printing "null" when unset; every other
        // field appears only when non-empty.
        StringBuilder builder = new StringBuilder();
        builder.append("matchVersionName: ");
        builder.append(matchVersionName);
        builder.append(", matchComponent: ");
        builder.append(matchComponent);
        if (!TextUtils.isEmpty(matchId)) {
            builder.append(", matchId: ");
            builder.append(matchId);
        }
        if (!TextUtils.isEmpty(matchText)) {
            builder.append(", matchText: ");
            builder.append(matchText);
        }
        if (!TextUtils.isEmpty(matchLevel)) {
            builder.append(", matchLevel: ");
            builder.append(matchLevel);
        }
        if (!TextUtils.isEmpty(matchPath)) {
            builder.append(", matchPath: ");
            builder.append(matchPath);
        }
        if (!TextUtils.isEmpty(matchTitlePath)) {
            builder.append(", matchTitlePath: ");
            builder.append(matchTitlePath);
        }
        if (!TextUtils.isEmpty(matchTitleId)) {
            builder.append(", matchTitleId: ");
            builder.append(matchTitleId);
        }
        if (!TextUtils.isEmpty(matchAuthorId)) {
            builder.append(", matchAuthorId: ");
            builder.append(matchAuthorId);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            builder.append(", targetUrl: ");
            builder.append(targetUrl);
        }
        if (!TextUtils.isEmpty(targetData)) {
            builder.append(", targetData: ");
            builder.append(targetData);
        }
        if (!TextUtils.isEmpty(targetTitle)) {
            builder.append(", targetTitle: ");
            builder.append(targetTitle);
        }
        if (!TextUtils.isEmpty(targetAuthor)) {
            builder.append(", targetAuthor: ");
            builder.append(targetAuthor);
        }
        if (!TextUtils.isEmpty(targetImage)) {
            builder.append(", targetImage: ");
            builder.append(targetImage);
        }
        return builder.toString();
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor, as Parcelable requires.
     */
    public static final Creator<ReceiverBundleInfo> CREATOR = new Creator<ReceiverBundleInfo>() {
        @Override
        public ReceiverBundleInfo createFromParcel(Parcel in) {
            return new ReceiverBundleInfo(in);
        }

        @Override
        public ReceiverBundleInfo[] newArray(int size) {
            return new ReceiverBundleInfo[size];
        }
    };

    /**
     * Leaves every field null; fromJson fills them.
     */
    public ReceiverBundleInfo() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, matchVersionName before matchComponent;
     * changing either side alone would shift every value into the wrong field.
     */
    public ReceiverBundleInfo(Parcel in) {
        this.matchVersionName = in.readString();
        this.matchComponent = in.readString();
        this.matchId = in.readString();
        this.matchText = in.readString();
        this.matchLevel = in.readString();
        this.matchPath = in.readString();
        this.matchTitlePath = in.readString();
        this.matchTitleId = in.readString();
        this.matchAuthorId = in.readString();

        this.targetUrl = in.readString();
        this.targetData = in.readString();
        this.targetTitle = in.readString();
        this.targetAuthor = in.readString();
        this.targetImage = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field may be null; writeString and readString carry null through.
        dest.writeString(this.matchVersionName);
        dest.writeString(this.matchComponent);
        dest.writeString(this.matchId);
        dest.writeString(this.matchText);
        dest.writeString(this.matchLevel);
        dest.writeString(this.matchPath);
        dest.writeString(this.matchTitlePath);
        dest.writeString(this.matchTitleId);
        dest.writeString(this.matchAuthorId);

        dest.writeString(this.targetUrl);
        dest.writeString(this.targetData);
        dest.writeString(this.targetTitle);
        dest.writeString(this.targetAuthor);
        dest.writeString(this.targetImage);
    }
}
