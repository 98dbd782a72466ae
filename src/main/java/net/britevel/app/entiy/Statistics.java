package net.britevel.app.entiy;

import java.io.Serializable;

/**
 * One slice of an area, payment or staff statistic: per is the share by count (by amount for
 * payments), moneyPer the share by amount. areaId also holds the person or payment id.
 */
public class Statistics implements Serializable {

    private int intenttype;
    /**
     * Person and payment ids go here too, so they must fit an int.
     */
    private int areaId;
    private String areaName;
    /**
     * A float holds every integer only up to 16777216; beyond that a count loses exactness.
     */
    private float orderNum;
    private double consume;
    private int color;
    private double per;
    private double moneyPer;

    public int getIntenttype() {
        return intenttype;
    }

    public void setIntenttype(int intenttype) {
        this.intenttype = intenttype;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public float getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(float orderNum) {
        this.orderNum = orderNum;
    }

    public double getConsume() {
        return consume;
    }

    public void setConsume(double consume) {
        this.consume = consume;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public double getPer() {
        return per;
    }

    public void setPer(double per) {
        this.per = per;
    }

    public double getMoneyPer() {
        return moneyPer;
    }

    public void setMoneyPer(double moneyPer) {
        this.moneyPer = moneyPer;
    }
}
