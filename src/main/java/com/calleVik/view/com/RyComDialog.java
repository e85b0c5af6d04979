/*
 * Base dialog with no title bar whose show() sets the window's system UI visibility flags
 * according to the "isFullscreen" property in the multi-config file.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.soldano.common.MultiConfigHelper;
import com.peltetra.utils.LogUtil;

public class RyComDialog extends  RyDialog{

    private Context context;

    public RyComDialog(Context context) {
        super(context);
        // The no-title feature is requested in the constructor because it must be set before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }
    @Override
    public void show() {
        try {
            super.show();
            // A missing property counts as "0". That value applies one flag set once, on API 14
            // and up. Any other value applies the second set and reapplies it each time the system
            // changes the visibility.
            if ("0".equals(MultiConfigHelper.getMultiFile(context).getProperty("isFullscreen", "0"))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    getWindow().getDecorView().setSystemUiVisibility(3846);
                }
            } else {
                final Window win = getWindow();
                win.getDecorView().setSystemUiVisibility(5646);
                win.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        win.getDecorView().setSystemUiVisibility(5646);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from showing the dialog or setting the window flags is logged and
            // swallowed, so callers never see it.
            LogUtil.e("RyComDialog", e);
        }

    }

}
