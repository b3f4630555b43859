/*
 * Collects one entrance record in static state: reset starts a fresh record with no drags and not
 * entered, onDragDown and onEnter update it, and commit passes it on as JSON. Until the first
 * reset, every other call only logs a warning.
 */
package aicall.state;

import app.cta.JsonParser;

import com.xiaomi.aiassistant.common.util.Logger;

public abstract class CallEntranceTracker {
    /**
     * Null until the first reset; each later reset discards counts that were never committed.
     */
    private static CallEntranceState entrance;


    private static class CallEntranceState {
        int dragDownCount;
        boolean entered;
    }

    public static void reset() {
        entrance =new CallEntranceState();
    }
    public static void onDragDown() {
        if (entrance!=null) {
            entrance.dragDownCount++;
        }else {
            Logger.w("dragDown fail |aiCallEntrance is null");
        }
    }

    public static void onEnter() {
        if (entrance!=null) {
            entrance.entered = true;
        }else {
            Logger.w("enter fail |aiCallEntrance is null");
        }
    }

    /**
     * Sends the state as JSON through reportCallScreenEntrance and leaves it in place, so
     * committing again without reset sends the same values.
     */
    public static void commit() {
        if (entrance != null) {
            String jsonString = JsonParser.toJson(entrance);
            Logger.d("aiCallEntrance JsonString : " + jsonString);
            StatsReporterHolder.getInstance().reportCallScreenEntrance(jsonString);
        } else {
            Logger.w("commit fail |aiCallEntrance is null");
        }
    }
}
