/*
 * Stores one order row of the statistics exactly as received, every field as a String, with plain
 * getters and setters and no conversion.
 */
package net.britevel.app.entiy;

/**
 * One order row of a staff member's statistics; all values are the reply's strings.
 */
public class OrderTypeItem {

    private String type;
    private String oid;
    /**
     * Because this is text, showing it as a date means parsing it to a number and, for Java date
     * APIs that take milliseconds, multiplying by 1000: "60" becomes 60000 ms.
     */
    private String time; //下单时间（秒）
    /**
     * Price is text too; parsing null or "" throws.
     */
    private String price;
    private String dish;
    private String returncase;
    private String billUser;
    private String delReason;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDish() {
        return dish;
    }

    public void setDish(String dish) {
        this.dish = dish;
    }

    public String getReturncase() {
        return returncase;
    }

    public void setReturncase(String returncase) {
        this.returncase = returncase;
    }

    public String getBillUser() {
        return billUser;
    }

    public void setBillUser(String billUser) {
        this.billUser = billUser;
    }

    public String getDelReason() {
        return delReason;
    }

    public void setDelReason(String delReason) {
        this.delReason = delReason;
    }
}
