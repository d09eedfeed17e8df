/*
 * Unchecked exception, which Helpers.throwUninitialized throws for an uninitialized property.
 */
package unnamed;

public final class UninitializedPropertyException extends RuntimeException {
    public UninitializedPropertyException() {
        super();
    }

    public UninitializedPropertyException(final String message) {
        super(message);
    }
}
