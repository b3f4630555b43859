/*
 * Drives one view's state-to-state transitions: it holds a "from" and a "to" AnimState, builds one
 * BaseAnimStyle per animated property, and composes them into a single IAnimStyle. A TimeAnimator
 * ticks onTimeUpdate, which starts the set on the first frame, ends each property once its delay
 * and duration have passed, and reports values to the listeners in each property's config. When
 * every property is done, the "to" state becomes the new "from" state and the next queued then()
 * transition runs. Work that needs the view's size is deferred through CommonUtils.runForSize, so
 * a transition begins only after that callback runs.
 */
package miuix.animation.controller;

import android.animation.TimeAnimator;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import miuix.animation.base.AnimConfig;
import miuix.animation.base.BaseAnimStyle;
import miuix.animation.base.IAnimStyle;
import miuix.animation.listener.TransitionListener;
import miuix.animation.property.IIntValueProperty;
import miuix.animation.property.ISpecificProperty;
import miuix.animation.property.ViewProperty;
import miuix.animation.utils.CommonUtils;
import miuix.animation.utils.EaseManager;

public class StateStyle {
    public static final String TAG_FROM = "from";
    public static final String TAG_TO = "to";
    private static final String TAG = "miui_anim";

    /**
     * Each frame of mTimeAnimator calls onTimeUpdate. The animator runs only between start() and
     * endTimeAnim().
     */
    private TimeAnimator.TimeListener mTimeListener = new TimeAnimator.TimeListener(){
        @Override
        public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
            StateStyle.this.onTimeUpdate();
        }
    };

    /**
     * mFrom is where the next transition starts. onAnimEnd copies mTo into it, so chained
     * transitions continue from the previous end values.
     */
    protected AnimState mFrom = new AnimState(TAG_FROM);
    protected AnimState mTo = new AnimState(TAG_TO);
    private IAnimStyle mAnimSet;

    /**
     * Styles are reused per property across transitions. A style that fails setValue in prepare is
     * not stored here.
     */
    private Map<ViewProperty, BaseAnimStyle> mAnimCache = new ArrayMap<>();
    private WeakReference<View> mTargetRef;
    private List<ThenAnimItem> mThenAnims = new ArrayList<>();
    /**
     * Holds the properties animating in the current transition. prepare fills it, and
     * removeEndAnim, cancel(...) and onAnimEnd take entries out. When it is empty, the transition
     * is over.
     */
    private Map<ViewProperty, BaseAnimStyle> mOngoingAnim = new ArrayMap<>();
    /**
     * Used when the combined config for a property has no ease: an InterpolateEaseStyle lasting
     * 300 ms.
     */
    private EaseManager.EaseStyle mDefaultEase = new EaseManager.InterpolateEaseStyle(-1).setDuration(300L);
    /**
     * Registered in onBegin and removed in onAnimEnd, so detaching the view mid-transition cancels
     * the whole set.
     */
    private View.OnAttachStateChangeListener mAttachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            cancel();
        }
    };
    /**
     * Ended properties are gathered here during the frame loop and removed afterwards. Removing
     * them from mOngoingAnim while iterating over it would break the iteration.
     */
    private List<ViewProperty> mDelList = new ArrayList<>();
    /**
     * Rebuilt from the ongoing styles' configs at the start of every frame and cleared at the end
     * of it. Listeners are therefore only those attached to properties still animating.
     */
    private Set<TransitionListener> mListenerSet = new HashSet<>();
    private TimeAnimator mTimeAnimator = new TimeAnimator();
    private boolean mIsRunning;
    /**
     * Zero means the first frame has not happened yet. onBegin uses this to run its one-time
     * setup, and endTimeAnim resets it.
     */
    private long mStartTime;

    /**
     * The view is held weakly, so every access must handle getTarget() returning null once the
     * view is collected.
     */
    public StateStyle(View target) {
        mTimeAnimator.setTimeListener(mTimeListener);
        mTargetRef = new WeakReference<>(target);
    }

    public View getTarget() {
        return mTargetRef.get();
    }

    /**
     * Fully resets the controller: it stops the ticker, ends the composed set, drops caches,
     * listeners and the then() queue, detaches from the view and clears both states.
     */
    public void clean() {
        endTimeAnim();
        if (mAnimSet != null) {
            mAnimSet.end();
            mAnimSet = null;
        }
        mOngoingAnim.clear();
        mListenerSet.clear();
        mAnimCache.clear();
        View target = mTargetRef.get();
        if (target != null) {
            target.removeOnAttachStateChangeListener(mAttachStateListener);
            mTargetRef.clear();
        }
        clearThenQueue();
        mFrom.clear(TAG_FROM);
        mTo.clear(TAG_TO);
    }

    public AnimState getFrom() {
        return mFrom;
    }

    public void clearThenQueue() {
        mThenAnims.clear();
    }

    /**
     * Does nothing unless prepare composed a set. With an empty mOngoingAnim there is nothing to
     * tick.
     */
    public void start() {
        if (mAnimSet != null) {
            mTimeAnimator.start();
        }
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * end() and cancel() differ only in the final apply: end() writes the "to" state's stage-2
     * values to the view, while cancel() leaves the view at its current values.
     */
    public void end() {
        if (mAnimSet != null) {
            mAnimSet.end();
            onAnimEnd(false);
        }
    }

    public void cancel() {
        if (mAnimSet != null) {
            mAnimSet.cancel();
            onAnimEnd(true);
        }
    }

    /**
     * Stops individual properties by removing them from mOngoingAnim. Ids that are not animating
     * are ignored. The composed mAnimSet is not rebuilt here.
     */
    public void cancel(ViewProperty... propertys) {
        for (ViewProperty propertyId : propertys) {
            BaseAnimStyle anim = mOngoingAnim.remove(propertyId);
            if (anim != null) {
                anim.cancel();
            }
        }
    }

    public EaseManager.EaseStyle getDefaultEase() {
        return mDefaultEase;
    }

    public StateStyle setDefaultEase(EaseManager.EaseStyle ease) {
        mDefaultEase = ease;
        return this;
    }

    /**
     * Starting an explicit transition drops any queued then() items. Only transitions queued after
     * this call will follow it.
     */
    public StateStyle transition(AnimState from, AnimState to, AnimState addition, AnimConfig... oneTimeConfig) {
        clearThenQueue();
        doTransition(from, to, addition, oneTimeConfig);
        return this;
    }

    public StateStyle setTo(AnimState to) {
        return setTo(to, null);
    }

    /**
     * Jumps to a state without animating. Properties that are currently animating are first
     * retargeted to the new value and ended. Relative (flag 1) values are skipped in the retarget,
     * and animGoing makes applyProperty skip them too, so they are not added to a value that is
     * already mid-animation.
     */
    public StateStyle setTo(AnimState to, AnimState addition) {
        AnimState merged = new AnimState(to);
        merged.append(addition);
        boolean animGoing = !mOngoingAnim.isEmpty();
        if (animGoing) {
            Set<ViewProperty> tos = merged.keySet(1);
            for (ViewProperty property: tos) {
                BaseAnimStyle<?> style = mOngoingAnim.get(property);
                if (style != null) {
                    if (!merged.hasFlags(property, 1L)) {
                        if (property instanceof IIntValueProperty) {
                            style.setIntValues(merged.getInt(property));
                        } else {
                            style.setValues(merged.get(getTarget(), property));
                        }
                    }
                    style.end();
                }
            }
        }
        // The applies run once the view has a size. Stage 1 and stage 2 values are written, then
        // recorded as mFrom for the next transition.
        CommonUtils.runForSize(getTarget(), new Runnable() {
            @Override
            public void run() {
                applyProperty(merged, 1, animGoing);
                applyProperty(merged, 2);
                mFrom.set(merged);
            }
        });
        return this;
    }

    /**
     * Queues a follow-up transition; a null target state is ignored. onTimeUpdate takes items in
     * FIFO order once the current transition finishes, and each runs with from == null so it
     * continues from the previous end state.
     */
    public StateStyle then(AnimState to, AnimState addition, AnimConfig... oneTimeConfig) {
        if (to != null) {
            mThenAnims.add(new ThenAnimItem(to, addition, oneTimeConfig));
        }
        return this;
    }

    /**
     * A GONE view is made INVISIBLE first, because Android does not lay out GONE views and the
     * size wait would otherwise not be met. The states are then built, animations prepared and the
     * ticker started.
     */
    private void doTransition(AnimState from, AnimState to, AnimState addition, AnimConfig... oneTimeConfig) {
        if (to == null || getTarget() == null) return;
        mIsRunning = true;
        if (getTarget().getVisibility() == View.GONE) {
            getTarget().setVisibility(View.INVISIBLE);
        }
        // 在尺寸可用后初始化状态、准备动画并启动
        CommonUtils.runForSize(getTarget(), new Runnable() {
            @Override
            public void run() {
                initStates(from, to, addition);
                prepare(oneTimeConfig);
                start();
            }
        });
    }

    /**
     * True when no ongoing style is running, including when nothing is animating.
     */
    public boolean isEnd() {
        for (BaseAnimStyle anim: mOngoingAnim.values()) {
            if (anim.isRunning()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Results are returned per id in argument order. An id with no ongoing style counts as ended.
     */
    public boolean[] isEnd(ViewProperty... propertyId) {
        boolean[] results = new boolean[propertyId.length];
        for (int i = 0; i < propertyId.length; i++) {
            BaseAnimStyle anim = mOngoingAnim.get(propertyId[i]);
            if (anim == null || !anim.isRunning()) {
                results[i] = true;
            } else {
                results[i] = false;
            }
        }
        return results;
    }

    /**
     * When from is null, the existing mFrom (the end of the last transition) is reused after
     * removeNormalProperties. The addition is merged into the target, and alignState fills in
     * missing start values.
     */
    private void initStates(AnimState from, AnimState to, AnimState addition) {
        if (from == null) {
            mFrom.removeNormalProperties();
        } else {
            mFrom.set(from);
        }
        mTo.set(to);
        mTo.append(addition);
        alignState();
    }

    /**
     * Cancels any running styles for the same properties, then for each stage-1 property builds a
     * config, sets its ease and from/to values, and keeps only the styles whose values are usable.
     * The global delay is carried by the TimeAnimator's start delay, so prepare subtracts it from
     * each property's delay. For example, a combined delay of 150 with a global delay of 100
     * leaves 50 for the style.
     */
    private void prepare(AnimConfig... oneTimeConfigs) {
        Log.d(TAG, "prepare, from " + mFrom + ", to " + mTo + ", oneTimeConfigs.length = " + oneTimeConfigs.length + ", target = " + getTarget());
        cancel(mTo.keySet(1).toArray(new ViewProperty[]{}));

        View target = getTarget();
        AnimConfig config;
        AnimConfig globalConfig = mTo.getGlobalConfig();
        for (ViewProperty property : mTo.keySet(1)) {
            BaseAnimStyle anim = mAnimCache.get(property);
            if (anim == null) {
                anim = StyleFactory.createAnimStyle(target, property);
            }
            config = AnimConfig.combine(getGlobalConfigFrom(oneTimeConfigs), getPropertyConfigFrom(property, oneTimeConfigs));
            config.delay -= globalConfig.delay;
            Log.d(TAG, "prepare, property = "+ property.getName() + ", global delay = " + globalConfig.delay + ", config = " + config);
            if (config.ease == null) {
                // 补全ease
                config.ease = mDefaultEase;
            }
            anim.setConfig(config);
            anim.enable(mTo.isEnabled(property, 1));
            // A property with an invalid or unchanged value is skipped and never animated. Its
            // style is neither cached nor made ongoing.
            if (!setValue(target, property, anim)) {
                Log.d(TAG, "prepare, abandon "+ property.getName() + " for setValue failed");
                continue;
            }
            mAnimCache.put(property, anim);
            mOngoingAnim.put(property, anim);
        }
        // With no usable property the ticker is stopped, so start() will not run it, and mAnimSet
        // is left unchanged.
        if (!mOngoingAnim.isEmpty()) {
            mAnimSet = StyleComposer.compose(IAnimStyle.class, getOngoingAnimArray());
            mTimeAnimator.setStartDelay(globalConfig.delay);
        } else {
            endTimeAnim();
        }
    }

    private boolean setValue(View target, ViewProperty property, BaseAnimStyle anim) {
        if (property instanceof IIntValueProperty) {
            return setIntValues(property, anim);
        }
        return setFloatValues(target, property, anim);
    }

    /**
     * Both values must be valid, and Integer.MAX_VALUE is rejected. Flag 1 makes the target
     * relative: from 10 with a to of 5 animates 10→15. Equal ends are rejected, because there is
     * nothing to animate.
     */
    private boolean setIntValues(ViewProperty property, BaseAnimStyle anim) {
        int fromValue = mFrom.getInt(property);
        int toValue = mTo.getInt(property);
        if (fromValue == Integer.MAX_VALUE || toValue == Integer.MAX_VALUE) {
            logValues(property, fromValue, toValue, "invalie value");
            return false;
        }
        if (mTo.hasFlags(property, 1L)) {
            toValue += fromValue;
        }
        if (fromValue == toValue) {
            logValues(property, fromValue, toValue, "same value");
            return false;
        } else {
            logValues(property, fromValue, toValue, null);
            anim.setIntValues(fromValue, toValue);
            return true;
        }
    }

    /**
     * This is the float version of setIntValues, with Float.MAX_VALUE rejected. For example, from
     * 0.4 with a relative to of 0.3 animates 0.4→0.7.
     */
    private boolean setFloatValues(View target, ViewProperty property, BaseAnimStyle anim) {
        float fromValue = mFrom.get(target, property);
        float toValue = mTo.get(target, property);
        if (fromValue == Float.MAX_VALUE || toValue == Float.MAX_VALUE) {
            logValues(property, fromValue, toValue, "invalie value");
            return false;
        }
        if (mTo.hasFlags(property, 1L)) {
            toValue += fromValue;
        }
        if (fromValue == toValue) {
            logValues(property, fromValue, toValue, "same value");
            return false;
        } else {
            logValues(property, fromValue, toValue, null);
            anim.setValues(fromValue, toValue);
            return true;
        }
    }

    private <T> void logValues(ViewProperty property, T fromValue, T toValue, String tag) {
        Log.d(TAG, property.getName() + ", " + "fromValue = " + fromValue + ", toValue = " + toValue + (tag != null ? ", " + tag : ""));
    }

    /**
     * Builds an array of the ongoing styles in the map's iteration order, which StyleComposer
     * forwards calls to.
     */
    private IAnimStyle[] getOngoingAnimArray() {
        IAnimStyle[] anims = new IAnimStyle[mOngoingAnim.size()];
        int index = 0;
        for (IAnimStyle anim: mOngoingAnim.values()) {
            anims[index++] = anim;
        }
        return anims;
    }

    /**
     * One-time configs with no relatedProperty are folded together in argument order. The result
     * is then combined over the "to" state's global config.
     */
    private AnimConfig getGlobalConfigFrom(AnimConfig... configs) {
        AnimConfig global = null;
        for (AnimConfig temp : configs) {
            if (temp.relatedProperty == null) {
                if (global == null) {
                    global = temp;
                } else {
                    global = AnimConfig.combine(global, temp);
                }
            }
        }
        return AnimConfig.combine(mTo.getGlobalConfig(), global);
    }

    /**
     * Searches backwards, so the last one-time config whose relatedProperty is this exact property
     * (compared by identity) is the only one applied over the state's own config for it.
     */
    private AnimConfig getPropertyConfigFrom(ViewProperty property, AnimConfig... configs) {
        AnimConfig config = null;
        for (int i = configs.length - 1; i >= 0; i--) {
            AnimConfig temp = configs[i];
            if (temp.relatedProperty == property) {
                config = temp;
                break;
            }
        }
        return AnimConfig.combine(mTo.getConfig(property), config);
    }

    /**
     * The first frame only performs onBegin. Each later frame checks every property for its end,
     * reports values, drops finished styles, and once none remain completes the transition and
     * starts the next queued one.
     */
    private void onTimeUpdate() {
        collectListeners();
        if (onBegin()) return;

        // Elapsed time counts from the first frame, which comes after the TimeAnimator's start
        // delay, so it covers only per-style delay and duration.
        final long elapseTime = System.currentTimeMillis() - mStartTime;
        for (Map.Entry<ViewProperty, BaseAnimStyle> ent : mOngoingAnim.entrySet()) {
            ViewProperty property = ent.getKey();
            BaseAnimStyle anim = ent.getValue();
            boolean isEnd = checkAndHandleEndAnim(property, anim, elapseTime);
            if (isEnd) {
                Log.d(TAG, mTo.getTag() + ", property " + property.getName() + " end");
            }
            for (TransitionListener listener : mListenerSet) {
                listener.onUpdate(mTo.getTag(), property, anim.getCurrentValue(), isEnd);
            }
        }
        removeEndAnim();

        if (mOngoingAnim.isEmpty()) {
            onAnimEnd(false);

            // doTransition runs after onAnimEnd has copied mTo into mFrom, so the queued state
            // animates from where this one ended.
            if (!mThenAnims.isEmpty()) {
                ThenAnimItem item = mThenAnims.remove(0);
                if (item != null) {
                    doTransition(null, item.state, item.addition, item.oneTimeConfig);
                }
            }
        }
        mListenerSet.clear();
    }

    /**
     * One-time setup on the first frame: the state's stage-0 values are applied, listeners are
     * notified (those with flag bit 1 also receive the ongoing map), the composed set is started
     * and the detach listener registered. It returns true so that frame does no further work.
     */
    private boolean onBegin() {
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
            applyProperty(mFrom, 0);
            if (mAnimSet != null) {
                for (TransitionListener listener : mListenerSet) {
                    if ((listener.flags & 1L) != 0) {
                        listener.onBegin(mTo.getTag(), mOngoingAnim);
                    } else {
                        listener.onBegin(mTo.getTag());
                    }
                }
                mAnimSet.start();
                View target = mTargetRef.get();
                if (target != null) {
                    target.addOnAttachStateChangeListener(mAttachStateListener);
                }
            } else {
                endTimeAnim();
            }
            return true;
        }
        return false;
    }

    /**
     * Resetting mStartTime makes the next run's first frame go through onBegin again.
     */
    private void endTimeAnim() {
        mIsRunning = false;
        mTimeAnimator.end();
        mStartTime = 0;
    }

    private void collectListeners() {
        for (BaseAnimStyle anim : mOngoingAnim.values()) {
            mListenerSet.addAll(anim.getConfig().listeners);
        }
    }

    /**
     * A property is still running while elapsed time is within its delay. After that, its style
     * must be running and, for an interpolated ease, within delay + duration. For example, with
     * delay 50 and duration 300 it ends on the first frame past 350 ms; other eases end only when
     * their style stops running.
     */
    private boolean checkAndHandleEndAnim(ViewProperty property, BaseAnimStyle anim, long elapseTime) {
        AnimConfig config = anim.getConfig();
        boolean easeOK = elapseTime <= config.delay;
        easeOK |= (anim.isRunning() && (!(config.ease instanceof EaseManager.InterpolateEaseStyle)
                || elapseTime <= ((EaseManager.InterpolateEaseStyle) config.ease).duration + config.delay));
        if (!easeOK) {
            anim.end();
            mDelList.add(property);
        }
        return !easeOK;
    }

    /**
     * anim.clear() is called on every removed style, so each one in mDelList must still be in
     * mOngoingAnim.
     */
    private void removeEndAnim() {
        for (ViewProperty property : mDelList) {
            BaseAnimStyle anim = mOngoingAnim.remove(property);
            anim.clear();
        }
        mDelList.clear();
    }

    /**
     * The "to" state becomes the new "from" state whether the transition ended or was cancelled.
     * Only a normal end writes its stage-2 values to the view. Listeners collected on the last
     * frame receive onComplete with the old tag.
     */
    private void onAnimEnd(boolean isCanceled) {
        Object tag = mTo.getTag();
        Log.d(TAG, tag + " end");
        endTimeAnim();
        mAnimSet = null;
        mOngoingAnim.clear();
        if (!isCanceled) {
            applyProperty(mTo, 2);
        }
        mFrom.set(mTo);
        mTo.clear(TAG_TO);
        for (TransitionListener listener : mListenerSet) {
            listener.onComplete(tag);
        }
        mListenerSet.clear();
        View target = mTargetRef.get();
        if (target != null) {
            target.removeOnAttachStateChangeListener(mAttachStateListener);
        }
    }

    /**
     * Every non-specific stage-1 property in the "to" state gets a start value, read from the view
     * when mFrom lacks it. ISpecificProperty entries cannot be read that way, so an unmatched one
     * is only logged.
     */
    private void alignState() {
        for (ViewProperty property : mTo.keySet(1)) {
            if (property instanceof ISpecificProperty) {
                boolean hasTag = false;
                for (ViewProperty fromProperty : mFrom.keySet(1)) {
                    if ((fromProperty instanceof ISpecificProperty)
                            && ((ISpecificProperty) fromProperty).isSame(property)) {
                        hasTag = true;
                        break;
                    }
                }
                if (!hasTag) {
                    Log.w(TAG, "alignState, no matched property for " + property.getName() + ", from " + mFrom + " to " + mTo);
                }
            } else {
                if (!mFrom.contains(property)) {
                    View target = getTarget();
                    if (property instanceof IIntValueProperty) {
                        mFrom.add(property, ((IIntValueProperty) property).getIntValue(target), new long[0]);
                    } else {
                        mFrom.add(property, property.getValue(target));
                    }
                }
            }
        }
    }

    private void applyProperty(AnimState state, int to) {
        applyProperty(state, to, false);
    }

    // animGoing指定了动画进行中setTo时，才需要忽略RELATIVE标记位的属性
    private void applyProperty(AnimState state, int to, boolean animGoing) {
        View target = getTarget();
        if (state == null || target == null) return;
        Set<ViewProperty> propertySet = state.keySet(to);
        for (ViewProperty property : propertySet) {
            if (!state.isEnabled(property, to)) {
                continue;
            }
            boolean isDelta = state.hasFlags(property, 1L);
            if (isDelta && animGoing) {
                continue;
            }
            setDeltaValues(target, state, property, to, isDelta);
        }
    }

    /**
     * Writes the state's value for this stage to the view. A delta is added to the view's current
     * value, so alpha 0.5 with a delta of 0.2 becomes 0.7.
     */
    private void setDeltaValues(View target, AnimState state, ViewProperty property, int to, boolean isDelta) {
        if (property instanceof IIntValueProperty) {
            IIntValueProperty intProperty = (IIntValueProperty)property;
            int setTo = state.getInt(property, to);
            setTo = isDelta ? setTo + intProperty.getIntValue(target) : setTo;
            intProperty.setIntValue(target, setTo);
        } else {
            float setTo = state.get(target, property, to);
            setTo = isDelta ? setTo + property.getValue(target) : setTo;
            property.setValue(target, setTo);
        }
    }

    /**
     * Holds the arguments of one then() call until onTimeUpdate takes it from the queue.
     */
    private static class ThenAnimItem {
        AnimState state;
        AnimState addition;
        AnimConfig[] oneTimeConfig;
        ThenAnimItem(AnimState to, AnimState addition, AnimConfig... config) {
            state = to;
            this.addition = addition;
            oneTimeConfig = config;
        }
    }
}
