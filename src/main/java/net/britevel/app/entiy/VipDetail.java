/*
 * Holds member totals (consume, charge, newMember) for one time label, plus a list of
 * VipDetailItem rows. Each read through getVipDetailItems first sorts that list in place by
 * ascending sort key, so callers always get it in time-bucket order. Because the sort changes the
 * stored list, toString shows the order produced by the last getter call, or insertion order if
 * the getter was never called.
 */
package net.britevel.app.entiy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VipDetail {
    private String consume;
    private String charge;
    private String newMember;
    private String time;

    /**
     * Starts empty, so the getter's sort works even if no list was ever set.
     */
    private ArrayList<VipDetailItem> vipDetailItems = new ArrayList<VipDetailItem>();

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getNewMember() {
        return newMember;
    }

    public void setNewMember(String newMember) {
        this.newMember = newMember;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Sorts the stored list itself, not a copy, on every call. Collections.sort is stable, so
     * items with equal keys keep their relative order. For example, items with keys 4, 0, 2 are
     * returned as 0, 2, 4. A null list set through the setter makes this call throw
     * NullPointerException.
     */
    public ArrayList<VipDetailItem> getVipDetailItems() {
        Collections.sort(vipDetailItems, new Comparator<VipDetailItem>() {
            @Override
            public int compare(VipDetailItem lhs, VipDetailItem rhs) {
                int lhsSort = lhs.getSort();
                int rhsSort = rhs.getSort();
                // Returns -1, 0 or 1 by comparison instead of subtracting the keys, so extreme int
                // values cannot overflow and flip the order.
                return lhsSort>rhsSort? 1: (lhsSort<rhsSort? -1:0);
            }
        });
        return vipDetailItems;
    }

    /**
     * Keeps the caller's list by reference, and the next getter call reorders that same list.
     */
    public void setVipDetailItems(ArrayList<VipDetailItem> vipDetailItems) {
        this.vipDetailItems = vipDetailItems;
    }

    @Override
    public String toString() {
        return "VipDetail{" +
                "consume='" + consume + '\'' +
                ", charge='" + charge + '\'' +
                ", newMember='" + newMember + '\'' +
                ", time='" + time + '\'' +
                ", vipDetailItems=" + vipDetailItems +
                '}';
    }
}
