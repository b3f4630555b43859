/*
 * Reads contact and call-log data from the Android content providers and formats it for display.
 * Both loadPhoto variants look up a contact id by number with contactIdByPhoneNumber, then fetch
 * that contact's photo with getContactPhoto. They run the queries on RxJava's io scheduler and
 * deliver the result on the main thread. getCallLogMetaDataFromCursor maps one call-log row into
 * CallLogMetaData, and formatDuration and formatRingDuration build localized duration text.
 * getPhoneNumbers lists every stored number, and getLocationText chooses the location lookup by
 * build type.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.miuicontacts.msim.MSimCardUtils;
import com.xiaomi.aiassistant.common.util.Build;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.model.calllog.ContactCompat;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ContactUtil {

    /**
     * Emits the photo once, or fails with an error when the number has no contact or the contact
     * has no photo. The lookups run only when subscribed.
     */
    public static Observable<Bitmap> loadPhoto(String phoneNumber) {
        return Observable.just(phoneNumber)
                .flatMap(number -> {
                    Context context = AiCallApp.getApplication();
                    String id = contactIdByPhoneNumber(context, number);
                    Bitmap bitmap = getContactPhoto(context, id);
                    if (bitmap == null) {
                        return Observable.error(new Exception("contact photo is null"));
                    }
                    return Observable.just(bitmap);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same lookup as the one-argument loadPhoto, but a missing photo emits def instead of an
     * error. def must be non-null, because RxJava's just rejects null.
     */
    public static Observable<Bitmap> loadPhoto(String phoneNumber, Bitmap def) {
        return Observable.just(phoneNumber)
                .flatMap(number -> {
                    Logger.i("loadPhoto");
                    Context context = AiCallApp.getApplication();
                    String id = contactIdByPhoneNumber(context, number);
                    Logger.i("contactId:" + id);
                    Bitmap contactPhoto = getContactPhoto(context, id);
                    Logger.i("contactPhoto:" + contactPhoto);
                    if (contactPhoto == null) {
                        return Observable.just(def);
                    }
                    return Observable.just(contactPhoto);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns the contact id matched by the phone lookup, or null when the number is null, empty
     * or matches nothing.
     */
    public static final String contactIdByPhoneNumber(Context context, String phoneNumber) {
        String id = null;
        if (phoneNumber != null && phoneNumber.length() > 0) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(
                    Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
                    new String[]{PhoneLookup._ID}, null, null, null);
            if (cursor != null) {
                // Walks every matching row, so with several matches the id from the last row is
                // kept.
                while (cursor.moveToNext()) {
                    id = cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup._ID));
                }
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Returns the contact's decoded photo. Returns null when the context or id is missing, no
     * photo row exists, the blob is null, or decoding fails.
     */
    public static Bitmap getContactPhoto(Context context, String contactId) {
        Logger.i("getContactPhoto()");

        Bitmap bitmap = null;
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(contactId)) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='"
                        + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
                new String[]{contactId},
                null
        );
        if (cursor != null) {
            // Only the first photo row is decoded.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                byte[] data = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
            cursor.close();
        }
        return bitmap;
    }

    // Column indexes follow the call log query projection used by the caller
    @NonNull
    public static CallLogMetaData getCallLogMetaDataFromCursor(Cursor c) {
        long id, date, duration;
        String number;
        int type;
        String countryIso;
        String voicemailUri;
        int simId;
        int phoneCallType;
        int features;
        int firewallType;
        int cachedAi;
        String geocodedLocation;
        int forwardedCall;
        int cloudAntispamType;
        String cloudAntispamTag;

        id = c.getLong(6);
        date = c.getLong(0);
        duration = c.getLong(1);
        number = c.getString(2);
        type = c.getInt(3);
        countryIso = c.getString(4);
        geocodedLocation = c.getString(5);
        voicemailUri = c.getString(7);
        forwardedCall = c.getInt(8);
        cloudAntispamType = c.getInt(9);
        cloudAntispamTag = c.getString(10);
        // -1 marks no SIM slot; column 11 is read only when multi-SIM is enabled.
        simId = -1;
        if (MSimCardUtils.getInstance().isMultiSimEnabled()) {
            simId = c.getInt(11);
        }
        features = c.getInt(13);
        phoneCallType = c.getInt(12);
        firewallType = c.getInt(14);
        // Column 15 is read only when the provider supports the AI field; otherwise the value
        // stays 0.
        cachedAi = 0;
        if (ContactCompat.isProviderAiSupport()) {
            cachedAi = c.getInt(15);
        }
        return new CallLogMetaData.Builder()
                .setId(id)
                .setDate(date)
                .setDuration(duration)
                .setNumber(number)
                .setType(type)
                .setCountryIso(countryIso)
                .setGeocodedLocation(geocodedLocation)
                .setVoicemailUri(voicemailUri)
                .setForwardedCall(forwardedCall)
                .setCloudAntispamType(cloudAntispamType)
                .setCloudAntispamTag(cloudAntispamTag)
                .setSimId(simId)
                .setFeatures(features)
                .setPhoneCallType(phoneCallType)
                .setFirewallType(firewallType)
                .setAi2(cachedAi)
                .build();
    }

    /**
     * min holds the duration in seconds and is split into minutes and remaining seconds. For
     * example, 125 gives 2 minutes and 5 seconds, and 120 gives 2 minutes and 0 seconds, which
     * selects the minutes-only string. The call type chooses the text. Missed calls get the
     * ring-count text, connected calls get a direction prefix plus the split duration, and
     * voicemail and rejected types get their labels. Any other type appends nothing.
     */
    public static void formatDuration(Context context, StringBuilder str, long min, int callType) {
        long totalMinute;
        long currentSecond;
        if (min >= 60) {
            totalMinute = min / 60;
            currentSecond = min - totalMinute * 60;
        } else {
            totalMinute = 0;
            currentSecond = min;
        }
        if (callType == CallLog.Calls.MISSED_TYPE) {
            formatRingDuration(context, str, min);
        } else if (min == 0 && (callType == CallLog.Calls.INCOMING_TYPE || callType == CallLog.Calls.OUTGOING_TYPE)) {
            int id;
            // A zero-length incoming call is shown with the rejected string, and a zero-length
            // outgoing call with the missed string.
            if (callType == CallLog.Calls.INCOMING_TYPE) {
                id = R.string.callrecordview_item_op_time_rejected;
            } else {
                id = R.string.callrecordview_item_op_time_missed;
            }
            str.append(context.getString(id));
        } else if (callType == CallLog.Calls.INCOMING_TYPE) {
            str.append(context.getString(R.string.callrecordview_item_op_time_short_incoming));
            if (totalMinute == 0) {
                str.append(context.getString(R.string.callrecordview_item_op_time_only_seconds, currentSecond));
            } else if (currentSecond == 0) {
                str.append(context.getString(R.string.callrecordview_item_op_time_only_minutes, totalMinute));
            } else {
                str.append(context.getString(R.string.callrecordview_item_op_time_minutes_seconds, totalMinute, currentSecond));
            }
        } else if (callType == CallLog.Calls.OUTGOING_TYPE) {
            str.append(context.getString(R.string.callrecordview_item_op_time_short_outgoing));
            if (totalMinute == 0) {
                str.append(context.getString(R.string.callrecordview_item_op_time_only_seconds, currentSecond));
            } else if (currentSecond == 0) {
                str.append(context.getString(R.string.callrecordview_item_op_time_only_minutes, totalMinute));
            } else {
                str.append(context.getString(R.string.callrecordview_item_op_time_minutes_seconds, totalMinute, currentSecond));
            }
        } else if (callType == CallLog.Calls.VOICEMAIL_TYPE) {
            str.append(context.getString(R.string.voicemail));
        } else if (callType == CallLog.Calls.REJECTED_TYPE) {
            str.append(context.getString(R.string.callrecordview_item_op_time_rejected));
        }
    }

    /**
     * Converts min into a count of whole fives plus one, and uses that count both to choose the
     * plural form and as the format argument. For example, 12 gives 12 / 5 + 1 = 3, and 0 gives 1.
     */
    public static void formatRingDuration(Context context, StringBuilder str, long min) {
        int currentSecond = (int) (min / 5) + 1;
        str.append(context.getResources().getQuantityString(R.plurals.callNoAnswerTimeFormat, currentSecond, currentSecond));
    }

    /**
     * The numbers of all contacts, without separators.
     */
    public static List<String> getPhoneNumbers(Context context) {
        List<String> numbers = new ArrayList<>();
        // The try-with-resources block closes the cursor. Any exception is logged and the numbers
        // collected so far are returned, so the list may be partial or empty.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            // A null cursor yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                numbers.add(PhoneNumberUtils.stripSeparators(cursor.getString(0)));
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return numbers;
    }

    public static String getLocationText(Context context, String number, String countryIso) {
        // International builds get location text only; other builds also get operator text.
        if (Build.IS_INTERNATIONAL_BUILD) {
            return TeLocationUtil.getLocation(context, number, countryIso);
        }
        return TeLocationUtil.getLocationAndOperator(context, number, countryIso);
    }
}
