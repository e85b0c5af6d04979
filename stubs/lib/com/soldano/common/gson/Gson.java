/*
 * Replacement for the SDK's relocated copy of Google Gson: hands on to com.google.code.gson.
 */
package com.soldano.common.gson;

public final class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
