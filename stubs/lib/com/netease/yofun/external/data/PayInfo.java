/*
 * Stand-in for the outside sign-in and billing platform SDK the Mumu core works through.
 */
package com.netease.yofun.external.data;

public class PayInfo {
    public void setGameOrderId(String gameOrderId) {
        throw new UnsupportedOperationException("[core]");
    }

    public void setGoodsId(String goodsId) {
        throw new UnsupportedOperationException("[core]");
    }

    public void setGoodsName(String goodsName) {
        throw new UnsupportedOperationException("[core]");
    }

    public void setGoodsCount(int goodsCount) {
        throw new UnsupportedOperationException("[core]");
    }

    public void setGoodsPrice(int goodsPrice) {
        throw new UnsupportedOperationException("[core]");
    }

    public void setOrderPrice(int orderPrice) {
        throw new UnsupportedOperationException("[core]");
    }

    public void setActualPrice(int actualPrice) {
        throw new UnsupportedOperationException("[core]");
    }

    public void setCurrency(String currency) {
        throw new UnsupportedOperationException("[core]");
    }

    public void setNotifyUrl(String notifyUrl) {
        throw new UnsupportedOperationException("[core]");
    }

    public void setReserved(String reserved) {
        throw new UnsupportedOperationException("[core]");
    }
}
