/*
 * Maps an input t to the position of a unit-mass damped spring that starts at displacement −1,
 * shifted by +1 so the curve starts at 0, overshoots and settles toward 1. Builder holds the
 * damping ratio and period, and the constructor derives stiffness, damping, damped frequency,
 * decay rate and the sine coefficient from them once.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {
    private float mass;
    private float stiffness;
    private float damping;
    private float initialVelocity;
    private float initialDisplacement;
    private float decayRate;
    private float dampedFrequency;
    private float sineCoefficient;

    private SpringInterpolator(float dampingRatio, float period) {
        this.initialVelocity = -1.0f;
        this.mass = 1.0f;
        this.initialDisplacement = -1.0f;
        this.stiffness = (float) (Math.pow((Math.PI * 2.0d) / period, 2.0d) * this.mass);
        this.damping = (float) (((Math.PI * 4.0d) * dampingRatio) * this.mass / period);
        // The damping ratio must stay below 1: at 1 dampedFrequency is 0 and the sine coefficient
        // divides by it, and above 1 the square root is NaN.
        this.dampedFrequency = (float) Math.sqrt((4.0f * this.mass * this.stiffness) - (this.damping * this.damping));
        this.dampedFrequency /= 2.0f * this.mass;
        this.decayRate = (-(this.damping / 2.0f)) * this.mass;
        this.sineCoefficient = (0.0f - (this.decayRate * this.initialVelocity)) / this.dampedFrequency;
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float input) {
        // Computes e^(decayRate·t)·(−cos ωt + sineCoefficient·sin ωt) + 1, so f(0) = 0; with ratio
        // 0.9 and period 1, decayRate is about −5.65 and f(1) lies within 0.01 of 1.
        return (float) ((Math.pow(2.718281828459045d, this.decayRate * input) * ((this.initialDisplacement * Math.cos(this.dampedFrequency * input)) + (this.sineCoefficient * Math.sin(this.dampedFrequency * input)))) + 1.0d);
    }

    public static final class Builder {
        /**
         * Defaults used when a setter is not called.
         */
        private float dampingRatio = 0.95f;
        private float period = 0.6f;

        public Builder setDampingRatio(float dampingRatio) {
            this.dampingRatio = dampingRatio;
            return this;
        }

        public Builder setPeriod(float period) {
            this.period = period;
            return this;
        }

        public SpringInterpolator build() {
            return new SpringInterpolator(this.dampingRatio, this.period);
        }
    }
}
