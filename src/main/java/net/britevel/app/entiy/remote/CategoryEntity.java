/*
 * Holds a list of category rows and a totals object. It has no setters, and both fields stay null
 * until something fills them.
 */
package net.britevel.app.entiy.remote;

import java.util.List;

public class CategoryEntity {
    private List<CategoryItemEntity> list;
    private CategoryTotalEntity total;

    public List<CategoryItemEntity> getList() {
        return list;
    }

    public CategoryTotalEntity getTotal() {
        return total;
    }
}
