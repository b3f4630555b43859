/*
 * Runs the program the way a user starts it: Robolectric creates App from the manifest and the
 * launcher activity goes through its lifecycle. The consent dialog of a first start is accepted,
 * then the decor view is measured and laid out at 1080 by 2340. Its visible texts are printed and
 * it is drawn with native graphics into target/launcher.png. The final checks expect two fragment
 * tabs and stored privacy consent.
 */
package com.xiaomi.aiasst.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.settings.main.CallLogAndSettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import miuix.appcompat.app.AlertDialog;

/**
 * The start command (README): the manifest's application App starts, the launcher activity opens; prints the texts
 * the screen shows and saves a screenshot as target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgramTest {

    @Test
    public void startsAppAndShowsTheLauncher() throws Exception {
        // Robolectric created the Application before the test, so App's static instance must be
        // that same context.
        assertSame(ApplicationProvider.getApplicationContext(), App.getInstance());
        CallLogAndSettingsActivity activity = Robolectric.buildActivity(CallLogAndSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // First start: the privacy consent dialog; agree as a user would.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("First start shows the consent dialog: " + consent.isShowing());
        // Accepting consent is what stores the privacy flag read back by the last assertion.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // No real window sizes the decor view, so it is measured and laid out by hand at the same
        // size as the bitmap; otherwise drawing would produce an empty image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Launcher screen shows: " + texts);
        // Native graphics mode is set on the class so that draw fills this bitmap with real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/launcher.png");
        // Creates target when missing; the stream then overwrites any earlier screenshot.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        assertEquals(2, activity.getAppCompatActionBar().getFragmentTabCount());
        assertTrue(SettingsSp.ins().getPrivacy(false));
    }

    /**
     * Walks the view tree depth first in child order, skipping every view that is not VISIBLE
     * together with its whole subtree, and collects non-empty texts of TextViews, which include
     * buttons.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
