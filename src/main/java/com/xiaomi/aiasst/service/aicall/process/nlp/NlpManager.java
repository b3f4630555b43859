/*
 * Builds NLP request events for the assistant engine and routes the instructions that come back.
 * doNlp uses handleTypes to turn the request type into a list of Context entries, records the new
 * event id in several per-call collections, and posts the event through the engine held by
 * ProcessManage. sendInstruction dispatches replies by namespace: Template.Toast text goes to
 * ProcessManage.onNlpBack together with the stored query text for that event id, Dialog.Finish
 * closes the event, and CustomDirective.ExecuteDeviceSkill produces answer and gender decisions.
 * The event-id collections and the hangup flag are shared per-call state that cleanVars resets,
 * and the single instance is reached through ins().
 */
package com.xiaomi.aiasst.service.aicall.process.nlp;

import app.AppBootstrap;

import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.CustomDirective;
import com.xiaomi.ai.api.General;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.process.IInstruction;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.asr.DownLinkAsrManager;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.error.LocalErrorCodes;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;
import com.xiaomi.aiasst.service.aicall.utils.TextCheckUtils;
import com.xiaomi.common.Optional;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import app.prologue.PrologueRepository;

import app.cta.PackageUtil;

/**
 * @Description: 提供NLP相关服务的类
 */
public class NlpManager implements IInstruction {
    /**
     * These constants, through HELLO_SETTING_CHECK, are nlpType values; when one of them is
     * passed, handleTypes adds a RequestState whose origin is that same string.
     */
    public static final String CALL_SCREEN_MIDDLE_FIRST = "call_screen_middle_first";
    public static final String WITHOUT_VOICE = "without_voice";
    public static final String USER_CUSTOM_RECORD = "user_custom_record";
    public static final String PHONE_SUBTITLES = "phone_subtitles";
    public static final String STOP_SUBTITLE_TO_USER_INPUT = "stop_subtitles_to_user_input";
    public static final String STOP_SUBTITLE_TO_AUTO_ANSWER = "stop_subtitles_to_auto_answer";
    public static final String STOP_AUTO_ANSWER = "stop_auto_answer";
    public static final String HANGUP = "hangup";
    public static final String HELLO_SETTING_CHECK = "hello_setting_check";
    /**
     * As an nlpType, makes handleTypes add a placeholder calling-data context, plus a first-do
     * state while the call is not yet answered.
     */
    public static final String FIRST_DO = "first_do";
    /**
     * Matches no type-specific branch in handleTypes, so the request carries only the app detail
     * context.
     */
    public static final String NORMAL = "normal";

    /**
     * Each request of this type advances DeflaterUtils.index by one before reading the next
     * custom_made chunk.
     */
    public static final String CUSTOM_MADE_MORE = "custom_made_reply_transmission";
    public static final String AUTO_ANSWER = "auto_answer";
    public static final String USER_CUSTOM_QUERY = "user_custom_query";
    /**
     * Used both as an nlpType and as the query text that getCallPhoneRequestState compares against
     * to decide whether to attach custom_made data.
     */
    public static final String CALL_PHONE = "call_phone_2.2";
    /**
     * Compared against the query text in getFirstDoRequest, not against the nlpType, to decide
     * whether the first-do state carries custom_made data.
     */
    public static final String USE_AICALL_VERSION = "call_screen_first_with_fixed_2.2";
    public static final String CALL_PHONE_NULL = "call_phone_SpeakingLanguage_is_null_2.2";

    /**
     * Maps to the origin "start_auto_answer" in handleTypes.
     */
    public static final String MODE_AM = "mode_am";
    /**
     * When sent as the query text, its event is allowed an empty reply and is tracked as the
     * hangup command; when it appears in a device-skill directive, onNlpGoOnAnswer(false) is
     * called.
     */
    public static final String NLP_COMMAND_ON_HANGUP = "hangup@#";
    public static final String NLP_COMMAND_THREE_PARTY_RING = "three_party_ring@#";
    /**
     * Id of the most recent request built by doNlp; each call overwrites it and cleanVars sets it
     * back to null.
     */
    private String eventId;

    /**
     * Maps an event id to its query text cut before the first "_splitb_"; processTemplate looks it
     * up and passes it to onNlpBack as the fraud argument.
     */
    private final HashMap<String, String> mFraudHashMap = new HashMap<>();
    /**
     * Ids of requests that have been posted and have not yet had a Dialog.Finish; getCachedEventId
     * returns this same list.
     */
    private final List<String> cachedEventId = new Vector<>();
    /**
     * Auto-answer events whose request was built while TTS was playing and either could not be
     * interrupted or had preset text.
     */
    private final List<String> notPlayingEventId = new Vector<>();
    /**
     * Events for which an empty Template.Toast text is logged but does not raise the NLP_RESP_NULL
     * error.
     */
    private final List<String> allowNullEventIds = new Vector<>();
    /**
     * Becomes true when a Dialog.Finish arrives for hangupCommandEventId; only cleanVars sets it
     * back to false.
     */
    private boolean isHangupCommandBack = false;
    /**
     * 记录hangup指令的eventId
     */
    private String hangupCommandEventId;

    /**
     * Private so that only SingletonHolder creates the instance.
     */
    private NlpManager() {}

    //进行NLP的请求
    public void doNlp(String context, String nlpType) {
        // The query text becomes the Nlp.Request payload, and the id generated for this event keys
        // all of the bookkeeping below.
        Event<Nlp.Request> event = APIUtils.buildEvent(new Nlp.Request(context));
        ArrayList<Context> contextArrayList = new ArrayList<>();
        // The context list has to be fully built before setContext attaches it to the event.
        handleTypes(context, nlpType, contextArrayList, event);
        event.setContext(contextArrayList);
        Logger.i_secret("contextArrayList:" + contextArrayList.toString());
        eventId = event.getId();
        cachedEventId.add(eventId);
        // For example, "abc_splitb_def" is stored as "abc"; text without the marker is stored
        // whole.
        String fraud = context.contains("_splitb_")
                ? context.substring(0, context.indexOf("_splitb_"))
                : context;
        mFraudHashMap.put(eventId, fraud);
        // Registering the hangup command here lets its empty reply pass without an error and lets
        // Dialog.Finish set isHangupCommandBack.
        if (NLP_COMMAND_ON_HANGUP.equals(context)){
            allowNullEventIds.add(eventId);
        }
        Logger.i("doNlp query:%s type:%s eventId:%s ", context, nlpType, eventId);
        if (NLP_COMMAND_ON_HANGUP.equals(context)){
            hangupCommandEventId = eventId;
        }
        Engine engine = ProcessManage.ins().getEngine();
        // When the engine is null, the id has already been cached and mapped but the event is
        // never posted, so no reply arrives for it.
        if (engine != null ){
            // ProcessMonitor.onNlpReq pairs with onNlpResp in processTemplate, and the recorder
            // starts timing under the same event id.
            ProcessMonitor.onNlpReq(eventId);
            engine.postEvent(event);
            PerformanceRecorder.getInstance().startNlp(eventId);
        } else {
            Logger.w("doNlp() engine is null!!!");
        }
    }

    /**
     * 多个指令的处理
     * @param context 提交的context
     * @param nlpType 指令类型
     * @param contextArrayList 要进行add的context
     */
    private void handleTypes(String context, String nlpType, ArrayList<Context> contextArrayList, Event<Nlp.Request> requestEvent) {
        // At most one of these nine types can match, because the loop breaks on the first hit; the
        // checks below are independent, but since the constants are distinct strings, each nlpType
        // selects at most one branch.
        List<String> listTypes = Arrays.asList(CALL_SCREEN_MIDDLE_FIRST, WITHOUT_VOICE, USER_CUSTOM_RECORD, PHONE_SUBTITLES, STOP_SUBTITLE_TO_USER_INPUT, STOP_SUBTITLE_TO_AUTO_ANSWER, STOP_AUTO_ANSWER, HANGUP, HELLO_SETTING_CHECK);
        for (String temp_type : listTypes) {
            if (temp_type.equals(nlpType)) {
                addOrigin(temp_type, contextArrayList);
                break;
            }
        }
        // The origin added here differs from the type name.
        if (IS_ANTI_TRASH_SERVICE.equals(nlpType)){
            addOrigin("call_screen_user_input", contextArrayList);
        }

        if (MODE_AM.equals(nlpType)){
            addOrigin("start_auto_answer", contextArrayList);
        }

        if (IN_INPUT_MODE.equals(nlpType)){
            addOrigin("in_input_mode_answer", contextArrayList);
        }

        if (CUSTOM_MADE_MORE.equals(nlpType)) {
            contextArrayList.add(APIUtils.buildContext(getCustomMadeMoreRequest()));
        }
        if (FIRST_DO.equals(nlpType)) {
            // Sends calling data with a placeholder contact whose fields are all "fake" and the
            // action "phoneTag".
            Phone.LocalCallingData localData = new Phone.LocalCallingData();
            ArrayList<Phone.Contact> contacts = new ArrayList<>();
            contacts.add(new Phone.Contact("fake","fake","fake"));
            localData.setContacts(contacts);
            localData.setAction("phoneTag");
            contextArrayList.add(APIUtils.buildContext(localData));
            // The first-do state with prologue parameters is only sent before the call is
            // answered.
            if (!AiCallState.INSTANCE.isAnswered()){
                contextArrayList.add(APIUtils.buildContext(getFirstDoRequest(context)));
            }
        }
        if (AUTO_ANSWER.equals(nlpType)) {
            // The event is passed along so that getAutoAnswerRequest can record its id in
            // notPlayingEventId.
            contextArrayList.add(APIUtils.buildContext(getAutoAnswerRequest(context, requestEvent)));
        }
        if (USER_CUSTOM_QUERY.equals(nlpType)) {
            contextArrayList.add(APIUtils.buildContext(getUserCustomQueryRequest()));
        }
        if (CALL_PHONE.equals(nlpType)) {
            contextArrayList.add(APIUtils.buildContext(getCallPhoneRequestState(context)));
        }

        // Runs for every type; for example, AUTO_ANSWER in auto-answer mode yields three contexts
        // in this order: the auto-answer state, the app detail, and the time range.
        addAppInfo(contextArrayList);
        addAsrAndTtsTimeRange(nlpType,contextArrayList);
    }

    public static NlpManager ins() {
        return NlpManager.SingletonHolder.getInstance();
    }

    //instruction按namespace分类处理
    @Override
    public void sendInstruction(Instruction instruction) {
        String name = instruction.getNamespace();

        // Only the Template, System, Dialog and CustomDirective namespaces trigger any action; Nlp
        // instructions are ignored.
        switch (name) {
            case "Nlp":
                break;
            case "Template":
                processTemplate(instruction);

                break;
            case "System":
                processSystem(instruction);
                break;
            case "Dialog":
                // onNlpFinish runs for every Dialog.Finish; when no dialog id is present, eventId
                // stays empty and the cache removal uses the empty string.
                if (instruction.getFullName().equals("Dialog.Finish")) {
                    Logger.i("dialog finish");
                    Optional<String> dialogId = instruction.getDialogId();
                    String eventId = "";
                    if (dialogId != null ){
                        eventId = dialogId.get();
                        if (!TextUtils.isEmpty(eventId)){
                            // Matching the stored hangup command id marks that its dialog has
                            // finished.
                            if (eventId.equals(hangupCommandEventId)) {
                                Logger.d("set isHangupCommandBack: true");
                                this.isHangupCommandBack = true;
                            }
                        }
                    }
                    ProcessManage.ins().onNlpFinish();
                    cachedEventId.remove(eventId);
                }
                break;
            case "CustomDirective":
                processCustomDirective(instruction);
                break;
            default:
                Logger.e("instructionprocess: unhandled name:" + instruction);
                break;
        }
    }

    /**
     * 处理CustomDirective的事务
     * @param instruction instruction类型
     */
    private void processCustomDirective(Instruction instruction) {
        String name = instruction.getFullName();
        Logger.i("instruction fullName" + name);
        // Only ExecuteDeviceSkill is acted on; other directives are logged.
        if ("CustomDirective.ExecuteDeviceSkill".equals(name)){
            CustomDirective.ExecuteDeviceSkill payload = (CustomDirective.ExecuteDeviceSkill) instruction.getPayload();
            // Decisions come from substring tests on the directive's string form, not from parsed
            // fields.
            String context = payload.getDirective().toString();
            Logger.i("payload.getDirective():" + context);
            // "go" is tested first, so a directive containing both "go" and the hangup command
            // counts as going on with the answer.
            if (context.contains("go")){
                ProcessManage.ins().onNlpGoOnAnswer(true);
            } else if (context.contains(NLP_COMMAND_ON_HANGUP)){
                ProcessManage.ins().onNlpGoOnAnswer(false);
            }

            // "female" must be tested before "male", because "female" contains "male" and would
            // otherwise always be reported as male.
            if (context.contains("female")){
                ProcessManage.ins().onNlpGender("female");
            } else if (context.contains("male")){
                ProcessManage.ins().onNlpGender("male");
            }

        } else {
            Logger.d("processCustomDirective: unhandled:" + instruction);
        }

    }

    /**
     * 处理System的事务
     * @param instruction instruction类型
     */
    private void processSystem(Instruction instruction) {
        // System instructions are only logged as warnings.
        Logger.w("system error:" + instruction);
    }

    /**
     * 处理Template的事务，包含了onNlp运行流程
     * @param instruction instruction类型
     */
    private void processTemplate(Instruction instruction) {
        String fullName = instruction.getFullName();
        Logger.i("processTemplate fullName" + fullName);
        // Only Template.Toast carries the reply text; other templates are logged and dropped.
        if (fullName.equals("Template.Toast")) {
            Template.Toast payload = (Template.Toast) instruction.getPayload();
            if (payload == null) {
                Logger.w("processTemplate payload is null");
                return;
            }
            String payloadText = payload.getText();
            if (payloadText == null) {
                Logger.w("processTemplate payloadText is null");
                return;
            }
            // 全角括号、引号转换为半角
            String replaceText = payloadText
                    .replace("｛", "{")
                    .replace("｝", "}")
                    .replace("＂", "\"")
                    .replace("［", "[")
                    .replace("］", "]");
            Logger.d("UPDATE_CALLSCREEN_REPLY : " + replaceText);

            // A reply containing "FirstSentence" returns early, so neither onNlpBack nor
            // ProcessMonitor.onNlpResp runs for it.
            if (replaceText.contains("FirstSentence")){
                Logger.w("contains FirstSentence");
                return;
            }

            String eventId = "";
            // If reading the dialog id fails or it is absent, eventId stays empty, so the fraud
            // lookup and the allowNullEventIds check find nothing.
            try {
                Optional<String> dialogId = instruction.getDialogId();
                if (dialogId != null) {
                    eventId = dialogId.get();
                }
            } catch (Exception e) {
                Logger.printException(e);
            }

            // An empty reply raises an error only for events outside allowNullEventIds, and
            // processing then continues, so onNlpBack still receives the empty text.
            if (TextUtils.isEmpty(replaceText)) {
                boolean contains = allowNullEventIds.contains(eventId);
                Logger.e("payloadText is null");
                if (!contains){
                    ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.NLP_RESP_NULL);
                }
            }

            // May be null when the id was never recorded by doNlp or the map was cleared by
            // cleanVars.
            String fraud = mFraudHashMap.get(eventId);
            ProcessManage.ins().onNlpBack(replaceText, fraud, eventId);
            ProcessMonitor.onNlpResp(eventId);
        } else {
            Logger.w("processTemplate: unhandled:" + instruction);
        }

    }

    //打印tts和asr的位点信息
    private void printAsrTtsRange(long asrStart, long asrEnd, long ttsStart, long ttsEnd) {
        // Draws both intervals on a 100-column bar spanning the earliest start to the latest end;
        // for example, asr 0..500 and tts 500..1000 give total 1000, asr columns 0..50 and tts
        // columns 50..100, and a tts end of 100 fills up to the last index, 99.
        int range = 100;
        long minStart = Math.min(asrStart, ttsStart);
        long maxEnd = Math.max(asrEnd, ttsEnd);
        float totalTime = maxEnd - minStart;

        // Each offset from minStart is cast to int before being scaled to a column index.
        int asrS = (int) (((int) (asrStart - minStart)) * 1.0f / totalTime * range);
        int asrE = (int) (((int) (asrEnd - minStart)) * 1.0f / totalTime * range);
        int ttsS = (int) (((int) (ttsStart - minStart)) * 1.0f / totalTime * range);
        int ttsE = (int) (((int) (ttsEnd - minStart)) * 1.0f / totalTime * range);

        char[] ttsChars = new char[range];
        for (int i = 0; i < range; i++) {
            if (i >= ttsS && i <= ttsE) {
                ttsChars[i] = '■';
            } else {
                ttsChars[i] = ' ';
            }
        }
        Logger.i("printAsrTtsRange tts:" + String.valueOf(ttsChars));

        char[] asrChars = new char[range];
        for (int i = 0; i < range; i++) {
            if (i >= asrS && i <= asrE) {
                asrChars[i] = '■';
            } else {
                asrChars[i] = ' ';
            }
        }
        Logger.i("printAsrTtsRange asr:" + String.valueOf(asrChars));


        Logger.i("printAsrTtsRange() asr:[%s, %s] tts:[%s, %s]", asrStart, asrEnd, ttsStart, ttsEnd);
        Logger.i("printAsrTtsRange() asr:[%s, duration:%s] tts:[%s,duration:%s]", asrStart, (asrEnd - asrStart), ttsStart, (ttsEnd - ttsStart));

    }

    /**
     * 向context列表中添加一个带有指定origin的RequestState
     * @param originOrIn 要设置的origin
     * @param contextArrayList 添加到的对象，实际上是插入到nlp的Context区
     */
    private void addOrigin(String originOrIn, ArrayList<Context> contextArrayList) {
        // Each call adds a separate RequestState context, so several origins can appear in one
        // request.
        General.RequestState iabNlpContext = new General.RequestState();
        iabNlpContext.setOrigin(originOrIn);
        contextArrayList.add(APIUtils.buildContext(iabNlpContext));
    }

    private void setRequestOrigin(General.RequestState iabNlpContext, JSONObject mRecivedInfo) {
        try {
            // The JSON text is URL-encoded as UTF-8 into the origin; for example,
            // {"head":"call_phone"} becomes %7B%22head%22%3A%22call_phone%22%7D. Every Java
            // platform supports UTF-8, so the catch is not expected to run.
            iabNlpContext.setOrigin(URLEncoder.encode(mRecivedInfo.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加ASR和TTS的时间范围到请求上下文，仅在满足特定触发条件和模式下有效。
     *
     * @param originOrIn 触发请求的来源标识符，只有特定来源才触发此功能。
     * @param contextArrayList 用于存储请求上下文的对象ArrayList。
     */
    private void addAsrAndTtsTimeRange(String originOrIn, ArrayList<Context> contextArrayList) {
   // The do-while(false) loop acts as a block with early exits: the time range is added only when
   // auto-answer mode is on and the nlpType is AUTO_ANSWER.
   do {
       if (!CallScreenModeManager.INSTANCE.isAutoAnswerMode()){
           break;
       }
       if (!AUTO_ANSWER.equals(originOrIn)){
           break;
       }
       // The speech and playback boundaries are read from the ASR and TTS managers at the moment
       // the request is built.
       long asr_s = DownLinkAsrManager.ins().getSpeakStartTime();  //asr start
       long asr_e = DownLinkAsrManager.ins().getSpeakEndTime();    //asr end
       long tts_s = TtsManager.ins().getPlayStartTime();   //tts start
       long tts_e = TtsManager.ins().getPlayEndTime();     //tts end

       JSONObject jsonAsrAndTts = new JSONObject();
       try {
           // The name field identifies this JSON among the other origin payloads; it travels
           // URL-encoded through setRequestOrigin.
           jsonAsrAndTts.put("name", "asr_tts_time_range");
           jsonAsrAndTts.put("asr_start", asr_s);    //asr start
           jsonAsrAndTts.put("asr_end", asr_e);  //asr end
           jsonAsrAndTts.put("tts_start", tts_s);    //tts start
           jsonAsrAndTts.put("tts_end", tts_e);  //tts end
       } catch (JSONException e) {
           Logger.printException(e);
       }

       General.RequestState iabNlpContext = new General.RequestState();
       setRequestOrigin(iabNlpContext, jsonAsrAndTts);

       contextArrayList.add(APIUtils.buildContext(iabNlpContext));

       Logger.i("addAsrAndTtsTimeRange() success");

   } while (false);
    }

    /**
     * 添加应用信息到contextArrayList数组中
     * 此方法用于通知内核本机安装了哪些应用
     *
     * @param contextArrayList 用于存储应用上下文信息的ArrayList
     */
    private void addAppInfo(ArrayList<Context> contextArrayList) {
        // 通知内核本机安装了哪些应用
        android.content.Context appContext = AppBootstrap.getAppContext();
        // Reports this app's own package together with its installed version code.
        int versionCode = PackageUtil.getVersionCode(appContext, appContext.getPackageName());
        ArrayList<Application.AppItem> availableApps = new ArrayList<>();
        availableApps.add(new Application.AppItem(appContext.getPackageName(), versionCode));
        availableApps.add(new Application.AppItem(appContext.getPackageName(), versionCode));
        Application.AppDetailV1 appDetailV1 = new Application.AppDetailV1();
        appDetailV1.setAvailableApps(availableApps);
        contextArrayList.add(APIUtils.buildContext(appDetailV1));
    }

    /**
     * 获取用户自定义查询的请求状态（user_custom_query）
     * 该方法不带参数，返回一个包含特定请求状态的General.RequestState对象
     * 主要用于处理用户自定义查询的请求
     */
    private General.RequestState getUserCustomQueryRequest() {
        // Carries head "user_custom_query" plus the prologue fields; a JSONException still leaves
        // a partly filled origin.
        General.RequestState iabNlpContext = new General.RequestState();
        JSONObject mRecivedInfo = new JSONObject();
        try {
            mRecivedInfo.put("head", "user_custom_query");
            addPrologueParams(mRecivedInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestOrigin(iabNlpContext, mRecivedInfo);

        return iabNlpContext;
    }

    /**
     * 获取自动应答的请求状态
     * TTS正在播放且不可打断时，将该事件记录到notPlayingEventId
     */
    private General.RequestState getAutoAnswerRequest(String context, Event<Nlp.Request> event) {
        General.RequestState iabNlpContext = new General.RequestState();
        // Starts from TTS's interrupt status and forces it to false while TTS plays, unless the
        // playing TTS can be interrupted and the query text does not match a preset string; when
        // TTS is not playing, the status stays as read and nothing is recorded.
        boolean startAutoAnswerPlayInterrupt =  TtsManager.ins().getPlayInterruptStatus();
        Logger.d("start_auto_answer_play_interrupt: " + startAutoAnswerPlayInterrupt);
        if (TtsManager.ins().isPlaying()){
            // This empty branch keeps the status as read for interruptible playback with a
            // non-preset query.
            if (TtsManager.ins().isPlayingTtsCanInterrupt() && !TextCheckUtils.matchesPresetString(context)){
            } else {
                startAutoAnswerPlayInterrupt = false;
                String eventId = event.getId();
                Logger.i("add to notPlayingEventId, eventId:" + eventId);
                // Recording the id marks this request as built while uninterruptible or
                // preset-text TTS was playing.
                notPlayingEventId.add(eventId);
            }
        }
        if (startAutoAnswerPlayInterrupt){
            iabNlpContext.setOrigin("start_auto_answer_play_interrupt");
        } else {
            iabNlpContext.setOrigin("start_auto_answer");
        }
        return iabNlpContext;
    }

    /**
     * 获取call_phone的请求状态，包含开场白参数，
     * 对call_phone_2.2附带定制化回复内容（DeflaterUtils）
     */
    private General.RequestState getCallPhoneRequestState(String context) {
        // Always carries head "call_phone" and the prologue fields; the custom_made block is added
        // only when the query text itself equals CALL_PHONE.
        General.RequestState iabNlpContext = new General.RequestState();
        JSONObject mRecivedInfo = new JSONObject();
        try {
            mRecivedInfo.put("head", "call_phone");
            addPrologueParams(mRecivedInfo);
            if (CALL_PHONE.equals(context)){
                // Resetting index and over before getQlist makes this request read from the start;
                // later CUSTOM_MADE_MORE requests advance the index from here.
                DeflaterUtils.index = 0;
                DeflaterUtils.over = false;
                String customQuery = DeflaterUtils.getQlist();
                // An empty chunk leaves out the custom_made key entirely; custom_made_complete is
                // 1 when DeflaterUtils.over is true after the read.
                if (!TextUtils.isEmpty(customQuery)) {
                    int isOver = DeflaterUtils.over ? 1 : 0;
                    JSONObject json = new JSONObject();
                    json.put("custom_made", customQuery);
                    json.put("custom_made_complete", isOver);
                    mRecivedInfo.put("custom_made", json);
                    Logger.i("onNlpBack:xyzCUSTOM_MADE");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setRequestOrigin(iabNlpContext, mRecivedInfo);
        return iabNlpContext;
    }

    /**
     * Same custom_made handling as getCallPhoneRequestState, but without a head field and
     * triggered when the query text equals USE_AICALL_VERSION.
     */
    private General.RequestState getFirstDoRequest(String context) {
        General.RequestState iabNlpContext = new General.RequestState();
        JSONObject mRecivedInfo = new JSONObject();
        try {
            if (USE_AICALL_VERSION.equals(context)){
                DeflaterUtils.index = 0;
                DeflaterUtils.over = false;
                String customQuery = DeflaterUtils.getQlist();
                if (!TextUtils.isEmpty(customQuery)) {
                    int isOver = DeflaterUtils.over ? 1 : 0;
                    JSONObject json = new JSONObject();
                    json.put("custom_made", customQuery);
                    json.put("custom_made_complete", isOver);
                    mRecivedInfo.put("custom_made", json);
                    Logger.i("onNlpBack:xyzCUSTOM_MADE");
                }
            }
            // If putting the custom_made block fails, the jump to the catch skips the prologue
            // fields as well.
            addPrologueParams(mRecivedInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setRequestOrigin(iabNlpContext, mRecivedInfo);
        return iabNlpContext;
    }

    /**
     * Uses the friend prologue for callers in contacts and the stranger prologue otherwise; status
     * is the negation of isAsstAnswer, for example, false when the assistant answers. Exceptions
     * propagate to the caller, which still sets the origin from the partial JSON.
     */
    private void addPrologueParams(JSONObject json) throws JSONException {
        Prologue prologue;
        if (AiCallState.INSTANCE.isInContacts()) {
            prologue = PrologueRepository.INSTANCE.getFriendManualHandPrologue();
        } else {
            prologue = PrologueRepository.INSTANCE.getStrangerManualHandPrologue();
        }
        json.put("status", !prologue.getTitleStatus().isAsstAnswer());
        json.put("mine", prologue.getTitleStatus().getTitle());
        json.put("assistant", SettingsSp.ins().getPersonalizationAiName());
        Logger.i("addPrologueParams():" + json);
    }

    /**
     * 处理定制更多回复的逻辑
     *
     * 该方法不接受参数，返回一个General.RequestState对象，用于处理定制更多回复的逻辑。
     * 内部首先生成一个新的RequestState对象iabNlpContext，然后构造一个包含定制信息的JSONObject对象mRecivedInfo。
     * 根据定制信息生成JSONObject对象mRecivedInfo的键值对，最后设置请求并返回iabNlpContext。
     *
     * @return 返回一个包含定制信息的General.RequestState对象。
     */
    private General.RequestState getCustomMadeMoreRequest() {
        General.RequestState iabNlpContext = new General.RequestState();
        JSONObject mRecivedInfo = new JSONObject();
        try {
            // The index is advanced before reading, so the first request after a reset to 0 reads
            // index 1; this payload has no head and no prologue fields.
            DeflaterUtils.index += 1;
            String customQuery = DeflaterUtils.getQlist();
            if (!TextUtils.isEmpty(customQuery)) {
                int isOver = DeflaterUtils.over ? 1 : 0;
                JSONObject json = new JSONObject();
                json.put("custom_made", customQuery);
                json.put("custom_made_complete", isOver);
                mRecivedInfo.put("custom_made", json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestOrigin(iabNlpContext, mRecivedInfo);
        return iabNlpContext;
    }

    @Override
    public List<String> getCachedEventId() {
        // Returns the live Vector rather than a copy, so cleanVars and Dialog.Finish changes are
        // visible to the holder.
        return cachedEventId;
    }

    public boolean isHangupCommandBack() {
        return isHangupCommandBack;
    }

    @Override
    public void cleanVars() {
        eventId = null;
        cachedEventId.clear();
        allowNullEventIds.clear();
        this.isHangupCommandBack =  false;
        mFraudHashMap.clear();
        notPlayingEventId.clear();
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    /**
     * Returns the live list that getAutoAnswerRequest appends to.
     */
    public List<String> getNotPlayingEventId() {
        return notPlayingEventId;
    }

    /**
     * The holder class is initialized on the first ins() call, and JVM class initialization
     * creates exactly one instance even across threads.
     */
    private static class SingletonHolder {
        private static final NlpManager INSTANCE = new NlpManager();

        static NlpManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }


    //params in context key words and value
    public static final String IS_ANTI_TRASH_SERVICE = "isAntiTrashService";
    /**
     * Maps to the origin "in_input_mode_answer" in handleTypes.
     */
    public static final String IN_INPUT_MODE = "in_input_mode";

    public static final String FIRST_PROMPT = "@abc";


    /**
     * Lists the strings accepted wherever NlpType annotates a parameter; with SOURCE retention,
     * checking happens only at lint and compile time.
     */
    @StringDef({
            CALL_SCREEN_MIDDLE_FIRST,
            WITHOUT_VOICE,
            USER_CUSTOM_RECORD,
            PHONE_SUBTITLES,
            STOP_SUBTITLE_TO_USER_INPUT,
            STOP_SUBTITLE_TO_AUTO_ANSWER,
            STOP_AUTO_ANSWER,
            HANGUP,
            HELLO_SETTING_CHECK,
            FIRST_DO,
            NORMAL,
            USE_AICALL_VERSION,
            AUTO_ANSWER,
            MODE_AM,
            IS_ANTI_TRASH_SERVICE,
            USER_CUSTOM_QUERY,
            CUSTOM_MADE_MORE,
            CALL_PHONE,
            CALL_PHONE_NULL,
            IN_INPUT_MODE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface NlpType {
    }

}
