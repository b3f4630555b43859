/*
 * Wraps FlowCollector.emit as a three-argument function object. The generic invoke casts its
 * arguments and forwards to the typed overload, which calls emit on the collector with the value
 * and continuation and returns whatever emit returns.
 */
package app.coroutine;

import coroutines.Continuation;

import flow.FlowCollector;

import functions.Function3;

import internal.FunctionReferenceImpl;

final class EmitAdapter extends FunctionReferenceImpl implements Function3 {
    public static final EmitAdapter INSTANCE = new EmitAdapter();

    EmitAdapter() {
        // Describes the referenced method: arity 3, owning class, method name and its JVM
        // signature.
        super(3, FlowCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public Object invoke(Object collector, Object value, Object continuation) {
        return invoke((FlowCollector) collector, value, (Continuation) continuation);
    }

    public final Object invoke(FlowCollector flowCollector, Object obj, Continuation continuation) {
        return flowCollector.emit(obj, continuation);
    }
}
