package com.soldano.common;

import android.content.Context;
import android.text.TextUtils;

import com.calleVik.view.RyTestHintDialog;
import com.calleVik.view.com.RyAgreementGuidelineDialog;
import com.calleVik.view.com.RyBandingPhoneDialog;
import com.calleVik.view.com.RyLoginWelcomeDialog;
import com.calleVik.view.com.RyWebPosterDialog;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogHelper {
    private static final DialogHelper INSTANCE = new DialogHelper();

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public void showTestHintDialog(Context context, RyTestHintDialog.ActionListener listener) {
        throw new UnsupportedOperationException("[splash]");
    }

    public void showAgreementGuideLineDialog(Context context, RyAgreementGuidelineDialog.AgreementGuidelineCallback callback) {
        throw new UnsupportedOperationException("[splash]");
    }

    /**
     * Greets the account that just logged in (its uid when it has no account name).
     */
    public void showWelcomeDialog(Context context) {
        GameInfo info = GameInfo.getInstance();
        String name = TextUtils.isEmpty(info.getAccount()) ? info.getUid() : info.getAccount();
        new RyLoginWelcomeDialog(context, name, info.getUid()).show();
    }

    /**
     * Asks the backend for the poster page of this show type; shows it only when there is one.
     */
    public void showNewPicturePosterDialog(Context context, int showType, boolean flag) {
        RequestParams params = userParams();
        params.put("type", showType);
        RequestManager.getInstance().sendRequest(OutilString.ApiGetPage, params, pageCallback(context, flag), false);
    }

    /**
     * Asks the backend for a market game page; the account is filled in when isFillAccount.
     */
    public void showMarketGameDialog(Context context, boolean isFillAccount) {
        RequestParams params = userParams();
        if (isFillAccount) {
            params.put("account", GameInfo.getInstance().getAccount());
        }
        RequestManager.getInstance().sendRequest(OutilString.MARKET_GAME_URL, params, pageCallback(context, false), false);
    }

    /**
     * Reminds an account with no bound phone to bind one.
     */
    public void showBandingPhone(Context context) {
        if (TextUtils.isEmpty(GameInfo.getInstance().getPhone())) {
            RyBandingPhoneDialog dialog = new RyBandingPhoneDialog(context);
            dialog.setOpenType(1);
            dialog.show();
        }
    }

    private static RequestParams userParams() {
        RequestParams params = new RequestParams();
        params.put("uid", GameInfo.getInstance().getUid());
        params.put("token", GameInfo.getInstance().getToken());
        return params;
    }

    private static RequestCallBack pageCallback(final Context context, final boolean flag) {
        return new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject info = object.optJSONObject("info");
                    String url = info == null ? "" : info.optString("url");
                    if (object.optBoolean("status") && !TextUtils.isEmpty(url)) {
                        new RyWebPosterDialog(context, url, true, flag, 0.8D, 4, 3, 4, 3).show();
                    }
                } catch (JSONException e) {
                    LogUtil.e("page answer", e);
                }
            }

            @Override
            public void onRequestError(String error) {
            }

            @Override
            public void onRequestTimeout(String reason) {
            }
        };
    }
}
