/*
 * Mutable bean of three ints, five doubles and ten Strings, all reached through direct getters and
 * setters with no validation or derived values.
 */
package net.britevel.app.entiy;

public class GoodDetailItem {
    /**
     * The ints default to 0 when never set, so a charttype, type or isshow of 0 cannot be told
     * apart from one never assigned.
     */
    private int charttype,type,isshow;
    /**
     * The five doubles default to 0.0 and are stored as given; nothing here ties per, realPer,
     * originalPer, orderper or givePer to each other or to a range.
     */
    private double per,realPer,originalPer,orderper,givePer;
    /**
     * All ten Strings start null; nothing checks that salesMoney, originalPrice, realPrice,
     * salesNum or giveNum parse as numbers, and packageId and goodsId may both be set at once.
     */
    private String itemName,salesMoney,originalPrice,realPrice,time,salesNum,unit,giveNum,packageId,goodsId;

    public int getCharttype() {
        return charttype;
    }

    public void setCharttype(int charttype) {
        this.charttype = charttype;
    }

    public String getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(String giveNum) {
        this.giveNum = giveNum;
    }

    public double getGivePer() {
        return givePer;
    }

    public void setGivePer(double givePer) {
        this.givePer = givePer;
    }

    /**
     * No equals or hashCode is defined, so two items with the same goodsId stay distinct in sets
     * and maps.
     */
    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public double getOrderper() {
        return orderper;
    }

    public void setOrderper(double orderper) {
        this.orderper = orderper;
    }

    public double getOriginalPer() {
        return originalPer;
    }

    public void setOriginalPer(double originalPer) {
        this.originalPer = originalPer;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public double getPer() {
        return per;
    }

    public void setPer(double per) {
        this.per = per;
    }

    public double getRealPer() {
        return realPer;
    }

    public void setRealPer(double realPer) {
        this.realPer = realPer;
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

    public String getSalesNum() {
        return salesNum;
    }

    public void setSalesNum(String salesNum) {
        this.salesNum = salesNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
