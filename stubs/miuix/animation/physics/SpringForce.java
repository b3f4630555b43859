package miuix.animation.physics;

/**
 * Stand-in for the vendor UI library's spring settings: stiffness and damping ratio of a spring of
 * unit mass.
 */
public class SpringForce {
    float stiffness = 1500f;
    float dampingRatio = 0.5f;

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }
}
