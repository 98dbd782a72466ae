/*
 * Three parsers fill one shared static list of Statistics rows, plus the static totals those rows
 * are measured against: per area, per payment method and per person. Each call clears the list,
 * reads its totals, then builds one row per "list" entry carrying the caller's type, a color and
 * its share of the totals. Because the list and totals are shared, the parser called last decides
 * what getStatisticses returns.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.Statistics;
import net.britevel.app.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计类
 */
public class StatisticsManager {
    /**
     * Grand totals of order count and consume (payment total in setPay); setPay sets only total,
     * so total_ordernum keeps the value from an earlier call.
     */
    public static double total_ordernum;
    public static double total;
    private static ArrayList<Statistics> statisticses = new ArrayList<Statistics>();

    public static ArrayList<Statistics> getStatisticses() {
        return statisticses;
    }

    public static void setAreas(JSONObject jsonObject, int type) {
        if (statisticses == null) statisticses = new ArrayList<Statistics>();
        statisticses.clear();
        Statistics statistics;
        try {
            // All reads use throwing getters, so a missing "total" or "list" leaves the list empty
            // and a bad entry stops parsing at the rows already added.
            JSONObject totalObject = jsonObject.getJSONObject("total");
            total = totalObject.getDouble("consume");
            total_ordernum = totalObject.getDouble("orderNum");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                statistics = new Statistics();
                statistics.setIntenttype(type);
                statistics.setAreaId(obj.getInt("areaId"));
                statistics.setAreaName(obj.getString("areaName"));
                statistics.setOrderNum((float) obj.getDouble("orderNum"));
                statistics.setConsume(obj.getDouble("consume"));
                // Rows 0 to 28 use CommonUtil.COLORS in order, later rows CommonUtil.getColor().
                if (i < 29) {
                    statistics.setColor(CommonUtil.COLORS[i]);
                } else {
                    statistics.setColor(CommonUtil.getColor());
                }
                // Shares are set only for rows with orders; a row with zero orders keeps whatever
                // per and moneyPer a new Statistics holds. Example: 30 orders out of 120 give per
                // 25.
                if (statistics.getOrderNum() != 0) {
                    double num = (statistics.getOrderNum() / total_ordernum) * 100;
                    statistics.setPer(num);
                    double moneyPer = (statistics.getConsume() / total) * 100;
                    statistics.setMoneyPer(moneyPer);
                }
                statisticses.add(statistics);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setPay(JSONObject jsonObject, int type) {
        if (statisticses == null) statisticses = new ArrayList<Statistics>();
        statisticses.clear();
        Statistics statistics;
        try {
            JSONObject all = jsonObject.getJSONObject("all");
            total = all.getDouble("payment");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                statistics = new Statistics();
                statistics.setIntenttype(type);
                // Payment rows reuse the area fields: "id" goes to areaId and "paymentName" to
                // areaName.
                statistics.setAreaId(obj.getInt("id"));
                statistics.setAreaName(obj.getString("paymentName"));
                statistics.setConsume(obj.getDouble("payment"));
                if (i < 29) {
                    statistics.setColor(CommonUtil.COLORS[i]);
                } else {
                    statistics.setColor(CommonUtil.getColor());
                }
                // Only one share here, the row's payment over the total payment; zero-payment rows
                // are left without it.
                if (statistics.getConsume() != 0) {
                    double num = (statistics.getConsume() / total) * 100;
                    statistics.setPer(num);
                }
                statisticses.add(statistics);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setPerson(JSONObject jsonObject, int type) {
        if (statisticses == null) statisticses = new ArrayList<Statistics>();
        statisticses.clear();
        Statistics statistics;
        try {
            JSONObject objall = jsonObject.getJSONObject("all");
            total = objall.getDouble("consume");
            total_ordernum = objall.getDouble("orderNum");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                statistics = new Statistics();
                statistics.setIntenttype(type);
                // Person rows store "personId" in areaId and set no name.
                statistics.setAreaId(obj.getInt("personId"));
                statistics.setConsume(obj.getDouble("consume"));
                statistics.setOrderNum((float) obj.getDouble("orderNum"));
                if (i < 29) {
                    statistics.setColor(CommonUtil.COLORS[i]);
                } else {
                    statistics.setColor(CommonUtil.getColor());
                }
                if (statistics.getOrderNum() != 0) {
                    double num = (statistics.getOrderNum() / total_ordernum) * 100;
                    statistics.setPer(num);
                    double moneyPer = (statistics.getConsume() / total) * 100;
                    statistics.setMoneyPer(moneyPer);
                }
                statisticses.add(statistics);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
