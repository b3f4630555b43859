package com.xiaomi.aiasst.service.data.bean.event;

import android.net.Uri;

import com.xiaomi.aiasst.service.data.bean.WidgetItem;
import com.xiaomi.aiasst.service.data.bean.event.conditions.BaseCondition;
import com.xiaomi.aiasst.service.data.bean.recognized.RecognizedData;
import com.xiaomi.aiassistant.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * An event shown to the user, with the conditions attached to it and the recognition result it
 * came from.
 */
public class EventBean extends WidgetItem {

    private ArrayList<BaseCondition> conditions;
    private String showText;
    // Kept as text, since Uri is not serializable and this bean is.
    private String image;
    private String subTitle;
    private RecognizedData recognizedData;

    public ArrayList<BaseCondition> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<BaseCondition> conditions) {
        this.conditions = conditions;
    }

    public RecognizedData getRecognizedData() {
        return recognizedData;
    }

    public void setRecognizedData(RecognizedData recognizedData) {
        this.recognizedData = recognizedData;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Uri getImage() {
        return image == null ? null : Uri.parse(image);
    }

    public void setImage(Uri image) {
        this.image = image == null ? null : image.toString();
    }

    @Override
    public String toString() {
        return JsonUtil.toJSONString(this);
    }

    /**
     * Equality uses only showText, so two events with the same text match in sets and maps even if
     * conditions, image or subtitle differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EventBean eventBean = (EventBean) o;
        return Objects.equals(showText, eventBean.showText);
    }

    /**
     * Must hash the same fields that equals compares; change both together.
     */
    @Override
    public int hashCode() {
        return Objects.hash(showText);
    }

}
