/*
 * Read-only totals that Gson fills by field name, so each field name must match its JSON key as
 * spelled. There are no setters.
 */
package net.britevel.app.entiy.remote;

/**
 * Totals of the category reply (parsed by Gson).
 */
public class CategoryTotalEntity {

    private String originalPrice;
    private String realPrice;
    private String wholeOrderReducion;

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getWholeOrderReducion() {
        return wholeOrderReducion;
    }
}
