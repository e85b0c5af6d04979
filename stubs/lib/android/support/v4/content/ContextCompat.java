/*
 * Replacement for the Android support library's ContextCompat (support-compat, served only as an
 * AAR): the one helper the SDK calls, working through the framework.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
