/*
 * Binds four voice choices to rows of image, title and check box, checking the row whose speaker
 * name matches the stored speaker. Each row's check box gets a touch listener that feeds a gesture
 * detector: a single tap reports the position and box to the click listener, while any other
 * release rebinds the list so the checks return to the stored voice. Images are decoded at half
 * resolution, and image choice and size depend on multi-window and pop-up mode.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallDimens;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import app.ColorRes;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.utils.FontScaleUtil;

import miuix.visual.check.BorderLayout;
import miuix.visual.check.VisualCheckBox;

public class TtsVendorListAdapter extends RecyclerView.Adapter<TtsVendorListAdapter.ViewHolder> {

    /**
     * All four id arrays are indexed by position and need at least four entries, since
     * getItemCount always returns 4.
     */
    final int[] titleIds;
    private final int[] normalImageIds;
    private final int[] popupImageIds;
    private final int[] speakerIds;
    /**
     * Passed to getTtsSpeaker to choose which stored speaker value is read.
     */
    boolean useDefaultSpeaker;
    OnItemClickListener itemClickListener;
    /**
     * In pop-up mode rows keep the normal image and px_504 size even in multi-window.
     */
    private boolean popupMode;
    private int defaultIndex;

    public TtsVendorListAdapter(int[] normalImageIds, int[] popupImageIds, int[] titleIds, int[] speakerIds, int defaulIndex, boolean useDefaultSpeaker) {
        this.normalImageIds = normalImageIds;
        this.popupImageIds = popupImageIds;
        this.titleIds = titleIds;
        this.speakerIds = speakerIds;
        this.useDefaultSpeaker = useDefaultSpeaker;
        this.defaultIndex = defaulIndex;
    }

    /**
     * Takes effect on the next bind only; nothing is rebound here.
     */
    public void setPopupMode(boolean mode) {
        this.popupMode = mode;
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.ttsvendor_item_view, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //选中与当前发音人一致的选项
        String name = SettingsSp.ins().getTtsSpeaker("", useDefaultSpeaker);
        String ttsVendorName = AppContextProvider.getAppContext().getString(speakerIds[position]);
        if (TextUtils.equals(name, ttsVendorName)) {
            holder.checkbox_man.setChecked(true);
            holder.tts_vendor_title.setTextColor(AppContextProvider.getAppContext().getColor(ColorRes.visual_check_textview_checked_text_color));
        } else {
            holder.checkbox_man.setChecked(false);
            holder.tts_vendor_title.setTextColor(AppContextProvider.getAppContext().getColor(ColorRes.visual_check_textview_unchecked_text_color));
        }

        holder.setImageResource(position, normalImageIds, popupImageIds, popupMode);
        holder.refreshBorderLayout(popupMode);
        holder.tts_vendor_title.setText(AppContextProvider.getAppContext().getString(titleIds[position]));

        //设置手势监听和触摸监听，复杂的Item区域判断交给手势监听去处理
        GestureDetector gestureDetector = new GestureDetector(AppContextProvider.getAppContext(), new VendorItemGestureListener(this, position, holder));
        // Without a listener at bind time, the box gets no touch handler at all.
        if (itemClickListener != null) {
            holder.checkbox_man.setOnTouchListener((v, event) -> {
                boolean rst = gestureDetector.onTouchEvent(event);
                // On release or cancel, if the detector did not take the gesture as a tap, the
                // list is rebound on a later pass of the main loop so every row shows the stored
                // speaker again.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (!rst) {
                        new Handler().post(TtsVendorListAdapter.this::notifyDataSetChanged);
                    }
                }
                // Returning false leaves the event to the check box's own handling.
                return false;
            });
        }
        holder.tts_vendor_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleTextSize());
    }

    private float getTitleTextSize() {
        // With the font switch on, the font_px_42 dimension is used; otherwise 42 times the saved
        // scale, so a scale of 1.1 gives 46.2px.
        if (SettingsSp.ins().isFontChange()) {
            return AppContextProvider.getAppContext().getResources().getDimensionPixelSize(AiCallDimens.font_px_42);
        } else {
            return FontScaleUtil.getFontScale() * 42;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        itemClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int pos, VisualCheckBox checkBox);
    }

    /**
     * A tap on the voice reports the item; any other gesture is left unconsumed, so the row is
     * rebound to the stored voice.
     */
    static class VendorItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final TtsVendorListAdapter adapter;
        private final int position;
        private final ViewHolder holder;

        VendorItemGestureListener(TtsVendorListAdapter adapter, int position, ViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        /**
         * Returning true from onDown lets the detector go on to report onSingleTapUp.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // With no listener the tap is reported as unhandled, so the touch handler rebinds the
            // list.
            if (adapter.itemClickListener == null) {
                return false;
            }
            adapter.itemClickListener.onClick(position, holder.checkbox_man);
            return true;
        }
    }

    @Keep
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image_tts;
        public final TextView tts_vendor_title;
        public final VisualCheckBox checkbox_man;
        public final LinearLayout relativeContainer;
        public final BorderLayout borderLayout;

        public ViewHolder(View view) {
            super(view);
            borderLayout = (BorderLayout) view.findViewById(IdRes.bl_tts_image);
            image_tts = (ImageView) view.findViewById(IdRes.image_tts);
            tts_vendor_title = (TextView) view.findViewById(IdRes.tts_vendor_title);
            checkbox_man = (VisualCheckBox) view.findViewById(IdRes.checkbox_man);
            relativeContainer = view.findViewById(IdRes.relativeContainer);
        }

        /**
         * Halves width and height and uses 2 bytes per pixel instead of 4, so a 1000x1000 image
         * takes about 0.5MB instead of 4MB. The log line only records whether the device reports
         * low RAM.
         */
        private Bitmap compressSampling(Context context, int res) {
            Logger.i("isMiuiLiteVersion:" + ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 2;
            return BitmapFactory.decodeResource(context.getResources(), res, options);
        }

        public void refreshBorderLayout(boolean popupMode) {
            Context context = image_tts.getContext();
            ViewGroup.LayoutParams params = image_tts.getLayoutParams();
            // Without layout params there is nothing to resize, so the image keeps its current
            // size.
            if (params == null) {
                Logger.w("refreshBorderLayout() get layout params is null");
                return;
            }
            Resources resources = context.getResources();
            // Multi-window outside pop-up mode uses the tts_vendor_item_width_pop dimension,
            // otherwise px_504; both sides get the same value, so the image stays square.
            if (context instanceof Activity && ((Activity) context).isInMultiWindowMode() && !popupMode) {
                params.width = resources.getDimensionPixelSize(AiCallDimens.tts_vendor_item_width_pop);
                params.height = resources.getDimensionPixelSize(AiCallDimens.tts_vendor_item_width_pop);
            } else {
                params.width = resources.getDimensionPixelSize(AiCallDimens.px_504);
                params.height = resources.getDimensionPixelSize(AiCallDimens.px_504);
            }
            image_tts.setLayoutParams(params);
        }

        public void setImageResource(final int position, int[] normalImageIds, int[] popupImageIds, boolean popupMode) {
            int imageRes = normalImageIds[position];
            // Same condition as refreshBorderLayout: multi-window outside pop-up mode takes the
            // pop-up image array, so position must be valid in both arrays.
            if (image_tts.getContext() instanceof Activity && ((Activity) image_tts.getContext()).isInMultiWindowMode() && !popupMode) {
                imageRes = popupImageIds[position];
            }
            image_tts.setImageBitmap(compressSampling(image_tts.getContext(), imageRes));
        }
    }

}
