package com.soldano.report;

import android.content.Context;

import java.util.HashMap;

public class ReportData {

    public static void saveReportData(Context context, HashMap<String, String> payInfo, String payType, String gameOrder) {
        throw new UnsupportedOperationException("[net]");
    }

    public void sendReportPay(Context context, HashMap<String, String> payInfo, String payType, String order) {
        throw new UnsupportedOperationException("[net]");
    }
}
