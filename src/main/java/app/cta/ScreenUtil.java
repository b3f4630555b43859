/*
 * Collects screen helpers: size and orientation checks from display metrics or configuration,
 * dp/px conversion, system property checks, MIUI intent flags read and written by reflection, and
 * a small dot drawn over an activity's back button. showDot removes any earlier dot and then posts
 * addDot on the decor view, and removeDot finds the dot again by its id. All flag helpers go
 * through getMiuiFlags and applyMiuiFlags, which log reflection failures; on a failed read
 * getMiuiFlags returns 0.
 */
package app.cta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import app.res.R;
import miuix.appcompat.app.AppCompatActivity;
import android.os.SystemProperties;

public abstract class ScreenUtil {

    /**
     * Does nothing for a null activity or for a decor view that is not a FrameLayout. Posting runs
     * addDot in a later message on the UI thread rather than during this call.
     */
    public static void showDot(AppCompatActivity a) {
        if (a == null) {
            return;
        }
        // Removing first keeps at most one dot on the decor view, because every dot carries the
        // same id.
        ScreenUtil.removeDot(a);
        View v = a.getWindow().getDecorView();

        if (v instanceof FrameLayout) {
            FrameLayout fl = (FrameLayout) v;
            fl.post(() -> addDot(fl));
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 7dp at density
        // 2.75 is 19.25, plus 0.5 gives 19.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Fills a fresh DisplayMetrics from the default display on each call.
     */
    public static DisplayMetrics getDisplayMetrics2(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Calls Intent.getMiuiFlags by reflection. On a missing method or a failed call it logs and
     * returns 0.
     */
    public static int getMiuiFlags(Intent intent) {
        int flag = 0;

        Class<? extends Intent> cls = intent.getClass();
        Method method;
        try {
            method = cls.getMethod("getMiuiFlags");
            Object ret = method.invoke(intent);
            flag = (int) ret;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.e("reflect getMiuiFlags error: " + e);
        }

        return flag;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework dimen "navigation_bar_height". An id of 0 means it does not
        // exist, and the height stays 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }

        return height;
    }

    /**
     * Compares the width in dp to 320: 720px at density 2.25 is 320dp and counts as small.
     */
    public static boolean isSmallScreen() {
        Context context = CommonApp.getAppContext();
        DisplayMetrics metrics = ScreenUtil.getDisplayMetrics2(context);
        int width = ScreenUtil.pxToDp(context, metrics.widthPixels);
        return width <= 320;
    }

    public static boolean isPadScreen() {
        // Reads the system Resources, not the app's own configuration. Only SIZE_LARGE matches, so
        // an XLARGE layout returns false.
        int screenLayout = Resources.getSystem().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isForceFsgNavBar() {
        // Any non-zero value counts, and a missing property reads as 0.
        return SystemProperties.getInt("force_fsg_nav_bar", 0) != 0;
    }

    public static boolean isMultiDisplay() {
        // Only the value 2 counts.
        return SystemProperties.getInt("persist.sys.muiltdisplay_type", 0) == 2;
    }

    /**
     * Rotation is measured from the display's natural orientation, not from its current width and
     * height.
     */
    public static boolean isLandscape(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int rotation = defaultDisplay.getRotation();
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    public static boolean isLargeScreen(Context context) {
        DisplayMetrics metrics = ScreenUtil.getDisplayMetrics2(context);
        // Truncates instead of rounding: 1800px at density 2.75 is 654.5, which becomes 654dp and
        // counts as large.
        int width = (int) (metrics.widthPixels / metrics.density);
        return width >= 645;
    }

    /** The activity shares the screen with another one (split screen). */
    public static boolean isInSplitMode(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static boolean isPcMode(Resources resources) {
        // Delegates to the common library's ScreenUtil method of the same name.
        return com.xiaomi.aiassistant.common.util.ScreenUtil.isPcMode(resources);
    }

    public static boolean hasMiuiFlag(Activity activity) {
        if (activity == null) {
            return false;
        }
        int flag = getMiuiFlags(activity.getIntent());
        // Tests only the bit with value 4 in the flags of the activity's launch intent. A failed
        // reflection read gives 0, and so false.
        return (flag & 4) != 0;
    }

    /**
     * Returns without adding anything if the decor has no back_button view. The dot is a 7dp
     * square whose end edge lines up with the button's end edge and whose top lines up with the
     * button's top, in window coordinates. For RTL locales x is mirrored against the display
     * width, because setMarginStart then counts from the right. For example, with width 1080, the
     * button at x=40, width 100 and 7dp=19px, loc[0] becomes 940 and the margin becomes 1021, so
     * the dot spans x 40 to 59, the button's left end.
     */
    private static void addDot(FrameLayout fl) {
        View imgSrc = fl.findViewById(R.id.back_button);
        int[] loc = new int[2];
        if (imgSrc == null) {
            return;
        }
        imgSrc.getLocationInWindow(loc);

        Context ctx = fl.getContext();
        View dot = new ImageView(ctx);
        dot.setId(R.id.back_button_dot);
        dot.setBackgroundResource(R.drawable.dot_new_feature_ui_mode);
        int size = dpToPx(ctx, 7);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);

        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            loc[0] = getDisplayMetrics2(ctx).widthPixels - loc[0] - imgSrc.getWidth();
        }
        params.setMarginStart(loc[0] + imgSrc.getWidth() - dpToPx(ctx, 7));
        params.topMargin = loc[1];
        fl.addView(dot, params);
    }

    /**
     * Feeds each event to the detector and returns false, so the back button's own touch handling
     * still runs.
     */
    private static boolean handleDotTouch(GestureDetector detector, View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }

    /**
     * Does nothing for a null activity or a missing back button. Taps seen by the GestureDetector
     * are reported to clickListener with the button as the view, on top of the button's own click
     * handling. This replaces any touch listener already set on the button.
     */
    public static void setDotClickListener(AppCompatActivity a, View.OnClickListener clickListener) {
        if (a == null) {
            return;
        }

        View imgSrc = a.findViewById(R.id.back_button);
        if (imgSrc == null) {
            return ;
        }

        GestureDetector detector = new GestureDetector(imgSrc.getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Fires on the up event of a tap that stayed within the touch slop.
                clickListener.onClick(imgSrc);
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        imgSrc.setOnTouchListener((v, event) -> handleDotTouch(detector, v, event));
    }

    public static int pxToDp(Context context, float pxValue) {
        // The inverse of dpToPx with the same rounding: 880px at density 2.75 is 320.0, plus 0.5
        // gives 320.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Finds the dot by id in the decor view and removes it. Nothing happens when no dot is
     * present.
     */
    public static void removeDot(AppCompatActivity a) {
        if (a == null) {
            return;
        }
        View v = a.getWindow().getDecorView();
        if (v instanceof FrameLayout) {
            FrameLayout fl = (FrameLayout) v;
            View dot = fl.findViewById(R.id.back_button_dot);
            if (dot != null) {
                fl.removeView(dot);
            }
        }
    }

    /**
     * Calls Intent.setMiuiFlags(int) by reflection. On a missing method or a failed call it only
     * logs.
     */
    private static void applyMiuiFlags(Intent intent, int flags) {
        Class<? extends Intent> cls = intent.getClass();
        Method method;
        try {
            method = cls.getMethod("setMiuiFlags", int.class);
            method.invoke(intent, flags);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.e("reflect getMiuiFlags error: " + e);
        }
    }

    /**
     * Takes the flags first, the reverse of applyMiuiFlags.
     */
    public static void setMiuiFlags(int flags, Intent intent) {
        applyMiuiFlags(intent, flags);
    }

    /**
     * Copies the MIUI flags of the activity's launch intent onto intent. A failed read yields 0,
     * and 0 is still written.
     */
    public static void copyActivityFlags(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        int flags = getMiuiFlags(activity.getIntent());
        applyMiuiFlags(intent, flags);
    }

    /**
     * Reads src's flags and writes them onto dest; as above, a failed read writes 0.
     */
    public static void copyFlags(Intent src, Intent dest) {
        int flags = getMiuiFlags(src);
        applyMiuiFlags(dest, flags);
    }

}
