/*
 * Builds the option lists for order filters from one response. Payment methods, member types and
 * discounts go into mNoPay, areas and other options into mOrderSearches, and tables into
 * mTableList. Each section present in the response adds a header entry with id "0" and a section
 * title, followed by one entry per array item, tagged by type. All three lists are cleared at the
 * start of setData and returned by reference.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.OrderSearch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {

    /**
     * Holds areaList then otherList entries, in that order.
     */
    private static ArrayList<OrderSearch> mOrderSearches = new ArrayList<>();
    private static ArrayList<OrderSearch> mTableList = new ArrayList<>();
    /**
     * Holds paymentList, memberType and discountList entries, in that order.
     */
    private static ArrayList<OrderSearch> mNoPay = new ArrayList<>();

    public static ArrayList<OrderSearch> getOrderSearches() {
        return mOrderSearches;
    }
    public static ArrayList<OrderSearch> getNoPay() {
        return mNoPay;
    }

    public static ArrayList<OrderSearch> getTableList() {
        return mTableList;
    }

    /**
     * Sections are appended in a fixed order. For example, a response with two payment methods and
     * one discount gives mNoPay five entries: header, two payments, header, one discount.
     */
    public static void setData(JSONObject data) {
        mOrderSearches.clear();
        mTableList.clear();
        mNoPay.clear();
        try {
            if (data.has("paymentList")) {
                // The header entry uses id "0" and the same type as its items, so a consumer can
                // group the entries by type and pick out the header by its position.
                OrderSearch orderSearch = new OrderSearch();
                orderSearch.setName("支付方式");
                orderSearch.setType("paymentList");
                orderSearch.setId("0");
                mNoPay.add(orderSearch);
                JSONArray jsonArray = data.getJSONArray("paymentList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    OrderSearch neworderSearch = new OrderSearch();
                    // getString throws when an item lacks "name" or "id"; the catch then ends the
                    // whole parse.
                    neworderSearch.setName(obj.getString("name"));
                    neworderSearch.setId(obj.getString("id"));
                    neworderSearch.setType("paymentList");
                    mNoPay.add(neworderSearch);
                }
            }

            if (data.has("memberType")) {
                OrderSearch orderSearch = new OrderSearch();
                orderSearch.setName("顾客");
                orderSearch.setType("memberType");
                orderSearch.setId("0");
                mNoPay.add(orderSearch);
                JSONArray jsonArray = data.getJSONArray("memberType");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    OrderSearch neworderSearch = new OrderSearch();
                    neworderSearch.setName(obj.getString("name"));
                    neworderSearch.setId(obj.getString("id"));
                    // Items are tagged "memberTypelist" while their header is "memberType", so in
                    // this section alone the header and its items do not share a type.
                    neworderSearch.setType("memberTypelist");
                    mNoPay.add(neworderSearch);
                }
            }
            if (data.has("discountList")) {
                OrderSearch orderSearch = new OrderSearch();
                orderSearch.setName("参与优惠");
                orderSearch.setType("discountList");
                orderSearch.setId("0");
                mNoPay.add(orderSearch);
                JSONArray jsonArray = data.getJSONArray("discountList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    OrderSearch neworderSearch = new OrderSearch();
                    neworderSearch.setName(obj.getString("name"));
                    neworderSearch.setId(obj.getString("id"));
                    neworderSearch.setType("discountList");
                    mNoPay.add(neworderSearch);
                }
            }
            if (data.has("areaList")) {
                OrderSearch orderSearch = new OrderSearch();
                orderSearch.setName("区域");
                orderSearch.setType("areaList");
                orderSearch.setId("0");
                mOrderSearches.add(orderSearch);
                JSONArray jsonArray = data.getJSONArray("areaList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    OrderSearch neworderSearch = new OrderSearch();
                    neworderSearch.setName(obj.getString("name"));
                    neworderSearch.setId(obj.getString("id"));
                    neworderSearch.setType("areaList");
                    mOrderSearches.add(neworderSearch);
                }
            }
            if (data.has("tableList")) {
                OrderSearch orderSearch = new OrderSearch();
                orderSearch.setName("桌台");
                orderSearch.setType("tableList");
                orderSearch.setId("0");
                mTableList.add(orderSearch);
                JSONArray jsonArray = data.getJSONArray("tableList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    OrderSearch neworderSearch = new OrderSearch();
                    neworderSearch.setName(obj.getString("name"));
                    neworderSearch.setId(obj.getString("id"));
                    // Only table entries set pid, which keeps the table's "areaId" from the
                    // response.
                    neworderSearch.setPid(obj.getString("areaId"));
                    neworderSearch.setType("tableList");
                    mTableList.add(neworderSearch);
                }
            }
            if (data.has("otherList")) {
                OrderSearch orderSearch = new OrderSearch();
                orderSearch.setName("其他");
                orderSearch.setType("otherList");
                orderSearch.setId("0");
                mOrderSearches.add(orderSearch);
                JSONArray jsonArray = data.getJSONArray("otherList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    OrderSearch neworderSearch = new OrderSearch();
                    neworderSearch.setName(obj.getString("name"));
                    neworderSearch.setId(obj.getString("id"));
                    neworderSearch.setType("otherList");
                    mOrderSearches.add(neworderSearch);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops every later section: the lists keep what was added before the
            // failure, and the exception is only printed.
            e.printStackTrace();
        }

    }
}
