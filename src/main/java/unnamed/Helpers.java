/*
 * Static helpers for null-safe equality, small ordered sets, an exception for uninitialized
 * properties with this class's frames removed, and two copies from a Collection to an array. The
 * array copies treat the collection's size only as a hint: they grow or trim the array when the
 * iterator yields more or fewer elements than the size reported.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class Helpers {

    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * Two nulls are equal; otherwise the first object's equals decides, so the result can differ
     * if the arguments are swapped.
     */
    public static boolean equalsNullSafe(final Object objectA, final Object objectB) {
        if (objectA == null) {
            return objectB == null;
        }
        return objectA.equals(objectB);
    }

    public static Set setOf(final Object...elements) {
        if (elements.length > 0) {
            if (elements.length != 1) {
                final int elementLength = elements.length;
                // Uses the same sizing as MapUtils.mapOf, so 4 elements give (int)(4 / 0.75 + 1) =
                // 6 and the set never rehashes while filling; duplicates keep their first
                // position.
                final Set set = new LinkedHashSet(
                    elementLength >= 0 ? elementLength < 3 ?
                        elementLength + 1
                            : (elementLength < 1_073_741_824 ? (int) (((float) elementLength / 0.75f) + 1.0f)
                            : Integer.MAX_VALUE) : elementLength);
                for (Object e: elements) {
                    set.add(e);
                }
                return set;
            } else {
                // A single element returns an immutable singleton set, so callers must not add to
                // the result.
                return Collections.singleton(elements[0]);
            }
        } else {
            return Collections.emptySet();
        }
    }

    public static void throwUninitialized(final String property) {
        final UninitializedPropertyException
            exception = new UninitializedPropertyException("lateinit property " + property + " has not been initialized");
        // drop the stack frames of this class from the trace
        final String name = Helpers.class.getName();
        final StackTraceElement[] stackTrace = exception.getStackTrace();
        int lastHelperFrame = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (name.equals(stackTrace[i].getClassName())) {
                lastHelperFrame = i;
            }
        }
        exception.setStackTrace(Arrays.copyOfRange(stackTrace, lastHelperFrame + 1, stackTrace.length));
        throw exception;
    }

    public static final Object[] toArrayOf(final Collection collection) {
        final int size = collection.size();
        Object[] array;
        if (size == 0) {
            array = Helpers.EMPTY_ARRAY;
        } else {
            Iterator iterator = collection.iterator();
            if (!iterator.hasNext()) {
                array = Helpers.EMPTY_ARRAY;
            }
            else {
                array = new Object[size];
                int i = 0;
                // Each pass stores one element and counts it in k before deciding whether to stop,
                // grow or continue.
                while (true) {
                    int k = i + 1;
                    array[i] = iterator.next();
                    if (k >= array.length) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        // The array grows by about 1.5 times, so k = 4 gives (4 * 3 + 1) >>> 1 =
                        // 6. If that overflows to no more than k, the size falls back to
                        // Integer.MAX_VALUE - 2, and an array already full at that size throws
                        // OutOfMemoryError.
                        int newSize = k * 3 + 1 >>>1;
                        int maxSize = Integer.MAX_VALUE - 2;
                        if (newSize <= k) {
                            if (k < maxSize) {
                                newSize = maxSize;
                            } else {
                                throw new OutOfMemoryError();
                            }
                        }
                        array = Arrays.copyOf(array, newSize);

                    } else if (!iterator.hasNext()) {
                        // When there are fewer elements than the size reported, the array is
                        // trimmed to the k actually read.
                        array = Arrays.copyOf(array, k);
                        break;
                    }
                    i = k;

                }
            }

        }
        return array;
    }

    /**
     * Follows the Collection.toArray(T[]) contract: elements go into the given array when they
     * fit, and otherwise into a new array of the same component type.
     */
    public static final Object[] toArrayInto(final Collection collection, final Object[] array) {
        int size = collection.size();
        if (size == 0) {
            // An empty collection still marks the end by nulling the first slot.
            if (array.length > 0) {
                array[0] = null;
            }
        } else {
            Iterator iterator = collection.iterator();
            if (!iterator.hasNext()) {
                if (array.length > 0) {
                    array[0] = null;
                }
            } else {
                Object[] result;
                if (size <= array.length) {
                    result = array;
                } else {
                    result = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
                }
                int i = 0;
                while (true) {
                    int k = i + 1;
                    result[i] = iterator.next();
                    if (k >= result.length) {
                        if (!iterator.hasNext()) {
                            return result;
                        }
                        int newSize = k * 3 + 1 >>> 1;
                        int maxSize = Integer.MAX_VALUE - 2;
                        if (newSize <= k) {
                            if (k < maxSize) {
                                newSize = maxSize;
                            } else {
                                throw new OutOfMemoryError();
                            }
                        }
                        result = Arrays.copyOf(result, newSize);
                    } else if (!iterator.hasNext()) {
                        // When the given array is larger than needed, the slot after the last
                        // element is set to null. For example, 3 elements in a 5-slot array leave
                        // index 3 null and index 4 untouched.
                        if (result == array) {
                            array[k] = null;
                            return array;
                        }
                        return Arrays.copyOf(result, k);
                    }
                    i = k;

                }
            }
        }
        return array;
    }
}
