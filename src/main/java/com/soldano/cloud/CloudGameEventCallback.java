/*
 * Receives the outcome of a cloud-container login as a Bundle; CloudGameEvent passes an empty
 * Bundle when the login fails.
 */
package com.soldano.cloud;

import android.os.Bundle;

public interface CloudGameEventCallback {
    void loginCallback(Bundle bundle);
}
