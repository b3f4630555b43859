/*
 * Singleton that keeps the call modes seen, in order, as integer codes, with one list for dialed
 * calls and one for received calls. Each sequence is handed back as a dash-joined string, and the
 * list is emptied at the same time. Modes arrive either as names, turned into codes 1 to 5, or as
 * raw codes.
 */
package aicall.state;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class CallModeQueue {
    private CopyOnWriteArrayList<Integer> receivingCalls=new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Integer> dialingCalls=new CopyOnWriteArrayList<>();

    /**
     * The holder class is initialised on the first getInstance call, so the instance is built
     * lazily and only once.
     */
    private static abstract class InstanceHolder {
        private static final CallModeQueue INSTANCE = new CallModeQueue();
    }

    public static CallModeQueue getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CallModeQueue() {}


    public void enqueueMode(boolean isDial,String mode){

        // A name outside the five known ones keeps -1 and is still queued.
        int code = -1;
        if (mode.equals("MODE_MANUAL")) {
            code = 1;
        } else if (mode.equals("MODE_AUTO_ANSWER")) {
            code = 2;
        } else if (mode.equals("MODE_SUBTITLES")) {
            code = 3;
        } else if (mode.equals("MODE_AITRANSLATION")) {
            code = 4;
        } else if (mode.equals("MODE_AM")) {
            code = 5;
        }
        Logger.d("enqueueCallList string:" + code+", isDial:"+isDial);
        if(isDial){
            dialingCalls.add(code);
        }else{
            receivingCalls.add(code);
        }
    }

    public void enqueueDialing(int code) {
        Logger.d("enqueueCallingListx int:" + code);
        dialingCalls.add(code);
    }

    public void enqueueReceiving(int code) {
        Logger.d("enqueueRecevingCallList int:" + code);
        receivingCalls.add(code);
    }

    /**
     * Codes join in insertion order, e.g. [1, 3] gives "1-3" and [-1] gives "-1". An empty list
     * leaves the builder empty, so null comes back. The list is cleared in both cases.
     */
    public String drainDialing() {
        StringBuilder sb = new StringBuilder();
        for (Integer entry : dialingCalls) {
            sb.append(entry).append("-");
        }
        dialingCalls.clear();
        if (sb.length() > 1) return sb.substring(0, sb.length() - 1);
        return null;
    }

    public String drainReceiving() {
        StringBuilder sb = new StringBuilder();
        for (Integer entry : receivingCalls) {
            sb.append(entry).append("-");
        }
        receivingCalls.clear();
        if (sb.length() > 1) return sb.substring(0, sb.length() - 1);
        return null;
    }

}
