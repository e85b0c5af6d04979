package com.calleVik.view.com;

import android.content.Context;

/**
 * The permission guideline shown before the permissions are asked: 同意 goes on, 不同意 declines.
 */
public class RyAgreementGuidelineDialog extends RyAlertDialog {

    public interface AgreementGuidelineCallback {
        void onAgree();

        void onCancel();
    }

    public RyAgreementGuidelineDialog(Context context, AgreementGuidelineCallback callback) {
        super(context, "权限指引");
        setMessage("为保障账号安全和游戏正常运行，我们将申请以下权限：\n电话权限：识别设备，保障账号安全；\n存储权限：保存游戏资源和日志。");
        setPositiveButton("同意", v -> {
            dismiss();
            callback.onAgree();
        });
        setNegativeButton("不同意", v -> {
            dismiss();
            callback.onCancel();
        });
    }
}
