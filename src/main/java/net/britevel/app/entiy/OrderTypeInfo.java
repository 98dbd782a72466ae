/*
 * Groups OrderTypeItem entries under one type name and a price string, both null until set. The
 * child list starts empty and is handed out by reference, so callers build it by adding to
 * getChildeOrderTypeItem().
 */
package net.britevel.app.entiy;

import java.util.ArrayList;

public class OrderTypeInfo {

    private String typeName;
    private String typeprice;
    private ArrayList<OrderTypeItem> childeOrderTypeItem = new ArrayList<>();

    public ArrayList<OrderTypeItem> getChildeOrderTypeItem() {
        return childeOrderTypeItem;
    }

    /**
     * Replaces the list reference without copying, so null here makes the getter return null.
     */
    public void setChildeOrderTypeItem(ArrayList<OrderTypeItem> childeOrderTypeItem) {
        this.childeOrderTypeItem = childeOrderTypeItem;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeprice() {
        return typeprice;
    }

    public void setTypeprice(String typeprice) {
        this.typeprice = typeprice;
    }

    @Override
    public String toString() {
        return "OrderTypeInfo{" +
                "typeName='" + typeName + '\'' +
                ", typeprice='" + typeprice + '\'' +
                ", childeOrderTypeItem=" + childeOrderTypeItem +
                '}';
    }
}
