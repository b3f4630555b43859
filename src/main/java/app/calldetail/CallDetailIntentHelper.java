/*
 * Sits between the call detail screen and CallDetailPresenter: parseIntent hands the stored intent
 * to the presenter, which calls back through the CallLogListener and CallDetailCallback methods
 * here, and each callback is forwarded unchanged to CallDetailView. The only state kept is the
 * flag from setFlagged, which onStart later passes to the view, so its value at onStart time
 * decides how media views show. Capturing images and writing them for sharing are separate calls.
 */
package app.calldetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.PhoneDetailActivity;
import com.xiaomi.aiasst.service.aicall.activities.mvp.CallDetailBeans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import executor.BackgroundExecutor;

/**
 * Loads the call detail named by the detail screen's intent through CallDetailPresenter and
 * hands the results to the screen; also renders the transcript into images for sharing.
 */
public class CallDetailIntentHelper implements CallLogListener, CallDetailCallback {
    private final CallDetailView view;
    private final Intent intent;
    private final CallDetailPresenter presenter;
    /**
     * False until setFlagged runs; a start before any setFlagged shows the media views in their
     * false state.
     */
    private boolean transcriptionReady;

    public CallDetailIntentHelper(CallDetailView view, Intent intent) {
        this.view = view;
        this.intent = intent;
        this.presenter = new CallDetailPresenter(this);
    }

    public void parseIntent() {
        presenter.load(intent, this);
    }

    public String getFilePath() {
        return presenter.getRecordingPath();
    }

    /**
     * Tapping the number opens that number's call history.
     */
    public static void requestPermissions(Activity activity, String[] numbers) {
        // Only numbers[0] is used: extra numbers are ignored and an empty array throws
        // ArrayIndexOutOfBoundsException.
        PhoneDetailActivity.launch(activity, numbers[0]);
    }

    @Override
    public void onDetailsReady(boolean isSample, int position, String source, CallDetailBeans beans) {
        view.onDetailLoaded(isSample, position, source, beans);
    }

    @Override
    public void onRecordsLoaded(List list) {
        view.onRecordsLoaded(list);
    }

    @Override
    public void onListLoaded(long itemId, ArrayList listData, boolean hasFlagged) {
        view.onListLoaded(itemId, listData, hasFlagged);
    }

    @Override
    public void onNoRecords() {
        view.onNoRecords();
    }

    @Override
    public void onLoadingDone() {
        view.onLoadingDone();
    }

    @Override
    public void onRecordingMissing() {
        view.onRecordingMissing();
    }

    @Override
    public void setFlagged(boolean flagged) {
        transcriptionReady = flagged;
    }

    @Override
    public void onStart() {
        view.onShowMediaViews(transcriptionReady);
    }

    /**
     * The header view, then every row of the list, each drawn at the list's width.
     */
    public Bitmap[] captureBitmaps(RecyclerView listView, View headerView) {
        // Before the list is laid out its width is 0, and Bitmap.createBitmap rejects a zero
        // width, so at least 1 is used.
        int width = Math.max(listView.getWidth(), 1);
        List<Bitmap> bitmaps = new ArrayList<>();
        if (headerView != null) {
            bitmaps.add(render(headerView, width));
        }
        RecyclerView.Adapter adapter = listView.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // A fresh holder is created and bound for each position instead of reusing
                // on-screen rows, so rows scrolled out of view are captured too; with a header and
                // 30 items the result holds 31 images, header first.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(listView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                bitmaps.add(render(holder.itemView, width));
            }
        }
        return bitmaps.toArray(new Bitmap[0]);
    }

    private static Bitmap render(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Each image costs width × height × 4 bytes in ARGB_8888: a 1080-pixel-wide row 200 pixels
        // tall takes 864,000 bytes, and all images are held together in the returned array.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(view.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the images as PNG files under the cache directory off the main thread, then reports
     * their paths, or the failure, on the main thread.
     */
    public void shareBitmaps(View anchor, Bitmap[] bitmaps, CallDetailView callback) {
        File dir = new File(anchor.getContext().getCacheDir(), "share");
        BackgroundExecutor.execute(() -> {
            String[] paths = new String[bitmaps.length];
            try {
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                for (int i = 0; i < bitmaps.length; i++) {
                    // File names depend only on the index, so each share overwrites the files of
                    // the last one at the same index; a 5-image share after an 8-image one leaves
                    // call_log_5 to call_log_7 in place.
                    File file = new File(dir, "call_log_" + i + ".png");
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmaps[i].compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    paths[i] = file.getAbsolutePath();
                }
                anchor.post(() -> callback.onShareImagesReady(paths));
            } catch (IOException e) {
                Logger.printException(e);
                anchor.post(callback::onShareFailed);
            }
        });
    }
}
