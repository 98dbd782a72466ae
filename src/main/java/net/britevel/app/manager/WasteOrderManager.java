/*
 * Parses waste orders from the "list" array into a static list, which setWasteOrders clears and
 * refills in place and getWasteOrders returns.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.WasteOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WasteOrderManager {
    private static ArrayList<WasteOrder> wasteOrders = new ArrayList<>();

    public static ArrayList<WasteOrder> getWasteOrders() {
        return wasteOrders;
    }

    public static void setWasteOrders(JSONObject jsonObject) {
        if (wasteOrders == null) {
            wasteOrders = new ArrayList<>();
        }
        wasteOrders.clear();
        try {

            // A missing "list" or a non-object entry raises a JSONException, which is caught and
            // leaves the orders read so far. Missing fields don't fail; optString gives its empty
            // default.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                WasteOrder wasteOrder = new WasteOrder();
                wasteOrder.setConsume(obj.optString("consume"));
                wasteOrder.setCreateTime(obj.optString("createTime"));
                wasteOrder.setOid(obj.optString("oid"));
                wasteOrder.setPersonNum(obj.optString("personNum"));
                wasteOrder.setReason(obj.optString("reason"));
                wasteOrder.setTableName(obj.optString("tableName"));
                wasteOrder.setUname(obj.optString("uname"));
                wasteOrder.setUpdateTime(obj.optString("updateTime"));
                wasteOrders.add(wasteOrder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
