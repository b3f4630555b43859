/*
 * Subclass of ContactUtil that adds wrappers. Photo and contact lookups use the application
 * context, and call-info text is appended to the caller's StringBuilder.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;

import io.reactivex.Observable;

/**
 * The contact and call-log text helpers of ContactUtil under the names the call-log screens use,
 * plus the call-type text of AI calls.
 */
public class ContactUtils extends ContactUtil {

    public static CallLogMetaData toCallLogMetaData(Cursor cursor) {
        return getCallLogMetaDataFromCursor(cursor);
    }

    public static Observable<Bitmap> loadContactPhotoAsync(String phoneNumber, Bitmap def) {
        return loadPhoto(phoneNumber, def);
    }

    public static Bitmap getContactPhotoByPhone(String phoneNumber) {
        Context context = AiCallApp.getApplication();
        // Resolves the number to a contact ID first, then loads that contact's photo.
        return getContactPhoto(context, contactIdByPhoneNumber(context, phoneNumber));
    }

    public static boolean isPhoneInContacts(String phoneNumber) {
        // A number counts as a contact when the ID lookup returns anything non-null.
        return contactIdByPhoneNumber(AiCallApp.getApplication(), phoneNumber) != null;
    }

    public static void appendCallInfo(Context context, StringBuilder builder, long duration, int callType) {
        formatDuration(context, builder, duration, callType);
    }

    /**
     * The duration text, after "AI answered" for an AI-answered incoming call or "AI call" for another AI call.
     */
    public static void appendCallInfoWithType(Context context, StringBuilder builder, long duration, int callType, int aiType) {
        // An aiType that isIncomingAiType accepts always gets the answered label; any other
        // positive aiType gets the call label, and 0 or a negative value adds no prefix. Example:
        // a non-incoming type 2 gives the call label, a space, then the duration text.
        if (AiCallLogManager.isIncomingAiType(aiType)) {
            builder.append(context.getString(R.string.ai_answered)).append(' ');
        } else if (aiType > 0) {
            builder.append(context.getString(R.string.ai_call)).append(' ');
        }
        formatDuration(context, builder, duration, callType);
    }

    /**
     * With withType false, aiType is ignored and only the duration text is written.
     */
    public static void appendCallInfoDetail(Context context, StringBuilder builder, long duration, int callType, int aiType, boolean withType) {
        if (withType) {
            appendCallInfoWithType(context, builder, duration, callType, aiType);
        } else {
            appendCallInfo(context, builder, duration, callType);
        }
    }
}
