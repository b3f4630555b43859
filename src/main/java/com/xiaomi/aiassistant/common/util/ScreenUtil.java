/*
 * Screen helpers: reading display metrics, converting between dp, sp and px, keeping content and
 * dialog touches away from the screen's left and right edges, and managing a small red dot on the
 * view with id more. The edge methods share getEdgeSuppressionSize, which reads a framework
 * dimension and falls back to the caller's value. Activities get extra padding on their content
 * view, while dialogs get a touch listener that swallows edge touches. addDotAtMoreBtn and
 * removeDotAtMoreBtn both work on the window's decor view through the same dot id, and adding
 * first removes any earlier dot.
 */
package com.xiaomi.aiassistant.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.aiassistant.common.R;

import java.util.Locale;

import miuix.appcompat.app.AppCompatActivity;

public class ScreenUtil {
    //PC模式标志位
    private static final int UI_MODE_PC_YES = 0x2000;

    /**
     * Returns null when no WindowManager is available; the metrics are those of the default
     * display, not of the window the context belongs to.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 给整个界面加padding，保证左右不会碰到屏幕
     * @param activity 目前只考虑左右两方向
     */
    public static void setEdgeSuppression(Activity activity) {
        if (activity == null) {
            return;
        }
        // miui.app.Activity instances are left unpadded.
        if (activity instanceof miui.app.Activity) {
            Logger.d("activity is instanceof miui.app.Activity , return");
            return;
        }
        View contentView = null;
        // A lookup failure is only logged; contentView then stays null and the View overload
        // returns without changes.
        try {
            contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            Logger.printException(e);
        }
        setEdgeSuppression(contentView);
    }

    /**
     * 拦截dialog左右边缘隔离区内的触摸事件
     */
    public static void setEdgeSuppression(Dialog dialog) {
        Logger.i("setEdgeSuppression dialog");
        if (dialog == null) {
            return;
        }
        try {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // 返回true会消费掉边缘的点击事件
            window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v != null && event != null) {
                        Context context = v.getContext();
                        DisplayMetrics dm = getDisplayMetrics(context);
                        // Without metrics the touch is passed on unhandled.
                        if (dm == null) {
                            return false;
                        }
                        int width = dm.widthPixels;

                        //可能要进行适配
                        int edgeSuppressionSize = getEdgeSuppressionSize(context,0);
                        // The strip is measured against the full display width, not the dialog's
                        // own width: on a 1080px display with a 20px strip, touches at x <= 20 or
                        // x >= 1060 are consumed.
                        if (event.getX() <= edgeSuppressionSize || event.getX() >= width - edgeSuppressionSize) {
                            Logger.i("setEdgeSuppression dialog success");
                            return true;
                        }
                    }
                    return false;
                }
            });
            Logger.i("attributes:"+dialog.getWindow().getAttributes().toString());
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Adds the strip size on top of the existing left and right padding, so each call widens the
     * padding again; when the framework dimension is missing the size is 0 and nothing changes.
     */
    public static void setEdgeSuppression(View contentView) {
        Logger.i("setEdgeSuppression()");
        if (contentView == null) {
            return;
        }
        Logger.i("parent:"+contentView.getParent());
        Context context = contentView.getContext();
        //可能要进行适配
        int edgeSuppressionSize = getEdgeSuppressionSize(context,0);
        Logger.i("add padding:" + edgeSuppressionSize);
        contentView.setPadding(contentView.getPaddingLeft() + edgeSuppressionSize,
                contentView.getPaddingTop(),
                contentView.getPaddingRight() + edgeSuppressionSize,
                contentView.getPaddingBottom());
    }

    public static int getEdgeSuppressionSize(Context context,int replace) {
        //可能要进行适配
        int edgeSupperssionSizeResId = context.getResources().getIdentifier("edge_suppression_size", "dimen", "android");
        if (edgeSupperssionSizeResId > 0) {
            return context.getResources().getDimensionPixelSize(edgeSupperssionSizeResId);
        } else {
            return replace;
        }
    }

    /**
     * 已废弃，不做任何处理
     * @param dialog
     */
    @Deprecated
    public static void setDialogPadding(Dialog dialog) {
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 7dp at
        // density 2.75 is 19.25 + 0.5 = 19.75, giving 19.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float dpValue) {
        // Uses scaledDensity, which includes the user's font scale, so the same value can give
        // more pixels than dp2px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2Dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100px at density 2.75 is 36.36 + 0.5, giving 36.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 添加小红点
     *
     * @param activity
     * @throws NullPointerException
     */
    public static void addDotAtMoreBtn(AppCompatActivity activity) throws NullPointerException {
        if (activity == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking several dots.
        removeDotAtMoreBtn(activity);

        View rootView = activity.getWindow().getDecorView();

        if (rootView instanceof FrameLayout) {
            FrameLayout rootViewGroup = (FrameLayout) rootView;
            // Posted so the lookup and position read run after the pending layout pass, when the
            // button has its final place in the window.
            rootViewGroup.post(() -> {
                View moreBtn = rootViewGroup.findViewById(R.id.more);

                int[] loc = new int[2];

                if (moreBtn != null) {
                    moreBtn.getLocationInWindow(loc);
                } else {
                    return;
                }

                Context context = rootViewGroup.getContext();
                ImageView imageView = new ImageView(context);
                // The fixed id lets removeDotAtMoreBtn find and drop this dot later.
                imageView.setId(R.id.dot_more_btn);
                imageView.setBackgroundResource(R.drawable.shape_red_dot);
                int size = dp2px(context, 7);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
                //适配 RTL
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    loc[0] = ScreenUtil.getDisplayMetrics(context).widthPixels - loc[0] - moreBtn.getWidth();
                }
                // Puts the 7dp dot inside the button's top end corner: its start edge sits one dot
                // width before the button's end edge, and its top matches the button's top.
                lp.setMarginStart(loc[0] + moreBtn.getWidth() - dp2px(context, 7));
                lp.topMargin = loc[1];

                rootViewGroup.addView(imageView, lp);

            });
        }
    }

    /**
     * 处理more_btn的点击事件
     *
     * @param activity
     * @param clickListener
     */
    public static void onMoreBtnClick(AppCompatActivity activity, View.OnClickListener clickListener) {
        if (activity == null) {
            return;
        }
        View moreBtn = activity.findViewById(R.id.more);
        if (moreBtn == null) {
            return;
        }
        // Only a single tap-up is acted on, and the click listener receives the button itself.
        GestureDetector gestureDetector = new GestureDetector(moreBtn.getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                clickListener.onClick(moreBtn);
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        });

        moreBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning false leaves the button's own touch handling in place, so the detector
                // only observes events without consuming them.
                return false;
            }
        });
    }

    public static void removeDotAtMoreBtn(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        View rootView = activity.getWindow().getDecorView();
        if (rootView instanceof FrameLayout) {
            FrameLayout rootViewGroup = (FrameLayout) rootView;
            // Searches the whole decor tree for the dot id; the dot added by addDotAtMoreBtn is a
            // direct child of the decor view, so removeView can detach it.
            View dotBtn = rootViewGroup.findViewById(R.id.dot_more_btn);
            if (dotBtn != null) {
                rootViewGroup.removeView(dotBtn);
            }
        }
    }

    /**
     * 检查是否有PC模式
     * @param resources
     * @return
     */
    public static boolean isPcMode(Resources resources) {
        // Only the UI_MODE_PC_YES bit of uiMode is tested; all other bits are ignored.
        return  (resources.getConfiguration().uiMode & UI_MODE_PC_YES) != 0;
    }

}
