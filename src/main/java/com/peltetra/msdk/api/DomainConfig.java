package com.peltetra.msdk.api;

public enum DomainConfig {
    INSTANCE;

    public String[] getDomains() {
        throw new UnsupportedOperationException("[net]");
    }
}
