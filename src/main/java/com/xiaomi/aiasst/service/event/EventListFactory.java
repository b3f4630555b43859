/*
 * Turns a recognized tip into a stored event with trigger conditions, and adjusts the display of
 * stored events when they are queried. handleRecognizedData parses the NLP JSON for TIP data,
 * builds an optional location condition and an optional date condition, and for two intent names
 * saves an EventBean through DbManager and registers the same conditions list with ServicesManger.
 * queryEvent loads the events matching the given conditions and replaces the text and image of
 * those whose show text contains a fixed keyword.
 */
package com.xiaomi.aiasst.service.event;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.R;
import com.xiaomi.aiasst.service.data.bean.MyLocation;
import com.xiaomi.aiasst.service.data.bean.event.EventBean;
import com.xiaomi.aiasst.service.data.bean.event.conditions.BaseCondition;
import com.xiaomi.aiasst.service.data.bean.event.conditions.DateCondition;
import com.xiaomi.aiasst.service.data.bean.event.conditions.LocationCondition;
import com.xiaomi.aiasst.service.data.bean.recognized.IntentType;
import com.xiaomi.aiasst.service.data.bean.recognized.RecognizedData;
import com.xiaomi.aiasst.service.data.bean.recognized.TipNlpResult;
import com.xiaomi.aiasst.service.data.db.DbManager;
import com.xiaomi.aiasst.service.service.MainService;
import com.xiaomi.aiasst.service.util.JsonUtil;
import com.xiaomi.aiasst.service.util.UriUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EventListFactory {

    /**
     * It returns false only when recognizedData is null or the JSON does not parse; unmatched
     * intent types, unhandled NLP intents and failed saves all still return true, so true does not
     * mean an event was stored.
     */
    public static boolean handleRecognizedData(Context context, RecognizedData recognizedData) {
        if (recognizedData == null) {
            Logger.e("recognizedData is null");
            return false;
        }
        final IntentType intentType = recognizedData.getIntentType();
        final String nlpJson = recognizedData.getNlpJson();
        final ArrayList<BaseCondition> conditions = new ArrayList<>();
        switch (intentType) {
            case TIP:
                TipNlpResult tipNlpResult = JsonUtil.parseObject(nlpJson, TipNlpResult.class);
                if (tipNlpResult == null) {
                    Logger.e("scheduleNlpResult is null");
                    return false;
                }
                String content = tipNlpResult.getContent();
                MyLocation location = tipNlpResult.getLocation();
                // A parsed location becomes a condition with a fixed radius of 500.0.
                if (location != null) {
                    LocationCondition locationCondition = new LocationCondition();
                    locationCondition.setLocation(location);
                    locationCondition.setRadius(500.0F);
                    conditions.add(locationCondition);
                }

                Date startDate = tipNlpResult.getStartDate();
                // A date condition is built only when a start date exists; the end date is copied
                // even if it is null.
                if (startDate != null) {
                    DateCondition dateCondition = new DateCondition();
                    dateCondition.setStartDate(startDate);
                    dateCondition.setEndDate(tipNlpResult.getEndDate());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(startDate);
                    // The tip date is ten minutes before the start, so a start of 10:00 gives a
                    // tip at 9:50; ServicesManger uses this tip date as the alarm time.
                    calendar.add(Calendar.MINUTE, -10);
                    dateCondition.setTipDate(calendar.getTime());
                    Logger.i("dateCondition:" + JsonUtil.toJSONString(dateCondition));
                    conditions.add(dateCondition);
                }

                String intent = tipNlpResult.getIntent();
                // Putting the literal first keeps a null intent from throwing and sends it to the
                // final else branch.
                if ("CREATE_SCHEDULE".equals(intent)) {
                    EventBean eventBean = new EventBean();
                    eventBean.setConditions(conditions);
                    eventBean.setRecognizedData(recognizedData);
                    eventBean.setShowText(content);
                    Logger.i("finally eventBean:" + eventBean);
                    //注册服务
                    ServicesManger.registerService(context, conditions);
                    //保存到数据库
                    boolean isSave = DbManager.saveEvent(context, eventBean);
                    // The save result is only logged and does not change the return value.
                    Logger.i("save success:" + isSave);
                } else if ("PARK_OVER".equals(intent)) {
                    EventBean eventBean = new EventBean();
                    eventBean.setConditions(conditions);
                    eventBean.setRecognizedData(recognizedData);
                    eventBean.setShowText(content);
                    // A parking event differs from a schedule event only in its fixed icon and the
                    // MainService.cleanShow call after saving.
                    eventBean.setImage(UriUtil.getUriToResource(context, R.drawable.icon_parking));
                    Logger.i("finally eventBean:" + eventBean);
                    ServicesManger.registerService(context, conditions);
                    boolean isSave = DbManager.saveEvent(context, eventBean);
                    Logger.i("save success:" + isSave);
                    MainService.cleanShow(context);
                } else {
                    Logger.e("nlp intent is not handle");
                }
                break;
            default:
                Logger.e("handleRecognizedData is not match");
                break;
        }
        return true;
    }

    //查询场景卡片
    public static ArrayList<EventBean> queryEvent(Context context, ArrayList<BaseCondition> conditions) {
        // Callers must handle null, both for null conditions and for a null DB result, as well as
        // an empty list.
        if (conditions == null) {
            return null;
        }
        ArrayList<EventBean> eventBeans = DbManager.queryEvent(context, conditions);
        if (eventBeans == null) {
            return null;
        }
        for (EventBean eventBean : eventBeans) {
            //判断所传递类型 根据不同类型展示不同类型卡片
            if (eventBean.getShowText().contains("会议")) {
                boolean isLocationCondition = false;
                for (BaseCondition baseCondition : conditions) {
                    // The flag becomes true if any passed condition has the Location type; later
                    // matches leave it true.
                    if (baseCondition.getType() == BaseCondition.ConditionType.Location) {
                        isLocationCondition = true;
                    }
                }
                // When a location condition is present, the event gets one fixed title and the
                // location icon; otherwise it gets another fixed title and the meeting icon, with
                // the same subtitle in both cases.
                if (isLocationCondition) {
                    eventBean.setShowText("已到达三号楼附近");
                    eventBean.setSubTitle("上午10点，三号楼松风会议室");
                    eventBean.setImage(UriUtil.getUriToResource(context, R.drawable.icon_location));
                } else {
                    eventBean.setShowText("十分钟后开始会议");
                    eventBean.setSubTitle("上午10点，三号楼松风会议室");
                    eventBean.setImage(UriUtil.getUriToResource(context, R.drawable.icons_type_meeting));
                }
            }
        }
        return eventBeans;
    }
}
