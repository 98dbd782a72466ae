/*
 * Mutable bean with five String fields, ischain defaulting to "0", and two ShopInfo lists that
 * start empty rather than null.
 */
package net.britevel.app.entiy;

import java.util.ArrayList;

public class Brand {
    private String name,id,brandid,status,ischain="0";
    private ArrayList<ShopInfo> directs=new ArrayList<>();
    private ArrayList<ShopInfo> franchises=new ArrayList<>();

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public ArrayList<ShopInfo> getDirects() {
        return directs;
    }

    /**
     * Like setFranchises, this keeps the caller's list object itself, so later edits to it show
     * through the getter, and the getters hand out the internal list for callers to change.
     */
    public void setDirects(ArrayList<ShopInfo> directs) {
        this.directs = directs;
    }

    public ArrayList<ShopInfo> getFranchises() {
        return franchises;
    }

    public void setFranchises(ArrayList<ShopInfo> franchises) {
        this.franchises = franchises;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIschain() {
        return ischain;
    }

    public void setIschain(String ischain) {
        this.ischain = ischain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints only name and the two lists; id, brandid, status and ischain are left out.
        return "Brand{" +
                "name='" + name + '\'' +
                ", directs=" + directs +
                ", franchises=" + franchises +
                '}';
    }
}
