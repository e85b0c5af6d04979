/*
 * Callback taking a result Bundle on success or an error string.
 */
package com.peltetra.msdk.api.listener;

import android.os.Bundle;

public interface ZSResultListener {
    void onSuccess(Bundle bundle);

    void onFailure(String error);
}
