package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;

public class RyRedPacketDialog extends RyComDialog {

    public RyRedPacketDialog(Context context, Bundle data) {
        super(context);
        throw new UnsupportedOperationException("[widgets]");
    }
}
