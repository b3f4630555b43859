/*
 * Shared strings of the config format: the match* and target* names are JSON field names read by
 * ReceiverBundleInfo.fromJson, and the target* names are also output keys doInject writes.
 */
package com.xiaomi.aiasst.contentcatcher.receiver;

/**
 * keys and separators used in receiver bundle config entries
 */
public class ReceiverBundleContentConstants {

    public static final String FAV_MATCH_COMPONENT = "matchComponent";

    /**
     * A placeholder sits between these, e.g. "{{{id}}}".
     */
    public static final String FAV_PATTERN_START = "{{{";
    public static final String FAV_PATTERN_END = "}}}";
    /**
     * Separates alternative keys within one level, tried left to right until one gives a non-empty
     * value.
     */
    public static final String FAV_PATTERN_KEY_SPLITTER = "@@@";
    public static final String FAV_PATTERN_MATCH_TEXT = "matchText";
    public static final String FAV_PATTERN_MATCH_ID = "matchId";
    public static final String FAV_PATTERN_MATCH_TITLE_ID = "matchTitleId";
    public static final String FAV_PATTERN_MATCH_AUTHOR_ID = "matchAuthorId";

    //level
    public static final String FAV_PATTERN_MATCH_LEVEL = "matchLevel";
    //path
    public static final String FAV_PATTERN_MATCH_PATH = "matchPath";
    //titlePath
    public static final String FAV_PATTERN_MATCH_TITLE_PATH = "matchTitlePath";
    // version name
    public static final String FAV_PATTERN_MATCH_VERSION_NAME = "matchVersionName";


    /**
     * Separates nested levels; each later level is looked up in the previous level's value.
     */
    public static final String FAV_PATTERN_KEY_LEVEL_SPLITTER = "///";

    public static final String FAV_TARGET_URL = "targetUrl";
    public static final String FAV_TARGET_TITLE = "targetTitle";
    public static final String FAV_TARGET_AUTHOR = "targetAuthor";
    public static final String FAV_TARGET_IMAGE = "targetImage";
    public static final String FAV_TARGET_DATA = "targetData";

    /**
     * Separates a key from a regex whose first group replaces the looked-up value.
     */
    public static final String FAV_PATTERN_REGEX_SPLITTER = "~~~";
    /**
     * Resolves to the Uri's string, but only when a Uri is supplied.
     */
    public static final String FAV_PATTERN_TARGET_KEY_INTENT_DATA = "INTENT_DATA";

}
