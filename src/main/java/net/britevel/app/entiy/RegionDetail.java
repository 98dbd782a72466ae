/*
 * Holds one row of figures keyed by a time label, with order count and amount as strings, two
 * shares as doubles and two int flags, and it stores only what callers set.
 */
package net.britevel.app.entiy;

public class RegionDetail {

    private String time; //时间
    private String orderNum;//订单数
    /**
     * No range check is made, so whether a quarter is held as 0.25 or 25 is decided by the caller;
     * both share fields default to 0.0.
     */
    private double per;//营收占比
    private int type;//0时间，1营收
    /**
     * An int defaults to 0, so a new row starts in the not-shown state until it is set to 1.
     */
    private int isshow;//1是显示 0小于0；不显示
    private String consume;//消费金额

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public double getMoneyPer() {
        return moneyPer;
    }

    public void setMoneyPer(double moneyPer) {
        this.moneyPer = moneyPer;
    }

    private double moneyPer;//订单金额占比

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getPer() {
        return per;
    }

    public void setPer(double per) {
        this.per = per;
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

    /**
     * moneyPer does not appear in the output.
     */
    @Override
    public String toString() {
        return "RegionDetail{" +
                "time='" + time + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", per=" + per +
                ", type=" + type +
                ", isshow=" + isshow +
                ", consume='" + consume + '\'' +
                '}';
    }
}
