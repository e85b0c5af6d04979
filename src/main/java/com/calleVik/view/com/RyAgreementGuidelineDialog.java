package com.calleVik.view.com;

import android.content.Context;

public class RyAgreementGuidelineDialog extends RyComDialog {

    public interface AgreementGuidelineCallback {
        void onAgree();

        void onCancel();
    }

    public RyAgreementGuidelineDialog(Context context) {
        super(context);
        throw new UnsupportedOperationException("[splash]");
    }
}
