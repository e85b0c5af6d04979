/*
 * Sends a payment request either straight to the payment web dialog or first through a half-screen
 * real-name verification page. pay reads the uid's stored preferences and checks the stored age
 * value. When that value is 0, it branches on the global anti-addiction pay type: 0 and 3 fall
 * through to payment, 1 and 5 show a page whose close button leads on to payment, and 2 shows the
 * page alone. Type 4 picks between those two behaviours using a stored flag, and any other value
 * stops without paying.
 */
package com.soldano.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.soldano.common.gson.Gson;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.RyPayWebDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;

import java.util.HashMap;

public class RyPayHelper {

    public static void pay(final Context context, final HashMap<String, String> params) {
        LogUtil.c("pay: " + new Gson().toJson(params));
        final SharedPreferences preferences = AntiAddictionStore.getPreferences(context, params.get("uid"));
        int age = AntiAddictionStore.getAgeCertification(preferences);
        // Only a stored age of 0 enters the pay-type switch; any other value goes straight to the
        // payment dialog at the end.
        if (age == 0) {
            LogUtil.e("antiAddictionPayType = " + GameTimeStatisticUtil.antiAddictionPayType);
            final String url = RealNameCertificationUrlBuilder.payFirstPage(params.get("uid"));
            switch (GameTimeStatisticUtil.antiAddictionPayType) {
                case 0:
                case 3:
                    break;
                case 1:
                case 5:
                    // Closing this page is the only route to payment here: the close listener
                    // dismisses it and then opens the payment dialog with the same params.
                    final RyHalfScreenWebDialog dialog = new RyHalfScreenWebDialog(context, url + "&tourist_pay_type=" + GameTimeStatisticUtil.antiAddictionPayType);
                    dialog.setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            new RyPayWebDialog(context, params).show();
                        }
                    });
                    dialog.show();
                    return;
                case 2:
                    // No close listener is set, so payment is never opened from this branch.
                    new RyHalfScreenWebDialog(context, url + "&tourist_pay_type=" + GameTimeStatisticUtil.antiAddictionPayType).show();
                    return;
                case 4:
                    // The flag defaults to false when it was never stored. When it is true, the
                    // page is shown with no route to payment; when it is false, closing the page
                    // continues to payment as for types 1 and 5.
                    boolean payButNotCertification = preferences.getBoolean("pay_but_not_certification", false);
                    LogUtil.d("【支付前实名认证校验】 pay_but_not_certification: " + payButNotCertification + ", hasPayAlerted: " + GameTimeStatisticUtil.hasPayAlerted);
                    if (payButNotCertification) {
                        new RyHalfScreenWebDialog(context, url + "&tourist_pay_type=" + GameTimeStatisticUtil.antiAddictionPayType).show();
                    } else {
                        final RyHalfScreenWebDialog payDialog = new RyHalfScreenWebDialog(context, url + "&tourist_pay_type=" + GameTimeStatisticUtil.antiAddictionPayType);
                        payDialog.setCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payDialog.dismiss();
                                new RyPayWebDialog(context, params).show();
                            }
                        });
                        payDialog.show();
                    }
                    return;
                default:
                    // unknown pay types do not open the payment page
                    return;
            }
        }

        // Reached when the stored age is nonzero, or when the pay type is 0 or 3.
        new RyPayWebDialog(context, params).show();

    }

}
