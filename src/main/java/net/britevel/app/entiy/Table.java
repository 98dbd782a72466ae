/*
 * Holds one row keyed by tableName and tableId, with order count and amount as strings and two
 * share values as doubles, all set and read through plain accessors.
 */
package net.britevel.app.entiy;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so the stream ID follows the class's members.
 */
public class Table  implements Serializable  {

    private double per;//占比
    private String tableName; //类名称
    private String orderNum; //订单数
    /**
     * moneyPer sits beside per as a second share; both default to 0.0, and nothing derives one
     * from the other.
     */
    private double moneyPer;

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    private String consume;
    private String tableId;// 类id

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

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * consume and moneyPer do not appear in the output.
     */
    @Override
    public String toString() {
        return "Table{" +
                "tableName='" + tableName + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", tableId='" + tableId + '\'' +
                ", per=" + per +
                '}';
    }
}
