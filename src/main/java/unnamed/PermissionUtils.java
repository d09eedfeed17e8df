/*
 * Maps WebView capture resources to the Android runtime permissions behind them. It filters a
 * requested resource list down to those whose permission the app already holds. Microphone capture
 * needs RECORD_AUDIO and camera capture needs CAMERA; any other resource has no entry and is
 * always dropped.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PermissionUtils {
    public static final Map PERMISSION_MAP = MapUtils.mapOf(
            new Pair("android.webkit.resource.AUDIO_CAPTURE", "android.permission.RECORD_AUDIO"),
            new Pair("android.webkit.resource.VIDEO_CAPTURE", "android.permission.CAMERA"));

    // keeps the web resources whose Android permission is already granted
    public static String[] filterGrantedPermissions(final List resources,
        final ResourceInitializer resourceInitializer) {
        final ArrayList
        granted = new ArrayList();
        for (Object resource: resources) {
            final String permission = (String) PERMISSION_MAP.get(resource);
            if (permission != null) {
                boolean isGranted = false;
                // Both kinds run the same check: the resource stays only when checkSelfPermission
                // returns PERMISSION_GRANTED.
                switch (resourceInitializer.kind) {
                    case 0: {
                        final Context context = resourceInitializer.activity;
                        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                            isGranted = true;
                        }
                        break;
                    }
                    default: {
                        final Context context = resourceInitializer.activity;
                        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                            isGranted = true;
                        }
                        break;
                    }
                }
                if (isGranted) {
                    granted.add(resource);
                }
            }
        }
        // The kept entries are the resource ids themselves, not permission names. For example,
        // requesting audio and video with only CAMERA granted yields just the video capture id.
        return (String[]) granted.toArray(new String[0]);
    }
}
