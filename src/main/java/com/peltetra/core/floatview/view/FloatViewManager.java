package com.peltetra.core.floatview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.peltetra.means.OutilTool;
import com.peltetra.means.ResourceUtil;
import com.peltetra.utils.DisplayUtils;

/**
 * Puts the floating button on the game activity's window (its own WindowManager, as the age
 * badge does), shows a short message beside it and hands clicks to the listener.
 */
public class FloatViewManager {

    public interface OnFloatClickListener {
        void onClick(int floatType);
    }

    private static FloatViewManager sManager;

    private final Context mHost;
    private final WindowManager windowManager;
    final FloatMenuView menuView;
    private OnFloatClickListener mListener;

    private FloatViewManager(Context host) {
        mHost = host;
        windowManager = (WindowManager) host.getSystemService(Context.WINDOW_SERVICE);
        menuView = new FloatMenuView(host);
        menuView.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(menuView.iconType);
                }
            }
        });
    }

    /**
     * One manager for the game's activity; a call with another activity starts a new one, a call
     * with any other context gets the current one.
     */
    public static synchronized FloatViewManager getFloatManager(Context context) {
        Context host = OutilTool.getTopActivity(context);
        if (sManager == null || (host instanceof Activity && host != sManager.mHost)) {
            sManager = new FloatViewManager(host);
        }
        return sManager;
    }

    public void showFloatView() {
        menuView.refreshIcon();
        if (menuView.getParent() != null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Touches beside the button reach the game, which keeps key focus.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.START | Gravity.TOP;
        params.y = DisplayUtils.dp2px(mHost, 100);
        windowManager.addView(menuView, params);
    }

    public void hideFloatView() {
        if (menuView.getParent() != null) {
            windowManager.removeView(menuView);
        }
    }

    /**
     * typeImg names a drawable shown before the text, if there is one.
     */
    public void showFloatMsg(Context context, String typeImg, String content) {
        int img = TextUtils.isEmpty(typeImg) ? 0 : ResourceUtil.getDrawableId(context, typeImg);
        menuView.msg.setCompoundDrawablesWithIntrinsicBounds(img, 0, 0, 0);
        menuView.msg.setText(content);
        menuView.msg.setVisibility(View.VISIBLE);
    }

    public void hideFloatMsg() {
        menuView.msg.setVisibility(View.GONE);
    }

    public void setOnFloatClickListener(OnFloatClickListener listener) {
        mListener = listener;
    }
}
