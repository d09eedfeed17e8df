/*
 * Empty abstract class that extends Helpers and adds nothing.
 */
package unnamed;

public abstract class BaseHelpers extends Helpers {}
