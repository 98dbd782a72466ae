/*
 * Mutable bean of five String fields and a GoodDetailItem list; the accessors read and write
 * fields directly, and unlike EmployeeInfo the class is not Serializable.
 */
package net.britevel.app.entiy;

import java.util.ArrayList;

public class GoodDetail {
    private String salesMoney,salesNumber,giveNum,originalPrice,realPrice;
    /**
     * Begins as an empty ArrayList; setGoodDetailItems swaps in the caller's list object, so later
     * edits to that list appear here, and a null argument makes the getter return null.
     */
    private ArrayList<GoodDetailItem> goodDetailItems = new ArrayList<>();

    public String getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(String giveNum) {
        this.giveNum = giveNum;
    }

    public ArrayList<GoodDetailItem> getGoodDetailItems() {
        return goodDetailItems;
    }

    public void setGoodDetailItems(ArrayList<GoodDetailItem> goodDetailItems) {
        this.goodDetailItems = goodDetailItems;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getSalesMoney() {
        return salesMoney;
    }

    public void setSalesMoney(String salesMoney) {
        this.salesMoney = salesMoney;
    }

    public String getSalesNumber() {
        return salesNumber;
    }

    public void setSalesNumber(String salesNumber) {
        this.salesNumber = salesNumber;
    }
}
