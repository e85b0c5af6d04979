/*
 * Runs the startup permission flow on the main thread: a test hint dialog, an optional agreement
 * guideline dialog, then a runtime permission request. After authSuccess, a stored agreement flag
 * and a config property decide whether the guideline dialog appears. Agreeing stores the flag,
 * sets isAllowPrivacy and requests permissions, while cancelling exits the process.
 * requestPermissions records the MAC and Android id, then either calls the listener at once or
 * asks the Activity for permissions, in which case the listener is not called from here.
 */
package com.soldano.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.SPUtils;
import com.peltetra.utils.DeviceInfoUtils;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.RyTestHintDialog;
import com.calleVik.view.com.RyAgreementGuidelineDialog;
import com.calleVik.view.com.RyPermissionHintDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ZsPermissionHelper {

    public static void initPermission(final Context context, final ResultListener resultListener) {
        // Posting to the main looper lets callers on any thread start the flow, since Android
        // dialogs must be shown on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("initPermission");
                DialogHelper.getInstance().showTestHintDialog(context, new RyTestHintDialog.ActionListener() {
                    @Override
                    public void authSuccess() {
                        Boolean hasAgreed = (Boolean) SPUtils.get(context, "agree_guideline_permission", false);
                        // If the user already agreed, the guideline is skipped. Otherwise the
                        // guideline dialog appears only when config show_permission_guideline is
                        // "1" (default "0"); any other value requests permissions directly.
                        if (hasAgreed != null && hasAgreed) {
                            requestPermissions(context, resultListener);
                        } else if ("1".equals(MultiConfigHelper.getMultiFile(context).getProperty("show_permission_guideline", "0"))) {
                            // 权限指引(协议弹窗)
                            DialogHelper.getInstance().showAgreementGuideLineDialog(context, new RyAgreementGuidelineDialog.AgreementGuidelineCallback() {
                                @Override
                                public void onAgree() {
                                    // Storing the flag before requesting means later launches skip
                                    // the guideline dialog.
                                    SPUtils.put(context, "agree_guideline_permission", true);
                                    GamePluginHelper.getInstance().isAllowPrivacy = true;
                                    requestPermissions(context, resultListener);
                                }

                                @Override
                                public void onCancel() {
                                    // Cancelling the guideline ends the whole process.
                                    System.exit(0);
                                }
                            });
                        } else {
                            requestPermissions(context, resultListener);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests permissions immediately if the stored hint agreement is set or config
     * remove_permissions is "1"; otherwise the request waits for a click in the hint dialog.
     */
    private static void showPermissionHintDialog(final Context context, final ResultListener resultListener) {
        Properties multiFile = MultiConfigHelper.getMultiFile(context);
        Boolean agreeHintPermission = (Boolean) SPUtils.get(context, "agree_hint_permission", false);
        boolean removePermissions = "1".equals(multiFile.getProperty("remove_permissions", "0"));
        if (agreeHintPermission || removePermissions) {
            LogUtil.d("agreeHintPermission: " + agreeHintPermission + ",removePermissions: " + removePermissions);
            requestPermissions(context, resultListener);
        } else {
            RyPermissionHintDialog hintDialog = new RyPermissionHintDialog(context, new RyPermissionHintDialog.RyPermissionListener() {
                @Override
                public void onClick(View view) {
                    requestPermissions(context, resultListener);
                }
            });
            hintDialog.show();
        }
    }

    /**
     * 请求权限
     *
     * @param context        Context
     * @param resultListener ResultListener
     */
    private static void requestPermissions(Context context, ResultListener resultListener) {
        // The MAC and Android id are recorded before the version check, so every path sets them.
        String macAddress = DeviceInfoUtils.getMacAddress(context);
        GameInfo.getInstance().setMac(macAddress);
        OutilInfo.setZsAndroidId(context);

        Properties multiFile = MultiConfigHelper.getMultiFile(context);

        // Below API 23, permissions are granted at install time, so the listener fires at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtil.d("系统小于23，不需要动态申请权限");
            resultListener.onResult();
        } else {
            LogUtil.d("系统大于23，需要动态申请权限...");
            int readPhoneStateState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            int writeState = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> permissionsList = new ArrayList<>();
            boolean removePermissions = "1".equals(multiFile.getProperty("remove_permissions", "0"));
            // first_open defaults to true when it was never stored; this method only reads it.
            Boolean firstOpen = (Boolean) SPUtils.get(context, "first_open", true);
            LogUtil.d("Base first open: " + firstOpen);
            // 非首次打开时不申请电话权限
            boolean skipRequest = firstOpen != null && !firstOpen;
            if (removePermissions) {
                LogUtil.d("所有权限都不能申请");
                skipRequest = true;
            }
            // With phone state already granted, storage is asked for only on first open with
            // permissions not removed. Otherwise both are asked for unless skipped, and storage
            // only if it is missing. Example: first open, phone denied, storage granted gives
            // [READ_PHONE_STATE].
            if (readPhoneStateState == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("必备电话权限已经存在");
                if (firstOpen != null && firstOpen && !removePermissions) {
                    if (writeState != PackageManager.PERMISSION_GRANTED) {
                        LogUtil.d("WRITE_EXTERNAL_STORAGE 权限不存在，加入申请列表");
                        permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            } else if (!skipRequest) {
                LogUtil.d("必备电话权限不存在，加入到申请中...");
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
                if (writeState != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            // The array is sized from the list and filled in list order, so its order matches the
            // request.
            String[] permissions = new String[permissionsList.size()];
            if (!permissionsList.isEmpty()) {

                for (int i = 0; i < permissionsList.size(); i++) {
                    permissions[i] = permissionsList.get(i);
                }

                LogUtil.d("批量权限申请开始--->" + permissionsList.size());
                // context must be an Activity or the cast throws. The listener is not called on
                // this path; the result arrives in the Activity's permission callback with request
                // code REQUEST_READ_PHONE_STATE.
                ActivityCompat.requestPermissions((Activity) context, permissions,
                        OutilString.REQUEST_READ_PHONE_STATE);
            } else {
                LogUtil.d("没有权限需要申请--->");
                // An empty list means there is nothing to ask for, so the listener is called
                // synchronously.
                resultListener.onResult();
            }
        }
        LogUtil.d("Base first open set false");
    }

    /**
     * Fires when no system request is made; after a system request, the result goes only to the
     * Activity callback.
     */
    public interface ResultListener {
        void onResult();
    }
}
