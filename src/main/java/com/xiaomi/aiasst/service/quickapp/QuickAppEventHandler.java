/*
 * Answers requests that quick apps send over the HAP channel. onReceiveMessage dispatches on the
 * message's integer code, and each handled code builds a JSON string and sends it back on the same
 * channel under the same code. The day-of-week, calendar, news-track and app-info codes produce
 * replies, the other listed codes are matched but send nothing, and unknown codes only log a
 * warning. The Context given at construction is used only by the calendar query, while app-info
 * reads versions through the application singleton. The open, close and error callbacks only log.
 */
package com.xiaomi.aiasst.service.quickapp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.event.schema.BaseEvent;
import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.App;
import com.xiaomi.aiasst.service.data.bean.DateBean;
import com.xiaomi.aiasst.service.util.Util;
import com.xiaomi.aiasst.service.util.server.CalendarUtil;
import com.xiaomi.aiasst.service.util.server.DayUtil;

import java.util.List;

import org.hapjs.features.channel.ChannelMessage;
import org.hapjs.features.channel.HapChannelManager;
import org.hapjs.features.channel.IHapChannel;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快应用与安卓原生通讯消息处理器
 */
public class QuickAppEventHandler implements HapChannelManager.EventHandler {

    /**
     * Request codes; each handled request is answered with a message that carries the same code.
     */
    private static final int CODE_DAY_WEEK                     = 1;
    private static final int CODE_CALENDAR_API                 = 2;
    private static final int CODE_WEATHER_API                  = 3;
    private static final int CODE_IMAGE_API                    = 4;
    private static final int CODE_IMAGE_API_REVISE             = 5;
    private static final int CODE_READER_SETTING               = 6;
    private static final int CODE_AI_READER_TENCENT_NEWS       = 7;
    private static final int CODE_AI_READER_TOUTIAO            = 8;
    private static final int CODE_AI_READER_WECHAT_TIME_LINE   = 9;
    private static final int CODE_NEWS_TRACK                   = 10;
    private static final int CODE_APP_INFO                     = 11;
    private static final int CODE_AI_READER_TOUTIAO_JISU       = 12;
    private static final int CODE_AI_READER_QUTOUTIAO          = 13;
    private static final int CODE_AI_READER_YIDIANZIXUN        = 14;
    private static final int CODE_AI_READER_YIDIANZIXUN_BLUE   = 15;

    private static final String KEY_PAGE = "page";
    /**
     * Keys read from the JSON body of a calendar request.
     */
    private static final String KEY_START_DAY = "startDay";
    private static final String KEY_DAYS = "days";

    /**
     * Passed to CalendarUtil for the calendar query; no other handler method reads it.
     */
    private final Context context;

    /**
     * 构造方法传入上下文参数
     * @param context 上下文
     */
    public QuickAppEventHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onOpen(IHapChannel channel) {
        Logger.i("onOpen()");
    }

    @Override
    public void onReceiveMessage(IHapChannel channel, ChannelMessage message) {
        Logger.i("onReceiveMessage()");
        Logger.i("onReceiveMessage() code:" + message.code);
        Logger.i("onReceiveMessage() data:" + message.getData());
        // Only codes 1, 2, 10 and 11 call a handler. Codes 3 to 9 and 12 to 15 break here without
        // sending a reply and without the warning that the default case logs.
        switch (message.code) {
            case CODE_DAY_WEEK:
                doDayWeek(channel, message);  // 周几接口
                break;
            case CODE_CALENDAR_API:
                doCalendarApi(channel, message); // 日历接口
                break;
            case CODE_WEATHER_API:              // 天气接口
                break;
            case CODE_IMAGE_API:                // Image主页接口
                break;
            case CODE_IMAGE_API_REVISE:         // Image修正接口
                break;
            case CODE_READER_SETTING:            // 获取设置
                break;
            case CODE_AI_READER_TENCENT_NEWS:    // 从腾讯新闻获取
                break;
            case CODE_AI_READER_TOUTIAO:         // 从今日头条获取
                break;
            case CODE_AI_READER_TOUTIAO_JISU:    // 极速版今日头条
                break;
            case CODE_AI_READER_WECHAT_TIME_LINE:// 微信朋友圈
                break;
            case CODE_AI_READER_YIDIANZIXUN:// 一点咨询
                break;
            case CODE_AI_READER_QUTOUTIAO: // 趣头条
                break;
            case CODE_AI_READER_YIDIANZIXUN_BLUE: // 一点资讯 蓝色版
                break;
            case CODE_NEWS_TRACK:
                doNewsTrack(channel, message);
                break;
            case CODE_APP_INFO:
                doAppInfo(channel, message);
                break;
            default:
                Logger.w("not matched");
                break;
        }
    }


    /**
     * Takes the current day code from DayUtil and derives the time text from that same code, so
     * the two fields describe one day. It replies with a JSON object whose single key week holds
     * the serialised DateBean. The incoming message's data is ignored.
     */
    private void doDayWeek(IHapChannel channel, ChannelMessage message){
        Logger.i("dayWeek is be get");
        DateBean beans = new DateBean();
        int    code = DayUtil.getCode();
        String time = DayUtil.getTime(code);
        beans.setCode(code);
        beans.setTime(time);
        JsonElement jsonEle = new Gson().toJsonTree(beans);
        JsonObject  json = new JsonObject();
        json.add    ("week", jsonEle);

        String datas = new Gson().toJson(json);
        Logger.d("week print => " + datas);

        ChannelMessage channelMessage = new ChannelMessage();
        channelMessage.code = CODE_DAY_WEEK;
        channelMessage.setData(datas);
        channel.send(channelMessage);
    }

    /**
     * Reads startDay and days from a JSON string body and asks CalendarUtil for the events in that
     * range. Each key is read in its own try, so a missing startDay still lets days be read. A
     * non-string or empty body, or a null parse result, leaves both values null, and CalendarUtil
     * is still called with them.
     */
    private void doCalendarApi(IHapChannel channel, ChannelMessage message) {
        Logger.i("calendar is be get");
        Object o = message.getData();

        String startDay = null;
        String days = null;
        if( o instanceof String){
            String mess = (String)o;
            if(!TextUtils.isEmpty(mess)){
                JSONObject json = JsonUtil.toJSONObject(mess);
                if(json != null){
                    try {
                        startDay = json.getString(KEY_START_DAY);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        days = json.getString(KEY_DAYS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        List<BaseEvent> eventList = CalendarUtil.getBaseEventList(startDay, days, context);
        // Starts as an empty array so that a null or empty event list still gives {"calendar":[]}
        // instead of leaving the key out.
        JsonArray       jas = new JsonArray();
        if(eventList != null && !eventList.isEmpty()){
            // The TypeToken supplies the generic List<BaseEvent> type, which a class literal
            // cannot express, so Gson serialises each element as a BaseEvent.
            jas = new Gson().toJsonTree(eventList, new TypeToken<List<BaseEvent>>(){}.getType()).getAsJsonArray();
        }

        JsonObject      json = new JsonObject      ();
        json.add        ("calendar", jas);

        String datas = JsonUtil.toJSONString(json);
        Logger.d("calendar print => " + datas);

        ChannelMessage cm = new ChannelMessage();
        cm.code = CODE_CALENDAR_API;
        cm.setData(datas);
        channel.send(cm);
    }

    /**
     * Ignores the request data and always answers code 10 with the empty object {}, serialised
     * from a fresh JsonObject.
     */
    private void doNewsTrack(IHapChannel channel, ChannelMessage message) {
        Logger.i("revise user news track");
        JsonObject json = new JsonObject();
        String data = new Gson().toJson(json);
        Logger.d("newstrack print => " + data);

        ChannelMessage cm = new ChannelMessage();
        cm.code = CODE_NEWS_TRACK;
        cm.setData(data);
        channel.send(cm);
    }

    /**
     * Replies with two integers under appVersionCode and agentAppVersionCode: the version code of
     * this app and that of the package com.xiaomi.aiasst.agent. Both are looked up through
     * App.getIns() rather than the stored context, and Util decides what is returned when the
     * agent package is absent.
     */
    private void doAppInfo(IHapChannel channel, ChannelMessage message) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appVersionCode", Util.getVersionCode(App.getIns()));
        int agentVersionCode = Util.getVersionCodeByPackageName(App.getIns(), "com.xiaomi.aiasst.agent");
        jsonObject.addProperty("agentAppVersionCode", agentVersionCode);

        String json = new Gson().toJson(jsonObject);
        ChannelMessage cm = new ChannelMessage();
        cm.code = CODE_APP_INFO;
        cm.setData(json);
        channel.send(cm);
    }

    @Override
    public void onClose(IHapChannel channel, int code, String reason) {
        Logger.i("onClose()");
    }

    @Override
    public void onError(IHapChannel channel, int code, String reason) {
        Logger.i("onError()");
    }
}
