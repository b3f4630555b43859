/*
 * Handles the resize overlay's callbacks. When the overlay is dismissed, its final border
 * rectangle is applied to the floating window and saved, the overlay window is removed, and the
 * reference is cleared so the next drag-handle touch creates a new overlay. onBorderResized does
 * nothing.
 */
package aicall.floatwindow;

import android.graphics.Rect;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.view.floatmode.resize.ResizeOverlayView;

class CoverWindowDismissListener implements ResizeOverlayView.CoverWindowListener {
    /**
     * owner provides the overlay and window manager, and floatWindow receives the new location.
     * AiCallFloatWindow passes the same instance for both.
     */
    final AiCallFloatWindow owner;
    final AiCallFloatWindow floatWindow;

    CoverWindowDismissListener(AiCallFloatWindow owner, AiCallFloatWindow floatWindow) {
        this.owner = owner;
        this.floatWindow = floatWindow;
    }

    @Override
    public void onBorderResized() {

    }

    @Override
    public void onDismiss() {
        // With no overlay recorded, a repeated dismiss has nothing to apply.
        ResizeOverlayView coverWindow = AiCallFloatWindow.getCoverWindow(owner);
        if (coverWindow == null) {
            return;
        }
        Rect rect = AiCallFloatWindow.getCoverWindow(owner).getBorderBound();
        Logger.i("onDismiss %s ", rect.toString() + " " + rect.width() + "*" + rect.height());
        // The bounds are applied before the overlay is removed, and the field is cleared last so
        // onDragHandleTouch creates a new overlay next time.
        floatWindow.updateLocation(rect);
        AiCallFloatWindow.getWindowManager(owner).removeView(AiCallFloatWindow.getCoverWindow(owner));
        Logger.i("AiCallFloatWindow[FloatWindowLifecycle]:removeView resizeCoverWindow");

        AiCallFloatWindow.setCoverWindow(owner, null);
    }
}
