/*
 * Lets the user mark up a captured image with mosaic strokes and stamps, then save it to the
 * public gallery or share it. launch passes two image paths and a right-to-left flag. onCreate
 * builds the stamp list before initViews binds it to the stamp grid, and a sensor listener reloads
 * the image path on each event. Toolbar clicks switch between mosaic and stamp modes, and the undo
 * and redo buttons track the mosaic view. Saving runs on a plain thread with a 10-second timeout
 * on mainHandler that reports failure unless onSaveResult cancels it first; sharing writes a cache
 * copy on an RxJava io thread and opens a system chooser.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;
import app.AppBootstrap;
import app.cta.ClickThrottle;
import app.cta.MiuiVersion;
import app.cta.ScreenUtil;
import app.cta.ToastUtil;
import app.cta.TouchFeedback;

import aicall.state.StatsReporterHolder;
import com.xiaomi.aiasst.service.aicall.databinding.LayoutEditShareImageBinding;

import executor.BackgroundExecutor;
import files.FileDeleter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.PraiseTagList;
import com.xiaomi.aiasst.service.aicall.provider.AsstFileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import miuix.graphics.BitmapFactory;

/**
 * Inherits scheduleProgressDialog and dismissProgressDialog from BaseActivity; the save and share
 * paths both use them.
 */
public class EditShareImageActivity extends BaseActivity {
    /**
     * Holds the "image_path" extra, which is used only when it has exactly two entries: index 1
     * for pad screens and index 0 for others.
     */
    private String[] imagePaths;
    /**
     * Right-to-left flag from the launch intent, read only when two paths arrived, defaulting to
     * false, and passed unchanged to every addStamp call.
     */
    private boolean isRtl;
    private LayoutEditShareImageBinding binding;
    /**
     * Raw list of PraiseTagList.PraiseTag where element i describes the i-th child of the stamp
     * grid, so it needs at least as many entries as the grid has children.
     */
    private ArrayList stampList;
    private PraiseTagList stampRepository;
    /**
     * Main-looper handler that carries only the save timeout; onSaveResult and onDestroy clear
     * every pending message on it.
     */
    private Handler mainHandler;
    /**
     * Label of the last stamp tapped, sent with the save and share statistics; it stays null until
     * a stamp is tapped.
     */
    private String stampName;
    private SensorManager sensorManager;
    /**
     * Pending share pipeline, disposed before each new share replaces it and again in onDestroy.
     */
    private Disposable saveSubscription;

    /**
     * Reloads the mosaic image on every sensor event; it tests only ScreenUtil.isPadScreen(),
     * while initViews also requires ScreenUtil.isMultiDisplay() before picking index 1.
     */
    private final SensorEventListener orientationListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (imagePaths != null && imagePaths.length == 2) {
                if (ScreenUtil.isPadScreen()) {
                    binding.mosaicView.setImageBitmapPath(imagePaths[1]);
                } else {
                    binding.mosaicView.setImageBitmapPath(imagePaths[0]);
                }
            } else {
                Logger.w("imagePath wrong");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };


    /**
     * Skips a null or already disposed subscription, so it can be called repeatedly, including
     * from onDestroy before any share has run.
     */
    private void disposeSaveSubscription() {
        if (this.saveSubscription != null && !this.saveSubscription.isDisposed()) {
            this.saveSubscription.dispose();
        }

    }


    /**
     * Hides the stamp panel; onClick chooses between this and showShareOptions from the stamp
     * tab's selection.
     */
    private void hideShareOptions() {
        binding.llStampsContainer.setVisibility(View.GONE);
    }

    /**
     * Starts the gallery save on a new thread and, 10 seconds later, runs onSaveTimeout on the
     * main thread unless onSaveResult has cleared mainHandler by then. The statistic is reported
     * before the save finishes, so it counts attempts rather than successes.
     */
    private void saveImageWithTimeout() {
        scheduleProgressDialog();
        StatsReporterHolder.getInstance().reportSaveImage(stampName);
        Thread saveImageThread = new Thread(this::saveImageInBackground);
        saveImageThread.start();
        Runnable loadingTimeOutRunnable = () -> onSaveTimeout(saveImageThread);
        mainHandler.postDelayed(loadingTimeOutRunnable, 10000L);
    }

    /**
     * Runs only when ClickThrottle.tryClick() lets the click through. It marks the send tab as the
     * only selected tab, writes a cache copy on an io thread and handles the result on the main
     * thread.
     */
    private void shareImage() {
        if (ClickThrottle.tryClick()) {
            binding.llMosaic.setSelected(false);
            binding.llStamp.setSelected(false);
            binding.llSend.setSelected(true);
            this.scheduleProgressDialog();
            // Disposing the previous pipeline first stops an earlier share's result from opening a
            // second chooser.
            this.disposeSaveSubscription();
            // A null file becomes an error, so the failure branch shows the share-failed toast;
            // the file is handled only on the main thread.
            this.saveSubscription = Observable.create((e) -> {
                File file = saveScreenshotToCache();
                if (file != null) {
                    e.onNext(file);
                    e.onComplete();
                } else {
                    e.onError(new NullPointerException("File is null"));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
                dismissProgressDialog();
                StatsReporterHolder.getInstance().reportShareImage(stampName);
                StatsReporterHolder.getInstance().reportShareClick();
                // Both share statistics are reported before the chooser is tried, so they are
                // counted even when startShareIntent returns false.
                if (!startShareIntent((File) file)) {
                    ToastUtil.showShort(AppBootstrap.getAppContext(), this.getString(ResourceIds.share_failed));
                }

            }, (throwable) -> {
                this.dismissProgressDialog();
                ToastUtil.showShort(AppBootstrap.getAppContext(), this.getString(ResourceIds.share_failed));
            });
        }
    }

    /**
     * Puts the paths array under "image_path" and the flag under "key_image_is_rtl"; these are the
     * keys initViews reads.
     */
    public static void launch(Context activityContext, String[] imagePath, boolean isRtl) {
        Intent shareImageIntent = new Intent(activityContext, EditShareImageActivity.class);
        shareImageIntent.putExtra("image_path", imagePath);
        shareImageIntent.putExtra("key_image_is_rtl", isRtl);
        activityContext.startActivity(shareImageIntent);
    }

    /**
     * SimpleDateFormat uses the default locale and time zone, so a time of 09:05:07.042 local
     * gives a name ending in "-09-05-07-042.jpg" after the "AICalls_" prefix and date. Millisecond
     * precision keeps two saves a millisecond apart from getting the same name.
     */
    private String createFileName(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
        return String.format("AICalls_%s.jpg", dateFormat.format(new Date(time)));
    }

    /**
     * Writes the current mosaic bitmap as a new file under the app's external cache "Screenshots"
     * folder and returns it. It returns null when the write throws or the file is absent
     * afterwards.
     */
    private File saveScreenshotToCache() {
        Logger.i("shareCallLog()");
        File cacheFile = new File(this.getExternalCacheDir(), "Screenshots");
        // A missing folder is created, and an existing one is emptied first so earlier share
        // copies do not pile up; any exception while emptying is only logged.
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        } else {
            try {
                File[] children = cacheFile.listFiles();

                for (int i = 0; i < children.length; ++i) {
                    FileDeleter.delete(children[i]);
                }
            } catch (Exception e) {
                Logger.e("shareCallLog:" + e.getMessage());
            }
        }
        File file = new File(cacheFile, this.createFileName(System.currentTimeMillis()));
        Logger.i_secret("share img path:" + file.getPath());
        try {
            // Any exception from the write returns null, which shareImage turns into its failure
            // toast.
            BitmapFactory.saveToFile(binding.mosaicView.getImageBitmap(), file.getPath());
        } catch (Exception e) {
            return null;
        }
        if (!file.exists()) {
            Logger.i("shareCallLog() file is not exists");
            return null;
        } else {
            return file;
        }
    }

    /**
     * Creates the repository and the list only once and keeps an existing list on later calls, so
     * onCreate must call this before initViews reads stampList.
     */
    private void initStamps() {
        if (stampRepository == null) {
            stampRepository = new PraiseTagList();
        }

        if (stampList == null) {
            stampList = stampRepository.getPraiseTags();
        }
    }

    /**
     * Loads the image from the launch intent, keeps mosaic drawing off until the mosaic tab is
     * chosen, syncs the undo and redo state and binds each stamp-grid child to its tag.
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            imagePaths = intent.getStringArrayExtra("image_path");
            if (imagePaths != null && imagePaths.length == 2) {
                isRtl = intent.getBooleanExtra("key_image_is_rtl", false);
                // Index 1 is used only on a pad screen with multiple displays; index 0 is used
                // otherwise.
                if (ScreenUtil.isMultiDisplay() && ScreenUtil.isPadScreen()) {
                    this.binding.mosaicView.setImageBitmapPath(imagePaths[1]);
                } else {
                    this.binding.mosaicView.setImageBitmapPath(imagePaths[0]);
                }
            }
        }

        binding.mosaicView.setEnabled(false);
        TouchFeedback.applyTouchFeedback(binding.tvBack, binding.tvSave, binding.ivForward, binding.ivUndo, binding.llSend, binding.llStamp, binding.llMosaic);
        refreshUndoViews2();
        // After every change to the image, the listener refreshes undo, redo and the stamp
        // highlights.
        binding.mosaicView.setImageChangeListener(() -> {
            refreshUndoViews2();
        });
        ViewGroup stampsLayout = binding.includeStamps.glStamps;

        // Child i gets a picture only if it is an ImageView, but every child gets tag i's label as
        // its content description and the same click handler.
        for (int i = 0; i < stampsLayout.getChildCount(); ++i) {
            View childView = stampsLayout.getChildAt(i);
            if (childView instanceof ImageView) {
                int resId = ((PraiseTagList.PraiseTag) stampList.get(i)).getResId();
                ((ImageView) childView).setImageResource(resId);
            }

            childView.setContentDescription(((PraiseTagList.PraiseTag) stampList.get(i)).getLabel());
            childView.setOnClickListener(this::onClickStamps);
        }
    }

    /**
     * Returns false for a null file or when building or starting the chooser throws. True means
     * only that the chooser was started, not that anything was shared.
     */
    private boolean startShareIntent(File imageFilePath) {
        if (imageFilePath == null) {
            return false;
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = AsstFileProvider.getContentUri(this, imageFilePath.getPath());
                Logger.i_secret("shareCallLog() contentUri:" + contentUri);
                intent.putExtra("android.intent.extra.STREAM", contentUri);
                // The chosen app can read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The extra flag is added only when isUri80FlagRemoved() returns false.
                boolean removedUri80Flag = MiuiVersion.isUri80FlagRemoved();
                Logger.v("removedUri80Flag:" + removedUri80Flag);
                if (!removedUri80Flag) {
                    intent.addFlags(-2147483648);
                }

                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, getString(ResourceIds.share_to)));
                return true;
            } catch (Exception e) {
                Logger.printException(e);
                return false;
            }
        }
    }

    /**
     * Runs on the main thread. Removing all mainHandler messages cancels the pending timeout, so
     * its failure toast does not follow; errors here are logged and the result toast still shows.
     */
    private void onSaveResult(boolean success) {
        try {
            dismissProgressDialog();
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            Logger.printException(e);
        }

        if (success) {
            Logger.i("save image success");
            ToastUtil.showShort(getApplicationContext(), this.getString(ResourceIds.save_success));
        } else {
            Logger.i("save image failed");
            ToastUtil.showShort(getApplicationContext(), this.getString(ResourceIds.save_failed));
        }
    }

    /**
     * Runs on the save thread, and the interrupt flag is checked only after saveToGallery returns.
     * If onSaveTimeout has interrupted the thread, the result is dropped and only the timeout's
     * failure toast appears.
     */
    private void saveImageInBackground() {
        boolean saveResult = saveToGallery();
        Thread currentThread = Thread.currentThread();
        BackgroundExecutor.release("EditShareImageActivity", currentThread);
        if (currentThread.isInterrupted()) {
            Logger.w("is Interrupted");
        } else {
            runOnUiThread(() -> onSaveResult(saveResult));
        }
    }

    /**
     * Runs 10 seconds after a save starts unless cancelled. It dismisses the dialog, shows the
     * failure toast, then interrupts the save thread so that thread skips onSaveResult.
     */
    private void onSaveTimeout(Thread thread) {
        try {
            dismissProgressDialog();
        } catch (Exception e) {
            Logger.printException(e);
        }

        Logger.i("save image failed");
        ToastUtil.showShort(getApplicationContext(), this.getString(ResourceIds.save_failed));
        thread.interrupt();
    }

    private static void logMediaScan(String path, Uri uri) {
        Logger.i_secret("path : " + path);
        Logger.i_secret("uri : " + uri);
    }

    /**
     * Undo and redo are disabled and dimmed to 0.4 alpha when the mosaic view cannot undo or redo;
     * otherwise they are enabled at full alpha. A grid child is selected only when its id equals
     * getShowingStampId() and that id is not -1, so -1 clears every highlight.
     */
    private void refreshUndoViews2() {
        Logger.i("refreshUndoViews()");
        boolean btnState;
        if (!binding.mosaicView.canUndo()) {
            btnState = false;
            binding.ivUndo.setAlpha(0.4F);
            binding.ivUndo.setEnabled(btnState);
        } else {
            btnState = true;
            binding.ivUndo.setAlpha(1.0F);
            binding.ivUndo.setEnabled(btnState);
        }

        if (!binding.mosaicView.canRedo()) {
            btnState = false;
            binding.ivForward.setAlpha(0.4F);
            binding.ivForward.setEnabled(btnState);
        } else {
            btnState = true;
            binding.ivForward.setAlpha(1.0F);
            binding.ivForward.setEnabled(btnState);
        }
        int showingStampId = binding.mosaicView.getShowingStampId();

        ViewGroup stampsLayout = binding.includeStamps.glStamps;
        for (int i = 0; i < stampsLayout.getChildCount(); ++i) {
            View childView = stampsLayout.getChildAt(i);
            if (childView != null) {
                childView.setSelected(childView.getId() == showingStampId && showingStampId != -1);
            }
        }
    }

    /**
     * Writes into the public DCIM/Screenshots folder and registers the file with MediaStore. It
     * returns false when there is no bitmap or the write fails.
     */
    private boolean saveToGallery() {
        // Uses the public DCIM directory rather than app storage; the result of mkdirs is not
        // checked.
        File pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots");
        if (!pictureFolder.exists()) {
            pictureFolder.mkdirs();
        }


        // One timestamp names the file and fills the MediaStore dates, so the two agree.
        long now = System.currentTimeMillis();
        String imageFileName = this.createFileName(now);
        String imageFilePath = String.format("%s/%s", pictureFolder, imageFileName);
        Logger.i_secret("saveSharedImage() imageFilePath: " + imageFilePath);
        Bitmap bitmap = binding.mosaicView.getImageBitmap();
        if (bitmap == null) {
            return false;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        try {
            BitmapFactory.saveToFile(bitmap, imageFilePath);
        } catch (IOException e) {
            Logger.printException(e);
            return false;
        }
        // 46 is the char code of '.', so the title is the name without its extension, e.g.
        // "AICalls_<time>.jpg" gives "AICalls_<time>"; a name with no dot is used whole.
        int lastDotIndex = imageFileName.lastIndexOf(46);
        String imageTitle;
        if (lastDotIndex >= 0) {
            imageTitle = imageFileName.substring(0, lastDotIndex);
        } else {
            imageTitle = imageFileName;
        }

        ContentValues imageValues = new ContentValues();
        ContentResolver resolver = getContentResolver();
        imageValues.put("_data", imageFilePath);
        imageValues.put("title", imageTitle);
        imageValues.put("_display_name", imageFileName);
        imageValues.put("width", bitmapWidth);
        imageValues.put("height", bitmapHeight);
        // datetaken is stored in milliseconds, and only on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            imageValues.put("datetaken", now);
        }

        // The remaining dates are in seconds, so the milliseconds are divided down: 1,234,567 ms
        // becomes 1,234 s.
        now /= 1000L;
        imageValues.put("date_added", now);
        imageValues.put("date_modified", now);
        imageValues.put("mime_type", "image/jpeg");
        // The size is read from disk after the write, so it matches the stored JPEG.
        imageValues.put("_size", (new File(imageFilePath)).length());
        // The insert's URI is only logged; a null result does not change the true return value.
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
        Logger.i_secret("outUri:" + imageUri);
        // The scan runs asynchronously and its callback only logs, so the method returns without
        // waiting for it.
        MediaScannerConnection.scanFile(this, new String[]{imageFilePath}, (String[]) null, (path, uri) -> {
            logMediaScan(path, uri);
        });
        return true;
    }

    private void showShareOptions() {
        binding.llStampsContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Handles toolbar clicks by view id. The stamp and mosaic tabs toggle themselves and clear the
     * other two tabs. After any click, mosaic drawing is enabled only while the mosaic tab is
     * selected, and the stamp panel shows only while the stamp tab is selected.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == LayoutResourceIds.back) {
            this.onBackPressed();
        } else if (viewId == LayoutResourceIds.undo) {
            this.binding.mosaicView.undo();
        } else if (viewId == LayoutResourceIds.redo) {
            this.binding.mosaicView.redo();
        } else if (viewId == LayoutResourceIds.save) {
            this.saveImageWithTimeout();
        } else if (viewId == LayoutResourceIds.share) {
            this.shareImage();
        } else if (viewId == LayoutResourceIds.neutral_selector) {
            this.binding.llStamp.setSelected(!binding.llStamp.isSelected());
            binding.llMosaic.setSelected(false);
            binding.llSend.setSelected(false);
        } else if (viewId == LayoutResourceIds.male_selector) {
            this.binding.llMosaic.setSelected(!binding.llMosaic.isSelected());
            binding.llStamp.setSelected(false);
            binding.llSend.setSelected(false);
        }
        this.binding.mosaicView.setEnabled(binding.llMosaic.isSelected());
        if (this.binding.llStamp.isSelected()) {
            showShareOptions();
        } else {
            hideShareOptions();
        }
    }

    /**
     * Keeps at most one stamp selected: siblings are cleared, the tapped view toggles, and the tag
     * whose category id equals the view id supplies the label and image. With no match, stampIndex
     * stays 0, so the first tag's image is used and stampName keeps its earlier value.
     */
    public void onClickStamps(View view) {
        boolean isSelected = view.isSelected();
        int stampIndex = 0;
        ViewGroup currentParent = binding.includeStamps.glStamps;

        for (int i = 0; i < currentParent.getChildCount(); ++i) {
            View viewChild = currentParent.getChildAt(i);
            if (viewChild != null && viewChild != view) {
                viewChild.setSelected(false);
            }
        }

        view.setSelected(!isSelected);
        int detectViewId = view.getId();

        for (int i = 0; i < this.stampList.size(); ++i) {
            if (((PraiseTagList.PraiseTag) this.stampList.get(i)).getCategoryId() == detectViewId) {
                this.stampName = ((PraiseTagList.PraiseTag) this.stampList.get(i)).getLabel();
                stampIndex = i;
                break;
            }
        }
        int resId = ((PraiseTagList.PraiseTag) this.stampList.get(stampIndex)).getResId();
        // The new selection state goes with the stamp, so tapping an already selected stamp passes
        // false.
        this.binding.mosaicView.addStamp(resId, view.isSelected(), detectViewId, isRtl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here: the binding must exist before any view access, mainHandler before a
        // save, and initStamps must run before initViews because initViews reads stampList by
        // index.
        binding = DataBindingUtil.setContentView(this, LayoutRes.layout_edit_share_image);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.initStamps();
        this.initViews();
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Vendor-specific sensor type
        Sensor deviceOrientationSensor = this.sensorManager.getDefaultSensor(33171087, true);
        this.sensorManager.registerListener(orientationListener, deviceOrientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is cleared only when both the list and the repository exist.
        if (this.stampList != null && this.stampRepository != null) {
            this.stampList.clear();
            this.stampList = null;
            this.stampRepository = null;
        }

        // Removing all messages cancels a pending save timeout, so no timeout toast appears after
        // the activity is destroyed.
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
            this.mainHandler = null;
        }

        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(orientationListener);
        }

        this.dismissProgressDialog();
        this.disposeSaveSubscription();
    }
}
