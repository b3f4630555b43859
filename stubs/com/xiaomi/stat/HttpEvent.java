// Stand-in for the vendor analytics SDK's com.xiaomi.stat.HttpEvent (not served by any registry): one
// measured HTTP request.
package com.xiaomi.stat;

public class HttpEvent {
    final String url;
    final long timeMillis;
    final int statusCode;
    final String exception;

    public HttpEvent(String url, long timeMillis, int statusCode, String exception) {
        this.url = url;
        this.timeMillis = timeMillis;
        this.statusCode = statusCode;
        this.exception = exception;
    }
}
