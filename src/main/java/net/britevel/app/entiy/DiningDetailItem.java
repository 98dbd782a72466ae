/*
 * Mutable bean of three ints, two doubles and four Strings, with pass-through accessors and no
 * validation.
 */
package net.britevel.app.entiy;

public class DiningDetailItem {
    /**
     * Unset ints read as 0, so a charttype, type or isshow of 0 cannot be told apart from one
     * never assigned.
     */
    private int charttype,type,isshow;
    /**
     * The doubles default to 0.0 in the same way; per and moneyPer are stored exactly as given,
     * with no range check.
     */
    private double per,moneyPer;
    /**
     * The four Strings stay null until set, and the getters return that null unchanged.
     */
    private String person,consume,orderNum,time;

    public int getCharttype() {
        return charttype;
    }

    public void setCharttype(int charttype) {
        this.charttype = charttype;
    }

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

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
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
}
