/*
 * Shows a welcome banner after login. It slides down from 40dp above its place while fading in
 * over 300 ms, then a 3 second timer runs and the banner slides back up, fades out and dismisses
 * itself. The message is the greeting built in the constructor; accounts whose stored age
 * certification is 0 get a stored tourist message instead when one exists. The uid chooses which
 * preferences are read.
 */
package com.calleVik.view.com;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.soldano.common.AntiAddictionStore;
import com.peltetra.means.OutilTool;
import com.peltetra.means.ResourceUtil;
import com.peltetra.utils.DisplayUtils;

public class RyLoginWelcomeDialog extends RyComDialog {
    private TextView textView;
    private Context context;
    private CharSequence mMessage;
    private View view;
    /**
     * text is built once from name, and uid selects the preferences for this account in onCreate.
     */
    private String text,uid;
    public RyLoginWelcomeDialog(Context context,String name,String uid) {
        super(context);
        this.uid = uid;
        this.context = context;
        text = "欢迎"+name+"进入游戏，祝您游戏愉快！";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before the layout is inflated, so the inflated views use that style.
        getContext().setTheme(OutilTool.getIdByName("ry_Mdialog", "style", context.getPackageName(), context));
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(0);
        }
        view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "ry_landport_login_welcome_dialog"), null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both animators start together: the view begins at Y = -40dp with alpha 0 and reaches Y =
        // 0 with alpha 1 after 300 ms.
        final ValueAnimator animator = ValueAnimator.ofFloat(-DisplayUtils.dp2px(context,40), 0f);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setY((float) animation.getAnimatedValue());
            }
        });

        final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.setDuration(300).start();
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((float) animation.getAnimatedValue());
            }
        });

        textView = view.findViewById(OutilTool.getIdByName("tv_login_welcome", "id", context.getPackageName(), context));
        SharedPreferences sp = AntiAddictionStore.getPreferences(context,uid);


        if (AntiAddictionStore.getAgeCertification(sp)==0){//游客登录
            String touristText = sp.getString("tourist_toast_message", "");
            // The stored value defaults to "", so a missing tourist message falls back to the
            // normal greeting.
            if(touristText.isEmpty()){
                textView.setText(text);
            }else{
                textView.setText(touristText);
            }
        }else{//正常登陆    注册
            textView.setText(text);
        }

        // Ticks are ignored; only onFinish is used, 3000 ms after start.
        CountDownTimer timer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                startDismissAnim();
            }
        };
        timer.start();
    }

    /**
     * Posted to the main looper so the view animation runs on the UI thread. It reverses the entry
     * motion, alpha to 0 and Y to -40dp over 300 ms, and dismisses when that ends.
     */
    private void startDismissAnim() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(0).y(- DisplayUtils.dp2px(context,40)).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dismiss();
                    }
                }).start();
            }
        });
    }
}
