package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's DataBindingComponent (the runtime is not served): the
 * holder of binding adapters, of which this app declares none.
 */
public interface DataBindingComponent {
}
