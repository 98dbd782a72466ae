/*
 * Gson fills the fields directly, since there are no setters, and callers only read them through
 * the getters. Defaults on the lists and on the two time strings mean a reply without those keys
 * still gives empty values rather than null.
 */
package net.britevel.app.entiy;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of members parsed by Gson from Api/Vip/getMember: list holds the members, data the member
 * levels. total is the number of pages.
 */
public class MemberData {

    private int total;
    private int page;
    /**
     * Gson uses the implicit no-argument constructor, so these initializers run first. The getters
     * hand out these same lists, so changes made through them alter this object.
     */
    private List<ListBean> list = new ArrayList<>();
    private List<DataBean> data = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public int getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Static, so Gson can build it without an enclosing MemberData.
     */
    public static class ListBean {
        private String name;
        private String mobile;
        private double amount;
        private double lastCharge;
        /**
         * Starts as "", so getLastChargeTime returns text even when the reply omits the field;
         * lastConsumeTime works the same way.
         */
        private String lastChargeTime = "";
        private double lastConsume;
        private String lastConsumeTime = "";
        private double totalCharge;
        private double totalConsume;
        private String memberLevel;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public double getAmount() {
            return amount;
        }

        public double getLastCharge() {
            return lastCharge;
        }

        public String getLastChargeTime() {
            return lastChargeTime;
        }

        public double getLastConsume() {
            return lastConsume;
        }

        public String getLastConsumeTime() {
            return lastConsumeTime;
        }

        public double getTotalCharge() {
            return totalCharge;
        }

        public double getTotalConsume() {
            return totalConsume;
        }

        public String getMemberLevel() {
            return memberLevel;
        }
    }

    public static class DataBean {
        private int levelId;
        private String memberLevel;

        public int getLevelId() {
            return levelId;
        }

        public String getMemberLevel() {
            return memberLevel;
        }
    }
}
