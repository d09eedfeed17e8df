/*
 * Unchecked exception, which Helpers.throwUninitialized throws for an uninitialized property.
 */
package unnamed;

public final class BlockedNavigationException extends RuntimeException {
    public BlockedNavigationException() {
        super();
    }

    public BlockedNavigationException(final String message) {
        super(message);
    }
}
