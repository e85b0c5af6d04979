package com.soldano.common;

public class RealNameCertificationUrlBuilder {

    public static String payFirstPage(String uid) {
        throw new UnsupportedOperationException("[pay]");
    }
}
