package net.britevel.app.entiy.remote;

/**
 * A discount of the analysis list (parsed by Gson); percent is its share of the total price.
 */
public class DiscountDetailEntity {

    private String id;
    private String shopId;
    private String name;
    private String num;
    private String price;
    /**
     * This is the only field with a setter, so it can be filled in after parsing. The other fields
     * come from the reply.
     */
    private float percent;

    public String getId() {
        return id;
    }

    public String getShopId() {
        return shopId;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
