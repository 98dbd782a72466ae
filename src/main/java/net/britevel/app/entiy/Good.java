/*
 * Serves both as a sales-statistics row and as an order line, so which fields matter depends on
 * the caller, and everything is stored as given. It is Serializable, and every field is a String
 * or a primitive, so a whole instance can go through Java serialization.
 */
package net.britevel.app.entiy;

import java.io.Serializable;

/**
 * A dish or set meal: sales figures, or a line of an order (type 0 plain, 1 returned, 2 given).
 * time is in seconds, "0" when never sold.
 */
public class Good implements Serializable {

    /**
     * No serialVersionUID is declared, so adding or removing fields changes the computed one, and
     * copies serialized before the change no longer read back.
     */
    private String goodName;
    /**
     * Counts are text here (giveNum too) while prices and shares are doubles, so arithmetic on
     * them needs parsing and a null check.
     */
    private String orderNum;
    private String unit;
    private String goodsId;
    private String packageId;
    private double realPrice;
    private String giveNum;
    private double per;
    private int type;
    private String time;

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public String getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(String giveNum) {
        this.giveNum = giveNum;
    }

    public double getPer() {
        return per;
    }

    public void setPer(double per) {
        this.per = per;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
