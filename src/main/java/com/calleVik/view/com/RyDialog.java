package com.calleVik.view.com;

import android.app.Dialog;
import android.content.Context;

import com.soldano.common.GamePluginHelper;

/**
 * Base of the SDK's dialogs: each one is in GamePluginHelper's dialogs while it shows.
 */
public class RyDialog extends Dialog {

    public RyDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        if (!GamePluginHelper.getInstance().dialogs.contains(this)) {
            GamePluginHelper.getInstance().dialogs.add(this);
        }
    }

    @Override
    public void dismiss() {
        GamePluginHelper.getInstance().dialogs.remove(this);
        super.dismiss();
    }

    /**
     * Closes at once, without what a subclass's dismiss adds.
     */
    public void close() {
        GamePluginHelper.getInstance().dialogs.remove(this);
        super.dismiss();
    }
}
