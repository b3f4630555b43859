package aicall.state;

import android.content.Context;

import java.util.Map;
import java.util.Set;

/**
 * The reporting sink reached through StatsReporterHolder.getInstance(). Parameter order matters
 * throughout, because many methods take several values of the same type.
 */
public interface CallStatsReporter {
   void reportId(String id);

   void reportIndex(int index);

   void reportCount(int count);

   void reportLevel(int level);

   void reportSource(String source);

   void reportTagA(String tagA);

   void reportText(String text);

   void reportValue(int value);

   void reportCodeValue(int code);

   void reportAnswer(boolean answered);

   void reportAnswerFlag(boolean flagged);

   void reportSpeaker(boolean enabled);

   void reportBegin();

   void reportCommit();

   void reportRetry();

   void reportPause();

   void reportEnd();

   void reportSkip();

   void reportDone();

   void reportOpen();

   void reportIdle();

   void reportMute();

   void reportFlag(boolean flag);

   void reportSummary(String key, int size, boolean done, long durationMs, String name);

   void reportYield();

   void reportWake();

   void reportStop();

   void reportFail();

   void reportClose();

   void reportFlush();

   void reportStart();

   void reportClear();

   void reportReset();

   void reportTick();

   void reportAbort();

   void reportInit();

   void reportFinish();

   boolean isReportEnabled();

   void reportEnabled(boolean enabled);

   void reportSwitch(boolean enabled);

   void reportActive(boolean active);

   void reportMode(String mode);

   void reportOpenFlag(boolean flag);

   void reportObject(String key, int index, Object value);

   void reportKeyValue(String key, String value);

   void reportResume();

   void reportTextFlag(String key, boolean flag);

   /**
    * PhoneInfoThread passes its tag as source and, as hasContactFlag, whether a cid name was
    * found.
    */
   void reportCallInfo(String source, boolean hasContactFlag, boolean answered, boolean connected);

   void reportFlagBoxed(Boolean enabled);

   void reportState();

   void reportSpeakerFlag(boolean enabled);

   void reportPair(String key, String value);

   void reportDuration(long durationMs, boolean hasContact, boolean isActive);

   void reportWithContext(Context context);

   void reportSet(Set values);

   void reportTotal(int count);

   void reportStatus(boolean enabled);

   void reportBoxedFlag(Boolean enabled);

   void reportMarker(int marker);

   void reportNumberEvent(String eventName, int index);

   void reportSourceTag(String source);

   void reportNotify();

   void reportStateCode(int code);

   void reportNameEvent(String eventName);

   void reportCodeEvent(String eventName, int index, String value);

   void reportTagB(String tagB);

   void reportBoxedState(Boolean state);

   void reportToggle(boolean enabled);

   void reportMarkerFlag(boolean flag);

   void reportDetail(boolean enabled, int size, String value);

   void reportMap(String key, Map value);

   void reportFlagPair(boolean enabled1, boolean enabled2);

   void reportNotifyTag(String eventName);

   /**
    * Takes twenty-two positional parameters, mostly booleans and longs. The compiler cannot catch
    * two swapped arguments of the same type, so keep the order exactly.
    */
   void reportFullSession(boolean answered, boolean connected, boolean muted, boolean hasError, String prefix, boolean hasTiming, boolean hasRetry, long durationMs, boolean isActive, boolean hasCallInfo, long key, boolean speaker, long id, boolean hasResult, boolean hasMetadata, boolean hasWarning, boolean hasStats, boolean hasContact, boolean state, long pause, int retryCount, boolean resume);

   void reportStopTag(String tag);

   void reportDial(String value);

   void reportAnswered(boolean answered);

   void reportRecordPair(int index, int status);

   void reportDialCode(String number, int duration);

   void reportAnswerTag(String eventName);

   void reportIndexFlag(int index, boolean enabled);

   void reportRecord(String path);

   void reportUnmuteTag(String eventName);

   void reportHangup(boolean originatedFromUser);

   void reportDialPair(String number, String status);

   void reportHangupTag(String eventName);

   void reportTiming(int hours, int minutes, long nanos);

   void reportRing();

   /**
    * CallEntranceTracker sends its JSON state through this method, so the argument is not always
    * error text.
    */
   void reportError(String error);

   void reportNamedFlag(String project, boolean tag);

   void reportSwitchPair(boolean first, boolean second);

   /**
    * Takes thirteen positional parameters that mix booleans and long durations. Swapped arguments
    * of the same type still compile.
    */
   void reportCallSession(boolean answered, long ringMs, boolean connected, boolean muted, long talkMs, boolean speaker,
           long holdMs, boolean recorded, boolean translated, boolean subtitled, long waitMs, int hangupType,
           boolean byUser);

   void reportCallDetail(String number, boolean answered, boolean connected, boolean muted, String mode, String extra);

   void reportCodeMessage(int code, String message);

   void reportFlagText(boolean firstFlag, String firstText, boolean secondFlag, String secondText);
}
