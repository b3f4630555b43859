package miuix.animation;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import miuix.animation.base.AnimConfig;

/**
 * Stand-in for the vendor UI library's view animation entry point. Press feedback scales and
 * fades the views with ViewPropertyAnimator; show/hide fades them in or out.
 */
public class Folme {
    private static final long DURATION = 150;

    public static IFolme useAt(View... views) {
        return new Handle(views);
    }

    private static class Handle implements IFolme, ITouchStyle, IVisibleStyle {
        private final View[] views;
        private float downScale = 0.95f;
        private float upScale = 1f;
        private float downAlpha = 1f;
        private float upAlpha = 1f;

        Handle(View[] views) {
            this.views = views;
        }

        @Override
        public ITouchStyle touch() {
            return this;
        }

        @Override
        public IVisibleStyle visible() {
            return this;
        }

        @Override
        public ITouchStyle setScale(float scale, TouchType... types) {
            for (TouchType type : types) {
                if (type == TouchType.DOWN) {
                    downScale = scale;
                } else {
                    upScale = scale;
                }
            }
            return this;
        }

        @Override
        public ITouchStyle setAlpha(float alpha, TouchType... types) {
            for (TouchType type : types) {
                if (type == TouchType.DOWN) {
                    downAlpha = alpha;
                } else {
                    upAlpha = alpha;
                }
            }
            return this;
        }

        /** The vendor tint overlay is left out; presses show by scale and alpha. */
        @Override
        public ITouchStyle setTint(float a, float r, float g, float b) {
            return this;
        }

        /** The vendor tint overlay is left out; presses show by scale and alpha. */
        @Override
        public ITouchStyle setTintMode(int mode) {
            return this;
        }

        /** Variable-weight fonts are a vendor font feature; the text keeps its weight. */
        @Override
        public ITouchStyle useVarFont(TextView view, int fromWeight, int toWeight, int steps) {
            return this;
        }

        @Override
        public void handleTouchOf(View view, AnimConfig... configs) {
            view.setOnTouchListener((v, event) -> {
                onMotionEvent(event);
                return false;
            });
        }

        @Override
        public void onMotionEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                animate(downScale, downAlpha);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                animate(upScale, upAlpha);
            }
        }

        private void animate(float scale, float alpha) {
            for (View v : views) {
                if (v != null) {
                    v.animate().scaleX(scale).scaleY(scale).alpha(alpha).setDuration(DURATION).start();
                }
            }
        }

        @Override
        public void show(AnimConfig... configs) {
            for (View v : views) {
                if (v != null) {
                    v.animate().cancel();
                    v.setVisibility(View.VISIBLE);
                    v.animate().alpha(1f).setDuration(DURATION).start();
                }
            }
        }

        @Override
        public void hide(AnimConfig... configs) {
            for (View v : views) {
                if (v != null) {
                    v.animate().alpha(0f).setDuration(DURATION)
                            .withEndAction(() -> v.setVisibility(View.GONE)).start();
                }
            }
        }
    }
}
