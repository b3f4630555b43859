/*
 * Drives the Tencent News app through accessibility actions to collect article titles and bodies
 * from its feed, up to a requested count. The work runs as a chain of delayed messages on a
 * background HandlerThread. onStart may first click the important-news tab, then doCapture
 * alternates between two steps: handleMainPage clicks the next unread feed card and sets the
 * status to go_detail, and handleDetailPage reads the opened article's WebView into a
 * TencentNewsDetail, stores it and presses back. A second thread holds an 8 second watchdog that
 * every doCapture pass re-arms, ending the run when the chain stalls. The status, the static feed
 * cursor, the record set and the clicked-title set are the state these steps share and advance.
 */
package com.xiaomi.aiasst.service.eagleeye.reader;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityNodeInfo;

import com.xiaomi.aiassistant.common.util.CollectionUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiasst.service.eagleeye.bean.TencentNewsDetail;
import com.xiaomi.aiasst.service.eagleeye.util.AccessibilityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * onCreate must run before onStart, because every step posts to the handlers that onCreate builds,
 * and the send helpers use mBackgroundHandler without a null check.
 */
public class TencentNewsAppReader extends BaseAppReader {
    /**
     * Message codes dispatched by BackgroundHandler; the send helpers for DO_CAPTURE,
     * CLICK_RECOMMEND and CLICK_IMPORTANT_NEWS remove pending messages of their own code before
     * posting, so at most one of each is queued.
     */
    private final int WHAT_DO_CAPTURE = 1;
    private final int WHAT_CLICK_RECOMMEND = 2;
    private final int WHAT_WAIT_CONNECT = 3;
    private final int WHAT_CLICK_IMPORTANT_NEWS = 4;
    /**
     * Activity names compared with the resumed Tencent News activity: the splash activity counts
     * as the feed page and the detail activity as an article page.
     */
    private final String sMainPageClassName = "com.tencent.news.activity.SplashActivity";
    private final String sNewsDetailClassName = "com.tencent.news.ui.NewsDetailActivity";
    /**
     * Tab labels that clickRefreshText and clickImportantNewsText match exactly against node text.
     */
    private final String sRecommendText = "推荐";
    private final String sImportantNewsText = "要闻";

    /**
     * Which page the next doCapture pass expects: go_main for the feed, go_detail for an opened
     * article; a mismatch with the page actually shown sends doCapture into its recovery branch.
     */
    private STATUS currentStatus;

    private Handler mBackgroundHandler;
    private Handler mWatcherHandler;
    /**
     * Captured articles in capture order; the anonymous subclass built in the constructor filters
     * every add and reports the accepted ones.
     */
    private LinkedHashSet<TencentNewsDetail> mRecordSet;
    /**
     * Titles of feed cards already handled, used to skip a card that shows up again after
     * scrolling; reset does not clear it, so titles carry over between runs of the same instance.
     */
    private HashSet<String> mReadTitles = new HashSet<>();
    /**
     * Copy of needRefresh taken at start; when true the run begins by clicking the important-news
     * tab instead of capturing right away.
     */
    private boolean mIsNeedRefresh;
    /**
     * Set by onCreate and cleared by stopRecord; doCapture and both tab-click steps return at once
     * while it is false, so a message delivered after a stop does nothing.
     */
    private boolean enabled = false;
    /**
     * Target article count copied from the inherited count; getMaxReadCount turns zero or a
     * negative value into 1.
     */
    private int mMaxReadCount = 0;
    /**
     * Position of the next feed child to inspect. It is static, so all instances of this reader
     * share one cursor; reset and each forward scroll set it back to 0.
     */
    private static int index;

    /**
     * Forward scrolls done on the feed; stopRecord scrolls backward the same number of times.
     */
    private int mScrollForwardTimes = 0;

    /**
     * Consecutive failed feed lookups tolerated: misses 1 to 4 retry after 300 ms, and the fifth
     * miss ends the run; a successful lookup sets readFailCount back to 0.
     */
    private static final int MAX_READ_FAIL_COUNT = 4;
    private int readFailCount = 0;

    @Override
    public void cancel() {
        stop();
    }

    /**
     * Runs capture steps on the background thread, dispatching on message.what; the capture and
     * tab-click steps schedule their own follow-up through the send helpers, so one message leads
     * to the next until the run ends.
     */
    private class BackgroundHandler extends Handler {
        private final int max_reconnect_times = 3;
        private int reconnect_times = 0;

        BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Logger.i("handleMessage() what:" + message.what);
            if (message.what == WHAT_DO_CAPTURE) {
                doCapture();
            } else if (message.what == WHAT_CLICK_RECOMMEND) {
                clickRefreshText();
            } else if (message.what == WHAT_CLICK_IMPORTANT_NEWS) {
                clickImportantNewsText();
            } else if (message.what == WHAT_WAIT_CONNECT) {
                // reconnect_times counts restarts: values 0 to 3 pass, so four restarts happen,
                // and the fifth WAIT_CONNECT message finds 4 > 3 and ends the run.
                if (reconnect_times > max_reconnect_times) {
                    Logger.w("reconnect count is biggest");
                    stop();
                    onCaptureOver();
                    return;
                }
                Logger.i("connect is reconnect");
                // Restarts from the feed and takes the same first step that onStart chooses from
                // mIsNeedRefresh.
                currentStatus = STATUS.go_main;
                if (mIsNeedRefresh) {
                    sendClickImportantNewsMessage(0);
                } else {
                    sendDoCaptureMessage(0);
                }
                reconnect_times++;
            }
        }
    }

    public TencentNewsAppReader() {
        //LinkedHashSet : 注意顺序
        mRecordSet = new LinkedHashSet<TencentNewsDetail>() {
            @Override
            public boolean add(TencentNewsDetail newsDetail) {
                if (newsDetail == null) {
                    return false;
                }
                if (newsDetail.isNull()) {
                    Logger.i("add() is null");
                    return false;
                }
                boolean isAdd = super.add(newsDetail);
                if (isAdd && appReaderCallBack != null) {
                    appReaderCallBack.onCaptureNewData(size() - 1, newsDetail);
                }
                return isAdd;
            }
        };
    }

    @Override
    void onCreate() {
        // The capture chain and the watchdog get separate threads, so a timeout can still fire
        // while the capture thread is blocked, for example in the Thread.sleep calls of
        // handleDetailPage.
        HandlerThread handlerThread = new HandlerThread("tencent capture", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        mBackgroundHandler = new BackgroundHandler(handlerThread.getLooper());

        HandlerThread watcherThread = new HandlerThread("watcher thread", Process.THREAD_PRIORITY_BACKGROUND);
        watcherThread.start();
        mWatcherHandler = new Handler(watcherThread.getLooper());
        enabled = true;
    }

    @Override
    void onStart() {
        // Clears queued messages, the feed cursor and the records of any earlier run before the
        // new targets are copied in.
        reset();
        // count and needRefresh are read once here, so changing them later does not affect a
        // running capture.
        mMaxReadCount = count;
        mIsNeedRefresh = needRefresh;
        currentStatus = STATUS.go_main;
        if (mIsNeedRefresh) {
            sendClickImportantNewsMessage(0);
        } else {
            sendDoCaptureMessage(0);
        }
    }

    @Override
    void onStop() {
        // stopRecord runs first because its printRecordSet call must see the records before reset
        // clears them.
        stopRecord();
        reset();
    }

    @Override
    public void onInterrupt() {
        super.onInterrupt();
        // After the base handling, also drops queued steps and records.
        reset();
    }

    /**
     * One step of the capture loop. After the gates it dismisses known dialogs, re-arms the
     * watchdog and dispatches on the page actually shown together with the expected status. The
     * feed with go_main goes to handleMainPage, and an article with go_detail goes to
     * handleDetailPage. The mismatches handled below are repaired and retried 300 ms later.
     */
    private void doCapture() {
        if (!enabled) {
            Logger.d("not enabled");
            return;
        }
        if (mWatcherHandler == null) {
            Logger.w("mWatcherHandler is not init");
            return;
        }
        if (mBackgroundHandler == null) {
            Logger.w("mBackgroundHandler is not init");
            return;
        }
        // Leaving the app ends the run through onInterrupt, after all queued steps are dropped.
        if (!isTencent()) {
            Logger.d("this page is not tencent");
            mBackgroundHandler.removeCallbacksAndMessages(null);
            onInterrupt();
            return;
        }
        if (inSplashPage()) {
            Logger.d("this page is splash Page");
            mBackgroundHandler.removeCallbacksAndMessages(null);
            sendDoCaptureMessage(300);
            return;
        }
        // The result is kept for the recovery branch below.
        boolean isException = catchExceptionDialog();
        // Watchdog: each pass cancels the previous timeout and posts a new one, so it fires only
        // when no doCapture pass starts for 8 seconds. When it fires it first tries to dismiss a
        // dialog, and if one was dismissed it returns without stopping.
        mWatcherHandler.removeCallbacksAndMessages(null);
        mWatcherHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.w("time out!!!");
                if (catchExceptionDialog()) {
                    Logger.i("caught exception");
                    return;
                }
                stop();
                onCaptureOver();
            }
        }, 8000);
        // Drops anything already queued, so whatever the branch below schedules is the only next
        // step.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        boolean isInMainPage = inMainPage();
        if (isInMainPage && currentStatus == STATUS.go_main) {
            handleMainPage();
        } else if (!isInMainPage && currentStatus == STATUS.go_detail) {
            handleDetailPage();
        } else {
            Logger.w("status error!!! inMain?:%s currentStatus:%s", isInMainPage, currentStatus.name());
            // Expected the feed, but a dialog was dismissed and another page is showing: press
            // back and retry.
            if (isException && currentStatus == STATUS.go_main && !isInMainPage) {
                pressBackKey();
                sendDoCaptureMessage(300);
            } else if (currentStatus == STATUS.go_detail && isInMainPage) {
                index++;
                currentStatus = STATUS.go_main;
                sendDoCaptureMessage(300);
            }
        }
    }

    /**
     * Finds the feed list, handles scrolling and load-more, then clicks the next unread, non-video
     * card and switches status to go_detail; it ends the run when the target count or the
     * already-read marker is reached.
     */
    private void handleMainPage() {
        Logger.i("handleMainPage()");
        AccessibilityNodeInfo recyclerView = getRecyclerView(getRootInActiveWindow());
        if (recyclerView == null) {
            // Each miss retries after 300 ms until MAX_READ_FAIL_COUNT is passed.
            readFailCount++;
            if (readFailCount <= MAX_READ_FAIL_COUNT) {
                sendDoCaptureMessage(300);
                return;
            } else {
                // After the limit the run ends through onOver with a failure toast; without a
                // callback it only logs.
                if (appReaderCallBack != null) {
                    appReaderCallBack.onOver();
                    ToastUtil.showShortToast(context, "抓取失败");
                    return;
                } else {
                    Logger.w("read news fail");
                    return;
                }
            }
        }
        readFailCount = 0;
        int childCount = recyclerView.getChildCount();
        Logger.v("childCount:" + childCount);
        // Every visible card has been examined: scroll one page and restart the cursor at the top
        // of the new page.
        if (index >= childCount) {
            Logger.v("scrollRecyclerViewForWard currentIndex:" + index);
            mBackgroundHandler.removeCallbacksAndMessages(null);
            scrollRecyclerViewForWard(recyclerView);
            index = 0;
            sendDoCaptureMessage(300);
            return;
        }
        // A load-more card is clicked before any news card, so the feed grows before the cursor
        // gets there; it triggers only when exactly one match is found inside a child.
        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo child = recyclerView.getChild(i);
            if (child != null) {
                String content = "点击推荐更多";
                List<AccessibilityNodeInfo> list = child.findAccessibilityNodeInfosByText(content);
                if (list != null && list.size() == 1) {
                    Logger.d("found 加载更多");
                    AccessibilityNodeInfo node = list.get(0);
                    if (node != null) {
                        Logger.d("click 加载更多");
                        node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        sendDoCaptureMessage(300);
                        return;
                    }
                }
            }
        }
        // Only the child at position index is handled, and index is incremented before any skip.
        // The next i then equals the new index, so one pass walks every remaining card until one
        // is clicked. Example with index 2 and 6 children: i 0 and 1 are passed over, i 2 is
        // examined and index becomes 3, and if that card is skipped, i 3 is examined next.
        for (int i = 0; i < childCount; i++) {
            Logger.v("realPosition:" + i);
            Logger.v("index:" + index);
            if (!(i == index)) {
                continue;
            }
            index++;
            // Checked before every card, so the run ends as soon as the record set reaches the
            // target, even in the middle of a page.
            boolean isEnded = checkAndEnd();
            if (isEnded) {
                return;
            }
            AccessibilityNodeInfo child = recyclerView.getChild(i);
            if (child == null) {
                continue;
            }
            // Pull-to-refresh and location header cards are skipped; they still advance index.
            if (isPullToRefreshNode(child)) {
                Logger.w("isPullToRefreshNode");
                continue;
            }
            if (isLocationHeaderContainerNode(child)) {
                Logger.w("isLocationHeaderContainerNode");
                continue;
            }
            // A card whose node text or description exactly equals either marker string ends the
            // run with a completion toast.
            boolean endByRead = checkAndEndByRead(child);
            if (endByRead) {
                return;
            }
            if (!child.isClickable()) {
                continue;
            }
            AccessibilityNodeInfo textView = getTextView(child);
            if (textView == null) {
                Logger.d("this node is not contain textView");
            } else {
                CharSequence text = textView.getText();
                Logger.d("click text:" + text);
                if (text != null) {
                    // The title is recorded before the video check below, so a video card is
                    // remembered too and not examined again after scrolling. A card with no
                    // TextView, or with null text, is not deduplicated.
                    boolean isAdd = mReadTitles.add(text.toString());
                    if (!isAdd) {
                        Logger.d("already clicked this item!!");
                        continue;
                    }
                }
            }
            // Only cards without video play views are opened. The break leaves the loop so that
            // the next pass, 300 ms later, finds the article page with go_detail.
            if (isNewsItemNode(child)) {
                child.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                currentStatus = STATUS.go_detail;
                break;
            } else {
                Logger.d("is not NewsItemNode");
            }
        }
        // Reached after a click or after walking all cards; in the second case index equals
        // childCount, so the next pass scrolls.
        sendDoCaptureMessage(300);
    }

    private boolean isLocationHeaderContainerNode(AccessibilityNodeInfo child) {
        List<AccessibilityNodeInfo> list = child.findAccessibilityNodeInfosByViewId("com.tencent.news:id/location_header_container");
        return list != null && !list.isEmpty();
    }

    private boolean isPullToRefreshNode(AccessibilityNodeInfo child) {
        List<AccessibilityNodeInfo> list = child.findAccessibilityNodeInfosByViewId("com.tencent.news:id/tv_pull_to_refresh_text");
        return list != null && !list.isEmpty();
    }

    /**
     * Makes up to 6 read attempts 300 ms apart, about 1.8 seconds at most. It stops early once the
     * detail is non-empty, or once the resumed activity is neither the splash nor the detail page.
     */
    private void handleDetailPage() {
        Logger.i("handleDetailPage()");
        TencentNewsDetail newsDetail = new TencentNewsDetail();
        for (int i = 0; i < 6; i++) {
            String recentPage = AccessibilityUtil.getTencentNewsResumedActivity(context);
            if (!"com.tencent.news.activity.SplashActivity".equals(recentPage) && !"com.tencent.news.ui.NewsDetailActivity".equals(recentPage)) {
                break;
            }
            getNewsDetail(newsDetail);
            if (!newsDetail.isNull()) {
                break;
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Logger.printException(e);
            }
        }
        // Offered even when still empty; the add override decides whether it is stored and
        // reported.
        mRecordSet.add(newsDetail);
        Logger.d("recordSet size:" + mRecordSet.size());
        // When the feed is already showing, back is not pressed and nothing is scheduled, which
        // leaves the run to the watchdog.
        boolean isInMainPage = inMainPage();
        if (!isInMainPage) {
            Logger.d("pressBackKey");
            pressBackKey();
            currentStatus = STATUS.go_main;
            sendDoCaptureMessage(300);
        } else {
            Logger.w("status error!!!");
        }
    }

    /**
     * Fills the detail only while the article activity is resumed; otherwise it leaves the detail
     * untouched, and the loop in handleDetailPage tries again.
     */
    private void getNewsDetail(TencentNewsDetail newsDetail) {
        boolean inNewsDetailPage = inNewsDetailPage();
        if (inNewsDetailPage) {
            getWebViewInfo(newsDetail);
        } else {
            Logger.w("status error!!!");
        }
    }

    enum STATUS {
        go_main, go_detail
    }

    /**
     * Empties both handler queues, rewinds the shared cursor and clears the records; the null
     * checks let it run before onCreate has built the handlers.
     */
    private void reset() {
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
        }
        if (mWatcherHandler != null) {
            mWatcherHandler.removeCallbacksAndMessages(null);
        }
        index = 0;
        mRecordSet.clear();
    }

    /**
     * Scrolls the feed back once for each counted forward scroll, but only if the feed list is
     * found in the current window. It then cancels pending work on both threads, clears enabled
     * and logs the captured titles.
     */
    private void stopRecord() {
        Logger.d("stop record");
        AccessibilityNodeInfo recyclerView = getRecyclerView(getRootInActiveWindow());
        if (recyclerView != null) {
            for (int i = 0; i < mScrollForwardTimes; i++) {
                recyclerView.performAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
            }
        }

        if (mWatcherHandler != null) {
            mWatcherHandler.removeCallbacksAndMessages(null);
        }
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler.removeMessages(WHAT_DO_CAPTURE);
            Logger.i("mBackgroundHandler.removeCallbacksAndMessages");
        }
        enabled = false;
        printRecordSet();
    }

    private void printRecordSet() {
        Logger.i("printRecordSet, total:" + mRecordSet.size());
        for (TencentNewsDetail item : mRecordSet) {
            Logger.i("printRecordSet:" + item.getTitle());
        }
    }

    /**
     * Ends the run once the record count reaches the target. Example: with count 5 and five
     * records stored, the next card examined triggers stop, onCaptureOver and a toast showing 5.
     */
    private boolean checkAndEnd() {
        if (mRecordSet.size() >= getMaxReadCount()) {
            stop();
            onCaptureOver();
            ToastUtil.showShortToast(context, String.format(Locale.getDefault(), "已抓取%d条", getMaxReadCount()));
            return true;
        }
        return false;
    }

    /**
     * A non-positive target becomes 1, so a run started with count 0 still captures one article.
     */
    private int getMaxReadCount() {
        if (mMaxReadCount <= 0) {
            return 1;
        }
        return mMaxReadCount;
    }

    private void getFollowedCommentRepostInfo(TencentNewsDetail newsDetail) {
        Logger.i("getFollowedCommentRepostInfo()");
        AccessibilityNodeInfo rootInActiveWindow = getRootInActiveWindow();
        if (rootInActiveWindow == null) {
            return;
        }
        List<AccessibilityNodeInfo> infos = rootInActiveWindow.findAccessibilityNodeInfosByViewId("com.ss.android.article.news:id/ara");
        StringBuilder builder = new StringBuilder();
        for (AccessibilityNodeInfo item : infos) {
            builder.append(item.getText());
        }
        List<AccessibilityNodeInfo> infos2 = rootInActiveWindow.findAccessibilityNodeInfosByViewId("com.ss.android.article.news:id/ct3");
        for (AccessibilityNodeInfo item : infos2) {
            builder.append(item.getText());
        }
        newsDetail.setTitle(builder.toString());
        newsDetail.setContent(builder.toString());
    }

    /**
     * Ends the run when the card holds a node whose trimmed text or description equals one of the
     * two marker strings, and shows a completion toast.
     */
    private boolean checkAndEndByRead(AccessibilityNodeInfo child) {
        if (isContain(child, "刚刚看到这里", "点击刷新")) {
            Logger.i("stop by already read");
            stop();
            onCaptureOver();
            ToastUtil.showShortToast(context, "抓取完成");
            return true;
        }
        return false;
    }

    /**
     * Reads the text at a fixed path under the first ListView: the second child of the first child
     * of its first child. A missing step throws, is logged, and leaves the detail unchanged.
     */
    private void getFollowedInfo(TencentNewsDetail newsDetail) {
        Logger.d("getFollowedInfo()");
        AccessibilityNodeInfo listView = getListView(getRootInActiveWindow());
        if (listView == null) {
            Logger.d("can not find list view");
            return;
        }
        try {
            AccessibilityNodeInfo target = listView.getChild(0).getChild(0).getChild(1);
            CharSequence text = target.getText();
            Logger.d("getFollowedInfo():" + text);
            newsDetail.setTitle("" + text);
            newsDetail.setContent("" + text);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Treats a card as an article unless it contains one of three video or video-ad play views;
     * null counts as not an article.
     */
    private boolean isNewsItemNode(AccessibilityNodeInfo child) {
        if (child == null) {
            Logger.v("isNewsItemNode() nodeInfo == null");
            return false;
        }
        //视频播放按钮
        List<AccessibilityNodeInfo> list3 = child.findAccessibilityNodeInfosByViewId("com.tencent.news:id/video_play_normal");
        if (!CollectionUtil.isEmpty(list3)) {
            return false;
        }
        //视频图标
        List<AccessibilityNodeInfo> list4 = child.findAccessibilityNodeInfosByViewId("com.tencent.news:id/image_video_icon");
        if (!CollectionUtil.isEmpty(list4)) {
            return false;
        }
        List<AccessibilityNodeInfo> list5 = child.findAccessibilityNodeInfosByViewId("com.tencent.news:id/ad_stream_video_play_btn");
        if (!CollectionUtil.isEmpty(list5)) {
            return false;
        }
        return true;
    }

    /**
     * nodeInfo包含键为keyWord的文字？
     */
    private boolean isContain(AccessibilityNodeInfo nodeInfo, String keyWord) {
        List<AccessibilityNodeInfo> list = nodeInfo.findAccessibilityNodeInfosByText(keyWord);
        return list != null && !list.isEmpty();
    }

    /**
     * nodeInfo的文字或描述与keyWords中任一文字完全相同？
     */
    private boolean isContain(AccessibilityNodeInfo nodeInfo, String... keyWords) {
        // findAccessibilityNodeInfosByText also returns nodes whose text merely contains the
        // keyword, so each hit is checked again for an exact trimmed match on text or content
        // description. A match on any keyword makes the result true. Null text becomes the string
        // "null" after concatenation.
        if (keyWords == null || keyWords.length == 0) {
            return false;
        }
        boolean contain = false;
        for (String keyWord : keyWords) {
            List<AccessibilityNodeInfo> list = nodeInfo.findAccessibilityNodeInfosByText(keyWord);
            if (list == null || list.isEmpty()) {
                continue;
            }
            for (AccessibilityNodeInfo item : list) {
                String text = "" + item.getText();
                String contentDesc = "" + item.getContentDescription();
                if (keyWord.equals(text.trim())) {
                    Logger.v("contain:" + keyWord);
                    contain = true;
                }
                if (keyWord.equals(contentDesc.trim())) {
                    Logger.v("contain:" + keyWord);
                    contain = true;
                }
            }
        }
        return contain;
    }


    /**
     * Counts the node and all its descendants into count[0]; the one-element array acts as a
     * counter shared across the recursion.
     */
    private void getNodeCount(AccessibilityNodeInfo child, int[] count) {
        if (child == null) {
            return;
        }
        count[0]++;
        int childCount = child.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo info = child.getChild(i);
            getNodeCount(info, count);
        }
    }

    /**
     * 获取webView赋值给detail
     */
    private void getWebViewInfo(TencentNewsDetail newsDetail) {
        Logger.d("getWebViewInfo()");
        AccessibilityNodeInfo rootInActiveWindow = getRootInActiveWindow();
        AccessibilityNodeInfo webView = getWebView(rootInActiveWindow);
        if (webView == null) {
            Logger.w("web view is null");
            return;
        }
        // The page counts as standard when any node's text is exactly the follow or
        // already-followed label; getWebViewText parses standard and non-standard pages
        // differently.
        boolean isStandard;
        isStandard = findNodeInWebViewByText(webView, "关注");
        boolean isStandard2 = findNodeInWebViewByText(webView, "已关注");
        if (isStandard || isStandard2) {
            isStandard = true;
        }
        Logger.i("webView isStandard:" + isStandard);
        // count holds the running pre-order visit number shared by every recursive call of
        // getWebViewText.
        int[] count = new int[]{0};
        getWebViewText(webView, newsDetail, count, isStandard, 0, 0);
    }


    /**
     * webView是否包含指点text
     */
    private boolean findNodeInWebViewByText(AccessibilityNodeInfo child, String text) {
        // Depth-first search for a node whose text, once cleaned, equals the given text exactly; a
        // null node or empty target gives false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (child == null) {
            return false;
        }
        CharSequence nodeTextRaw = child.getText();
        // A leading character 160, the no-break space, is dropped by hand, because trim only
        // strips characters up to the ordinary space.
        if (nodeTextRaw != null && nodeTextRaw.length() > 0 && nodeTextRaw.charAt(0) == 160) {
            nodeTextRaw = nodeTextRaw.subSequence(1, nodeTextRaw.length());
        }
        String nodeText = "" + nodeTextRaw;
        nodeText = nodeText.trim();
        if (nodeText.equals(text)) {
            return true;
        }
        int childCount = child.getChildCount();
        for (int j = 0; j < childCount; j++) {
            AccessibilityNodeInfo info = child.getChild(j);
            if (info != null) {
                boolean isContain = findNodeInWebViewByText(info, text);
                if (isContain) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Walks the WebView tree in pre-order and reads only android.view.View nodes with non-blank
     * text. The first such text becomes the title, and later texts are joined to the content with
     * newlines: content A plus text B gives A\nB, while a null content simply takes B. A stop
     * label, or on non-standard pages a read-and-like count line, sets endOfCapture.
     */
    private void getWebViewText(AccessibilityNodeInfo child, TencentNewsDetail newsDetail, int[] count, boolean isStandard, int realPosition, int pPosition) {
        if (child == null) {
            return;
        }
        if (newsDetail == null) {
            return;
        }
        count[0]++;
        // currentIndex is this node's 1-based visit number across the whole traversal, not its
        // position among siblings.
        int currentIndex = count[0];
        CharSequence className = child.getClassName();
        CharSequence nodeText = child.getText();
        if (nodeText != null && className != null && "android.view.View".equals(className.toString())) {
            String textString = nodeText.toString().trim();
            if (!TextUtils.isEmpty(textString)) {
                // On standard pages the title node returns without visiting its children. Apart
                // from the title, text is taken only from nodes visited 15th or later, so text
                // from visits 2 to 14 is ignored.
                if (isStandard) {
                    String title = newsDetail.getTitle();
                    if (TextUtils.isEmpty(title)) {
                        newsDetail.setTitle(textString);
                        return;
                    } else if (currentIndex > 14) {
                        if ("相关搜索".equals(textString)) {
                            newsDetail.setEndOfCapture(true);
                            return;
                        }
                        if ("相关股票".equals(textString)) {
                            newsDetail.setEndOfCapture(true);
                            return;
                        }
                        String currentContent = newsDetail.getContent();
                        if (currentContent != null) {
                            currentContent += "\n";
                            textString = currentContent + textString;
                        }
                        newsDetail.setContent(textString);
                    }
                } else {
                    // Non-standard pages skip nodes with the logo resource id and stop at a count
                    // line such as 3.5万阅读120赞. The four patterns allow the 万 unit on either
                    // number, and each number must begin with a non-zero digit.
                    String resNameString = child.getViewIdResourceName();
                    boolean isLogo = "logo".equals(resNameString);
                    if (!isLogo) {
                        if (Pattern.matches("[1-9]\\d*\\.?\\d*万阅读[1-9]\\d*\\.?\\d*赞", textString) ||
                                Pattern.matches("[1-9]\\d*\\.?\\d*阅读[1-9]\\d*\\.?\\d*赞", textString) ||
                                Pattern.matches("[1-9]\\d*\\.?\\d*万阅读[1-9]\\d*\\.?\\d*万赞", textString) ||
                                Pattern.matches("[1-9]\\d*\\.?\\d*阅读[1-9]\\d*\\.?\\d*万赞", textString)) {
                            newsDetail.setEndOfCapture(true);
                            return;
                        }
                        if ("相关搜索".equals(textString)) {
                            newsDetail.setEndOfCapture(true);
                            return;
                        }
                        if ("相关股票".equals(textString)) {
                            newsDetail.setEndOfCapture(true);
                            return;
                        }
                        String title = newsDetail.getTitle();
                        if (TextUtils.isEmpty(title)) {
                            newsDetail.setTitle(textString);
                        } else {
                            String currentContent = newsDetail.getContent();
                            if (currentContent != null) {
                                currentContent += "\n";
                                textString = currentContent + textString;
                            }
                            newsDetail.setContent(textString);
                        }
                    }
                }
            }
        }
        int childCount = child.getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo info = child.getChild(i);
            getWebViewText(info, newsDetail, count, isStandard, i, pPosition + 1);
            // Checked after each child, so once the flag is set every level of the recursion
            // returns without visiting more nodes.
            if (newsDetail.isEndOfCapture()) {
                return;
            }
        }
    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Clicks every visible, clickable node whose text contains either dismiss label and reports
     * whether any click happened; a null root gives false.
     */
    private boolean catchExceptionDialog() {
        AccessibilityNodeInfo nodeInfo = getRootInActiveWindow();
        if (nodeInfo == null) {
            return false;
        }
        boolean isClick = false;
        List<AccessibilityNodeInfo> list0 = nodeInfo.findAccessibilityNodeInfosByText("不允许");
        for (AccessibilityNodeInfo item : list0) {
            if (item.isVisibleToUser() && item.isClickable()) {
                item.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                isClick = true;
            }
        }
        List<AccessibilityNodeInfo> list1 = nodeInfo.findAccessibilityNodeInfosByText("以后再说");
        for (AccessibilityNodeInfo item : list1) {
            if (item.isVisibleToUser() && item.isClickable()) {
                item.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                isClick = true;
            }
        }
        return isClick;
    }

    /**
     * Each forward scroll is counted so that stopRecord can scroll back by the same amount.
     */
    private void scrollRecyclerViewForWard(AccessibilityNodeInfo listView) {
        Logger.d("scrollRecyclerViewForWard()");
        if (listView != null) {
            mScrollForwardTimes++;
            listView.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        } else {
            Logger.d("recyclerViewNodeInfo is null");
        }
    }

    private void scrollRecyclerViewBackWard(AccessibilityNodeInfo listView) {
        Logger.d("scrollRecyclerViewForWard()");
        if (listView != null) {
            mScrollForwardTimes++;
            listView.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        } else {
            Logger.d("recyclerViewNodeInfo is null");
        }
    }

    /**
     * Selects the recommend tab and then hands over to doCapture, behind the same gates as
     * doCapture. With one exact match the tab is clicked; with several, the checked one is
     * clicked. Both cases wait 800 ms so the new tab can load before capturing. With no match,
     * capture starts after 300 ms.
     */
    void clickRefreshText() {
        if (!enabled) {
            Logger.d("not enabled");
            return;
        }
        if (mWatcherHandler == null) {
            Logger.w("mWatcherHandler is not init");
            return;
        }
        if (mBackgroundHandler == null) {
            Logger.w("mBackgroundHandler is not init");
            return;
        }
        if (!isTencent()) {
            Logger.d("this page is not tencent news");
            mBackgroundHandler.removeCallbacksAndMessages(null);
            onInterrupt();
            return;
        }
        if (inSplashPage()) {
            Logger.d("this page is splash Page");
            mBackgroundHandler.removeCallbacksAndMessages(null);
            sendClickRecommendMessage(300);
            return;
        }
        boolean isException = catchExceptionDialog();
        Logger.i("catchExceptionDialog:" + isException);
        mBackgroundHandler.removeCallbacksAndMessages(null);
        boolean inMainPage = inMainPage();
        if (inMainPage && currentStatus == STATUS.go_main) {
            AccessibilityNodeInfo rootInActiveWindow = getRootInActiveWindow();
            if (rootInActiveWindow == null) {
                Logger.w("rootInActiveWindow is null");
                sendClickRecommendMessage(300);
                return;
            }
            List<AccessibilityNodeInfo> list = rootInActiveWindow.findAccessibilityNodeInfosByText(sRecommendText);
            // Exact text is required because the find call also returns nodes whose text only
            // contains the label; removing through the iterator keeps the traversal valid while
            // the list is filtered.
            Iterator<AccessibilityNodeInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                AccessibilityNodeInfo item = iterator.next();
                if (item == null) {
                    iterator.remove();
                    continue;
                }
                if (!sRecommendText.equals("" + item.getText())) {
                    iterator.remove();
                }
            }
            for (AccessibilityNodeInfo item : list) {
                Logger.i("recommend node:" + item.toString());
            }
            if (list.size() == 1) {
                list.get(0).performAction(AccessibilityNodeInfo.ACTION_CLICK);
                sendDoCaptureMessage(800);
                return;
            }
            if (!list.isEmpty()) {
                for (AccessibilityNodeInfo item : list) {
                    if (item.isChecked()) {
                        item.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        sendDoCaptureMessage(800);
                        return;
                    }
                }
            } else {
                sendDoCaptureMessage(300);
            }
        } else {
            Logger.i("inMainPage:" + inMainPage);
            Logger.i("currentStatus:" + currentStatus);
        }
    }

    /**
     * Same steps as clickRefreshText for the important-news tab. Every path past the gates
     * schedules doCapture, including several matches with none checked and a page or status
     * mismatch. The one exception is a null root, which retries the tab click.
     */
    void clickImportantNewsText() {
        if (!enabled) {
            Logger.d("not enabled");
            return;
        }
        if (mWatcherHandler == null) {
            Logger.w("mWatcherHandler is not init");
            return;
        }
        if (mBackgroundHandler == null) {
            Logger.w("mBackgroundHandler is not init");
            return;
        }
        if (!isTencent()) {
            Logger.d("this page is not tencent news");
            mBackgroundHandler.removeCallbacksAndMessages(null);
            onInterrupt();
            return;
        }
        if (inSplashPage()) {
            Logger.d("this page is splash Page");
            mBackgroundHandler.removeCallbacksAndMessages(null);
            sendClickImportantNewsMessage(300);
            return;
        }
        boolean isException = catchExceptionDialog();
        Logger.i("catchExceptionDialog:" + isException);
        mBackgroundHandler.removeCallbacksAndMessages(null);
        boolean inMainPage = inMainPage();
        if (inMainPage && currentStatus == STATUS.go_main) {
            AccessibilityNodeInfo rootInActiveWindow = getRootInActiveWindow();
            if (rootInActiveWindow == null) {
                Logger.w("rootInActiveWindow is null");
                sendClickImportantNewsMessage(300);
                return;
            }
            List<AccessibilityNodeInfo> list = rootInActiveWindow.findAccessibilityNodeInfosByText(sImportantNewsText);
            Iterator<AccessibilityNodeInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                AccessibilityNodeInfo item = iterator.next();
                if (item == null) {
                    iterator.remove();
                    continue;
                }
                if (!sImportantNewsText.equals("" + item.getText())) {
                    iterator.remove();
                }
            }
            for (AccessibilityNodeInfo item : list) {
                Logger.i("recommend node:" + item.toString());
            }
            if (list.size() == 1) {
                list.get(0).performAction(AccessibilityNodeInfo.ACTION_CLICK);
                sendDoCaptureMessage(800);
                return;
            }
            if (!list.isEmpty()) {
                for (AccessibilityNodeInfo item : list) {
                    if (item.isChecked()) {
                        item.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        sendDoCaptureMessage(800);
                        return;
                    }
                }
                sendDoCaptureMessage(300);
            } else {
                sendDoCaptureMessage(300);
            }
        } else {
            Logger.i("inMainPage:" + inMainPage);
            Logger.i("currentStatus:" + currentStatus);
            sendDoCaptureMessage(300);
        }
    }

    /**
     * True only when the active window's root belongs to the com.tencent.news package; a null root
     * gives false.
     */
    private boolean isTencent() {
        AccessibilityNodeInfo rootInActiveWindow = getRootInActiveWindow();
        if (rootInActiveWindow == null) {
            Logger.w("rootInActiveWindow is null");
            return false;
        }
        if ("com.tencent.news".equals("" + rootInActiveWindow.getPackageName())) {
            return true;
        }
        Logger.w("rootInActiveWindow.getPackageName():" + rootInActiveWindow.getPackageName());
        return false;
    }

    /**
     * The feed counts as showing when the resumed Tencent News activity is the splash activity.
     */
    private boolean inMainPage() {
        String resumedActivity = AccessibilityUtil.getTencentNewsResumedActivity(context);
        return "com.tencent.news.activity.SplashActivity".equals(resumedActivity);
    }

    private boolean inNewsDetailPage() {
        String resumedActivity = AccessibilityUtil.getTencentNewsResumedActivity(context);
        return "com.tencent.news.ui.NewsDetailActivity".equals(resumedActivity);
    }

    /**
     * Removing first keeps at most one capture step queued, so a newer delay replaces an older
     * pending one.
     */
    private void sendDoCaptureMessage(long delay) {
        Logger.i("sendDoCaptureMessage() delay:" + delay);
        mBackgroundHandler.removeMessages(WHAT_DO_CAPTURE);
        mBackgroundHandler.sendEmptyMessageDelayed(WHAT_DO_CAPTURE, delay);
    }

    private void sendClickRecommendMessage(long delay) {
        Logger.i("sendClickRecommendMessage() delay:" + delay);
        mBackgroundHandler.removeMessages(WHAT_CLICK_RECOMMEND);
        mBackgroundHandler.sendEmptyMessageDelayed(WHAT_CLICK_RECOMMEND, delay);
    }

    private void sendClickImportantNewsMessage(long delay) {
        Logger.i("sendClickRecommendMessage() delay:" + delay);
        mBackgroundHandler.removeMessages(WHAT_CLICK_IMPORTANT_NEWS);
        mBackgroundHandler.sendEmptyMessageDelayed(WHAT_CLICK_IMPORTANT_NEWS, delay);
    }

    /**
     * Scrolls the feed to a row with ACTION_SCROLL_TO_POSITION, which exists from API 23; on older
     * versions the call does nothing.
     */
    private void scrollTo(AccessibilityNodeInfo rootInActiveWindow, int toPosition) {
        Logger.d("scroll to:" + toPosition);
        AccessibilityNodeInfo recyclerViewNodeInfo = getRecyclerView(rootInActiveWindow);
        if (recyclerViewNodeInfo != null) {
            Bundle arguments = new Bundle();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                arguments.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_ROW_INT, toPosition);
                recyclerViewNodeInfo.performAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION.getId(), arguments);
            }
        } else {
            Logger.d("list view not found");
        }
    }

    private AccessibilityNodeInfo getListView(AccessibilityNodeInfo parentNode) {
        return getViewByClassName(parentNode, "android.widget.ListView");
    }

    /**
     * 获取TextView的NodeInfo
     */
    private AccessibilityNodeInfo getTextView(AccessibilityNodeInfo parentNode) {
        return getViewByClassName(parentNode, "android.widget.TextView");
    }

    private AccessibilityNodeInfo getWebView(AccessibilityNodeInfo parentNode) {
        return getViewByClassName(parentNode, "android.webkit.WebView");
    }

    /**
     * Picks the feed list among nodes with the timeline_list id. A candidate must span the full
     * screen width, with its left edge at 0 and its right edge at widthPixels, and must have
     * children. When several qualify, the last one found is kept because the loop keeps
     * overwriting. Returns null when none qualify or the display metrics are unavailable.
     */
    private AccessibilityNodeInfo getRecyclerView(AccessibilityNodeInfo parentNode) {
        if (parentNode == null) {
            return null;
        }
        List<AccessibilityNodeInfo> list = parentNode.findAccessibilityNodeInfosByViewId("com.tencent.news:id/timeline_list");
        if (list == null || list.isEmpty()) {
            return null;
        }
        DisplayMetrics displayMetrics = ScreenUtil.getDisplayMetrics(context);
        if (null == displayMetrics)
            return null;
        AccessibilityNodeInfo recyclerView = null;
        for (AccessibilityNodeInfo info : list) {
            if (info == null) {
                continue;
            }
            Rect rect = new Rect();
            info.getBoundsInScreen(rect);
            if (!(rect.left == 0 && rect.right == displayMetrics.widthPixels)) {
                continue;
            }
            int childCount = info.getChildCount();
            if (childCount <= 0) {
                continue;
            }
            recyclerView = info;
        }
        return recyclerView;
    }

    /**
     * Pre-order search below parentNode, which is not itself tested; each child is compared before
     * its own subtree, and the first match is returned.
     */
    private AccessibilityNodeInfo getViewByClassName(AccessibilityNodeInfo parentNode, String targetClassName) {
        if (TextUtils.isEmpty(targetClassName)) {
            return null;
        }
        if (parentNode == null) {
            return null;
        }
        int childCount = parentNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo childNodeInfo = parentNode.getChild(i);
            if (childNodeInfo != null) {
                if (targetClassName.equals("" + childNodeInfo.getClassName())) {
                    return childNodeInfo;
                }
                if (childNodeInfo.getChildCount() > 0) {
                    AccessibilityNodeInfo info = getViewByClassName(childNodeInfo, targetClassName);
                    if (info != null) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects every descendant whose content description equals the target, in pre-order. Returns
     * null for an empty target or a null parent, and an empty list when nothing matches.
     */
    private List<AccessibilityNodeInfo> getViewByDesc(AccessibilityNodeInfo parentNode, String targetDescription) {
        if (TextUtils.isEmpty(targetDescription)) {
            return null;
        }
        if (parentNode == null) {
            return null;
        }
        List<AccessibilityNodeInfo> listResult = new ArrayList<>();
        int childCount = parentNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo childNodeInfo = parentNode.getChild(i);
            if (childNodeInfo != null) {
                if (targetDescription.equals("" + childNodeInfo.getContentDescription())) {
                    listResult.add(childNodeInfo);
                }
                if (childNodeInfo.getChildCount() > 0) {
                    List<AccessibilityNodeInfo> list = getViewByDesc(childNodeInfo, targetDescription);
                    if (list != null && !list.isEmpty()) {
                        listResult.addAll(list);
                    }
                }
            }
        }
        return listResult;
    }

    /**
     * Logs one line per node in the subtree with its index among siblings, its depth, visibility,
     * class, resource id, text and description; realPosition is passed unchanged to every level.
     */
    private synchronized void printNodeInfo(AccessibilityNodeInfo nodeInfo) {
        printNodeInfo(nodeInfo, 0, 0, 0);
    }

    private synchronized void printNodeInfo(AccessibilityNodeInfo nodeInfo, int realPosition, int position, int pPosition) {
        if (nodeInfo == null) {
            return;
        }
        String xpath = nodeInfo.getViewIdResourceName() + ", " + nodeInfo.getClassName();
        CharSequence nodeText = nodeInfo.getText();
        CharSequence desc = nodeInfo.getContentDescription();
        CharSequence className = nodeInfo.getClassName();
        String resourceName = nodeInfo.getViewIdResourceName();
        String info = "index:" + realPosition + ", " + pPosition + ", " + position + " " + "visibleToUser:" + nodeInfo.isVisibleToUser() + " " + className + " " + resourceName + " " + nodeText + " " + desc;
        Logger.d(info);
        int childCount = nodeInfo.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo childNodeInfo = nodeInfo.getChild(i);
            printNodeInfo(childNodeInfo, realPosition, i, pPosition + 1);
        }
    }

    /**
     * 精确搜索
     */
    private synchronized boolean isContainsTextReally(AccessibilityNodeInfo child, String target) {
        // Exact match on text or content description, testing the node before its descendants;
        // unlike isContain it does not trim.
        if (child == null) {
            return false;
        }
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        String nodeText = "" + child.getText();
        String desc = "" + child.getContentDescription();
        if (target.equals(nodeText) || target.equals(desc)) {
            return true;
        }
        int childCount = child.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo info = child.getChild(i);
            if (isContainsTextReally(info, target)) {
                return true;
            }
        }
        return false;
    }

    private boolean inSplashPage() {
        return false;
    }

    @Override
    public void onActivityChange(String which) {

    }

    @Override
    public void onPackageChange(String which) {

    }
}
