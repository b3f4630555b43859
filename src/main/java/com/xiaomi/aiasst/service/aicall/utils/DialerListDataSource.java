/*
 * Runs T9 searches against the smart-dialer content provider and turns the returned rows into
 * highlighted names for a UI callback. A plain search runs at once as a task, while a forced one
 * goes through an RxBus event debounced for 200 ms; both reach realQuery, which cancels the
 * previous query and starts an asynchronous one. On Android P and later the completed cursor is
 * highlighted on the worker handler, each row by a scheme picked from its type column, and a copy
 * of the results is delivered on the main thread. setCallLogList limits which pinyin rows are
 * kept, and destroy stops pending work.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import app.ColorRes;
import app.AppBootstrap;
import app.cta.CollectionUtils;
import app.cta.WorkHandler;
import app.rxbus.EventSubscriber;
import app.rxbus.RxBus;
import app.rxbus.RxEvent;
import app.rxbus.TaskEvent;
import app.rxbus.TaskRunner;
import io.reactivex.schedulers.Schedulers;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.ContactInfo;
import com.xiaomi.aiasst.service.aicall.rx.RxTaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import miui.provider.ExtraContactsCompat;

import miuix.pinyin.utilities.ChinesePinyinConverter;

public class DialerListDataSource {

  /**
   * Holds the per-token mask that matchPinyin builds for a pinyin row; highlightResults reads it
   * right after that call, and an empty builder means the row did not match.
   */
  protected final StringBuilder matchBuilder = new StringBuilder();
  private final Handler workerHandler;
  private final ContactObserver contactObserver;
  private final QueryHandler queryHandler;
  private final DataSetObserver dataSetObserver;
  /**
   * Decides in matchPinyin whether pinyin candidates are converted to bopomofo before they are
   * compared.
   */
  private final DialerUISettings uiSettings = new DialerUISettings();
  /**
   * ContactInfo entries taken from the call log list; pinyin-matched rows whose name is not among
   * them are skipped.
   */
  private final List contacts = new ArrayList();
  /**
   * Guards pendingCursor and doubles as the message token, so removeCallbacksAndMessages(lock)
   * drops only the queued highlight tasks.
   */
  private final Object lock = new Object();
  /**
   * A single list is cleared and refilled on every highlight pass. A copy is passed to the
   * callback, so later passes do not change what the callback holds.
   */
  private final List results = new ArrayList();
  private final StringBuilder bopomofoBuilder = new StringBuilder();
  private final StringBuilder nameBuilder = new StringBuilder(64);
  private final StringBuilder numberBuilder = new StringBuilder();
  /**
   * Reused token list filled in matchPinyin; it is cleared at the start of each call, so it only
   * ever holds the current row's tokens.
   */
  private final ArrayList<ChinesePinyinConverter.Token> pinyinTokens = new ArrayList<>();
  private final Handler mainHandler;
  /**
   * Tracks whether the held cursor is usable; set by swapCursor and by the data set observer.
   */
  private boolean cursorValid;
  protected CharArrayBuffer charBuffer;
  private boolean destroyed = false;
  /**
   * Uptime of the last empty query that got through the one-per-second throttle in realQuery.
   */
  private long lastQueryTime = 0;
  /**
   * Last issued query and index; the content observer reruns them as a forced search when the
   * observed data changes.
   */
  private String query;
  private Cursor cursor;
  private int queryIndex;
  /**
   * Raw text from the latest search call, used as the substring to find for rows of type 0.
   */
  private String searchText;
  private Context context;
  private SpannableStringBuilder highlightedText;
  private ResultCallback callback;

  /**
   * Queries run on an AsyncQueryHandler, highlighting runs on the shared work looper and callbacks
   * run on the main looper; the RxBus subscription is set up last so forced searches are received
   * once the object is built.
   */
  public DialerListDataSource(Context context) {
    this.context = context;
    this.contactObserver = new ContactObserver();
    this.dataSetObserver = new DataSetChangeObserver();
    this.queryHandler = new QueryHandler(context);

    this.workerHandler = new Handler(WorkHandler.getWorkHandler().getLooper());
    this.mainHandler = new Handler(Looper.getMainLooper());
    subscribe();
  }

  private void closeCursor(Cursor cursor) {
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
  }

  /**
   * Forced searches arrive here as TaskEvents; debounce keeps only the last event of a burst
   * arriving within 200 ms, so a quick series of content changes yields one query. The
   * subscription is registered under the class tag so destroy can dispose it.
   */
  private void subscribe() {
    TaskRunner.addDisposable("DialerListDataSource",
        RxBus.observe().filter(event -> isTaskEvent(event))
            .debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .subscribeWith(new EventSubscriber() {
              public void handleEvent(RxEvent event) {
                super.onNext(event);
                if (event instanceof TaskEvent) {
                  TaskEvent taskEvent = (TaskEvent) event;
                  // The event's enabled flag becomes the forceSearch argument, which lets the
                  // query bypass the empty-query throttle.
                  realQuery(taskEvent.getName(), taskEvent.getCount(), taskEvent.isEnabled());
                }
              }

              @Override
              public void onNext(Object event) {
                handleEvent((RxEvent) event);
              }
            }));
  }

  private static boolean isTaskEvent(RxEvent event) {
    return event instanceof TaskEvent;
  }

  /**
   * Non-forced path used by search, so it is subject to the empty-query throttle.
   */
  private void queryNow(String query, int queryIndex) {
    realQuery(query, queryIndex, false);
  }

  /**
   * Builds the smart-dialer URI, with a non-empty query appended as a path segment, and starts an
   * asynchronous query whose result returns to onQueryComplete under QUERY_TOKEN. Runtime errors
   * while starting the query are logged and that search is dropped.
   */
  private void realQuery(String query, int queryIndex, boolean forceSearch) {
    Logger.i("realQuery()");
    try {
      Uri contentUri = ExtraContactsCompat.SmartDialer.CONTENT_URI;

      // Repeated empty queries with the same index are throttled to one per second.
      if (!TextUtils.isEmpty(query)) {
        contentUri = Uri.withAppendedPath(contentUri, query);
      } else {
        // Example: two empty non-forced queries with the same index 300 ms apart start only one
        // query, while one with a different index, or a forced one, goes straight through.
        if (!forceSearch && queryIndex == this.queryIndex) {
          final long now = SystemClock.uptimeMillis();
          if (now - lastQueryTime < 1000) {
            return;
          }
          lastQueryTime = now;
        }
      }

      // Saved before the query starts so that a content change replays this exact query and the
      // next throttle check compares against this index.
      this.query = query;
      this.queryIndex = queryIndex;
      Logger.d("DialerListDataSource",
          "startQuery search length " + (TextUtils.isEmpty(this.query) ? 0 : this.query.length()));
      // Cancel any pending search queries
      cancelQuery();

      queryHandler.startQuery(
          QueryHandler.QUERY_TOKEN,
          null,
          contentUri,
          ExtraContactsCompat.T9Query.COLUMNS,
          null,
          null,
          null);
    } catch (RuntimeException re) {
      Logger.w("DialerListDataSource", "Search suggestions query threw an exception.", re);
    }
  }

  private void cancelMissedCallQuery() {
    queryHandler.cancelOperation(QueryHandler.MISSED_CALL_QUERY_TOKEN);
  }

  private void cancelQuery() {
    queryHandler.cancelOperation(QueryHandler.QUERY_TOKEN);
  }

  /**
   * Replaces the held cursor only when it differs, moving both observers from the old cursor to
   * the new one and closing the old one; passing null releases everything and marks the cursor
   * invalid.
   */
  private void swapCursor(Cursor newCursor) {
    Cursor oldCursor = cursor;
    if (newCursor != oldCursor) {
      if (oldCursor != null) {
        if (contactObserver != null) {
          oldCursor.unregisterContentObserver(contactObserver);
        }
        if (dataSetObserver != null) {
          oldCursor.unregisterDataSetObserver(dataSetObserver);
        }
      }
      closeCursor(oldCursor);
      cursor = newCursor;
      if (newCursor != null) {
        if (contactObserver != null) {
          newCursor.registerContentObserver(contactObserver);
        }

        if (dataSetObserver != null) {
          newCursor.registerDataSetObserver(dataSetObserver);
        }
        cursorValid = true;
      } else {
        cursorValid = false;
      }
    }
  }

  /**
   * Queued highlight and callback tasks are removed and the destroyed flag is set before the
   * queries are cancelled, so a query that still completes is closed in onQueryComplete instead of
   * being highlighted.
   */
  public void destroy() {
    workerHandler.removeCallbacksAndMessages(null);
    mainHandler.removeCallbacksAndMessages(null);
    destroyed = true;

    callback = null;
    cancelMissedCallQuery();
    cancelQuery();
    swapCursor(null);

    // Disposes the RxBus subscription registered under the same tag in subscribe.
    TaskRunner.dispose("DialerListDataSource");
  }

  public void setCallback(ResultCallback callback) {
    this.callback = callback;
  }

  /**
   * Rebuilds the contact filter from the call log, skipping entries with no contact; a list that
   * CollectionUtils reports empty leaves the previous filter in place rather than clearing it.
   */
  public void setCallLogList(List<CallLogMetaData> callLogList) {
    if (CollectionUtils.isEmpty(callLogList)) {
      Logger.w("callLogList is null");
      return;
    }
    contacts.clear();
    for (int i = 0; i < callLogList.size(); i++) {
      ContactInfo contactInfo = callLogList.get(i).getContactInfo();
      if (contactInfo != null) {
        contacts.add(contactInfo);
      }
    }
  }

  public void search(String query, int queryIndex) {
    search(query, queryIndex, false);
  }

  /**
   * searchText is stored before either path so highlighting uses the newest text. Forced searches
   * go through the debounced RxBus path and skip the throttle; the rest run right away as a
   * high-priority task.
   */
  public void search(String query, int queryIndex, boolean forceSearch) {
    searchText = query;
    if (forceSearch) {
      RxBus.post(new TaskEvent(query, queryIndex, true));
      return;
    }

    TaskRunner.execute("DialerListDataSource", RxTaskInfo.high("T9Query"),
        () -> queryNow(query, queryIndex));
  }

  public interface ResultCallback {
    void onQueryComplete(List<SpannableStringBuilder> results);
  }

  /**
   * Reruns the last query as a forced search whenever the observed content changes, including
   * changes this process makes itself.
   */
  private class ContactObserver extends ContentObserver {
    public ContactObserver() {
      // A Handler built without a looper binds to the current thread's looper, so this observer
      // must be created on a thread that has one.
      super(new Handler());
    }

    private void refresh() {
      Logger.d("DialerListDataSource", "onContentChanged");
      search(query, queryIndex, true);
    }

    @Override
    public void onChange(boolean selfChange) {
      refresh();
    }

    @Override
    public boolean deliverSelfNotifications() {
      return true;
    }
  }

  /**
   * Keeps cursorValid in step with the cursor's data set state.
   */
  private class DataSetChangeObserver extends DataSetObserver {

    private void logChange() {
      Logger.d("DialerListDataSource", "notifyDataSetChanged");
    }

    @Override
    public void onChanged() {
      cursorValid = true;
      logChange();
    }

    @Override
    public void onInvalidated() {
      cursorValid = false;
      logChange();
    }
  }

  /**
   * Starts the content queries and updates off the calling thread and receives their results. It
   * also holds the matching and highlighting steps, which share the outer class's builders and
   * lists, so two highlight passes must not overlap.
   */
  class QueryHandler extends AsyncQueryHandler {

    /**
     * Tokens tell completions apart in onQueryComplete; any other token arriving there is treated
     * as an error.
     */
    static final int QUERY_TOKEN = 53;
    static final int UPDATE_TOKEN = 54;
    static final int MISSED_CALL_QUERY_TOKEN = 55;

    /**
     * Cursor of the highlight pass waiting on the worker handler; a newer result closes and
     * replaces it.
     */
    private Cursor pendingCursor;

    public QueryHandler(Context context) {
      super(context.getContentResolver());
    }

    private boolean charsEqualIgnoreCase(char a, char b) {
      return Character.toLowerCase(a) == Character.toLowerCase(b);
    }

    /**
     * Matches a row's name against the call log contacts by either their name or their T9 name,
     * using exact, case-sensitive comparison.
     */
    private boolean containsContact(String displayName) {
      if (CollectionUtils.isEmpty(contacts)) {
        return false;
      }
      for (int i = 0; i < contacts.size(); i++) {
        ContactInfo contactInfo = (ContactInfo) contacts.get(i);
        if (contactInfo != null) {
          String contactName = contactInfo.getName();
          String contactNameT9 = contactInfo.getNameT9();
          if (TextUtils.equals(contactName, displayName) || TextUtils.equals(contactNameT9,
              displayName)) {
            return true;
          }
        }
      }
      return false;
    }

    /**
     * Builds in matchBuilder one mask character per pinyin token of the display name: for matched
     * tokens the digits character at the token's starting offset in fullPinyin, and '0' for other
     * token types. A token that fails to match, or tokens left over once fullPinyin is used up,
     * empty the builder. Example with made-up tokens ab and cd, fullPinyin abcd and digits 1100:
     * ab matches two characters and appends digits[0]='1', cd matches at offset 2 and appends
     * digits[2]='0', giving 10.
     */
    private void matchPinyin(CharSequence displayName, CharSequence fullPinyin, CharSequence digits,
        DialerUISettings setting) {
      pinyinTokens.clear();
      if (displayName != null) {
        for (int i = 0; i < displayName.length(); i++) {
          char ch = displayName.charAt(i);
          // Tokens are gathered character by character in name order, so the mask comes out in the
          // same order as the name.
          pinyinTokens.addAll(
              ChinesePinyinConverter.getInstance(AppBootstrap.getAppContext())
                  .get(Character.toString(ch),
                      false, true));
        }
      }

      if (fullPinyin == null) {
        Logger.w("pinyin is null");
        return;
      }
      int offset = 0;
      int matchCount = fullPinyin.length();
      matchBuilder.setLength(0);
      for (ChinesePinyinConverter.Token token : pinyinTokens) {
        // Pinyin used up while tokens remain counts as no match for the whole row.
        if (offset >= matchCount) {
          matchBuilder.setLength(0);
          break;
        }
        switch (token.type) {
          case 1:
            // Type 1 tokens consume one pinyin character, which must equal the token's first
            // source character ignoring case, or be a space.
            char Q = token.source.charAt(0);
            char T = fullPinyin.charAt(offset);
            if (T == ' ' || charsEqualIgnoreCase(T, Q)) {
              if (digits != null) {
                matchBuilder.append(digits.charAt(offset));
                offset++;
              }
              break;
            } else {
              matchBuilder.setLength(0);
            }
            return;
          case 2: {
            int length = 0;
            // With polyphones, each reading is tried in turn and the first that matches at the
            // current offset decides how far the offset moves.
            if (token.polyPhones != null) {
              String[] array = token.polyPhones;
              for (int i = 0; i < array.length; i++) {
                String s = array[i];
                if (setting.isUseZhuyin()) {
                  s = ChinesePinyinConverter.getInstance(AppBootstrap.getAppContext())
                      .convertPinyin2Bopomofo(s, bopomofoBuilder)
                      .toString();
                }
                length = matchLength(s, fullPinyin, offset);
                if (length > 0) {
                  break;
                }
              }
            } else {
              String target = token.target;
              if (setting.isUseZhuyin()) {
                target = ChinesePinyinConverter.getInstance(AppBootstrap.getAppContext())
                    .convertPinyin2Bopomofo(target, bopomofoBuilder)
                    .toString();
              }
              length = matchLength(target, fullPinyin, offset);
            }

            // A token that matches no reading ends the row with an empty mask.
            if (length == 0) {
              matchBuilder.setLength(0);
              return;
            }

            if (digits != null) {
              matchBuilder.append(digits.charAt(offset));
            }
            offset += length;
            break;
          }
          // Other token types leave the offset where it is and mark their position as unmatched
          // with '0'.
          default:
            matchBuilder.append('0');
            break;
        }
      }
    }

    /**
     * Returns the length of contactPinyin when all of it appears, ignoring case, in userPinyin
     * starting at startIndex, else 0; an empty contactPinyin also gives 0. Example:
     * matchLength("ab", "xAbc", 1) is 2, while matchLength("abc", "xAb", 1) runs past the end and
     * gives 0.
     */
    private int matchLength(CharSequence contactPinyin, CharSequence userPinyin, int startIndex) {
      if (contactPinyin == null || userPinyin == null) {
        return 0;
      }

      int length = contactPinyin.length();

      if (startIndex >= userPinyin.length()) {
        return 0;
      }

      for (int i = 0, x = startIndex; i < length; i++) {
        if (x == userPinyin.length()) {
          return 0;
        }

        char a = contactPinyin.charAt(i);
        char b = userPinyin.charAt(x++);

        if (!charsEqualIgnoreCase(a, b)) {
          return 0;
        }
      }
      return length;
    }

    /**
     * Linear search for one character from fromIndex; a negative start is treated as 0 and a null
     * text gives -1.
     */
    private int indexOfChar(CharSequence sourceText, int ch, int fromIndex) {
      if (sourceText == null) {
        return -1;
      }

      if (fromIndex < 0) {
        fromIndex = 0;
      }

      int textLength = sourceText.length();
      for (int i = fromIndex; i < textLength; i++) {
        if (sourceText.charAt(i) == ch) {
          return i;
        }
      }
      return -1;
    }

    /**
     * Substring search over CharSequence that compares characters exactly. An empty subText
     * returns fromIndex, or the text length when fromIndex lies past the end; for example
     * indexOfString("abc", "", 5) is 3.
     */
    private int indexOfString(CharSequence sourceText, CharSequence subText, int fromIndex) {
      if (sourceText == null || subText == null) {
        return -1;
      }

      if (fromIndex < 0) {
        fromIndex = 0;
      }

      int textLength = sourceText.length();
      int subTextLength = subText.length();

      if (subTextLength > 0) {
        if (subTextLength + fromIndex > textLength) {
          return -1;
        }

        char firstSubTextChar = subText.charAt(0);
        for (int i = fromIndex; i < textLength; i++) {
          if (sourceText.charAt(i) == firstSubTextChar) {
            // A candidate start too close to the end cannot hold the rest of subText, and no later
            // start can either, so the search ends here.
            if (subTextLength + i > textLength) {
              return -1;
            }
            int j = i;
            int k = 0;
            while (++k < subTextLength) {
              ++j;
              if (sourceText.charAt(j) != subText.charAt(k)) {
                break;
              }
            }
            if (k == subTextLength) {
              return i;
            }
          }
        }
        return -1;
      } else {
        return fromIndex < textLength || fromIndex == 0 ? fromIndex : textLength;
      }
    }

    @Override
    protected Handler createHandler(Looper looper) {
      return new BackgroundHandler(looper);
    }

    /**
     * Only the row count is used; the cursor is closed even if counting throws, and a positive
     * count starts an asynchronous update.
     */
    private void checkMissedCalls(Cursor cursor) {
      if (cursor == null) {
        return;
      }
      int totalCalls;
      try {
        totalCalls = cursor.getCount();
      } finally {
        cursor.close();
      }

      Logger.d("DialerListDataSource", "missed calls count: %s", totalCalls);
      if (totalCalls > 0) {
        resetMissedCalls();
      }
    }

    /**
     * Clears the new flag on every missed-call entry still marked new; the update completes under
     * UPDATE_TOKEN.
     */
    private void resetMissedCalls() {
      Logger.i("resetMissedCalls()");
      ContentValues values = new ContentValues(1);
      values.put(CallLog.Calls.NEW, "0");

      startUpdate(
          QueryHandler.UPDATE_TOKEN,
          null,
          CallLog.Calls.CONTENT_URI,
          values,
          "type=" + CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.NEW + "=1",
          null);
    }


    /**
     * Treats query as a mask over uniqueName, where '1' marks a matched character, and colours
     * each unbroken run of 1s in the reused builder. The two must be the same length, otherwise
     * null; null is also returned when no '1' occurs. Example: name Alice with mask 11001 gets
     * spans over [0,2) and [4,5).
     */
    public SpannableStringBuilder highlightMatches(SpannableStringBuilder builder, CharSequence uniqueName,
        CharSequence query) {
      if (uniqueName == null || query == null) {
        return null;
      }
      if (uniqueName.length() != query.length()) {
        return null;
      }

      builder.clear();
      builder.append(uniqueName);

      boolean hasMatch = false;
      int longestMatchStart = 0;
      boolean lastCharacterMatched = false;

      for (int i = 0; i < query.length(); i++) {
        char qch = query.charAt(i);
        if (qch == '1') {
          hasMatch = true;
          if (lastCharacterMatched) {

          } else {
            longestMatchStart = i;
            lastCharacterMatched = true;
          }
        } else {
          // A run ended just before i, so the span covers longestMatchStart up to but not
          // including i.
          if (lastCharacterMatched) {
            builder.setSpan(CharacterStyle.wrap(
                new ForegroundColorSpan(
                    context.getResources().getColor(ColorRes.highlight))),
                longestMatchStart, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastCharacterMatched = false;
          }
        }
      }
      // Closes a run that reaches the end of the mask.
      if (lastCharacterMatched) {
        builder.setSpan(CharacterStyle.wrap(
            new ForegroundColorSpan(
                context.getResources().getColor(ColorRes.highlight))),
            longestMatchStart, query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return hasMatch ? builder : null;
    }

    /**
     * Highlights where searchString occurs in displayName, ignoring one leading '#'. An exact
     * match is tried first; failing that, characters the phone-number rules treat as separators
     * are skipped inside displayName. Example: text 12-34 and search 1234 have no exact match, but
     * starting at 0 the '-' is skipped and the span covers [0,5). A search of only # leaves an
     * empty target whose range would be empty, so null is returned.
     */
    public SpannableStringBuilder highlightSubstring(SpannableStringBuilder builder,
        CharSequence displayName,
        CharSequence searchString) {
      if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(searchString)) {
        return null;
      }

      String targetString = searchString.toString();
      int startIndex = 0;
      int endIndex = 0;

      if (displayName == null) {
        return null;
      }

      if (targetString.startsWith("#")) {
        targetString = targetString.substring(1);
      }

      startIndex = indexOfString(displayName, targetString, 0);

      if (startIndex < 0) {
        char firstChar = targetString.charAt(0);
        int i = 0;
        // Each pass finds the next occurrence of the first search character from i, then walks
        // forward comparing the remaining characters and stepping over separators; on a mismatch
        // the next pass starts just after this occurrence.
        while (i <= displayName.length() - targetString.length()) {
          if ((startIndex = indexOfChar(displayName, firstChar, i)) < 0) {
            return null;
          }
          int j = startIndex + 1;
          int k = 1;
          int textPosition = j;
          while (textPosition < displayName.length() && k < targetString.length()) {
            char displayNameChar = displayName.charAt(textPosition);

            if (PhoneNumberUtils.isNonSeparator(displayNameChar)) {
              if (targetString.charAt(k) == displayNameChar) {
                k++;
              } else {
                break;
              }
            }
            textPosition++;
          }
          if (k == targetString.length()) {
            endIndex = textPosition;
            break;
          }
          i = j;
        }
      } else {
        endIndex = startIndex + targetString.length();
      }

      // Covers both no match and an empty range.
      if (startIndex < 0 || endIndex <= startIndex) {
        return null;
      }
      builder.clear();
      builder.append(displayName);
      builder.setSpan(CharacterStyle.wrap(
          new ForegroundColorSpan(context.getResources().getColor(ColorRes.highlight))),
          startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      return builder;
    }

    /**
     * Fills results with one highlighted string per matching row, choosing the scheme by the type
     * in column 11: 2 uses column 12 directly as the mask, 1 builds a mask from pinyin, and 0
     * looks for the typed text in the name; other types are skipped. The list is cleared first, so
     * an empty cursor yields an empty list, and the cursor is closed in finally; an exception ends
     * the pass with the rows found so far.
     */
    public void highlightResults(Cursor cursor) {
      if (cursor == null) {
        Logger.w("highLightString cursor is null, return.");
        return;
      }
      try {
        results.clear();
        if (cursor.getCount() > 0) {
          while (cursor.moveToNext()) {
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
              cursor.getString(i);
            }
            final String displayName = cursor.getString(2); //原始联系人名字
            final String nameAbbr = cursor.getString(18);
            final String firstName = cursor.getString(3);
            // Text for type 0 rows: the first name when it contains the abbreviation, otherwise
            // the abbreviation itself.
            StringBuilder sb = new StringBuilder();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(nameAbbr)
                && firstName.contains(nameAbbr)) {
              sb.setLength(0);
              sb.append(firstName);
            } else {
              sb.setLength(0);
              sb.append(nameAbbr);
            }
            final long type = cursor.getLong(11);
            // Column 2 is the name and column 12 is read as its mask; if their lengths differ,
            // highlightMatches returns null and the row is dropped.
            if (type == 2) {
              charBuffer = new CharArrayBuffer(64);
              cursor.copyStringToBuffer(2, charBuffer);
              nameBuilder.setLength(0);
              nameBuilder.append(charBuffer.data, 0, charBuffer.sizeCopied);

              cursor.copyStringToBuffer(12, charBuffer);
              numberBuilder.setLength(0);
              numberBuilder.append(charBuffer.data, 0, charBuffer.sizeCopied);
              highlightedText = highlightMatches(ssb, nameBuilder.toString(), numberBuilder);
              if (highlightedText != null) {
                results.add(highlightedText);
              }
            } else if (type == 1) {
              // 不在通话记录联系人中则跳过
              if (!containsContact(displayName)) {
                continue;
              }
              // Column 15 holds the name's full pinyin, which matchPinyin walks token by token
              // while picking mask characters from column 12.
              StringBuilder fullNamePinyin = new StringBuilder(64);
              charBuffer = new CharArrayBuffer(64);
              cursor.copyStringToBuffer(2, charBuffer);
              nameBuilder.setLength(0);
              nameBuilder.append(charBuffer.data, 0, charBuffer.sizeCopied);

              cursor.copyStringToBuffer(15, charBuffer);
              fullNamePinyin.setLength(0);
              fullNamePinyin.append(charBuffer.data, 0, charBuffer.sizeCopied);

              cursor.copyStringToBuffer(12, charBuffer);
              numberBuilder.setLength(0);
              numberBuilder.append(charBuffer.data, 0, charBuffer.sizeCopied);

              matchPinyin(displayName, fullNamePinyin, numberBuilder, uiSettings);
              highlightedText = null;
              // An empty mask means the pinyin did not match, so the row adds nothing.
              if (matchBuilder != null && matchBuilder.length() > 0) {
                highlightedText = highlightMatches(ssb, nameBuilder.toString(), matchBuilder);
              }
              if (highlightedText != null) {
                results.add(highlightedText);
              }
            } else if (type == 0) {
              // Falls back to the first name when the chosen text has no match.
              SpannableStringBuilder highlightedString = highlightSubstring(ssb, sb,
                  searchText);
              if (!TextUtils.isEmpty(highlightedString)) {
                results.add(highlightedString);
              } else {
                sb.setLength(0);
                sb.append(firstName);
                highlightedString = highlightSubstring(ssb, sb, searchText);
                if (!TextUtils.isEmpty(highlightedString)) {
                  results.add(highlightedString);
                }
              }
            }
          }
          return;
        }
        Logger.w("highLightString cursor getCount <= 0, return.");
      } catch (Exception e) {
        Logger.e("DialerListDataSource : " + e);
      } finally {
        cursor.close();
      }
    }

    /**
     * Keeps at most one highlight pass queued: the previous pending cursor is closed and its task
     * removed before the new one is stored. Below Android P the result is closed without
     * highlighting, so no callback is made.
     */
    public void scheduleHighlight(Cursor cursor) {
      synchronized (lock) {
        workerHandler.removeCallbacksAndMessages(lock);
        closeCursor(pendingCursor);
        pendingCursor = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
          closeCursor(cursor);
          return;
        }
        pendingCursor = cursor;
        // The lock object is the message token that the removal above targets.
        workerHandler.postDelayed(() -> postHighlight(cursor), lock, 0);
      }
    }

    /**
     * Runs on the worker thread; a task whose cursor was replaced in the meantime returns without
     * touching it, because the newer call already closed that cursor.
     */
    private void postHighlight(Cursor cursor) {
      synchronized (lock) {
        if (pendingCursor != cursor) {
          return;
        }
        pendingCursor = null;
      }
      Logger.i("onQueryComplete() highLightString");
      highlightResults(cursor);
      final List snapshot = new ArrayList(results);
      // Delivery happens on the main looper, and notifyCallback checks the callback again there,
      // so a destroy in between drops the result.
      mainHandler.post(() -> notifyCallback(snapshot));
    }

    private void notifyCallback() {
      notifyCallback(results);
    }

    /**
     * Does nothing once destroy has cleared the callback.
     */
    private void notifyCallback(List snapshot) {
      if (callback != null && snapshot != null) {
        Logger.i("onQueryComplete() callback to UI");
        callback.onQueryComplete(snapshot);
      }
    }

    /**
     * Called for each completed query; after destroy every cursor is closed unused. Search results
     * go to the highlight pipeline and missed-call results are only counted.
     */
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
      if (destroyed) {
        closeCursor(cursor);
        return;
      }
      switch (token) {
        case QueryHandler.QUERY_TOKEN:
          scheduleHighlight(cursor);
          break;
        case QueryHandler.MISSED_CALL_QUERY_TOKEN:
          checkMissedCalls(cursor);
          break;
        default:
          closeCursor(cursor);
          throw new RuntimeException(
              "DialerListDataSource onQueryComplete unknown token " + token);
      }
    }

    /**
     * Wraps the worker's message handling so that SQLite disk, full and corruption errors and
     * IllegalArgumentException are logged instead of propagating out of the worker thread.
     */
    protected class BackgroundHandler extends WorkerHandler {
      public BackgroundHandler(Looper looper) {
        super(looper);
      }

      @Override
      public void handleMessage(Message msg) {
        try {
          super.handleMessage(msg);
        } catch (SQLiteDiskIOException | SQLiteFullException | SQLiteDatabaseCorruptException e) {
          Logger.w("DialerListDataSource", "Exception on background worker thread", e);
        } catch (IllegalArgumentException e) {
          Logger.w("DialerListDataSource", "Exception on background worker thread", e);
        }
      }
    }
  }
}
