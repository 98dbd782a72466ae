/*
 * Parses a JSON response into a static list of Table rows plus summary values. It then scales each
 * table's order count and consume against the largest among all tables, so the top table reads
 * 100. Each call clears the list and both maxima before parsing, and the scaling runs in a second
 * pass once the maxima are known.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.Table;
import net.britevel.app.utils.NumberFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桌台数据封装类
 */
public class TableManager {
    private static ArrayList<Table> tables = new ArrayList<Table>();

    public static ArrayList<Table> getTables() {
        return tables;
    }

    private static double max = 0;
    private static double moneyMax = 0;
    /**
     * Summary values from the top level; optDouble yields NaN and optString an empty string when a
     * key is missing.
     */
    public static double allnum;
    public static double allmoney;
    public static String proprotion;
    public static String consume;

    public static void setTables(JSONObject jsonObject) {
        if (tables == null) tables = new ArrayList<Table>();
        tables.clear();
        max = 0;
        moneyMax = 0;
        try {
            allmoney = jsonObject.optDouble("consumeTA");
            allnum = jsonObject.optDouble("total");
            proprotion = jsonObject.optString("proprotion");
            consume = jsonObject.optString("consume");

            // A missing "list" throws after the summary values were already updated, leaving the
            // list empty.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Table table = new Table();
                table.setTableName(object.optString("tableName"));
                table.setOrderNum(object.optString("orderNum"));
                table.setTableId(object.optString("tableId"));
                table.setConsume(object.optString("consume"));
                double orderNum = NumberFormatUtils.obj2double(table.getOrderNum(),0);
                if (orderNum > max) {
                    max = orderNum;
                }
                // This local consume shadows the static field of the same name.
                double consume = NumberFormatUtils.obj2double(table.getConsume(),0);
                if (consume > moneyMax) {
                    moneyMax = consume;
                }
                tables.add(table);
            }
            if (tables != null && !tables.isEmpty()) {
                for (Table table : tables) {
                    // Percent of the busiest table, e.g. a max of 8 and a table with 2 orders give
                    // 25; a zero max gives 0 for every table.
                    if (max > 0) {
                        table.setPer((NumberFormatUtils.obj2double(table.getOrderNum(),0) / max) * 100);
                    } else {
                        table.setPer(0);
                    }
                    if (moneyMax > 0) {
                        table.setMoneyPer((NumberFormatUtils.obj2double(table.getConsume(),0) / moneyMax) * 100);
                    }
                    else
                    {
                        table.setMoneyPer(0);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
