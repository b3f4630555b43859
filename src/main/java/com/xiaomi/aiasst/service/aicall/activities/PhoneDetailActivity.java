/*
 * Shows the AI call logs for one phone number under a collapsing header that holds the contact
 * photo, name and number. onCreate reads the number from the intent, binds the views, and starts
 * the photo load and the policy check. Each onResume then loads the matching logs on a background
 * thread, attaches the contact found for the number, and hands the list to the adapter on the UI
 * thread. The first entry supplies the header name and tag. A context menu deletes an entry
 * directly or through a dialog whose record-file checkbox is kept in settings, and onItems takes
 * refreshed lists through ListCallback.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.AppBootstrap;
import app.ImageResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResStyles;
import app.ResourceIds;

import calllog.action.CallLogActions;
import calllog.search.PeopleDetailAdapter;
import callback.ListCallback;

import com.xiaomi.aiasst.service.aicall.model.contact.ContactLoader;

import executor.BackgroundExecutor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.bean.PolicyUpdateInfo;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.ContactInfo;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtils;
import com.xiaomi.aiasst.service.aicall.view.ContactDetailTitleView;

import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.Observer;

import miuix.appcompat.app.AlertDialog;

import io.reactivex.disposables.Disposable;

import app.cta.CollectionUtils;
import app.cta.CtaHelper;
import app.cta.SystemState;

public class PhoneDetailActivity extends BaseActivity implements ListCallback {
    private PeopleDetailAdapter callLogAdapter;
    private RecyclerView recyclerView;
    private TextView titleText;
    private View backButton;
    private String phoneNumber;
    private ContactDetailTitleView titleView;
    private CallLogActions deleteManager;

    private AlertDialog deleteDialog;

    /**
     * Passes the adapter's current list and the chosen index to the action helper's
     * markCallLogRead; it does nothing if the helper was never created.
     */
    private void markItemDeleted(final int index) {
        ArrayList calllogs = (ArrayList) callLogAdapter.getCallLogs();
        if (deleteManager != null)
            deleteManager.markCallLogRead(calllogs, index);
    }

    /**
     * The index must be valid for the adapter's list, because the entry is read before the helper
     * null check. The entry's number goes to AiCallState.setAiReply before the helper deletes the
     * entry, and deleteRecordFile comes from the dialog checkbox.
     */
    private void deleteCheckItem(final boolean deleteRecordFile, final int index) {
        Logger.i("deleteCheckItem()");
        ArrayList calllogs = (ArrayList) callLogAdapter.getCallLogs();
        CallLogMetaData llogMetaData = (CallLogMetaData) calllogs.get(index);
        AiCallState.INSTANCE.setAiReply(llogMetaData.getNumber());
        if (deleteManager != null) {
            deleteManager.deleteCallLog(calllogs, index, deleteRecordFile);
        }
    }

    /**
     * Clears the listener so the helper holds no callback into this activity once it is destroyed;
     * onCreate must have created the helper first.
     */
    private void releaseDeleteManager() {
        deleteManager.setListener(null);
    }

    /**
     * Renders the drawable into a new ARGB_8888 bitmap at its intrinsic size. The bounds are set
     * to the full canvas so the drawable fills it instead of drawing at its previous bounds.
     */
    private Bitmap loadDrawableAsBitmap(Context context, int i) {
        Drawable drawable = context.getDrawable(i);
        Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    private ArrayList loadMatchingCallLogs() {
        ArrayList<CallLogMetaData> allAiCallLogs = AiCallLogManager.getAllAiCallLogs();
        ArrayList arrayList = new ArrayList();
        for (CallLogMetaData callLogMetaData : allAiCallLogs) {
            // This is a substring test, not equality: a stored number "+8612345" matches
            // phoneNumber "12345". The same test is repeated in onItems.
            if (callLogMetaData.getNumber().contains(phoneNumber)) {
                arrayList.add(callLogMetaData);
            }
        }
        Logger.i("initData() size:" + arrayList.size());
        return arrayList;
    }

    private void readNumberFromIntent() {
        // If the extra is missing or empty, the fallback name string takes the number's place. The
        // later filters and the subtitle then use that string.
        phoneNumber = getIntent().getStringExtra("KEY_NUMBER");
        if (TextUtils.isEmpty(phoneNumber))
            phoneNumber = getString(ResourceIds.fallbackName);
    }

    private void initTitleView() {
        titleView = findViewById(LayoutResourceIds.contactDetailTitleView);
        // phoneNumber must already be read from the intent, since the photo lookup is keyed by it.
        loadContactPhoto(titleView, phoneNumber);
        checkPolicyUpdate();
    }

    /**
     * Loads the header again: the contact photo of the number.
     */
    public void updateTitle() {
        initTitleView();
    }

    private void initDeleteManager() {
        deleteManager = new CallLogActions(this);
    }

    private void initRecyclerView() {
        callLogAdapter = new PeopleDetailAdapter(this);
        recyclerView.setAdapter(callLogAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void bindTitleText(String title) {
        titleText.setText(title);
        // Called on each title refresh, so the click listener is simply replaced, and the RTL
        // mirroring sets the scale to a fixed -1 rather than flipping it back and forth.
        backButton.setOnClickListener(this::onBackButtonClick);
        if (SystemState.isRtl()) {
            // Mirror the back arrow for right-to-left layouts
            backButton.setScaleX(-1f);
        }
    }

    private void onBackButtonClick(View view) {
        Logger.i("on back btn pressed");
        finish();
    }

    // Cross-fades the collapsed title text and the app bar while scrolling
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // At rest (offset 0) only the app bar shows; fully collapsed, only the title text shows.
        // In between the alpha is linear: with a scroll range of 200 and an offset of -50, f =
        // 0.25, so the title gets alpha 0.25 and the app bar 0.75.
        if (verticalOffset == 0) {
            titleText.setAlpha(0);
            appBarLayout.setAlpha(1);
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            titleText.setAlpha(1);
            appBarLayout.setAlpha(0);
        } else {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            float f = ((float) Math.abs(verticalOffset)) / ((float) totalScrollRange);
            Logger.d("i1 : " + f);
            titleText.setAlpha(f);
            appBarLayout.setAlpha(1 - f);
        }
    }

    private void onDeleteConfirmed(final int index, final DialogInterface dialog, final int which) {
        // The checkbox state is saved before it is read, so the next dialog opens with the same
        // choice.
        saveDeleteCheckboxState(dialog);
        boolean isChecked = ((AlertDialog) dialog).isChecked();
        Logger.i("delete checked, delele file:%s", isChecked);
        deleteCheckItem(isChecked, index);
    }

    private void onDeleteCancelled(final DialogInterface dialog, final int which) {
        saveDeleteCheckboxState(dialog);
    }

    private void updateCallLogList(final ArrayList loadMatchingCallLogs) {
        refreshList(loadMatchingCallLogs);
    }

    private void loadContactAndCallLogs() {
        // Runs on the background thread started by loadDataInBackground. It scans every contact
        // once and attaches the same ContactInfo, which may be null, to each matching log.
        ContactInfo contactInfo = AiCallLogManager.findContactByNumber(ContactLoader.getAllContacts(AppBootstrap.getAppContext()), phoneNumber);
        ArrayList loadMatchingCallLogs = loadMatchingCallLogs();
        Iterator it = loadMatchingCallLogs.iterator();
        while (it.hasNext()) {
            CallLogMetaData callLogMetaData = (CallLogMetaData) it.next();
            if (callLogMetaData != null)
                callLogMetaData.setContactInfo(contactInfo);
        }
        // The adapter and views may only be touched on the UI thread, so the finished list is
        // posted there.
        runOnUiThread(() -> updateCallLogList(loadMatchingCallLogs));
    }

    private void loadContactPhoto(final ContactDetailTitleView contactDetailTitleView,
                                  final String s) {
        // A default contact bitmap is passed in with the number. A null result is only logged and
        // leaves the header photo unchanged, and errors are only logged.
        ContactUtils.loadContactPhotoAsync(s, loadDrawableAsBitmap(this, ImageResourceIds.defaultContactPhoto))
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onNext(final Object bitmap) {
                        showContactPhoto((Bitmap) bitmap);
                    }

                    public void showContactPhoto(final Bitmap bitmap) {
                        if (bitmap == null) {
                            Logger.i("contact phone get failed");
                            return;
                        }
                        Logger.i("contact phone get success");
                        if (contactDetailTitleView != null) {
                            contactDetailTitleView.setCirclePhoto(bitmap);
                        }
                    }

                    @Override
                    public void onSubscribe(final Disposable flowable) {
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        Logger.printException(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void refreshList(final ArrayList callLogs) {
        if (callLogAdapter != null) {
            callLogAdapter.setCallLogs(callLogs);
            // An empty list clears the adapter but leaves the header unchanged. Otherwise the
            // first entry's display name and cloud antispam tag fill the title.
            if (!CollectionUtils.isEmpty(callLogs)) {
                showCallerTitle(((CallLogMetaData) callLogs.get(0))
                                .getName2Show(this),
                        ((CallLogMetaData) callLogs.get(0)).getCloudAntispamTag());
            }
        }
    }

    private void showDeleteDialog(final int index) {
        // Dismissing the old dialog keeps at most one delete dialog showing when the menu is used
        // again.
        if (deleteDialog != null) deleteDialog.dismiss();
        // The checkbox starts from the saved preference. Cancel, the negative button and the
        // positive button all write its state back.
        boolean deleteAiRecordFileAtSameTime = SettingsSp.ins().isDeleteAiRecordFileAtSameTime();
        deleteDialog = new AlertDialog.Builder(this, ResStyles.dialogTheme)
                .setTitle(ResourceIds.deleteDialogTitle)
                .setMessage(ResourceIds.deleteDialogMessage)
                .setCheckBox(deleteAiRecordFileAtSameTime, getString(ResourceIds.deleteRecordFileOption))
                .setCancelable(true)
                .setOnCancelListener(dialogInterface -> saveDeleteCheckboxState(dialogInterface))
                .setPositiveButton(ResourceIds.deleteConfirm, ((dialog, which) -> onDeleteConfirmed(index, dialog, which)))
                .setNegativeButton(ResourceIds.deleteCancel, ((dialog, which) -> onDeleteCancelled(dialog, which))).create();
        deleteDialog.show();
    }

    private void loadDataInBackground() {
        if (TextUtils.isEmpty(phoneNumber)) {
            Logger.w("number is null");
            return;
        }
        BackgroundExecutor.execute(this::loadContactAndCallLogs);
    }

    private void saveDeleteCheckboxState(final DialogInterface dialogInterface) {
        // The type check guards the cast; any other DialogInterface leaves the preference
        // unchanged.
        if (dialogInterface instanceof AlertDialog) {
            boolean z = ((AlertDialog) dialogInterface).isChecked();
            SettingsSp.ins().putDeleteAiRecordFileAtSameTime(z);
        }
    }

    public static void launch(Context context, String str) {
        // An empty number logs a warning and starts nothing. launchNewTask below does the same,
        // and additionally sets intent flags.
        if (TextUtils.isEmpty(str)) {
            Logger.w("start activity, callLogByPosition is null");
            return;
        }
        Intent intent = new Intent(context, PhoneDetailActivity.class);
        intent.putExtra("KEY_NUMBER", str);
        context.startActivity(intent);
    }

    public static void launchNewTask(final Context context, final String number) {
        if (TextUtils.isEmpty(number)) {
            Logger.w("start activity, callLogByPosition is null");
            return;
        }
        final Intent intent = new Intent(context, PhoneDetailActivity.class);
        intent.setFlags(335544320);
        intent.putExtra("KEY_NUMBER", number);
        context.startActivity(intent);
    }

    @Override
    protected boolean checkPolicyUpdate() {
        Logger.i("checkAndShowPolicyUpdateDialog()");
        PolicyUpdateInfo policyUpdateInfo = CtaHelper.getPolicyUpdateInfo();
        // Returns true only when policy update info exists and showPolicyUpdateDialog reports
        // true; null info returns false without a dialog.
        return policyUpdateInfo != null && showPolicyUpdateDialog(policyUpdateInfo);
    }

    public void showCallerTitle(String nickName, String antiSpamTag) {
        // The fallback name stands in for an empty nickname in the big title, but bindTitleText
        // gets the raw nickName. The subtitle joins number and tag: number "12345" with tag "T"
        // gives "12345 | T", and with no tag it is just "12345".
        String title = TextUtils.isEmpty(nickName) ? getString(ResourceIds.fallbackName) : nickName;
        titleView.setTitle(title);

        StringBuilder subTitle = new StringBuilder(phoneNumber);
        if (!TextUtils.isEmpty(antiSpamTag)) {
            subTitle.append(" | ");
            subTitle.append(antiSpamTag);
        }
        titleView.setSubTitle(subTitle.toString());

        bindTitleText(nickName);
    }

    @Override
    public void onItems(ArrayList arrayList) {
        // A null list is ignored. Otherwise entries are kept by the same substring match as
        // loadMatchingCallLogs.
        if (arrayList != null) {
            ArrayList arrayList2 = new ArrayList();
            Iterator<CallLogMetaData> iterator = arrayList.iterator();

            while (iterator.hasNext()) {
                CallLogMetaData next = iterator.next();
                if (next.getNumber().contains(phoneNumber)) {
                    arrayList2.add(next);
                }
            }
            refreshList(arrayList2);
            // The activity closes only when the incoming list is empty. If it holds entries for
            // other numbers only, the filtered view stays open and empty.
            if (CollectionUtils.isEmpty(arrayList)) {
                finish();
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The menu item's group id carries the list index of the entry the menu was opened for.
        int groupId = menuItem.getGroupId();
        int itemId = menuItem.getItemId();
        if (itemId == LayoutResourceIds.deleteItem) {
            if (callLogAdapter != null) {
                markItemDeleted(groupId);
            }
        } else if (itemId == LayoutResourceIds.deleteItemWithDialog) {
            showDeleteDialog(groupId);
        }
        // Returning true marks every context item as handled, including ids matched by neither
        // branch.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.phoneDetail);
        // Must run before initTitleView, which loads the photo by phoneNumber.
        readNumberFromIntent();
        recyclerView = findViewById(LayoutResourceIds.recyclerView);
        final AppBarLayout appBarLayout = findViewById(LayoutResourceIds.appBarLayout);
        titleText = findViewById(LayoutResourceIds.titleTextView);
        backButton = findViewById(LayoutResourceIds.backButton);

        initDeleteManager();
        ActionBar supportActionBar = getAppCompatActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        final RelativeLayout relativeLayout = findViewById(LayoutResourceIds.rootLayout);
        // Looks up the platform status bar height by name; an identifier of 0 means none was
        // found, and the margin is left as is.
        final int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            int dimensionPixelSize = getResources().getDimensionPixelSize(identifier);
            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) relativeLayout.getLayoutParams();
            // Pushes the root layout down by the status bar height so the content starts below the
            // status bar.
            layoutParams.topMargin += dimensionPixelSize;
            relativeLayout.setLayoutParams(layoutParams);
        }

        // recyclerView must be found above, since initRecyclerView sets the adapter on it.
        initRecyclerView();
        initTitleView();

        appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before the framework teardown in super.onDestroy.
        releaseDeleteManager();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list reflects changes made while the activity was hidden;
        // the adapter check skips the load if onCreate did not set it up.
        if (callLogAdapter != null) {
            loadDataInBackground();
        }
    }
}
