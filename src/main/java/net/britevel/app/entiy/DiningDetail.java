/*
 * Mutable bean with four String fields and a DiningDetailItem list; every getter and setter reads
 * or writes its field directly, with no checks.
 */
package net.britevel.app.entiy;

import java.util.ArrayList;

public class DiningDetail {
    private String consume,orderNum,person,consumePA;
    /**
     * Starts as an empty list, so callers can add items without calling the setter;
     * setDiningDetailItem replaces the reference, and a null passed in is returned as is.
     */
    private ArrayList<DiningDetailItem> diningDetailItem = new ArrayList<>();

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

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getConsumePA() {
        return consumePA;
    }

    public void setConsumePA(String consumePA) {
        this.consumePA = consumePA;
    }

    public ArrayList<DiningDetailItem> getDiningDetailItem() {
        return diningDetailItem;
    }

    public void setDiningDetailItem(ArrayList<DiningDetailItem> diningDetailItem) {
        this.diningDetailItem = diningDetailItem;
    }
}
