/*
 * Parses a link string into a UriInfo that classifies its scheme and holds the display title and
 * content, then offers an action dialog for it. showDialog builds the choice list from the scheme:
 * call and message for phone numbers, add to calendar for times, and copy in every case.
 * handleItemClick maps the tapped label back to an action by comparing it with the same string
 * resources. It then starts an intent through startIntent or writes to the clipboard.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import annotation.KeepAnnotation;
import app.ResourceIds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.xiaomi.aiasst.service.aicall.receiver.NotificationClickReceiver;

import java.util.ArrayList;
import java.util.List;

import miui.telephony.PhoneNumberUtils;

import miuix.appcompat.app.AlertDialog;

public abstract class UriUtils {

    /**
     * The scheme is the text before the first colon, compared case-insensitively; input with no
     * colon becomes SCHEME_OTHER with the whole string as content. For "tel:123", title is "123"
     * and content is the formatted number, or "123" when formatting returns null.
     */
    public static UriInfo parse(String uri) {
        UriInfo info = new UriInfo();
        info.uri = Uri.parse(uri);
        int index = uri.indexOf(':');
        String scheme = index != -1 ? uri.substring(0, index) : "";
        if (scheme.equalsIgnoreCase("tel")) {
            info.scheme = UriInfo.SCHEME_TELEPHONE;
            String phone = uri.substring(index + 1);
            info.content = PhoneNumberUtils.formatNumber(phone);
            if (info.content == null) {
                info.content = phone;
            }
            info.title = phone;
        } else if (scheme.equalsIgnoreCase("mailto")) {
            info.scheme = UriInfo.SCHEME_EMAIL;
            info.content = uri.substring(index + 1);
            info.title = info.content;
        } else if (scheme.equalsIgnoreCase("http") ||
                scheme.equalsIgnoreCase("https") ||
                scheme.equalsIgnoreCase("rtsp")) {
            // Web links keep the full string, scheme included, as both content and title.
            info.scheme = UriInfo.SCHEME_WEB;
            info.content = uri;
            info.title = info.content;
        } else if (scheme.equalsIgnoreCase("time")) {
            info.scheme = UriInfo.SCHEME_TIME;
            info.content = uri.substring(index + 1);
            // Only the time scheme fills formatContent, which handleItemClick parses for calendar
            // dates; other schemes leave it null.
            info.formatContent = info.content;
            info.title = info.content;
        } else {
            info.scheme = UriInfo.SCHEME_OTHER;
            info.content = uri;
            info.title = info.content;
        }
        return info;
    }

    public static void showDialog(Context context, UriInfo info) {
        // The dialog needs an Activity context; any other context gets no dialog.
        if (!(context instanceof Activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        List<String> items = new ArrayList<>();
        switch (info.scheme) {
            // Email, web and other links get only the copy action that is appended after the
            // switch.
            case UriInfo.SCHEME_EMAIL: {
                break;
            }
            case UriInfo.SCHEME_WEB: {
                break;
            }
            case UriInfo.SCHEME_TELEPHONE: {
                // While the keyguard is locked or on a tablet, the call action appears only when
                // the button_voice_service system setting is 1 (a missing setting reads as 0). The
                // message action is always offered for phone numbers.
                if (NotificationClickReceiver.isKeyguardLocked2(context) || miui.os.Build.IS_TABLET) {
                    if (Settings.System.getInt(context.getContentResolver(), "button_voice_service", 0) == 1) {
                        items.add(context.getResources().getString(ResourceIds.callAction));
                    }
                } else {
                    items.add(context.getResources().getString(ResourceIds.callAction));
                }
                items.add(context.getResources().getString(ResourceIds.sendMessageAction));
                break;
            }
            case UriInfo.SCHEME_TIME: {
                items.add(context.getResources().getString(ResourceIds.addToCalendarAction));
                break;
            }
            case UriInfo.SCHEME_OTHER: {
                break;
            }
        }
        items.add(context.getResources().getString(android.R.string.copy));
        // The click lambda captures this array, so the index "which" maps back to the label
        // actually shown.
        final String[] itemsArray = items.toArray(new String[]{});
        builder.setTitle(info.title);
        builder.setItems(itemsArray, (dialog, which) -> {
            handleItemClick(itemsArray, context, info, dialog, which);
        });
        builder.create();

        Activity activity = (Activity) context;
        // Showing on a finishing or destroyed activity would fail for lack of a valid window, so
        // the dialog is skipped.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        builder.show();
    }

    private static void handleItemClick(String[] itemsArray, Context context, UriInfo uriInfo, DialogInterface dialog, int which) {
        // Labels, not positions, select the action, because positions shift with the scheme and
        // the lock state.
        String item = itemsArray[which];
        if (item.equals(context.getResources().getString(ResourceIds.callAction))) {
            // ACTION_CALL uses the original parsed Uri, not the formatted number.
            startIntent(context, new Intent(Intent.ACTION_CALL, uriInfo.uri));
        } else if (item.equals(context.getResources().getString(ResourceIds.sendMessageAction))) {
            // The SMS target uses content, which for a phone number is the formatted number.
            startIntent(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + uriInfo.content)));
        } else if (item.equals(context.getResources().getString(ResourceIds.addToCalendarAction))) {
            Intent calendarIntent = null;
            //跳转到系统日历
            List<DateParseUtils.EventDate> eventDates = DateParseUtils.parseEventDates(uriInfo.formatContent);
            // One parsed date sets only the start time, and two set the start and the end. Any
            // other count opens an empty insert form with both times 0, and a null entry also
            // leaves its time at 0.
            if (eventDates.size() == 1) {
                DateParseUtils.EventDate eventDate = eventDates.get(0);
                calendarIntent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventDate != null ? eventDate.getDate().getTime() : 0)
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0);
            } else if (eventDates.size() == 2) {
                DateParseUtils.EventDate eventDate1 = eventDates.get(0);
                DateParseUtils.EventDate eventDate2 = eventDates.get(1);
                calendarIntent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventDate1 != null ? eventDate1.getDate().getTime() : 0)
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventDate2 != null ? eventDate2.getDate().getTime() : 0);
            } else {
                calendarIntent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0);
            }
            startIntent(context, calendarIntent);
        } else if (item.equals(context.getResources().getString(android.R.string.copy))) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies content: the formatted number for phones, the full string for web and other
            // links, and the text after the colon for email and time.
            clipboard.setText(uriInfo.content);
        }
    }

    public static void startIntent(Context context, Intent intent) {
        // EXTRA_APPLICATION_ID lets a browser reuse one window for this app instead of opening a
        // new one each time.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        // setFlags replaces every earlier flag. CLEAR_WHEN_TASK_RESET removes the started activity
        // the next time its task is reset.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Only a missing handler is caught, and it is reported with a short toast.
            Toast.makeText(context, "activity_not_found_uri", Toast.LENGTH_SHORT).show();
        }
    }

    @KeepAnnotation
    public static class UriInfo {
        /**
         * These codes are only compared for equality in showDialog's switch, so their values carry
         * no order.
         */
        public static final int SCHEME_TELEPHONE = 0;
        public static final int SCHEME_EMAIL = 1;
        public static final int SCHEME_WEB = 2;
        public static final int SCHEME_TIME = 16;
        public static final int SCHEME_OTHER = 3;

        /**
         * uri is Uri.parse of the whole input and is used by the call action; title heads the
         * dialog; content feeds copy and SMS; formatContent is set only for the time scheme.
         */
        public Uri uri;
        public int scheme;
        public String title;
        public String content;
        public String formatContent;
    }
}
