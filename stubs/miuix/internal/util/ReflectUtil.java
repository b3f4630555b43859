package miuix.internal.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Stand-in for the vendor UI library's reflection helper: calls a named method and gives null when
 * it cannot.
 */
public class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    /** Calls the static method with as many parameters as values given. */
    @SuppressWarnings("unchecked")
    public static <T> T callStaticObjectMethod(Class<?> clazz, Class<T> returnType, String name, Object... values) {
        int count = values == null ? 0 : values.length;
        try {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == count) {
                    method.setAccessible(true);
                    return (T) method.invoke(null, values);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "callStaticObjectMethod " + name, e);
        }
        return null;
    }

    public static Object callObjectMethod(Object target, String name, Class<?>[] parameterTypes, Object[] values) {
        try {
            Method method = target.getClass().getMethod(name, parameterTypes);
            method.setAccessible(true);
            return method.invoke(target, values);
        } catch (Exception e) {
            Log.w(TAG, "callObjectMethod " + name, e);
            return null;
        }
    }
}
