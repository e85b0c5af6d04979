package com.calleVik.view.com;

import android.content.Context;
import android.view.View;

/**
 * Says why the permissions are asked; 继续 closes it and hands the click to the listener.
 */
public class RyPermissionHintDialog extends RyAlertDialog {

    public interface RyPermissionListener {
        void onClick(View view);
    }

    public RyPermissionHintDialog(Context context, RyPermissionListener listener) {
        super(context, "权限申请");
        setMessage("游戏需要电话权限识别设备、存储权限保存资源，请在接下来的提示中允许。");
        setPositiveButton("继续", v -> {
            dismiss();
            listener.onClick(v);
        });
    }
}
