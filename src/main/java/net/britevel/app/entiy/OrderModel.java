/*
 * Nests the shape of an order reply: DataBean only groups the types, ListBean is one order, and
 * DetailBean and PayBean are its dish lines and payments. Every value is a String, amounts and
 * counts included. The three lists are ArrayLists whose getters return the held list itself, so a
 * caller that adds to or clears them changes this order directly. Nothing here does more than
 * store and return values.
 */
package net.britevel.app.entiy;

import java.util.ArrayList;

import net.britevel.app.entiy.remote.order.DisountListEntity;

/**
 * An order with its dishes, discounts and payments, filled by OrderDetailManager. status, isVip,
 * fid and the lists start non-null, so a failed load shows an empty order.
 */
public class OrderModel {

    /**
     * Has no fields or methods; it only scopes ListBean, so the full name of an order is
     * OrderModel.DataBean.ListBean.
     */
    public static class DataBean {
        /**
         * Static at each level, so an order can be created on its own, without an OrderModel or
         * DataBean instance.
         */
        public static class ListBean {
            /**
             * Starting at "" lets callers call getStatus().equals(...) without a null check, but
             * only until a setter stores null: the setters accept null, and the default is then
             * lost.
             */
            private String status = "";
            /**
             * price, originalPrice and change are text, so totals need parsing, and these start
             * null, unlike status, so a caller must check them before parsing.
             */
            private String price;
            private String delReason;
            private String oid;
            private String billUser;
            private String areaName;
            private String tableName;
            private String createTime;
            private String updateTime;
            private String change;
            private String person;
            private String updateName;
            private String createName;
            private String isVip = "";
            private String fid = "";
            private String type;
            private String originalPrice;
            private String serialNum;
            /**
             * The same holds for the lists: setDetail, setDisountList and setPay store whatever
             * they receive, null included, and that replaces the empty default.
             */
            private ArrayList<DetailBean> detail = new ArrayList<>();
            private ArrayList<DisountListEntity> disountList = new ArrayList<>();
            private ArrayList<PayBean> pay = new ArrayList<>();

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getDelReason() {
                return delReason;
            }

            public void setDelReason(String delReason) {
                this.delReason = delReason;
            }

            public String getOid() {
                return oid;
            }

            public void setOid(String oid) {
                this.oid = oid;
            }

            public String getBillUser() {
                return billUser;
            }

            public void setBillUser(String billUser) {
                this.billUser = billUser;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getTableName() {
                return tableName;
            }

            public void setTableName(String tableName) {
                this.tableName = tableName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getChange() {
                return change;
            }

            public void setChange(String change) {
                this.change = change;
            }

            public String getPerson() {
                return person;
            }

            public void setPerson(String person) {
                this.person = person;
            }

            public String getUpdateName() {
                return updateName;
            }

            public void setUpdateName(String updateName) {
                this.updateName = updateName;
            }

            public String getCreateName() {
                return createName;
            }

            public void setCreateName(String createName) {
                this.createName = createName;
            }

            public String getIsVip() {
                return isVip;
            }

            public void setIsVip(String isVip) {
                this.isVip = isVip;
            }

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getSerialNum() {
                return serialNum;
            }

            public void setSerialNum(String serialNum) {
                this.serialNum = serialNum;
            }

            public ArrayList<DetailBean> getDetail() {
                return detail;
            }

            /**
             * Keeps a reference to the passed list rather than a copy, so later changes the caller
             * makes to that list show up in this order.
             */
            public void setDetail(ArrayList<DetailBean> detail) {
                this.detail = detail;
            }

            public ArrayList<DisountListEntity> getDisountList() {
                return disountList;
            }

            public void setDisountList(ArrayList<DisountListEntity> disountList) {
                this.disountList = disountList;
            }

            public ArrayList<PayBean> getPay() {
                return pay;
            }

            public void setPay(ArrayList<PayBean> pay) {
                this.pay = pay;
            }

            /**
             * One dish line. itemNum, returnNum and freeNum are counts held as text, so working
             * out what remains after returns or free items means parsing each one, and each may be
             * null.
             */
            public static class DetailBean {
                private String itemNum;
                private String itemName;
                private String returnNum;
                private String type;
                private String freeNum;

                /**
                 * Returns the count text unchanged; passing null or "" to Integer.parseInt or
                 * Double.parseDouble throws.
                 */
                public String getItemNum() {
                    return itemNum;
                }

                public void setItemNum(String itemNum) {
                    this.itemNum = itemNum;
                }

                public String getItemName() {
                    return itemName;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public String getReturnNum() {
                    return returnNum;
                }

                public void setReturnNum(String returnNum) {
                    this.returnNum = returnNum;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getFreeNum() {
                    return freeNum;
                }

                public void setFreeNum(String freeNum) {
                    this.freeNum = freeNum;
                }
            }

            /**
             * One payment of the order. payNum is text like every other value here, and all three
             * fields start null until they are set.
             */
            public static class PayBean {
                private String name;
                private String payNum;
                private String type;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPayNum() {
                    return payNum;
                }

                public void setPayNum(String payNum) {
                    this.payNum = payNum;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
