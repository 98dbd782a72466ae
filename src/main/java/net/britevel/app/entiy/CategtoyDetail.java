/*
 * One category's sales entry, holding a name, id, original and real price, a type, and its item
 * rows.
 */
package net.britevel.app.entiy;

import java.util.ArrayList;

/**
 * Sales of a category: a group (type 1) with item rows, or a flat row (type 2).
 */
public class CategtoyDetail {

    private String name;
    /**
     * id has a setter but no getter here.
     */
    private String id;
    private double originalPrice;
    private double realPrice;
    private int type;
    /**
     * Starts empty. The setter stores the given list itself, so the caller's later changes show
     * here, and passing null makes the getter return null.
     */
    private ArrayList<CategtoyDetailItem> categtoyDetailItem = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<CategtoyDetailItem> getCategtoyDetailItem() {
        return categtoyDetailItem;
    }

    public void setCategtoyDetailItem(ArrayList<CategtoyDetailItem> categtoyDetailItem) {
        this.categtoyDetailItem = categtoyDetailItem;
    }
}
