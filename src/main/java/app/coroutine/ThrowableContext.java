/*
 * CoroutineContext that carries a Throwable alongside another context. Every context operation
 * (get, fold, minusKey, plus) forwards to the delegate, so lookups behave exactly as in the
 * delegate, and the cause is reachable only through the public field.
 */
package app.coroutine;

import coroutines.CoroutineContext;

import functions.Function2;

public final class ThrowableContext implements CoroutineContext {
    public final Throwable cause;
    private final CoroutineContext delegate;

    public ThrowableContext(Throwable cause, CoroutineContext delegate) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.delegate.get(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return this.delegate.plus(context);
    }
}
