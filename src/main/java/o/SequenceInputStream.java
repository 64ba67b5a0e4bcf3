/*
 * Reflection helpers: one finds an exact constructor and returns null when it is absent, and the
 * other calls a method chosen by name and by the runtime types of its arguments.
 */
package o;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public final class SequenceInputStream {

    /** The constructor with exactly these parameter types, made accessible, or null. */
    public static Constructor findConstructorExactThrowNothing(Class<?> cls, Class<?>... parameterTypes) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException | SecurityException e) {
            // A SecurityException also becomes null, so callers must check the result for null.
            return null;
        }
    }

    /** Invokes the named method that takes these arguments, searched up the class chain. */
    public static Object callMethod(Object target, String name, Object... args) {
        // Each class's declared methods are searched before its superclass's, so the nearest
        // declaration wins; among overloads in one class, the first match in getDeclaredMethods
        // order is taken.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.getName().equals(name) && takes(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        // Reflective failures, including an exception thrown by the method itself,
                        // are wrapped as IllegalStateException.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("No method " + name + " in " + target.getClass());
    }

    private static boolean takes(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // wrap() turns a primitive parameter type into its box, so an int parameter accepts an
            // Integer, and a null argument matches any type. For example, parameters (int, String)
            // match the arguments (3, null).
            if (args[i] != null && !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
