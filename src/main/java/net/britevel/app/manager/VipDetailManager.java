/*
 * Keeps VIP statistics in static state shared by all callers. setVipDetails copies summary strings
 * from JSON. setVipLevelDatas parses the "data" totals and the "list" items into one VipDetail. It
 * then calls reLoadData, which reformats each item's time, adds zero items for missing days of the
 * month and records the largest consume, charge and new-member values. Finally, each item gets
 * percentages relative to those maxima.
 */
package net.britevel.app.manager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.britevel.app.entiy.VipDetail;
import net.britevel.app.entiy.VipDetailItem;
import net.britevel.app.utils.NumberFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipDetailManager {

    /**
     * Set only by setVipDetails; optString gives "" for a missing key.
     */
    public static String isDiscount;
    public static String isService;
    public static String name;
    public static String discount;
    public static String nextLevel;
    public static String totalCharge;

    private static VipDetail vipDetail;
    /**
     * Maxima for the current data set; setVipLevelDatas resets them to 0 before reLoadData raises
     * them.
     */
    private static double maxConsume = 0;
    private static double maxCharge = 0;
    private static double maxNewMember = 0;

    /**
     * Creates the shared VipDetail on first use, so callers never get null.
     */
    public static VipDetail getVipDetail() {
        if (vipDetail == null) {
            vipDetail = new VipDetail();
        }
        return vipDetail;
    }

    /**
     * Needs vipDetail to be non-null, which setVipLevelDatas ensures. Times are read as year in
     * characters 0–4, month in 4–6 and day in 6–8.
     */
    private static void reLoadData(int charttype) {
        ArrayList<VipDetailItem> vipDetailItem = vipDetail.getVipDetailItems();
        if (vipDetailItem.isEmpty()) {
            return;
        }
        Map<Integer, VipDetailItem> itemMap = new HashMap<>();

        VipDetailItem item = vipDetailItem.get(0);
        String timeInfo = item.getTime();
        Date localDate = Calendar.getInstance().getTime();
        if (timeInfo.length() >= 8) {
            // The day is set to 1 before the month changes; otherwise today's day number (such as
            // 31) could roll past the end of a shorter target month. The year stays the current
            // year.
            localDate.setDate(1);
            localDate.setMonth(NumberFormatUtils.obj2int(timeInfo.substring(4, 6), 0) - 1);
        }

        Calendar instanceDate = Calendar.getInstance();
        instanceDate.setTime(localDate);
        // Gives the month's length, which is the number of days the fill loop covers. If the first
        // item's time is shorter than 8 characters, the current month is used.
        int monthOfMaxDay = instanceDate.getActualMaximum(Calendar.DAY_OF_MONTH);

        double tempValue;
        // Only values greater than the running maximum raise it, so if every value is zero or
        // negative the maximum stays 0.
        for (VipDetailItem detailItem : vipDetailItem) {
            tempValue = NumberFormatUtils.obj2double(detailItem.getConsume(), 0);
            if (tempValue > maxConsume) {
                maxConsume = tempValue;
            }
            tempValue = NumberFormatUtils.obj2double(detailItem.getCharge(), 0);
            if (tempValue > maxCharge) {
                maxCharge = Double.parseDouble(detailItem.getCharge());
            }
            tempValue = NumberFormatUtils.obj2double(detailItem.getNewMember(), 0);
            if (tempValue > maxNewMember) {
                maxNewMember = tempValue;
            }

            String time = detailItem.getTime();
            int month = NumberFormatUtils.obj2int(time.substring(4, 6), 0);
            int day = NumberFormatUtils.obj2int(time.substring(6, 8), 0);

            // Integer parsing drops leading zeros: month "03" and day "07" become 3 and 7, written
            // as year-3-7, and sort becomes 7.
            detailItem.setTime(NumberFormatUtils.obj2int(time.substring(0, 4), 0) + "-" + month + "-" + day);
            detailItem.setSort(day);
            // Keyed by day, so two items on the same day leave one map entry, while both stay in
            // the list.
            itemMap.put(day, detailItem);
        }

        // fill in zero entries for the days of the month that have no data
        for (int i = 1; i < (monthOfMaxDay + 1); i++) {
            if (itemMap.get(i) == null) {
                VipDetailItem vipDetail = new VipDetailItem();
                vipDetail.setConsume("0");
                vipDetail.setCharge("0");
                vipDetail.setNewMember("0");
                vipDetail.setCharttype(charttype);
                vipDetail.setSort(i);

                // Filler items take the year and month from the first item and are appended after
                // the real items, so list order is not day order; sort holds the day.
                vipDetail.setTime(NumberFormatUtils.obj2int(timeInfo.substring(0, 4), 0) + "-" + NumberFormatUtils.obj2int(timeInfo.substring(4, 6), 0) + "-" + i);
                vipDetailItem.add(vipDetail);
            }
        }
    }

    /**
     * Copies six summary fields; a missing key leaves "" in the static string.
     */
    public static void setVipDetails(JSONObject jsonObject) {
        name = jsonObject.optString("name");
        discount = jsonObject.optString("discount");
        isDiscount = jsonObject.optString("isDiscount");
        totalCharge = jsonObject.optString("totalCharge");
        isService = jsonObject.optString("isService");
        nextLevel = jsonObject.optString("nextLevel");
    }

    /**
     * If "list" is absent, the items stay cleared and no percentages are computed; a missing
     * "data" key leaves the previous totals in place.
     */
    public static void setVipLevelDatas(JSONObject jsonObject, int charttype) {
        maxConsume = 0;
        maxCharge = 0;
        maxNewMember = 0;

        JSONObject data;
        if (vipDetail == null) {
            vipDetail = new VipDetail();
        }
        try {
            if (jsonObject.has("data")) {
                data = jsonObject.getJSONObject("data");
                vipDetail.setConsume(data.optString("consume"));
                vipDetail.setCharge(data.optString("charge"));
                vipDetail.setNewMember(data.optString("newMember"));
            }
            //VipDetailItem
            vipDetail.getVipDetailItems().clear();
            if (jsonObject.has("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                ArrayList<VipDetailItem> vipDetailItems = new ArrayList<VipDetailItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemobj = jsonArray.getJSONObject(i);
                    VipDetailItem item = new VipDetailItem();

                    item.setConsume(itemobj.optString("consume"));
                    item.setCharge(itemobj.optString("charge"));
                    item.setNewMember(itemobj.optString("newMember"));
                    String time = itemobj.optString("time");

                    item.setTime(time);
                    item.setCharttype(charttype);
                    vipDetailItems.add(item);
                }
                vipDetail.setVipDetailItems(vipDetailItems);
            }
            // Each percentage is value divided by maximum times 100: a consume of 50 against a
            // maxConsume of 200 gives 25. A maximum of 0 gives 0, which avoids dividing by zero.
            if (!vipDetail.getVipDetailItems().isEmpty()) {
                reLoadData(charttype);
                for (VipDetailItem detailItem : vipDetail.getVipDetailItems()) {
                    if (maxConsume > 0) {
                        detailItem.setConsumePer(NumberFormatUtils.obj2double(detailItem.getConsume(), 0) / maxConsume * 100);
                    } else {
                        detailItem.setConsumePer(0);
                    }

                    if (maxCharge > 0) {
                        detailItem.setChargePer(NumberFormatUtils.obj2double(detailItem.getCharge(), 0) / maxCharge * 100);
                    } else {
                        detailItem.setChargePer(0);
                    }

                    if (maxNewMember > 0) {
                        detailItem.setNewMemberPer(NumberFormatUtils.obj2double(detailItem.getNewMember(), 0) / maxNewMember * 100);
                    } else {
                        detailItem.setNewMemberPer(0);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
