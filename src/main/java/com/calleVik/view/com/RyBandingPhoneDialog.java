/*
 * Binds a phone number to the account of the last stored user. The user enters a number, requests
 * an SMS code, then submits the number and the code. Each show() clears the inputs and, depending
 * on openType, shows either a security notice with a "don't remind me" toggle or the name of the
 * target account. Requesting a code starts a 60-second countdown that disables the request button,
 * and dismiss() cancels it. When the toggle is on in openType 1, dismiss() also calls
 * RequestManager.ignoreUserLoginDays. Both requests parse a JSON reply and report the result in a
 * toast.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldano.common.toast.Toaster;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilTool;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.UserInfo;
import com.peltetra.utils.KeyboardUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className：绑定手机
 */

public class RyBandingPhoneDialog extends RyComDialog {
    private EditText etPhone, etCode;
    private TextView tvGetCode, tvSubmit;
    private TextView tvAccount;
    private TextView tvMark;
    private RelativeLayout llRemind;
    private ImageView ivChecked;
    private Context mContext;
    private View view;
    /**
     * Replaced on each code request; a successful bind and dismiss() cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from the first tick until the countdown finishes; it guards the cancel in the back
     * button and in a successful bind.
     */
    private boolean isCountTime = false;
    private ImageView ivBack;
    /**
     * A value of 1 selects the notice layout with the remind toggle, and any other value shows the
     * account line. It is read only in show() and dismiss().
     */
    private int openType = 0;
    /**
     * Holds the last trimmed number taken by submit or a code request; show() clears it.
     */
    private String phone;
    /**
     * Account of the last stored user, or "" when it has none; both requests send it.
     */
    private String account;
    /**
     * Reset to false on each show(). When it is true in openType 1, dismiss() calls
     * ignoreUserLoginDays.
     */
    private boolean isNotRemaind = false;

    public RyBandingPhoneDialog(Context context) {
        super(context);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(OutilTool.getIdByName("ry_style_dialog", "style", mContext.getPackageName(), mContext));
        view = View.inflate(mContext, OutilTool.getIdByName("ry_landport_banding_phone_dialog", "layout", mContext.getPackageName(), mContext), null);
        setContentView(view);
        initView();
        initEvent();
        UserInfo lastUserInfo = SPUtils.getLastUser(mContext);
        if (!TextUtils.isEmpty(lastUserInfo.getAccount())) {
            account = lastUserInfo.getAccount();
        } else {
            account = "";
        }
    }

    private void initView() {
        llRemind = view.findViewById(OutilTool.getIdByName("rl_remind", "id", mContext.getPackageName(), mContext));
        ivChecked = view.findViewById(OutilTool.getIdByName("iv_checked", "id", mContext.getPackageName(), mContext));
        tvSubmit = view.findViewById(OutilTool.getIdByName("tv_submit", "id", mContext.getPackageName(), mContext));
        tvGetCode = view.findViewById(OutilTool.getIdByName("tv_checked_code", "id", mContext.getPackageName(), mContext));
        tvAccount = view.findViewById(OutilTool.getIdByName("tv_account", "id", mContext.getPackageName(), mContext));
        tvMark = view.findViewById(OutilTool.getIdByName("tv_mark", "id", mContext.getPackageName(), mContext));
        etPhone = findViewById(OutilTool.getIdByName("et_phone", "id", mContext.getPackageName(), mContext));
        etCode = findViewById(OutilTool.getIdByName("et_checked_code", "id", mContext.getPackageName(), mContext));
        ivBack = view.findViewById(OutilTool.getIdByName("iv_back", "id", mContext.getPackageName(), mContext));
        KeyboardUtils.setKeyboardOpen(etPhone);
        KeyboardUtils.setKeyboardOpen(etCode);

    }

    private void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null && isCountTime) {
                    countDownTimer.cancel();
                    isCountTime = false;
                }
                dismiss();
            }
        });
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckCode();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        ivChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the toggle and swaps the checkbox image between the selected and
                // unselected drawables.
                isNotRemaind = !isNotRemaind;
                ivChecked.setImageResource(OutilTool.getIdByName(isNotRemaind ? "ry_ic_not_remind_select" : "ry_ic_not_remind_unselect", "drawable", mContext));
            }
        });
    }

    private void submit() {
        // Checks run in this order: empty number, empty code, then a length of exactly 11
        // characters. For example, a 10-character number passes the first two checks and fails the
        // third, so no request is sent.
        phone = etPhone.getText().toString().trim();
        String check = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toaster.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(check)) {
            Toaster.show("请输入验证码");
            return;
        }
        if (phone.length() != 11) {
            Toaster.show("输入手机号码有误");
            return;
        }
        bandPhone(phone, check);
    }

    private void getCheckCode() {
        phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toaster.show("请输入手机号");
            return;
        }
        if (phone.length() != 11) {
            Toaster.show("输入手机号码有误");
            return;
        }

        // The countdown starts before the request and runs whatever the reply is. The first tick
        // fires at start, so the button is disabled at once, and the label shows the whole seconds
        // left: 42500 ms left displays 42. onFinish re-enables the button.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setClickable(false);
                tvGetCode.setEnabled(false);
                isCountTime = true;
                tvGetCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setClickable(true);
                tvGetCode.setText("重新获取");
                isCountTime = false;
            }
        }.start();

        getCode(phone);
    }

    public void getCode(String phone) {
        // Sends the account, the number, the id from OutilInfo.getZsAndroidId and the purpose tag
        // "update_phone". The callbacks only show toasts and never touch the countdown.
        RequestManager.getInstance().getSMSCode(account, phone, OutilInfo.getZsAndroidId(), "update_phone", new RequestCallBack() {
            @Override
            public void onRequestTimeout(String msg) {
                showToast("请求超时");
            }

            @Override
            public void onRequestSuccess(String msg) {
                try {
                    // The reply must hold a boolean "status" and a string "info". If either is
                    // missing, a JSONException is thrown and the generic error toast is shown. An
                    // empty "info" falls back to the default success or failure text.
                    JSONObject object = new JSONObject(msg);
                    boolean status = object.getBoolean("status");
                    String info = object.getString("info");
                    if (status) {
                        showToast(TextUtils.isEmpty(info) ? "验证码成功发送" : info);
                    } else {
                        showToast(TextUtils.isEmpty(info) ? "验证码发送失败" : info);
                    }
                } catch (JSONException e) {
                    showToast("请求出错");
                }

            }

            @Override
            public void onRequestError(String msg) {
                showToast("请求出错" + msg);
            }
        }, true);
    }

    public void bandPhone(String phone, String code) {
        RequestManager.getInstance().bandPhoneSMS(code, account, phone, OutilInfo.getZsAndroidId(), new RequestCallBack() {
            @Override
            public void onRequestTimeout(String msg) {
                showToast("请求超时");
            }

            @Override
            public void onRequestSuccess(String msg) {
                try {
                    JSONObject object = new JSONObject(msg);
                    boolean status = object.getBoolean("status");
                    String info = object.getString("info");
                    // Only a successful bind stops the countdown and closes the dialog. A failed
                    // bind leaves the dialog open, so the user can correct the input and submit
                    // again.
                    if (status) {
                        showToast(TextUtils.isEmpty(info) ? "绑定成功" : info);
                        if (countDownTimer != null && isCountTime) {
                            countDownTimer.cancel();
                            isCountTime = false;
                        }
                        // This goes through the overridden dismiss(), so a successful bind also
                        // applies the remind toggle when openType is 1.
                        RyBandingPhoneDialog.this.dismiss();
                    } else {
                        showToast(TextUtils.isEmpty(info) ? "绑定失败" : info);
                    }
                } catch (JSONException e) {
                    showToast("请求出错");
                }
            }

            @Override
            public void onRequestError(String msg) {
                showToast("请求出错" + msg);
            }
        }, true);
    }

    /**
     * Must be set before show(), which reads it to choose the layout.
     */
    public void setOpenType(int openType) {
        this.openType = openType;
    }

    @Override
    public void show() {
        // super.show() must run first, because the first show triggers onCreate, which binds the
        // views these lines reset.
        super.show();
        tvGetCode.setEnabled(true);
        tvGetCode.setClickable(true);
        tvGetCode.setText("获取验证码");
        etPhone.setText("");
        etCode.setText("");
        phone = "";
        UserInfo lastUserInfo = SPUtils.getLastUser(mContext);
        if (!TextUtils.isEmpty(lastUserInfo.getAccount())) {
            account = lastUserInfo.getAccount();
        } else {
            account = "";
        }
        // In openType 1 the notice and the remind row are shown and the account line is hidden.
        // Otherwise the account line is shown and the remind row is INVISIBLE, so it keeps its
        // space.
        if (openType == 1) {
            tvMark.setVisibility(View.VISIBLE);
            tvMark.setText("账号安全级别低，请绑定手机，绑定手机后可使用手机验证码登录游戏。");
            tvAccount.setVisibility(View.GONE);
            llRemind.setVisibility(View.VISIBLE);
        } else {
            tvAccount.setText(String.format("您将要绑定的账号是：%s", account));
            tvMark.setVisibility(View.GONE);
            tvAccount.setVisibility(View.VISIBLE);
            llRemind.setVisibility(View.INVISIBLE);
        }
        // The toggle is reset on each show so that a choice made earlier cannot carry into the
        // next dismiss.
        isNotRemaind = false;
        ivChecked.setImageResource(OutilTool.getIdByName("ry_ic_not_remind_unselect", "drawable", mContext));
    }

    public void showToast(String msg) {
        Toaster.show(msg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A countdown left running would go on updating the code button after the next show.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            isCountTime = false;
        }
        // Runs on every dismissal, whether from the back arrow or after a successful bind,
        // whenever the toggle is on and openType is 1.
        if (isNotRemaind && openType == 1) {
            RequestManager.getInstance().ignoreUserLoginDays();
        }
    }
}
