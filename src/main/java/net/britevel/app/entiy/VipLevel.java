/*
 * Holds one member level's figures for a chart as plain fields; nothing is calculated here.
 */
package net.britevel.app.entiy;

/**
 * Members of one level: count, charge total, their shares (nper by count, mper by charge) and the
 * chart colour. type 0 shows the count, 1 the charge.
 */
public class VipLevel {

    private String levelId;
    private String levelName;
    /**
     * Count and charge are floats while the shares are doubles; the caller computes both shares
     * and stores them through setNper and setMper.
     */
    private float num;
    private float totalCharge;
    /**
     * An int exactly as given to setColor; this class neither picks it nor checks it.
     */
    private int color;
    /**
     * Nothing ties nper or mper to num or totalCharge, so after either of those changes the shares
     * keep their old values until they are set again.
     */
    private double nper;
    private double mper;
    private int type;

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public float getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(float totalCharge) {
        this.totalCharge = totalCharge;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public double getNper() {
        return nper;
    }

    public void setNper(double nper) {
        this.nper = nper;
    }

    public double getMper() {
        return mper;
    }

    public void setMper(double mper) {
        this.mper = mper;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
