/*
 * Singleton sentinel telling "not computed" apart from a computed null.
 */
package unnamed;

public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();
}
