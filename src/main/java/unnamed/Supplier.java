/*
 * Interface for a no-argument source of one object.
 */
package unnamed;

public interface Supplier {

    /**
     * Gets a result.
     *
     * @return a result
     */
    Object get();
}
