/*
 * Shows the call transcript full screen. onCreate builds the list over AiCallStateHolder's shared
 * queue and binds CallScreenService, whose binder acts as the presenter. Once connected, the
 * presenter is attached and told the view is ready, and it then drives this activity through the
 * ListView callbacks that redraw rows, scroll and show TTS progress. Adapter work is wrapped in
 * runOnUiThread, so callbacks from other threads still reach the list on the UI thread. onDestroy
 * detaches the presenter and unbinds only if the bind succeeded.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.CallScreenService;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.view.ConversationRecyclerView;
import com.xiaomi.aiasst.service.aicall.view.adapter.CallScreenAdapter;

import java.util.List;

import app.VideoCallStateHandler;
import app.cta.ToastUtil;
import contract.CallView;
import contract.ListView;

/**
 * The full-screen call screen, opened by CallScreenService when the floating window cannot show
 * (setting off, no overlay permission, or keyguard locked). Like the window it binds the service,
 * shows the transcript rows and offers hang-up and return-to-phone.
 */
public class CallScreenActivity extends BaseActivity implements ListView {
    /**
     * The intent extra key that onCreate reads; if the extra is missing, no hint is shown.
     */
    private static final String EXTRA_PERMISSION_HINT = "permission_hint";
    /**
     * True while the activity is in front; the entrance service does not show over it.
     */
    public static boolean CALLSCREENACTIVITY_KEEPON = false;

    /**
     * The bound service's binder. It is non-null only from onServiceConnected until disconnection
     * or onDestroy.
     */
    private CallView presenter;
    private ConversationRecyclerView conversationView;
    private CallScreenAdapter adapter;
    /**
     * Holds the result of bindService. unbindService runs only when this is true, because
     * unbinding a connection that was never registered throws.
     */
    private boolean bound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the service returning its CallScreenPresenterImp binder.
            // attachView must come before onViewReady so the presenter has a view to call back.
            presenter = (CallScreenService.CallScreenPresenterImp) service;
            presenter.attachView(CallScreenActivity.this);
            presenter.onViewReady();
            // Redraws from the shared queue in case rows were added before the connection came up.
            refreshList();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only drops the reference; until a reconnect, the buttons fall back to finishing the
            // activity.
            presenter = null;
        }
    };

    public static void start(Context context) {
        startWithPermissionHint(context, false);
    }

    /**
     * With the hint set, the user is told that the floating window needs the overlay permission.
     */
    public static void startWithPermissionHint(Context context, boolean showPermissionHint) {
        Intent intent = new Intent(context, CallScreenActivity.class);
        // NEW_TASK lets a service or other non-activity context start it, and SINGLE_TOP reuses an
        // instance already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_PERMISSION_HINT, showPermissionHint);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_screen);
        CallStateTracker.INSTANCE.recordState("create_activity");
        conversationView = findViewById(R.id.call_screen_conversation);
        conversationView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the holder's queue, and updateConversationData hands it the
        // queue again before each notify.
        adapter = new CallScreenAdapter(AiCallStateHolder.INSTANCE.getListDataQueue(), this);
        conversationView.setAdapter(adapter);
        findViewById(R.id.call_screen_hangup).setOnClickListener(v -> onHangupClick());
        findViewById(R.id.call_screen_return).setOnClickListener(v -> onReturnClick());
        if (getIntent().getBooleanExtra(EXTRA_PERMISSION_HINT, false)) {
            ToastUtil.showLong(this, getString(R.string.call_screen_overlay_hint));
        }
        // While this activity exists, video call state texts appear as long toasts; onDestroy
        // clears the listener.
        VideoCallStateHandler.setListener(text -> ToastUtil.showLong(this, text));
        // The entrance intent is tagged with this class's simple name, and BIND_AUTO_CREATE starts
        // the service if it is not running.
        bound = bindService(CallScreenService.createEntranceIntent(this, CallScreenActivity.class.getSimpleName()),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CALLSCREENACTIVITY_KEEPON = true;
        CallStateTracker.INSTANCE.recordState("start_activity");
    }

    @Override
    protected void onStop() {
        CALLSCREENACTIVITY_KEEPON = false;
        CallStateTracker.INSTANCE.recordState("stop_activity");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CallStateTracker.INSTANCE.recordState("destroy_activity");
        // The listener is cleared first, so no toast targets a destroyed activity.
        VideoCallStateHandler.setListener(null);
        if (presenter != null) {
            // The presenter is detached before unbinding, so it stops calling this view.
            presenter.detachView();
            presenter = null;
        }
        if (bound) {
            bound = false;
            // bound is reset before unbinding, so a repeated call cannot unbind twice.
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    private void onHangupClick() {
        // With no connected presenter there is nothing to hang up through, so the activity just
        // closes.
        if (presenter == null) {
            Logger.w("presenter is null");
            finish();
            return;
        }
        // The four presenter calls run in this order. The activity does not call finish here;
        // release, which the presenter can call, finishes it.
        presenter.onHangup();
        presenter.stopAll();
        presenter.finishCall();
        presenter.destroy();
    }

    private void onReturnClick() {
        if (presenter != null) {
            presenter.returnCall(false);
        } else {
            // Falls back to finish when not connected, as the hang-up button does.
            finish();
        }
    }

    public void updateConversationData() {
        adapter.setItems(AiCallStateHolder.INSTANCE.getListDataQueue());
    }

    public boolean isConversationScrolling() {
        // Scroll state 0 is RecyclerView.SCROLL_STATE_IDLE, so a drag, a settle or isTouching
        // returning true all count as scrolling.
        return conversationView.getScrollState() != 0 || conversationView.isTouching();
    }

    @Override
    public void setSpeakerphoneOnStatus(boolean on) {
        Logger.i("setSpeakerphoneOnStatus:" + on);
    }

    @Override
    public void release() {
        finish();
    }

    @Override
    public void scrollToLastItemDelayed() {
        // An empty queue gives -1, which scrollToPositionDelayed ignores.
        scrollToPositionDelayed(AiCallStateHolder.INSTANCE.getListDataQueue().size() - 1);
    }

    @Override
    public void restartActivityBottomList(List dataList, boolean isFirstRound, int target, boolean needSyncList) {
        // Replaces the contents of the shared callback list in place, so every holder of that list
        // object sees dataList.
        AiCallStateHolder.INSTANCE.getCallbackList().clear();
        AiCallStateHolder.INSTANCE.getCallbackList().addAll(dataList);
    }

    @Override
    public void cancelToast() {
    }

    @Override
    public void scrollToPositionDelayed(int lastPosition) {
        if (lastPosition >= 0) {
            // Negative positions are skipped; otherwise the scroll is posted to the list to run
            // 100 ms later.
            conversationView.postDelayed(() -> conversationView.scrollToPosition(lastPosition), 100);
        }
    }

    @Override
    public void refreshList() {
        runOnUiThread(() -> {
            // Items are refreshed before notifying, so the counts the adapter reports match the
            // queue.
            updateConversationData();
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onListItemInserted(int pos) {
        runOnUiThread(() -> {
            updateConversationData();
            // Example: a row appended at index 4 refreshes the items, then notifies only position
            // 4 instead of redrawing the whole list.
            adapter.notifyItemInserted(pos);
        });
    }

    @Override
    public void showLongToast() {
    }

    @Override
    public void onTimerUpdate(long millisTime, String duration) {
        // Timer ticks go to the adapter's onTtsPlayStart with the elapsed milliseconds and the
        // duration text.
        runOnUiThread(() -> adapter.onTtsPlayStart(millisTime, duration));
    }

    @Override
    public boolean isCallActive() {
        // Returns the list's scrolling state, so a presenter asking this learns whether the user
        // is moving the transcript.
        return isConversationScrolling();
    }

    @Override
    public void postResetInputHint(boolean delay) {
    }

    @Override
    public void onProgressUpdate(float boundRate, String progressInfo) {
        runOnUiThread(() -> adapter.updateTtsProgress(boundRate, progressInfo));
    }

    @Override
    public void onListItemChanged(int pos) {
        // Unlike an insert, this does not re-read the queue; the adapter keeps the items from its
        // last setItems.
        runOnUiThread(() -> adapter.notifyItemChanged(pos));
    }

    @Override
    public void onCallStateChanged() {
    }

    @Override
    public void onCallActive() {
        // When the call becomes active, the whole list is redrawn.
        refreshList();
    }

    @Override
    public void onStatusChanged(String status) {
        // The status text is passed to the adapter's onTtsPlayStop on the UI thread.
        runOnUiThread(() -> adapter.onTtsPlayStop(status));
    }
}
