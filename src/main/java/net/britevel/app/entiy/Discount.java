/*
 * Holds one point of a discount chart as plain fields with getters and setters and no logic of its
 * own; callers fill every value, including both shares, which nothing here computes.
 */
package net.britevel.app.entiy;

/**
 * A discount figure of one period: pPer and mPer are price and count as a share of the largest.
 * charttype 0 plots the amount, 1 the count.
 */
public class Discount {

    private double num;
    private double price;
    private String date;
    private int type;
    private int charttype;
    private int isshow;
    /**
     * Stored, not derived: whoever builds the series must divide each price by the largest, so the
     * largest point gets 1.0; with every price 0 that double division gives NaN.
     */
    private double pPer;
    private double mPer;

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public double getpPer() {
        return pPer;
    }

    public void setpPer(double pPer) {
        this.pPer = pPer;
    }

    public double getmPer() {
        return mPer;
    }

    public void setmPer(double mPer) {
        this.mPer = mPer;
    }
}
