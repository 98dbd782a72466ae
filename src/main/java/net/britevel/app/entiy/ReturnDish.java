/*
 * Holds one returned item, with its name and price as strings, a double quantity, a double share
 * and a list of ReturnPeople, all set and read through plain accessors.
 */
package net.britevel.app.entiy;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnDish implements Serializable {
    private String itemName;
    private String itemPrice;
    /**
     * A double, so fractional quantities are kept; defaults to 0.0.
     */
    private double itemNum;


    public double getPer() {
        return per;
    }

    public void setPer(double per) {
        this.per = per;
    }

    private double per;

    /**
     * Has no initial list, so getReturnPeoples returns null until setReturnPeoples is called.
     */
    private ArrayList<ReturnPeople> returnPeoples;



    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public double getItemNum() {
        return itemNum;
    }

    public void setItemNum(double itemNum) {
        this.itemNum = itemNum;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }


    public ArrayList<ReturnPeople> getReturnPeoples() {
        return returnPeoples;
    }

    public void setReturnPeoples(ArrayList<ReturnPeople> returnPeoples) {
        this.returnPeoples = returnPeoples;
    }

    @Override
    public String toString() {
        // itemNum is wrapped in quotes although it is a double, so a quantity of 2 prints as
        // itemNum='2.0'.
        return "ReturnDish{" +
                "itemName='" + itemName + '\'' +
                ", itemPrice='" + itemPrice + '\'' +
                ", itemNum='" + itemNum + '\'' +
                ", per=" + per +
                ", returnPeoples=" + returnPeoples +
                '}';
    }
}
