package com.calleVik.view.com;

import android.content.Context;

public class RyWebPosterDialog extends RyComDialog {

    public RyWebPosterDialog(Context context, String url, boolean cancelable, boolean flag, double sizeRatio,
                             int landscapeWidthRatio, int landscapeHeightRatio, int portraitWidthRatio, int portraitHeightRatio) {
        super(context);
        throw new UnsupportedOperationException("[core]");
    }
}
