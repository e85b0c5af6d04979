/*
 * Stand-in for the outside sign-in and billing platform SDK the Mumu core works through: one
 * payment as the game hands it to the platform (prices in fen).
 */
package com.netease.yofun.external.data;

public class PayInfo {
    private String gameOrderId;
    private String goodsId;
    private String goodsName;
    private int goodsCount;
    private int goodsPrice;
    private int orderPrice;
    private int actualPrice;
    private String currency;
    private String notifyUrl;
    private String reserved;

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public int getActualPrice() {
        return actualPrice;
    }

    @Override
    public String toString() {
        return "PayInfo{order=" + gameOrderId + ", goods=" + goodsId + "/" + goodsName + " x" + goodsCount
                + ", price=" + goodsPrice + "/" + orderPrice + "/" + actualPrice + " " + currency
                + ", notify=" + notifyUrl + ", reserved=" + reserved + "}";
    }
}
