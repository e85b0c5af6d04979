/*
 * Replacement for the Android support library's ActivityCompat (support-compat, served only as an
 * AAR): the runtime permission request the SDK calls. The answer reaches the activity's
 * onRequestPermissionsResult.
 */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
