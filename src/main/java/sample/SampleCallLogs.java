/*
 * Builds the demonstration AI call and its call-log entry afresh on each call, stamped with the
 * current time, so callers never share one object. createSampleInfo fills a three-row transcript
 * plus number, date, length and type. The get methods hand out the same objects, and the detail
 * copy is given id 0.
 */
package sample;

import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.AiCallLogSample;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * The sample AI call shown before the user has any: a record of AI call type 100 and its call-log
 * entry, which the detail screen plays from the bundled sample recording.
 */
public final class SampleCallLogs {
    public static final int SAMPLE_AI_CALL_TYPE = 100;
    private static final String SAMPLE_NUMBER = "10000";
    private static final long SAMPLE_DURATION = 20;

    private SampleCallLogs() {
    }

    public static AICallInfo createSampleInfo() {
        List<ListData> listData = new ArrayList<>();
        listData.add(new ListData("你好，我是机主的AI助理，请问有什么事？", 1, "0"));
        listData.add(new ListData("你好，我是快递员，快递放在门口了。", 2, "5000"));
        listData.add(new ListData("好的，我会转告机主，谢谢。", 1, "12000"));
        AICallInfo info = new AICallInfo();
        info.setComenumber(SAMPLE_NUMBER);
        // Date and length are stored as strings, here the current time in milliseconds and the
        // constant 20.
        info.setDate(String.valueOf(System.currentTimeMillis()));
        info.setLengthtime(String.valueOf(SAMPLE_DURATION));
        info.setAiCallType(SAMPLE_AI_CALL_TYPE);
        info.setListData(listData);
        return info;
    }

    public static CallLogMetaData createAutoPickSampleInfo() {
        // The call-log form reuses the same number and duration, but takes the timestamp as a long
        // instead of a string.
        return new AiCallLogSample(SAMPLE_NUMBER, System.currentTimeMillis(), SAMPLE_DURATION);
    }

    /** The detail screen's copy: id 0 (no stored record has it), since the screen reads the id. */
    public static AICallInfo getSampleAiCall() {
        AICallInfo info = createSampleInfo();
        info.setId(0L);
        return info;
    }

    public static CallLogMetaData getSampleCallLog() {
        return createAutoPickSampleInfo();
    }
}
