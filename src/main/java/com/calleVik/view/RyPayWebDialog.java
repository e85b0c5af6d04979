package com.calleVik.view;

import android.content.Context;

import com.calleVik.view.com.PayWebDialog;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.HostChecker;

import java.util.HashMap;

/**
 * The pay page opened on an order: the order goes to OutilString.PAYURL as form text (pinfo) and
 * stays the page's payInfo for the pay reports.
 */
public class RyPayWebDialog extends PayWebDialog {

    public RyPayWebDialog(Context context, HashMap<String, String> payParams) {
        super(context, HostChecker.INSTANCE.replaceHost(OutilString.PAYURL), payParams.get("gameOrder"),
                RequestManager.formText(payParams), payParams, 1);
    }
}
