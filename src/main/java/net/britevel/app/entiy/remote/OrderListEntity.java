/*
 * Nested Gson model of the order list reply. ListInfoEnity wraps orderList, and its
 * OrderDetailEntity holds the paging strings and a list of ListBean orders. OrderListEntity itself
 * declares no fields, and every nested field can only be read once parsed.
 */
package net.britevel.app.entiy.remote;

import java.util.List;

/**
 * The order list reply, parsed by Gson into ListInfoEnity.
 */
public class OrderListEntity {

    public static class ListInfoEnity {
        private OrderDetailEntity orderList;

        public OrderDetailEntity getOrderList() {
            return orderList;
        }

        public static class OrderDetailEntity {
            private String page;
            private String pageNum;
            private List<ListBean> list;

            public String getPage() {
                return page;
            }

            public String getPageNum() {
                return pageNum;
            }

            /**
             * Gson leaves this null when the reply has no such key, so callers check before
             * iterating.
             */
            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String oid;
                /**
                 * Seconds as text; multiply by 1000 before building a Date, as
                 * CommonUtil.formatSeconds does.
                 */
                private String createTime; //秒
                private String price;
                private String serialNum;
                private String isVip;
                private String fid;

                public String getOid() {
                    return oid;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getPrice() {
                    return price;
                }

                public String getSerialNum() {
                    return serialNum;
                }

                public String getIsVip() {
                    return isVip;
                }

                public String getFid() {
                    return fid;
                }
            }
        }
    }
}
