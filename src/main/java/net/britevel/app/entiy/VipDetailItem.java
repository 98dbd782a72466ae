/*
 * One time-bucket row of member figures: consume, charge and newMember amounts as strings, their
 * ratios as doubles, and a chart type. The sort key is what VipDetail.getVipDetailItems uses to
 * order rows. The class has no toString, so VipDetail.toString prints these rows in the default
 * Object form.
 */
package net.britevel.app.entiy;

public class VipDetailItem {
    private String time;
    private String consume;
    private String charge;
    private String newMember;
    /**
     * Ratios are plain stored values and are never computed from the string amounts.
     */
    private double consumePer;
    private double chargePer;
    private double newMemberPer;
    private int charttype;//1折线
    /**
     * Rows that never get a key keep 0, so they sort together at the front and keep their
     * insertion order among themselves.
     */
    private int sort = 0;//副属性，用于按照时间段排序 0凌晨  1早餐  2午餐  3下午茶  4晚餐  5宵夜

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public double getChargePer() {
        return chargePer;
    }

    public void setChargePer(double chargePer) {
        this.chargePer = chargePer;
    }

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

    public double getConsumePer() {
        return consumePer;
    }

    public void setConsumePer(double consumePer) {
        this.consumePer = consumePer;
    }

    public String getNewMember() {
        return newMember;
    }

    public void setNewMember(String newMember) {
        this.newMember = newMember;
    }

    public double getNewMemberPer() {
        return newMemberPer;
    }

    public void setNewMemberPer(double newMemberPer) {
        this.newMemberPer = newMemberPer;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Accepts any int. Values outside the listed buckets still sort numerically; for example, -1
     * lands before 0 and 7 after 5.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
