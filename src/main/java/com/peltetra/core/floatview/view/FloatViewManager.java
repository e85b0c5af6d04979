package com.peltetra.core.floatview.view;

import android.content.Context;

public class FloatViewManager {

    public interface OnFloatClickListener {
        void onClick(int floatType);
    }

    public static FloatViewManager getFloatManager(Context context) {
        throw new UnsupportedOperationException("[widgets]");
    }

    public void showFloatView() {
        throw new UnsupportedOperationException("[widgets]");
    }

    public void hideFloatView() {
        throw new UnsupportedOperationException("[widgets]");
    }

    public void showFloatMsg(Context context, String typeImg, String content) {
        throw new UnsupportedOperationException("[widgets]");
    }

    public void hideFloatMsg() {
        throw new UnsupportedOperationException("[widgets]");
    }

    public void setOnFloatClickListener(OnFloatClickListener listener) {
        throw new UnsupportedOperationException("[widgets]");
    }
}
