package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calleVik.view.com.RyComDialog;
import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.UserInfo;
import com.peltetra.msdk.api.listener.ZSResultListener;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.RyLoginHelper;
import com.soldano.common.toast.Toaster;

/**
 * Account and password login (and register), filled with the last saved account. It closes
 * once a login succeeds.
 */
public class RyTraditionalLoginDialog extends RyComDialog {

    private final boolean check;
    private EditText etAccount, etPassword;

    public RyTraditionalLoginDialog(Context context, boolean check) {
        super(context);
        this.check = check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        context.setTheme(ResourceUtil.getStyleId(context, "ry_style_dialog"));
        setContentView(View.inflate(context, ResourceUtil.getLayoutId(context, "ry_traditional_login_dialog"), null));
        setCancelable(false);
        etAccount = findViewById(ResourceUtil.getViewId(context, "et_account"));
        etPassword = findViewById(ResourceUtil.getViewId(context, "et_password"));
        ((CheckBox) findViewById(ResourceUtil.getViewId(context, "cb_agreement")))
                .setChecked(check || GamePluginHelper.getInstance().isContractChecked);
        UserInfo lastUser = SPUtils.getLastUser(context);
        etAccount.setText(lastUser.getAccount());
        etPassword.setText(lastUser.getPassword());
        findViewById(ResourceUtil.getViewId(context, "btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(false);
            }
        });
        findViewById(ResourceUtil.getViewId(context, "btn_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(true);
            }
        });
    }

    private void submit(boolean register) {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toaster.show("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toaster.show("请输入密码");
            return;
        }
        ZSResultListener listener = new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                dismiss();
            }

            @Override
            public void onFailure(String error) {
                // The helper has already told the player; the dialog stays for another try.
            }
        };
        if (register) {
            RyLoginHelper.registerAccount(getContext(), account, password, false, listener);
        } else {
            RyLoginHelper.loginAccount(getContext(), account, password, 1, null, null, listener);
        }
    }
}
