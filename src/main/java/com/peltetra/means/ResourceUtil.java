/*
 * Turns a resource name into its id by calling OutilTool.getIdByName with a fixed type ("layout",
 * "id", "style" or "drawable") and the context's own package name.
 */
package com.peltetra.means;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return OutilTool.getIdByName(name, "layout", context);
    }

    public static int getViewId(Context context, String name) {
        return OutilTool.getIdByName(name, "id", context);
    }

    public static int getStyleId(Context context, String name) {
        return OutilTool.getIdByName(name, "style", context);
    }

    public static int getDrawableId(Context context, String name) {
        // A name with no drawable of that type gives 0, which is what Resources.getIdentifier
        // returns.
        return OutilTool.getIdByName(name, "drawable", context);
    }
}
