package com.soldano.common;

import android.content.Context;

import com.calleVik.view.RyTestHintDialog;
import com.calleVik.view.com.RyAgreementGuidelineDialog;

public class DialogHelper {
    private static final DialogHelper INSTANCE = new DialogHelper();

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The test-version hint for a channel test package; otherwise the listener goes on at once.
     */
    public void showTestHintDialog(Context context, RyTestHintDialog.ActionListener listener) {
        if (GamePluginHelper.getInstance().isChannelTest == 1 && GamePluginHelper.getInstance().needShowTestHint) {
            new RyTestHintDialog(context, listener).show();
        } else {
            listener.authSuccess();
        }
    }

    public void showAgreementGuideLineDialog(Context context, RyAgreementGuidelineDialog.AgreementGuidelineCallback callback) {
        new RyAgreementGuidelineDialog(context, callback).show();
    }

    public void showWelcomeDialog(Context context) {
        throw new UnsupportedOperationException("[core]");
    }

    public void showNewPicturePosterDialog(Context context, int showType, boolean flag) {
        throw new UnsupportedOperationException("[core]");
    }

    public void showMarketGameDialog(Context context, boolean isFillAccount) {
        throw new UnsupportedOperationException("[core]");
    }

    public void showBandingPhone(Context context) {
        throw new UnsupportedOperationException("[core]");
    }
}
