/*
 * Builds a dynamic proxy for an interface that forwards each call to every given style in turn, so
 * a group of styles can be driven as one. A style that throws is logged and skipped. The proxy
 * returns the result of the last call that succeeds, and replaces a self-returning result from the
 * last style with the proxy itself so chained calls keep using the group.
 */
package miuix.animation.controller;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class StyleComposer {

    private static final String TAG = "StyleComposer";

    public static <T> T compose(final Class<T> interfaceClz, final T...styles) {
        final InvocationHandler ivkHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Object invokeRlt = null;
                for (int i = 0; i < styles.length; i++) {
                    try {
                        // The result is overwritten on each call, so only the last successful
                        // style's return value survives.
                        invokeRlt = method.invoke(styles[i], args);
                    } catch (Exception e) {
                        Log.w(TAG, "failed to invoke " + method + " for " + styles[i], e.getCause());
                    }
                }
                // for chain api calling
                if (invokeRlt != null && invokeRlt == styles[styles.length-1]) {
                    // With no styles the result stays null, so the index of -1 is never evaluated.
                    invokeRlt = interfaceClz.cast(proxy);
                }
                return invokeRlt;
            }
        };
        Object proxyObj = Proxy.newProxyInstance(interfaceClz.getClassLoader(), new Class[]{interfaceClz}, ivkHandler);
        if (interfaceClz.isInstance(proxyObj)) {
            return interfaceClz.cast(proxyObj);
        } else {
            return null;
        }
    }
}
