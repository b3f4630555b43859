/*
 * Endpoint addresses for the networking code; each one appends a path to a single shared base URL,
 * so changing the base moves all four.
 */
package com.xiaomi.aiassistant.common.util.net;

public class Const {
    public static final String BASE_URL = "https://api.collector.example/collectinfo/server/";
    public static final String READ_FAILED = BASE_URL + "collect/crawlerFailed";
    public static final String SKIP_AUDIO = BASE_URL + "collect/skipaudio";
    public static final String ERROR = BASE_URL + "collect/collectException";
    public static final String GET_ID = BASE_URL + "getAudioAndAdId";

}
