package com.peltetra.msdk.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of one request, in the order they were put.
 */
public class RequestParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null value is stored as "". Putting a key again replaces its value but keeps its first
        // position, as LinkedHashMap does.
        params.put(key, value == null ? "" : value);
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    public Map<String, String> getParams() {
        // The live map is returned, so changes made through it alter these parameters.
        return params;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
