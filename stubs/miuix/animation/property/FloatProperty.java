package miuix.animation.property;

/**
 * Stand-in for the vendor UI library's named float property of an object, animated by
 * {@link miuix.animation.physics.SpringAnimation}.
 */
public abstract class FloatProperty<T> {
    public FloatProperty(String name) {
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);
}
