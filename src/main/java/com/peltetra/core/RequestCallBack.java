package com.peltetra.core;

/**
 * Result of one backend request, delivered on the main thread.
 */
public interface RequestCallBack {
    void onRequestSuccess(String response);

    void onRequestError(String error);

    void onRequestTimeout(String reason);
}
