/*
 * The two XR session modes a page may request, in lower case.
 */
package unnamed;

import java.util.Set;

public abstract class WebXrModes {
    public static final Set SUPPORTED_MODES = Helpers.setOf("immersive-vr", "immersive-ar");
}
