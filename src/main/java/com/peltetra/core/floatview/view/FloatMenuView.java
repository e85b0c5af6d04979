package com.peltetra.core.floatview.view;

import android.content.Context;

public class FloatMenuView {
    public static boolean isRedPacketIcon;

    public static void setFloatIconView(Context context, boolean isRedPacket) {
        throw new UnsupportedOperationException("[widgets]");
    }
}
