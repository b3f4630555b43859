/*
 * One-argument function object that logs whether a call-log delete succeeded, judged by the count
 * that CallLogRepository's delete stream emits.
 */
package calllog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import com.xiaomi.aiassistant.common.util.Logger;

final class DeleteResultHandler extends Lambda implements Function1 {
    public static final DeleteResultHandler INSTANCE = new DeleteResultHandler();

    DeleteResultHandler() {
        super(1);
    }

    /**
     * A count above zero logs success, and zero or below logs failure; checkNotNull throws on a
     * null count.
     */
    public final void onDeleteResult(Integer num) {
        Intrinsics.checkNotNull(num);
        if (num.intValue() > 0) {
            Logger.w("deleteCallLogs success");
        } else {
            Logger.w("deleteCallLogs failed");
        }
    }

    @Override
    public Object invoke(Object obj) {
        // A value that is not an Integer fails this cast.
        onDeleteResult((Integer) obj);
        return Unit.INSTANCE;
    }
}
