/*
 * A selectable text view that turns links in its text into colored, underlined spans, opens a URI
 * dialog when a link is tapped, and adds a selection menu item that creates a calendar event from
 * the selected text. linkifyWithColor works on the text already set: it keeps the linkified
 * Spannable in linkText for URL lookup, replaces the displayed text with a styled copy, and only
 * then installs the tap detector and the action-mode callback. onTouchEvent feeds the detector
 * first and, when a tap hit a link, consumes the event before the base class sees it.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.LayoutResourceIds;
import app.ResourceIds;

import aicall.state.StatsReporterHolder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.utils.DateParseUtils;
import com.xiaomi.aiasst.service.aicall.utils.UriUtils;

import java.util.List;

import miuix.text.util.Linkify;

public class LinkifyTextView extends ClickableSelectableTextView{
    /**
     * Linkified text holding the URLSpans; the displayed text carries only color and underline
     * spans at the same offsets, so a tap offset is looked up in both.
     */
    private Spannable linkText;
    /**
     * Null until linkifyWithColor installs it; onTouchEvent skips detection while it is null.
     */
    private GestureDetectorCompat gestureDetector2;
    /**
     * Set by the tap handler when a link dialog was opened and cleared on each ACTION_DOWN, so
     * onTouchEvent consumes the event instead of passing it to the base class.
     */
    private boolean linkClicked;

    public LinkifyTextView(Context context) {
        super(context);
    }

    public LinkifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a calendar insert intent from the dates parsed out of the selection. One date gives a
     * begin time with end 0; two give begin and end; zero or more than two fall back to the
     * current time. A null date maps to 0. The title is added only when the selection covers more
     * than one underline span, except in the fallback case, where it is added whenever the text is
     * non-empty.
     */
    private Intent createEventIntent(CharSequence text, List<DateParseUtils.EventDate> eventdates, UnderlineSpan[] spans) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.ALL_DAY, false);
        if (eventdates.size() == 1) {
            DateParseUtils.EventDate eventdate = eventdates.get(0);
            long startDate = eventdate == null ? 0L : eventdate.getDate().getTime();
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0);
            putTitleExtra(text, spans != null && spans.length > 1, intent);
        } else if (eventdates.size() == 2) {
            DateParseUtils.EventDate startEventdate = eventdates.get(0);
            DateParseUtils.EventDate endEventdate = eventdates.get(1);
            long startDate = startEventdate == null ? 0L : startEventdate.getDate().getTime();
            long endDate = endEventdate == null ? 0L : endEventdate.getDate().getTime();
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate);
            putTitleExtra(text, spans != null && spans.length > 1, intent);
        } else {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, System.currentTimeMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0);
            putTitleExtra(text, true, intent);
        }
        return intent;
    }

    private void initGestureDetector() {
        gestureDetector2 = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Maps the tap to a character offset and opens the dialog only if that offset lies in
            // both an underline span of the shown text and a URLSpan of linkText; returning false
            // otherwise leaves the touch to the base class.
            public boolean onSingleTapUp(MotionEvent event) {
                CharSequence text = LinkifyTextView.this.getText();
                if (!(text instanceof Spannable)){
                    return false;
                }
                Spanned spanned = (Spannable)text;
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll; a tap at x=120 with 20 px total left padding and no scroll becomes
                // x=100.
                x -= LinkifyTextView.this.getTotalPaddingLeft();
                y -= LinkifyTextView.this.getTotalPaddingTop();
                x += LinkifyTextView.this.getScrollX();
                y += LinkifyTextView.this.getScrollY();
                Layout layout = LinkifyTextView.this.getLayout();
                if (layout == null){
                    return false;
                }
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, (float)x);
                Logger.d("line :" + line + " , off : " + off);
                UnderlineSpan[] linkSpans = spanned.getSpans(off, off, UnderlineSpan.class);
                Logger.d("link : " + linkSpans.length);
                if (linkSpans.length == 0){
                    return false;
                } else {
                    Logger.d("link : " + linkSpans[0]);
                    URLSpan[] urls = linkText.getSpans(off, off, URLSpan.class);
                    if (urls.length != 0){
                        // Set before the dialog opens so the same event is consumed by
                        // onTouchEvent.
                        linkClicked = true;
                        UriUtils.UriInfo uriInfo = UriUtils.parse(urls[0].getURL());
                        UriUtils.showDialog(getContext(), uriInfo);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        });
    }

    /**
     * Adds the text as the event title only when flag is set and the text is non-empty; otherwise
     * the intent carries no title.
     */
    private static void putTitleExtra(CharSequence text, boolean flag, Intent intent) {
        if (flag && !TextUtils.isEmpty(text)){
            intent.putExtra(CalendarContract.Events.TITLE, text.toString());
        }
    }

    private void initActionModeCallback() {
        setCustomSelectionActionModeCallback(new ActionMode.Callback2() {
            // Reads the current selection, parses dates from the selected characters and collects
            // the underline spans inside it, then launches the calendar intent. Spans stay null if
            // the text is not Spannable, which createEventIntent treats as no links.
            private void addEventFromSelection() {
                int start = LinkifyTextView.this.getSelectionStart();
                int end = LinkifyTextView.this.getSelectionEnd();
                CharSequence text = LinkifyTextView.this.getText();
                CharSequence value = text.subSequence(start, end);
                List<DateParseUtils.EventDate> eventdates = DateParseUtils.parseEventDates(value.toString());
                UnderlineSpan[] spans = text instanceof Spannable ? ((Spannable) text).getSpans(start, end, UnderlineSpan.class) : null;
                Intent intent = LinkifyTextView.this.createEventIntent(value, eventdates, spans);
                LinkifyTextView.openInBrowser(LinkifyTextView.this.getContext(), intent);
            }

            // Returns false in both branches, whether or not the item was the add-event one.
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == LayoutResourceIds.addEventMenuItem) {
                    addEventFromSelection();
                    return false;
                } else {
                    return false;
                }
            }

            // Adds the add-event item each time the mode is created and reports that the menu was
            // shown, passing the call-state flag; returning true lets the mode start.
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                String addEvent = LinkifyTextView.this.getContext().getString(ResourceIds.addEventMenuTitle);
                menu.add(0, LayoutResourceIds.addEventMenuItem, 0, addEvent);
                StatsReporterHolder.getInstance().reportMenuShown(CallStateTracker.instance.isCallingAfterService());
                return true;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            // Returning false reports that the menu was not changed here.
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
    }

    /**
     * Tags the intent with this package as the browser application id, sets
     * FLAG_ACTIVITY_NEW_DOCUMENT and starts it; if no activity can handle it, a short toast is
     * shown instead of the exception propagating. The calendar intent goes through here too.
     */
    public static void openInBrowser(Context context, Intent intent) {
        intent.putExtra("com.android.browser.application_id", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "activity_not_found_uri" , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs Linkify over the current text, then rebuilds the displayed text with a color span and
     * an underline span at each URLSpan range. Nothing at all is done when the text is exactly one
     * character long; for any other length the tap detector and selection menu are installed, even
     * if the text is not Spannable.
     */
    public void linkifyWithColor(int colorRes) {
        Linkify.addLinks(this, Linkify.ALL);
        CharSequence text = this.getText();
        if (text.length() != 1) {
            if (text instanceof Spannable){
                Spannable spannable = (Spannable)text;
                this.linkText = spannable;
                URLSpan[] urls = this.linkText.getSpans(0, this.linkText.length(), URLSpan.class);
                // Built from toString, so the copy has the same characters and offsets but none of
                // the original spans.
                SpannableString spannableString = new SpannableString(text.toString());
                for (URLSpan objurl: urls){
                    int start = linkText.getSpanStart(objurl);
                    int end = linkText.getSpanEnd(objurl);
                    ForegroundColorSpan span = new ForegroundColorSpan(getContext().getColor(colorRes));
                    spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The displayed text is replaced only when the copy is non-empty.
                if (!TextUtils.isEmpty(spannableString)) {
                    setText(spannableString);
                }
            }
            initGestureDetector();
            setLinksClickable(true);
            initActionModeCallback();
        }
    }

    /**
     * On each ACTION_DOWN the link flag is cleared and any selection collapsed to offset 0. The
     * detector then sees every event; when it has just opened a link the event is consumed,
     * otherwise the base class handles it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            linkClicked = false;
            CharSequence text = getText();
            if (text instanceof Spannable) {
                Selection.setSelection((Spannable)text, 0, 0);
            }
        }
        if (gestureDetector2 != null) {
            gestureDetector2.onTouchEvent(event);
            if (linkClicked) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

}
