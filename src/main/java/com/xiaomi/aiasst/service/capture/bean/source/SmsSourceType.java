package com.xiaomi.aiasst.service.capture.bean.source;

/**
 * Source type for captured SMS content; always reports SMS.
 */
public class SmsSourceType extends BaseSourceType {

    @Override
    public SourceChannel getSourceChannel() {
        return SourceChannel.SMS;
    }
}
