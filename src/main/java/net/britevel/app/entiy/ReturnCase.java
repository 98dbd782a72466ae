/*
 * Holds one entry of returned-item data: counts and shares as doubles, money and identifiers as
 * strings, a long time value, an int color and a list of ReturnDish. Each value passes through its
 * setter and getter unchanged. Unlike the list fields in the other classes shown, returnDishes has
 * no initial list, so it is null until setReturnDishes runs.
 */
package net.britevel.app.entiy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the stream ID follows the class's shape and changes when
 * members are added or removed; when an instance is serialized, every ReturnDish in the list is
 * written with it.
 */
public class ReturnCase implements Serializable {

    /**
     * returnnum is a double, so a count such as 0.5 survives, whereas totalNum is held as a
     * String.
     */
    private double returnnum;
    /**
     * maxPer, per and moneyPer are separate doubles that default to 0.0, and none is derived from
     * another.
     */
    private double maxPer;
    private String returnprice;
    private String returncase;
    private String gName;
    private String consume;
    private double per;
    private String gid;

    private  long  time;

    private String reasonId;
    private String packageId;
    private String totalNum;
    private String staffName;
    private double moneyPer;//金额百分比


    public double getMoneyPer() {
        return moneyPer;
    }

    public void setMoneyPer(double moneyPer) {
        this.moneyPer = moneyPer;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public double getMaxPer() {
        return maxPer;
    }

    public void setMaxPer(double maxPer) {
        this.maxPer = maxPer;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public double getPer() {
        return per;
    }

    public void setPer(double per) {
        this.per = per;
    }

    public double getReturnnum() {
        return returnnum;
    }

    public void setReturnnum(double returnnum) {
        this.returnnum = returnnum;
    }

    public String getReturnprice() {
        return returnprice;
    }

    public void setReturnprice(String returnprice) {
        this.returnprice = returnprice;
    }

    public String getReturncase() {
        return returncase;
    }

    public void setReturncase(String returncase) {
        this.returncase = returncase;
    }

    /**
     * Returns null on a fresh object, so callers iterating it must check for null first.
     */
    public ArrayList<ReturnDish> getReturnDishes() {
        return returnDishes;
    }



    public void setReturnDishes(ArrayList<ReturnDish> returnDishes) {
        this.returnDishes = returnDishes;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }


    /**
     * The accessor names keep the field's lowercase first letter, as getgName and setgName.
     */
    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    private int color;

    /**
     * Prints only returnnum, returnprice, returncase, returnDishes, per and color; the other
     * fields do not appear.
     */
    @Override
    public String toString() {
        return "ReturnCase{" +
                "returnnum=" + returnnum +
                ", returnprice='" + returnprice + '\'' +
                ", returncase='" + returncase + '\'' +
                ", returnDishes=" + returnDishes +
                ", per=" + per +
                ", color=" + color +
                '}';
    }

    private ArrayList<ReturnDish> returnDishes;
}
