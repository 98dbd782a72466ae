/*
 * Holds the figures for one shop in a brand breakdown. Every figure is kept as the String it was
 * set to, so callers parse before doing arithmetic. color can only be written, through setColor.
 */
package net.britevel.app.entiy.remote;

/**
 * Figures of one shop of a brand; numberPer and moneyPer are its shares in percent.
 */
public class BrandShopEntity {

    private String shopId;
    private String orderNum;
    private String recordAmount;
    private String consume;
    private String person;
    /**
     * numberPer and moneyPer are stored exactly as set, with no parsing or range check, so
     * non-numeric text passes through unchanged.
     */
    private String numberPer;
    private String moneyPer;
    /**
     * Stays 0 until setColor is called; as an ARGB value 0 is fully transparent.
     */
    private int color;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getRecordAmount() {
        return recordAmount;
    }

    public void setRecordAmount(String recordAmount) {
        this.recordAmount = recordAmount;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getNumberPer() {
        return numberPer;
    }

    public void setNumberPer(String numberPer) {
        this.numberPer = numberPer;
    }

    public String getMoneyPer() {
        return moneyPer;
    }

    public void setMoneyPer(String moneyPer) {
        this.moneyPer = moneyPer;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
