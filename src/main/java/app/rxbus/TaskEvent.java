/*
 * Carries a name, a count and an enabled flag as a bus event. The private fields are set once in
 * the constructor and are exposed only through getters.
 */
package app.rxbus;

public class TaskEvent extends RxEvent {
    private String name;
    private int count;
    private boolean enabled;

    public TaskEvent(String name, int count, boolean enabled) {
        this.count = count;
        this.name = name;
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
