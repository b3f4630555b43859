/*
 * Singleton Kotlin Function1 used as the mark-read result logger: a positive Integer logs the
 * success message, and anything else logs the failure message.
 */
package calllog.action;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.xiaomi.aiassistant.common.util.Logger;

final class MarkReadResult extends Lambda implements Function1 {
    public static final MarkReadResult INSTANCE = new MarkReadResult();

    MarkReadResult() {
        super(1);
    }

    /**
     * A null value fails checkNotNull before anything is logged.
     */
    public final void handleResult(Integer num) {
        Intrinsics.checkNotNull(num);
        if (num.intValue() > 0) {
            Logger.w("deleteCallLogs success");
        } else {
            Logger.w("deleteCallLogs failed");
        }
    }

    /**
     * A non-Integer item throws ClassCastException; Unit is returned after logging.
     */
    @Override
    public Object invoke(Object obj) {
        handleResult((Integer) obj);
        return Unit.INSTANCE;
    }
}
