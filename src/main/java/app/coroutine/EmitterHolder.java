/*
 * Exposes the shared EmitAdapter instance as a Function3, checked for arity 3 once during class
 * initialization.
 */
package app.coroutine;

import functions.Function3;

import internal.TypeIntrinsics;

public abstract class EmitterHolder {

    private static final Function3 emitter = (Function3) TypeIntrinsics.beforeCheckcastToFunctionOfArity(EmitAdapter.INSTANCE, 3);

    public static final Function3 getEmitter() {
        return emitter;
    }
}
