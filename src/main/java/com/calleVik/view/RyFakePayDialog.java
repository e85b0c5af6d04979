package com.calleVik.view;

import android.content.Context;
import android.view.View;

import com.calleVik.view.com.RyAlertDialog;
import com.peltetra.msdk.api.listener.FakePayResultListener;

import java.util.HashMap;

/**
 * Simulated pay: shows the order and hands the player's choice to the listener.
 */
public class RyFakePayDialog extends RyAlertDialog {

    public RyFakePayDialog(Context context, final HashMap<String, String> payMap, final FakePayResultListener listener) {
        super(context, "模拟支付");
        setMessage("商品：" + payMap.get("goodName") + "\n金额：" + payMap.get("money") + "\n订单：" + payMap.get("gameOrder"));
        setPositiveButton("支付成功", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onPaySuccess(payMap);
            }
        });
        setNegativeButton("支付失败", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onPayFailure(payMap);
            }
        });
    }
}
