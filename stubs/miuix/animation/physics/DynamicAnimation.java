package miuix.animation.physics;

import android.animation.TimeAnimator;

import java.util.ArrayList;
import java.util.List;

import miuix.animation.property.FloatProperty;

/**
 * Stand-in for the vendor UI library's physics animation base: steps a property frame by frame
 * (on a TimeAnimator) until {@link #step} says it has settled, telling the listeners on the way.
 */
public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    @SuppressWarnings("rawtypes")
    private final FloatProperty property;
    private final Object target;
    private final List<OnAnimationUpdateListener> updateListeners = new ArrayList<>();
    private final List<OnAnimationEndListener> endListeners = new ArrayList<>();
    private TimeAnimator animator;
    float value;
    float velocity;
    float minimumVisibleChange = 1f;

    <K> DynamicAnimation(K target, FloatProperty<K> property) {
        this.target = target;
        this.property = property;
    }

    @SuppressWarnings("unchecked")
    public T setMinimumVisibleChange(float change) {
        minimumVisibleChange = change;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addUpdateListener(OnAnimationUpdateListener listener) {
        updateListeners.add(listener);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        endListeners.add(listener);
        return (T) this;
    }

    public boolean isRunning() {
        return animator != null;
    }

    @SuppressWarnings("unchecked")
    public void start() {
        if (animator != null) {
            return;
        }
        value = property.getValue(target);
        animator = new TimeAnimator();
        animator.setTimeListener((a, totalTime, deltaTime) -> {
            boolean done = step(Math.min(deltaTime, 16) / 1000f);
            property.setValue(target, value);
            for (OnAnimationUpdateListener l : new ArrayList<>(updateListeners)) {
                l.onAnimationUpdate(this, value, velocity);
            }
            if (done) {
                end(false);
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            end(true);
        }
    }

    private void end(boolean canceled) {
        animator.setTimeListener(null);
        animator.cancel();
        animator = null;
        for (OnAnimationEndListener l : new ArrayList<>(endListeners)) {
            l.onAnimationEnd(this, canceled, value, velocity);
        }
    }

    /** Advances value and velocity by the seconds given; true once the animation has settled. */
    abstract boolean step(float seconds);
}
