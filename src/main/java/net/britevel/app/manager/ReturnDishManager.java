/*
 * Parses a JSON response into a shared static list of ReturnCase rows plus two overall totals,
 * giving each row a color and three percentages. Totals come from the "total" object, and each
 * "list" entry becomes a row whose count and consume are taken as shares of those totals. A second
 * pass scales every count against the largest one, which is known only after all rows are read.
 * Each call clears the list and resets that maximum before parsing.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.ReturnCase;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退菜信息管理类
 */
public class ReturnDishManager {
    /**
     * The same list instance for every call; setReturn empties and refills it.
     */
    private static ArrayList<ReturnCase> returnCases = new ArrayList<ReturnCase>();

    public static ArrayList<ReturnCase> getReturnCases() {
        return returnCases;
    }

    private static double maxNumber = 0;
    /**
     * Overall consume and count from the "total" object; when a response lacks it, the previous
     * call's values are used for the shares.
     */
    public static double consume;
    public static double total;

    public static void setReturn(JSONObject jsonObject) {
        if (returnCases == null) returnCases = new ArrayList<ReturnCase>();
        maxNumber = 0;
        returnCases.clear();
        try {
            if (jsonObject.has("total")) {
                JSONObject totalEntity = jsonObject.getJSONObject("total");
                total = NumberFormatUtils.obj2double(totalEntity.getString("num"), 0);
                consume = NumberFormatUtils.obj2double(totalEntity.getString("consume"), 0);
            }

            // getJSONArray throws when "list" is absent, and the catch leaves the list empty.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                ReturnCase returnCase = new ReturnCase();
                returnCase.setReturncase(obj.optString("reasonName"));
                returnCase.setReturnnum(obj.optDouble("num"));
                returnCase.setReturnprice(obj.optString("consume"));
                returnCase.setConsume(obj.optString("consume"));
                returnCase.setReasonId(obj.optString("reasonId"));
                returnCase.setGid(obj.optString("gid"));
                returnCase.setgName(obj.optString("gName"));
                returnCase.setgName(obj.optString("name"));
                returnCase.setStaffName(obj.optString("staffName"));
                returnCase.setTotalNum(obj.optString("totalNum"));
                returnCase.setPackageId(obj.optString("packageId"));
                returnCase.setTime(obj.optLong("time"));

                // The maximum reads "num" as text through obj2double, apart from the optDouble
                // value stored on the row.
                double totalNum = NumberFormatUtils.obj2double(obj.optString("num"), 0);
                if (totalNum > maxNumber) {
                    maxNumber = totalNum;
                }

                // Rows 0 to 28 take CommonUtil.COLORS in order; from the 30th row on, each color
                // comes from CommonUtil.getColor().
                if (i < 29) {
                    returnCase.setColor(CommonUtil.COLORS[i]);
                } else {
                    returnCase.setColor(CommonUtil.getColor());
                }
                double orderNumber = NumberFormatUtils.obj2double(returnCase.getReturnnum(), 0);
                double orderConsume = NumberFormatUtils.obj2double(returnCase.getConsume(), 0);
                double totalNumber = NumberFormatUtils.obj2double(total, 0);
                double totalConsume = NumberFormatUtils.obj2double(consume, 0);
                // Share of the overall total, e.g. a count of 5 out of 20 gives 25; a total of
                // zero or below gives 0.
                if (totalNumber > 0) {
                    double percent = (orderNumber / totalNumber) * 100;
                    returnCase.setPer(percent);
                } else {
                    returnCase.setPer(0);
                }
                if (totalConsume > 0) {
                    double percent = (orderConsume / totalConsume) * 100;
                    returnCase.setMoneyPer(percent);
                } else {
                    returnCase.setMoneyPer(0);
                }
                returnCases.add(returnCase);
            }
            // maxPer needs the largest count over all rows, so it runs after the parsing loop; the
            // largest row gets 100.
            if (!returnCases.isEmpty()) {
                for (ReturnCase item : returnCases) {
                    if (maxNumber > 0) {
                        item.setMaxPer((NumberFormatUtils.obj2double(item.getReturnnum(), 0) / maxNumber) * 100);
                    } else {
                        item.setMaxPer(0);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
