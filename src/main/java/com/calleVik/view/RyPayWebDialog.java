package com.calleVik.view;

import android.content.Context;

import com.calleVik.view.com.PayWebDialog;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.HostChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The pay page opened on an order: the order goes to OutilString.PAYURL as form text (pinfo) and
 * stays the page's payInfo for the pay reports.
 */
public class RyPayWebDialog extends PayWebDialog {

    public RyPayWebDialog(Context context, HashMap<String, String> payParams) {
        super(context, HostChecker.INSTANCE.replaceHost(OutilString.PAYURL), payParams.get("gameOrder"),
                formText(payParams), payParams, 1);
    }

    private static String formText(HashMap<String, String> payParams) {
        StringBuilder text = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : payParams.entrySet()) {
                if (text.length() > 0) {
                    text.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                text.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }
}
