/*
 * Continuation singleton with an empty coroutine context whose resumeWith ignores every result, so
 * resuming it has no effect. The static block builds the instance and context once, and the
 * private constructor prevents other instances.
 */
package app.coroutine;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation {

    public static final EmptyContinuation INSTANCE;

    private static final CoroutineContext context;

    static {
        EmptyContinuation instance = new EmptyContinuation();
        INSTANCE = instance;
        context = EmptyCoroutineContext.INSTANCE;
    }

    private EmptyContinuation() {
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
    }
}
