package miuix.animation.physics;

import miuix.animation.property.FloatProperty;

/**
 * Stand-in for the vendor UI library's spring animation: a damped spring of unit mass pulls the
 * property to its final position.
 */
public class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private final SpringForce spring = new SpringForce();
    private final float finalPosition;

    public <K> SpringAnimation(K target, FloatProperty<K> property, float finalPosition) {
        super(target, property);
        this.finalPosition = finalPosition;
    }

    public SpringForce getSpring() {
        return spring;
    }

    @Override
    boolean step(float seconds) {
        float damping = 2f * spring.dampingRatio * (float) Math.sqrt(spring.stiffness);
        float acceleration = -spring.stiffness * (value - finalPosition) - damping * velocity;
        velocity += acceleration * seconds;
        value += velocity * seconds;
        if (Math.abs(value - finalPosition) < minimumVisibleChange && Math.abs(velocity) < minimumVisibleChange * 62.5f) {
            value = finalPosition;
            velocity = 0f;
            return true;
        }
        return false;
    }
}
