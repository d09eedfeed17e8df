/*
 * The three outcomes of UrlPolicy.resolveNavigation for a navigation.
 */
package unnamed;

public enum NavigationTarget {
    IN_APP, EXTERNAL, BLOCKED
}
