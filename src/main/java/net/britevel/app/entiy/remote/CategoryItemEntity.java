/*
 * One category row: id, name, shopId, prices as strings, and two ratio doubles, plus optional
 * sub-categories. Implementing Parcelable lets Android pass it between components. writeToParcel
 * and the Parcel constructor must match in field order (shopId, id, name, realPrice,
 * originalPrice, realPer, originalPer), because a Parcel has no field names and values are read
 * back purely by position. child is not in that sequence, so an unparcelled copy always has a null
 * child list.
 */
package net.britevel.app.entiy.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.britevel.app.entiy.CategoryChild;

public class CategoryItemEntity implements Parcelable {
    private String id;
    private String name;
    private String originalPrice;
    private String realPrice;
    /**
     * Both ratios default to 0 so a newly built item reports zero share until set.
     */
    private double realPer = 0;
    private String shopId;
    private double originalPer = 0;
    /** Sub-categories, if any; not parcelled (CategtoyChildActivity gets them in a Category). */
    private List<CategoryChild> child;

    /**
     * Leaves every string and child null; callers fill values through the setters.
     */
    public CategoryItemEntity() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. If a new field is added to only
     * one side, or at a different position, every later value shifts into the wrong field.
     */
    protected CategoryItemEntity(Parcel in) {
        shopId = in.readString();
        id = in.readString();
        name = in.readString();
        realPrice = in.readString();
        originalPrice = in.readString();
        realPer = in.readDouble();
        originalPer = in.readDouble();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOriginalPer() {
        return originalPer;
    }

    public void setOriginalPer(double originalPer) {
        this.originalPer = originalPer;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getRealPer() {
        return realPer;
    }

    public void setRealPer(double realPer) {
        this.realPer = realPer;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    /**
     * There is no matching setter in this class, and the value is null when the object comes from
     * a Parcel.
     */
    public List<CategoryChild> getChild() {
        return child;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors; only strings and doubles are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopId);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(realPrice);
        dest.writeString(originalPrice);
        dest.writeDouble(realPer);
        dest.writeDouble(originalPer);
    }

    /**
     * Android finds this static field by name to rebuild objects. createFromParcel hands off to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<CategoryItemEntity> CREATOR = new Creator<CategoryItemEntity>() {
        @Override
        public CategoryItemEntity createFromParcel(Parcel in) {
            return new CategoryItemEntity(in);
        }

        @Override
        public CategoryItemEntity[] newArray(int size) {
            return new CategoryItemEntity[size];
        }
    };
}
