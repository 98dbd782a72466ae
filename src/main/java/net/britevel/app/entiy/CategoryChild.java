/*
 * A Serializable child category whose fields have getters but no setters, so their values must
 * come from something that writes fields directly, such as deserialization.
 */
package net.britevel.app.entiy;

import java.io.Serializable;

/**
 * A child category with its share and count.
 */
public class CategoryChild implements Serializable {

    private String categoryName;
    private String id;
    private double per;
    private String num;

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }

    public double getPer() {
        return per;
    }

    public String getNum() {
        return num;
    }
}
