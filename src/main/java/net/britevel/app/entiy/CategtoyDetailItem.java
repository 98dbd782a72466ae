/*
 * A plain holder for one sales row or chart point of a category, with its prices, time, type
 * flags, sales count and two price shares.
 */
package net.britevel.app.entiy;

/**
 * A point or row of a category's sales; oPer and rPer are the prices as a share of the largest.
 */
public class CategtoyDetailItem {

    private String name;
    private double originalPrice;
    private double realPrice;
    private String time;
    private int type;
    /**
     * charttype and isshow are stored as given; this class gives their values no meaning.
     */
    private int charttype;
    private int isshow;
    /**
     * The sales count is kept as text and has a setter but no getter here.
     */
    private String salesNumber;
    /**
     * oPer goes with originalPrice and rPer with realPrice.
     */
    private double oPer;
    private double rPer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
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

    public int getCharttype() {
        return charttype;
    }

    public void setCharttype(int charttype) {
        this.charttype = charttype;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public void setSalesNumber(String salesNumber) {
        this.salesNumber = salesNumber;
    }

    /**
     * The accessor names keep each field's lower-case first letter, as in getoPer and setrPer.
     */
    public double getoPer() {
        return oPer;
    }

    public void setoPer(double oPer) {
        this.oPer = oPer;
    }

    public double getrPer() {
        return rPer;
    }

    public void setrPer(double rPer) {
        this.rPer = rPer;
    }
}
