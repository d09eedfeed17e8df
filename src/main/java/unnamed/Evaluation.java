/*
 * Immutable holder that pairs a list of supported resources with the Android permissions they
 * need. Its equals, hashCode and toString are value-based over both lists. Both lists must be
 * non-null, because equals and hashCode call methods on them directly.
 */
package unnamed;

import java.util.List;

public final class Evaluation {
    public final List supportedResources;
    public final List requiredAndroidPermissions;

    public Evaluation(final List supportedResources, final List requiredAndroidPermissions) {
        this.supportedResources = supportedResources;
        this.requiredAndroidPermissions = requiredAndroidPermissions;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof Evaluation) {
                final Evaluation that = (Evaluation)other;
                if (this.supportedResources.equals(that.supportedResources)
                    && this.requiredAndroidPermissions.equals(that.requiredAndroidPermissions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two list hashes as first * 31 + second, which matches equals, so equal
        // instances hash alike.
        return this.supportedResources.hashCode() * 31
            + this.requiredAndroidPermissions.hashCode();
    }

    @Override
    public final String toString() {
        return "Evaluation(supportedResources=" + this.supportedResources
            + ", requiredAndroidPermissions=" + this.requiredAndroidPermissions
            + ")";
    }
}
