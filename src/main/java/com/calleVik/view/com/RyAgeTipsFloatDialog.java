/*
 * Shows a floating age-rating badge that is added straight to the WindowManager of the top
 * activity and kept at the top-left inside the host window's safe area. The constructor inflates
 * the badge, picks an image for type 8, 12 or 16, and makes a tap open RyAgeTipsDialog with the
 * same type. show adds the view once, then recomputes its position on inset dispatch and on each
 * global layout of the host decor view. dismiss and detachment remove that listener and drop the
 * host references.
 */
package com.calleVik.view.com;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltetra.means.OutilTool;
import com.peltetra.means.ResourceUtil;
import com.peltetra.utils.DisplayUtils;
import com.peltetra.utils.LogUtil;

public class RyAgeTipsFloatDialog extends LinearLayout {

    /**
     * These values select the badge drawable; any other type keeps the layout's default image.
     */
    public static final int TYPE_8 = 8;
    public static final int TYPE_12 = 12;
    public static final int TYPE_16 = 16;

    private View mRootView;
    private Context mContext;

    private WindowManager windowManager;
    private View hostDecorView;
    private ViewTreeObserver hostViewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener hostLayoutListener;


    public RyAgeTipsFloatDialog(Context context, int type) {
        super(context);
        // Window and host lookups use the top activity returned by OutilTool, not necessarily the
        // context passed in.
        this.mContext = OutilTool.getTopActivity(context);
        windowManager = (WindowManager) this.mContext.getSystemService(Activity.WINDOW_SERVICE);
        // inflate with a non-null root attaches the layout and returns that root, so mRootView is
        // this view itself.
        mRootView = LayoutInflater.from(mContext)
                .inflate(OutilTool.getIdByName("ry_float_age_tips", "layout", mContext), this);
        ImageView icon = mRootView.findViewById(ResourceUtil.getViewId(mContext,
                "iv_float_menu"));
        switch (type) {
            case TYPE_12:
                icon.setImageResource(ResourceUtil.getDrawableId(getContext(), "ry_age_tips_12"));
                break;
            case TYPE_16:
                icon.setImageResource(ResourceUtil.getDrawableId(getContext(), "ry_age_tips_16"));
                break;
            case TYPE_8:
                icon.setImageResource(ResourceUtil.getDrawableId(getContext(), "ry_age_tips_8"));
                break;
        }
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new RyAgeTipsDialog(mContext, type).show();
            }
        });
    }

    /**
     * 显示适龄提示浮标
     */
    public void show() {
        // A badge that already has a parent is on screen, so repeated calls do not add it twice.
        if (null != mRootView.getParent()) {
            return;
        }

        int viewWidth = DisplayUtils.dp2px(mContext, 52);
        int viewHeight = DisplayUtils.dp2px(mContext, 65);
        int margin = DisplayUtils.dp2px(mContext, 10);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        LogUtil.d("显示ageTipsFloatDialog: viewWidth--"+viewWidth+",viewHeight--"+viewHeight);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_FOCUSABLE leaves key input with the game window, NOT_TOUCH_MODAL passes touches
        // outside the badge to the windows behind it, and LAYOUT_NO_LIMITS lets it be placed
        // beyond the screen bounds.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        // This margin-only position holds when no host decor view exists. For example, 10dp at
        // density 3 puts the badge at x=30, y=30.
        params.x = margin;
        params.y = margin;
        // Without an Activity there is no host decor view, so updateLayoutPosition returns at once
        // and the badge keeps the margin position.
        if (mContext instanceof Activity) {
            hostDecorView = ((Activity) mContext).getWindow().getDecorView();
        }
        // This runs before addView, so the first add already uses the safe-area position; the view
        // has no parent yet, so only params change.
        updateLayoutPosition(params, margin);
        mRootView.setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                updateLayoutPosition(params, margin);
                return insets;
            }
        });

        windowManager.addView(mRootView, params);

        if (hostDecorView != null) {
            hostLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    updateLayoutPosition(params, margin);
                }
            };
            hostViewTreeObserver = hostDecorView.getViewTreeObserver();
            hostViewTreeObserver.addOnGlobalLayoutListener(hostLayoutListener);
        }

        // Forces an insets pass after adding, which fires the listener above and corrects the
        // position.
        mRootView.requestApplyInsets();
    }

    /**
     * Example: a status-bar inset of 72, a cutout safe top of 90 and a margin of 30 give targetY =
     * max(72, 90) + 30 = 120.
     */
    private void updateLayoutPosition(WindowManager.LayoutParams params, int margin) {
        if (hostDecorView == null) {
            return;
        }
        int safeLeft, safeTop;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = hostDecorView.getRootWindowInsets();
            // Insets are null before the decor view is attached; the current position is kept
            // until a later callback.
            if (insets == null) {
                return;
            }
            safeLeft = insets.getSystemWindowInsetLeft();
            safeTop = insets.getSystemWindowInsetTop();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    safeLeft = Math.max(safeLeft, cutout.getSafeInsetLeft());
                    safeTop = Math.max(safeTop, cutout.getSafeInsetTop());
                }
            }
        } else {
            // Before API 23 the visible display frame stands in for insets, with negative edges
            // clamped to 0.
            Rect frame = new Rect();
            hostDecorView.getWindowVisibleDisplayFrame(frame);
            safeLeft = Math.max(0, frame.left);
            safeTop = Math.max(0, frame.top);
        }

        int targetX = safeLeft + margin;
        int targetY = safeTop + margin;
        // The view is updated only when the target moves, so the many global-layout callbacks do
        // not each call updateViewLayout.
        if (params.x != targetX || params.y != targetY) {
            params.x = targetX;
            params.y = targetY;
            // Before the badge is added, only the params change; addView then uses them.
            if (mRootView.getParent() != null) {
                LogUtil.d("更新ageTipsFloatDialog安全区位置: x--"+targetX+",y--"+targetY);
                windowManager.updateViewLayout(mRootView, params);
            }
        }
    }

    /**
     * 关闭适龄提示浮标
     */
    public void dismiss() {
        // The listener is removed first, so no layout callback updates a view that is being
        // removed.
        removeHostLayoutListener();
        mRootView.setOnApplyWindowInsetsListener(null);
        if (windowManager != null && mRootView != null) {
            LogUtil.d("关闭ageTipsFloatDialog");
            if (mRootView.getParent() != null)
                windowManager.removeView(mRootView);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // mRootView is this view, so removal by any route lands here and the host listener is
        // cleaned up even without dismiss.
        removeHostLayoutListener();
        super.onDetachedFromWindow();
    }

    private void removeHostLayoutListener() {
        // Removing a listener from an observer that is no longer alive throws, so the observer is
        // checked first.
        if (hostLayoutListener != null && hostViewTreeObserver != null && hostViewTreeObserver.isAlive()) {
            hostViewTreeObserver.removeOnGlobalLayoutListener(hostLayoutListener);
        }
        // The references are cleared even when removal was skipped, so a later show looks up the
        // host decor view again.
        hostLayoutListener = null;
        hostViewTreeObserver = null;
        hostDecorView = null;
    }

}
