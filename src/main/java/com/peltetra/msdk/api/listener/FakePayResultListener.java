package com.peltetra.msdk.api.listener;

import java.util.HashMap;

/**
 * The player's choice in the simulated pay dialog (RySDKPlatformCore.fakePay), with the order it
 * was shown for.
 */
public interface FakePayResultListener {
    void onPaySuccess(HashMap<String, String> payMap);

    void onPayFailure(HashMap<String, String> payMap);
}
