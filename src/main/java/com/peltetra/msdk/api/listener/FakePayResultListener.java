package com.peltetra.msdk.api.listener;

public interface FakePayResultListener {
}
