/*
 * Reads the platform SDK level once at class load, through reflection, so this class still loads
 * where the platform class is absent.
 */
package unnamed;

public abstract class SdkVersion {

    // Build.VERSION.SDK_INT read by reflection; null when missing or not positive
    public static final Integer SDK_INT;

    static {
        Integer version;
        try {
            final Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (value instanceof Integer) {
                version = (Integer) value;
            } else {
                version = null;
            }
        } catch (Throwable e) {
            version = null;
        }
        SDK_INT = version != null && version.intValue() > 0 ? version : null;
    }

}
