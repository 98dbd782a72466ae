/*
 * Mutable holder for one discount line of an order, with every value a String. id, shopId, oid and
 * type can only be written. name, discount, price and isDiscount can also be read back.
 */
package net.britevel.app.entiy.remote.order;

/**
 * A discount applied to an order.
 */
public class DisountListEntity {

    private String id;
    private String shopId;
    private String oid;
    private String type;
    private String name;
    private String discount;
    private String price;
    /**
     * A text flag that this class never interprets, so callers compare its string form.
     */
    private String isDiscount;

    public void setId(String id) {
        this.id = id;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }
}
