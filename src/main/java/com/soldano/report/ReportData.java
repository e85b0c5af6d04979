/*
 * Turns pay details into a JSON report and posts it to the SHOULD_PAY_REPORT endpoint. Reports can
 * also be saved, keyed by order, as a single JSON string in SPUtils and sent later by
 * sendSavedReports. A saved report is deleted only when the backend answers with status true, so
 * it is resent on every sendSavedReports call until then.
 */
package com.soldano.report;

import android.content.Context;

import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilString;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pay reports for the backend: sent at once, or saved when a pay app opens and sent after the
 * next login until the backend has taken them.
 */
public class ReportData {
    /**
     * The SPUtils key for a JSON object that maps each order to its report object.
     */
    private static final String KEY_REPORTS = "ry_pay_reports";

    /**
     * Saving the same order again overwrites its earlier report; a null order is stored under the
     * key "null".
     */
    public static void saveReportData(Context context, HashMap<String, String> payInfo, String payType, String gameOrder) {
        try {
            JSONObject reports = saved(context);
            reports.put(String.valueOf(gameOrder), report(payInfo, payType, gameOrder));
            // The whole map is rewritten on each save, so it must be re-read first, as saved()
            // does above.
            SPUtils.put(context, KEY_REPORTS, reports.toString());
        } catch (Exception e) {
            LogUtil.e("ReportData", "saveReportData", e);
        }
    }

    /**
     * Sends without saving, so if the request fails, the report is lost; a success removes
     * nothing, since the report was never stored.
     */
    public void sendReportPay(Context context, HashMap<String, String> payInfo, String payType, String order) {
        try {
            // Errors from building the JSON are logged here, and no request is sent.
            send(context, order, report(payInfo, payType, order));
        } catch (Exception e) {
            LogUtil.e("ReportData", "sendReportPay", e);
        }
    }

    /**
     * Every report still saved is resent. Calling this again before the answers arrive posts the
     * same orders twice.
     */
    public static void sendSavedReports(Context context) {
        JSONObject reports = saved(context);
        Iterator<String> orders = reports.keys();
        while (orders.hasNext()) {
            String order = orders.next();
            send(context, order, reports.optJSONObject(order));
        }
    }

    /**
     * The payInfo entries go in first, so pay_type and order overwrite any payInfo keys with the
     * same names: payInfo {"order":"x"} with order "A" gives "A".
     */
    private static JSONObject report(HashMap<String, String> payInfo, String payType, String order) throws Exception {
        JSONObject report = new JSONObject();
        if (payInfo != null) {
            for (Map.Entry<String, String> entry : payInfo.entrySet()) {
                report.put(entry.getKey(), entry.getValue());
            }
        }
        report.put("pay_type", payType);
        report.put("order", order);
        return report;
    }

    private static JSONObject saved(Context context) {
        try {
            // A missing or corrupt stored value yields an empty object, so nothing is sent and the
            // next save starts afresh.
            return new JSONObject((String) SPUtils.get(context, KEY_REPORTS, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * A report the backend took is dropped from the saved ones.
     */
    private static void send(final Context context, final String order, JSONObject report) {
        RequestParams params = new RequestParams();
        Iterator<String> keys = report.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString sends every value as text, so numbers and booleans are posted as strings.
            params.put(key, report.optString(key));
        }
        RequestManager.getInstance().sendRequest(OutilString.SHOULD_PAY_REPORT, params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    // The saved map is re-read when the answer arrives, so reports saved while the
                    // request was in flight are kept.
                    if (new JSONObject(response).optBoolean("status")) {
                        JSONObject reports = saved(context);
                        reports.remove(String.valueOf(order));
                        SPUtils.put(context, KEY_REPORTS, reports.toString());
                    }
                } catch (Exception e) {
                    LogUtil.e("ReportData", "report answer", e);
                }
            }

            // Errors and timeouts leave any saved report in place for the next sendSavedReports
            // call.
            @Override
            public void onRequestError(String error) {
            }

            @Override
            public void onRequestTimeout(String reason) {
            }
        }, false);
    }
}
