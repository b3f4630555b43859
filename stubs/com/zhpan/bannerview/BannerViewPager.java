/*
 * A FrameLayout that puts a ViewPager2 under a bottom-centred row of oval dots. create() gives the
 * adapter the data last passed, attaches the adapter only the first time, and redraws the dots.
 * While looping, a main-thread Handler moves one page every interval and goes from the last page
 * back to the first, so it does not scroll past the end as the library can.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Stand-in for BannerViewPager (the library is not served): a ViewPager2 of the adapter's pages
 * that can turn them over every interval, with a row of dots for the current page.
 */
public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private List<? extends T> pendingData;
    private boolean autoPlay;
    private boolean looping;
    private int interval = 3000;
    private int indicatorVisibility = VISIBLE;
    private int normalColor = 0x80FFFFFF;
    private int checkedColor = 0xFFFFFFFF;
    private int indicatorWidth = 16;
    private int indicatorHeight = 16;
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** Shows the pages of the data given. */
    public void create(List<? extends T> data) {
        pendingData = data;
        create();
    }

    /** Shows the pages of the adapter with the data last given. */
    public void create() {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        adapter.setData(pendingData);
        if (viewPager.getAdapter() != adapter) {
            viewPager.setAdapter(adapter);
        }
        updateIndicator();
        if (autoPlay) {
            startLoop();
        }
    }

    /** New data for the pages shown. */
    public void refreshData(List<? extends T> data) {
        pendingData = data;
        if (adapter != null) {
            create();
        }
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startLoop();
        } else {
            stopLoop();
        }
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Turns pages only while the lifecycle is resumed. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME && autoPlay) {
                startLoop();
            } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                stopLoop();
            }
        });
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        updateIndicator();
        return this;
    }

    /** The dots are the one indicator style here. */
    public BannerViewPager<T> setIndicatorStyle(int style) {
        // This stub ignores the style argument and always draws round dots. The library instead
        // draws other indicator shapes, such as dashes or rounded bars, for the styles it defines.
        return this;
    }

    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        indicator.setLayoutParams(params);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        updateIndicator();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int width) {
        indicatorWidth = width;
        updateIndicator();
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int height) {
        indicatorHeight = height;
        updateIndicator();
        return this;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    public void startLoop() {
        if (!looping && adapter != null) {
            looping = true;
            handler.postDelayed(loop, interval);
        }
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loop);
    }

    private void updateIndicator() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        indicator.setVisibility(count > 1 ? indicatorVisibility : GONE);
        indicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == viewPager.getCurrentItem() ? checkedColor : normalColor);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            params.setMargins(indicatorWidth / 2, 0, indicatorWidth / 2, 0);
            indicator.addView(dot, params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
