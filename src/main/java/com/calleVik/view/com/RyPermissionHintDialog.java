package com.calleVik.view.com;

import android.content.Context;
import android.view.View;

public class RyPermissionHintDialog extends RyComDialog {

    public interface RyPermissionListener {
        void onClick(View view);
    }

    public RyPermissionHintDialog(Context context, RyPermissionListener listener) {
        super(context);
        throw new UnsupportedOperationException("[splash]");
    }
}
