package com.zenratia.night.mode.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The draw-over-other-apps permission, which the user grants on a settings screen from API 23.
 */
public class PermissionChecker {

    @SuppressLint("NewApi")
    public static boolean checkDrawOverlayPermission(Activity activity) {
        // Below API 23 the permission comes with install, so this returns true. canDrawOverlays is
        // only reached from API 23 on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    /** The pages match request code 101 in onActivityResult. */
    @SuppressLint("InlinedApi")
    public static void requestDrawOverlayPermission(Activity activity) {
        // The package URI opens this app's own entry on the settings screen.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 101);
    }
}
