/*
 * Looks up, once at class load, the public Throwable method addSuppressed that takes one
 * Throwable, and leaves the field null if no such method exists. Callers can test the field before
 * invoking the method by reflection.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {
    // Throwable.addSuppressed(Throwable), or null when the runtime has none
    public static final Method ADD_SUPPRESSED_METHOD;

    static {
        final Method[] methods = Throwable.class.getMethods();
        Method found = null;
        for (final Method method : methods) {
            if (Helpers.equalsNullSafe(method.getName(), "addSuppressed")) {
                final Class[] attrs = method.getParameterTypes();
                // A method with any parameter count other than one gives null here and is skipped.
                final Object single = attrs.length == 1 ? attrs[0] : null;
                if (Helpers.equalsNullSafe(single, Throwable.class)) {
                    found = method;
                    break;
                }
            }
        }
        ADD_SUPPRESSED_METHOD = found;
        // getSuppressed is searched for as well, but the result is not kept
        int index = 0;
        for (; index < methods.length && !Helpers.equalsNullSafe(methods[index].getName(), "getSuppressed"); index++) {}
    }

}
