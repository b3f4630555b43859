/*
 * One-argument function object that logs whether marking call logs read succeeded, judged by the
 * count that CallLogRepository's mark-read stream emits.
 */
package calllog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import com.xiaomi.aiassistant.common.util.Logger;

final class MarkReadResultHandler extends Lambda implements Function1 {
    public static final MarkReadResultHandler INSTANCE = new MarkReadResultHandler();

    MarkReadResultHandler() {
        super(1);
    }

    /**
     * A count above zero logs success, and zero or below logs failure; checkNotNull throws on a
     * null count.
     */
    public final void onMarkReadResult(Integer num) {
        Intrinsics.checkNotNull(num);
        if (num.intValue() > 0) {
            Logger.w("markReadCallLogsByNumber success");
        } else {
            Logger.w("markReadCallLogsByNumber failed");
        }
    }

    @Override
    public Object invoke(Object obj) {
        // A value that is not an Integer fails this cast.
        onMarkReadResult((Integer) obj);
        return Unit.INSTANCE;
    }
}
