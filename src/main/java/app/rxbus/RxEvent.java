/*
 * Serves as the base for bus events; toString reports only the runtime subclass's simple name, for
 * example RxAction{className='TaskEvent'}.
 */
package app.rxbus;

public abstract class RxEvent {

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RxAction{");
        sb.append("className='").append(getClass().getSimpleName()).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
