/*
 * A Serializable category holding a name, id, share and count, plus a mutable list of
 * CategoryChild entries.
 */
package net.britevel.app.entiy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category with its child categories.
 */
public class Category implements Serializable {

    private String categoryName;
    private String id;
    private double per;
    private String num;
    /**
     * Starts empty and has no setter; callers add children through getCategoryChildren, which
     * returns this same list.
     */
    private List<CategoryChild> categoryChildren = new ArrayList<>();

    @Override
    public String toString() {
        // Children print with Object.toString, because CategoryChild does not override it, so each
        // one shows as its class name and hash.
        return "Category{" +
                "categoryName='" + categoryName + '\'' +
                ", id='" + id + '\'' +
                ", per=" + per +
                ", num='" + num + '\'' +
                ", categoryChildren=" + categoryChildren +
                '}';
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPer(double per) {
        this.per = per;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<CategoryChild> getCategoryChildren() {
        return categoryChildren;
    }
}
