/*
 * Adds one throwable to another as suppressed by calling Throwable's public methods through
 * reflection. The methods are found once, in a nested class's static initializer, which runs on
 * its first use inside addSuppressed. If no matching method was found, the call does nothing. Any
 * failure is rethrown as it is, without being declared. createStrategy returns a new
 * DefaultSuppressStrategy on each call.
 */
package util.suppressed;

import app.model.ArrayHelper;

import V3.Intrinsics;

import strategy.DefaultSuppressStrategy;
import strategy.SuppressStrategy;

import java.lang.reflect.Method;

public abstract class ThrowableSuppressor {
    /**
     * The JVM runs this class's static initializer once and in a thread-safe way, so the
     * reflective lookup is shared by all callers.
     */
    private static final class SuppressedMethods {
        public static final SuppressedMethods instance = new SuppressedMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            Method found = null;
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.c(methods);
            Method[] candidates = methods;
            int count = methods.length;

            int index;
            Method method;
            for(index = 0; index < count; ++index) {
                method = candidates[index];
                if (Intrinsics.a(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    Intrinsics.e(parameterTypes, "getParameterTypes(...)");
                    // A method only qualifies if its parameter types, passed through
                    // ArrayHelper.singleOrNull, come to Throwable.class.
                    if (Intrinsics.a(ArrayHelper.singleOrNull(parameterTypes), Throwable.class)) {
                        found = method;
                        break;
                    }
                }
            }

            addSuppressedMethod = found;
            // found is reset so that a missed getSuppressed stays null. This second scan takes the
            // first method of that name and does not check its parameters.
            found = null;
            candidates = methods;
            count = methods.length;

            for(index = 0; index < count; ++index) {
                method = candidates[index];
                if (Intrinsics.a(method.getName(), "getSuppressed")) {
                    found = method;
                    break;
                }
            }

            getSuppressedMethod = found;
        }
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.f(cause, "cause");
            Intrinsics.f(exception, "exception");
            Method method = SuppressedMethods.addSuppressedMethod;
            // A null method makes the call a silent no-op, so the exception is not attached.
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable throwable) {
            // The catch also covers InvocationTargetException from invoke, and passes it on
            // unwrapped. The throw keyword is never reached and only lets the compiler treat this
            // as an exit.
            throw rethrowUnchecked(throwable);
        }

    }

    public SuppressStrategy createStrategy() {
        return  new DefaultSuppressStrategy();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and the original throwable
        // travels up unchanged.
        throw (T) thrown;
    }
}
