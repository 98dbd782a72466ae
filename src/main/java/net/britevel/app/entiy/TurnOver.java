/*
 * Holds a store's turnover totals (consume, orderNum, person, recordAmount, consumeOA) as strings,
 * along with a list of TurnOverItem rows. Every accessor stores or returns a reference as given,
 * with no parsing or checks. The list starts empty, so getTurnOverItems returns null only after
 * setTurnOverItems(null).
 */
package net.britevel.app.entiy;

import java.util.ArrayList;

public class TurnOver {
    private String consume;//总消费
    private String orderNum;
    private String person;
    private String recordAmount;
    private String consumeOA;
    public String getConsume() {
        return consume;
    }
    public void setConsume(String consume) {
        this.consume = consume;
    }
    public String getConsumeOA() {
        return consumeOA;
    }
    public void setConsumeOA(String consumeOA) {
        this.consumeOA = consumeOA;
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
    public String getRecordAmount() {
        return recordAmount;
    }
    public void setRecordAmount(String recordAmount) {
        this.recordAmount = recordAmount;
    }

    /**
     * Initialised to an empty list. The getter hands out this same instance, so rows a caller adds
     * to the returned list become part of this object.
     */
    private ArrayList<TurnOverItem> turnOverItems = new ArrayList<TurnOverItem>();

    public ArrayList<TurnOverItem> getTurnOverItems() {
        return turnOverItems;
    }

    /**
     * Replaces the whole list by reference; the previous list is dropped, not merged.
     */
    public void setTurnOverItems(ArrayList<TurnOverItem> turnOverItems) {
        this.turnOverItems = turnOverItems;
    }

    @Override
    public String toString() {
        return "TurnOver{" +
                "consume='" + consume + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", person='" + person + '\'' +
                ", consumeOA='" + consumeOA + '\'' +
                ", turnOverItems=" + turnOverItems +
                '}';
    }
}
