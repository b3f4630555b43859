/*
 * Holds one call session in static fields. startSession stamps the start, recordSession computes
 * the duration and stores the session's id, source and AI flag, and the getters return the last
 * recorded values.
 */
package aicall.state;

public abstract class CallSessionState {

    private static String sessionSource;
    private static String sessionId;
    private static boolean isAiCall;
    private static long startTime;

    private static boolean isIncoming;
    private static long durationMs;
    private static boolean isAnswered;

    public static void startSession(boolean incoming, boolean aesCall) {
        // startTime is 0 between sessions, so only the first start after recordSession sets the
        // clock and direction; repeat calls just update isAnswered.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            isIncoming = incoming;
        }
        isAnswered = aesCall;
    }

    public static void recordSession(String mSessionId,String mSessionSource, boolean mIsAiCall) {
        durationMs = System.currentTimeMillis() - startTime;
        sessionSource = mSessionSource;
        sessionId = mSessionId;
        isAiCall = mIsAiCall;
        startTime = 0;
    }

    public static boolean isIncoming() {
        return isIncoming;
    }

    public static long getDuration() {
        return durationMs;
    }

    public static boolean isAnswered() {
        return isAnswered;
    }

    public static boolean isAiCall() {
        return isAiCall;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getSessionSource() {
        return sessionSource;
    }
}
