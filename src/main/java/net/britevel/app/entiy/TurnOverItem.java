/*
 * One row of turnover data for a time label, with amounts kept as strings and ratios kept as
 * doubles. The int fields type, charttype and isshow carry display flags for that row. The class
 * only stores and returns values: it never computes the ratios from the amounts, and nothing
 * enforces a range. Primitive fields read 0 or 0.0 until set, so an unset ratio can't be told
 * apart from a real zero.
 */
package net.britevel.app.entiy;

public class TurnOverItem {
    private String time;
    private String consume;
    private String orderNum;
    private String person;
    private String consumeOA;
    private String recordAmount;
    /**
     * Ratio for this row; it stays 0.0 unless a caller sets it.
     */
    private double per;
    /**
     * Ratio paired with recordAmount; it is stored independently and never derived from that
     * string here.
     */
    private double recordPer;
    private double orderper;//客单数占比
    /**
     * Any int is accepted; the setter applies no range check.
     */
    private int type;
    private int charttype;//1折线
    /**
     * Visibility flag stored as an int, defaulting to 0 when never set.
     */
    private int isshow;

    public int getCharttype() {
        return charttype;
    }

    public void setCharttype(int charttype) {
        this.charttype = charttype;
    }

    public String getConsumeOA() {
        return consumeOA;
    }

    public void setConsumeOA(String consumeOA) {
        this.consumeOA = consumeOA;
    }

    public double getOrderper() {
        return orderper;
    }

    public void setOrderper(double orderper) {
        this.orderper = orderper;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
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

    public String getRecordAmount() {
        return recordAmount;
    }

    public void setRecordAmount(String recordAmount) {
        this.recordAmount = recordAmount;
    }

    public double getRecordPer() {
        return recordPer;
    }

    public void setRecordPer(double recordPer) {
        this.recordPer = recordPer;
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
     * Prints neither recordAmount nor recordPer, so logs built from this string omit both values.
     */
    @Override
    public String toString() {
        return "TurnOverItem{" +
                "time='" + time + '\'' +
                ", consume='" + consume + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", person='" + person + '\'' +
                ", consumeOA='" + consumeOA + '\'' +
                ", per=" + per +
                ", orderper=" + orderper +
                ", type=" + type +
                ", charttype=" + charttype +
                ", isshow=" + isshow +
                '}';
    }
}
