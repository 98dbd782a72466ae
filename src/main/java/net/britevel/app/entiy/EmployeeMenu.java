/*
 * Serializable holder pairing a typeName with a list of OrderTypeInfo children, created empty so
 * getChildeOrderType starts non-null.
 */
package net.britevel.app.entiy;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeMenu implements Serializable {
    private String typeName;
    /**
     * Serializing this object also serializes each list element, so every OrderTypeInfo stored
     * here must be serializable, or writing fails with NotSerializableException.
     */
    private ArrayList<OrderTypeInfo> childeOrderType = new ArrayList<>();

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public ArrayList<OrderTypeInfo> getChildeOrderType() {
        return childeOrderType;
    }

    public void setChildeOrderType(ArrayList<OrderTypeInfo> childeOrderType) {
        this.childeOrderType = childeOrderType;
    }

    @Override
    public String toString() {
        return "EmployeeMenu{" +
                "typeName='" + typeName + '\'' +
                ", childeOrderType=" + childeOrderType +
                '}';
    }
}
