/*
 * Holds one time point of member growth: a count kept as a string, three ratios, a rise or fall
 * flag, a chart type and a visibility flag. Accessors only store and return values, with no
 * validation or derivation between fields. toString leaves out peopleNumPer and reChargePer, so
 * logged output does not show those ratios.
 */
package net.britevel.app.entiy;

public class VipGrowth {
    private String time;
    /**
     * The field name starts with a capital N, and its accessors are getNum and setNum.
     */
    private String Num;//当前数量
    private double per;//折线图占比 （跟上一个时间段比较的）
    private double peopleNumPer;//得到客数所占比例
    private double reChargePer;//新增充值会员
    private int type;//0（升）、1（降）;
    private int charttype;//1折线
    /**
     * Visibility flag, 0 until set.
     */
    private int isshow;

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

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        // The assignment needs no "this." prefix because the parameter num differs from the field
        // Num in case.
        Num = num;
    }

    public double getPeopleNumPer() {
        return peopleNumPer;
    }

    public void setPeopleNumPer(double peopleNumPer) {
        this.peopleNumPer = peopleNumPer;
    }

    public double getPer() {
        return per;
    }

    public void setPer(double per) {
        this.per = per;
    }

    public double getReChargePer() {
        return reChargePer;
    }

    public void setReChargePer(double reChargePer) {
        this.reChargePer = reChargePer;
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

    /**
     * Any int is stored; values other than the two listed directions are not rejected.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VipGrowth{" +
                "time='" + time + '\'' +
                ", Num='" + Num + '\'' +
                ", per=" + per +
                ", type=" + type +
                ", charttype=" + charttype +
                ", isshow=" + isshow +
                '}';
    }
}
