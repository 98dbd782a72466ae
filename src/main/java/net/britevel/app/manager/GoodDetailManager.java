/*
 * Turns a goods-detail JSON response into the shared GoodDetail and prepares its items for a
 * chart. setGoodDetail first zeroes the four running maxima and copies the totals and the item
 * list. It then calls reLoadData, which either lays the items into fixed slots through reLoad or
 * marks every item shown; both paths record the largest sales money, sales count, original price
 * and real price. Each item's percentage fields are then computed against those maxima. The
 * GoodDetail instance and the maxima are static, so one load's results stay until the next
 * setGoodDetail replaces them.
 */
package net.britevel.app.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.britevel.app.entiy.GoodDetail;
import net.britevel.app.entiy.GoodDetailItem;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailManager {
    /**
     * Single shared instance, created lazily here or in setGoodDetail; reLoad and reLoadData
     * expect it to exist already.
     */
    private static GoodDetail goodDetail;
    /**
     * Largest values seen across the items for sales money, sales count, original price and real
     * price. They only grow during a load, and setGoodDetail zeroes them first so a ratio never
     * uses a maximum from an earlier response.
     */
    private static double maxcunume = 0;
    private static double maxorder = 0;
    private static double maxOrigiPrice = 0;
    private static double maxRealPrice = 0;

    /**
     * 获得商品详情实例
     */
    public static GoodDetail getGoodDetail() {
        if (goodDetail == null) {
            goodDetail = new GoodDetail();
        }
        return goodDetail;
    }


    /**
     * Rebuilds the item list with one entry per slot i, from startnum up to but not including
     * cyclenum. For each slot it scans every item and takes a slot number out of the item's time
     * string according to type: characters 8-10 for type 1 or 6, the weekday from
     * CommonUtil.getWeekOfDate for type 2, characters 6-8 for type 3 and characters 4-6 for type
     * 4. Items whose number equals i are kept, and a slot with no match gets a zero-sales
     * placeholder. Items matching no slot in the range are left out of the result.
     */
    public static void reLoad(int type, int charttype, int startnum, int cyclenum, String unit) {
        ArrayList<GoodDetailItem> turnOverItems = new ArrayList<GoodDetailItem>();
        // Current Monday as a month-day string split on "-", used only to date the weekly
        // placeholders.
        String[] vlaue = CommonUtil.getCurrentMonday().split("-");
        int day = Integer.parseInt(vlaue[1]);
        int month = Integer.parseInt(vlaue[0]);
        // start counts the items matched so far. It decides whether a placeholder falls between
        // real data (shown) or before the first or after the last match (hidden).
        int start = 0;
        int i = 0, temp, nowtime, nowmonth;
        GoodDetailItem turnOverItem;
        for (i = startnum; i < cyclenum; i++) {
            temp = 0;
            String time = "";
            // The maxima are updated inside this loop, so they are rechecked once per slot; each
            // check keeps the larger value, so repeating it does not change the result.
            for (GoodDetailItem goodDetailItem : goodDetail.getGoodDetailItems()) {
                turnOverItem = goodDetailItem;
                String s = "";
                if (type == 1 || type == 6) {
                    s = turnOverItem.getTime().substring(8, 10);
                    // time is overwritten on every item, so after the loop it holds the prefix of
                    // the last item in the list, which this slot's placeholder then reuses.
                    time = turnOverItem.getTime().substring(0, 8);
                } else if (type == 2) {
                    try {
                        // The time is read as yyyyMMdd and reparsed as yyyy-MM-dd so
                        // CommonUtil.getWeekOfDate can give the day number compared against slots
                        // 1 to 7.
                        String s1 = turnOverItem.getTime().substring(0, 4);
                        String s2 = turnOverItem.getTime().substring(4, 6);
                        String s3 = turnOverItem.getTime().substring(6, 8);
                        time = s1;
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        String dstr = s1 + "-" + s2 + "-" + s3;
                        s = String.valueOf(CommonUtil.getWeekOfDate(sdf.parse(dstr)));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (type == 3) {
                    s = turnOverItem.getTime().substring(6, 8);
                    time = turnOverItem.getTime().substring(0, 6);
                } else if (type == 4) {
                    s = turnOverItem.getTime().substring(4, 6);
                    time = turnOverItem.getTime().substring(0, 4);
                }
                // Several items with the same slot number are all kept, and each adds one to
                // start.
                if (Integer.parseInt(s) == i) {
                    turnOverItem.setIsshow(1);
                    turnOverItems.add(turnOverItem);
                    temp = 1;
                    start = start + 1;
                }


                double sm = NumberFormatUtils.obj2double(turnOverItem.getSalesMoney(), 0);
                if (sm > maxcunume) {
                    maxcunume = sm;
                }
                double order = NumberFormatUtils.obj2double(turnOverItem.getSalesNum(), 0);
                if (order > maxorder) {
                    maxorder = order;
                }
                double origi = NumberFormatUtils.obj2double(turnOverItem.getOriginalPrice(), 0);
                if (origi > maxOrigiPrice) {
                    maxOrigiPrice = origi;
                }
                double realPrice = NumberFormatUtils.obj2double(turnOverItem.getRealPrice(), 0);
                if (realPrice > maxRealPrice) {
                    maxRealPrice = realPrice;
                }
            }

            // Once every item has been matched, start returns to 0, so placeholders after the last
            // real item are hidden. Example with items in slots 3 and 5 of 0-23: slots 0-2 are
            // hidden, slot 3 is real (start 1), slot 4 is a shown placeholder, slot 5 is real
            // (start 2, reset to 0) and slots 6-23 are hidden.
            if (start == goodDetail.getGoodDetailItems().size()) {
                start = 0;
            }
            if (temp == 0) {
                // The placeholder has zero sales money and count and takes the caller's chart
                // type, type and unit, so its sales-based ratios come out as 0.
                turnOverItem = new GoodDetailItem();
                turnOverItem.setSalesMoney("0");
                turnOverItem.setSalesNum("0");
                turnOverItem.setCharttype(charttype);
                turnOverItem.setType(type);
                turnOverItem.setUnit(unit);
                if (start != 0) {
                    turnOverItem.setIsshow(1);
                } else {
                    turnOverItem.setIsshow(0);
                }
                // Weekly view: builds the date as the current Monday plus (i - 1) days. If that
                // passes the month's day count it rolls into the next month, e.g. Monday 29 with
                // 31 days gives i=4 -> 32 -> month+1, day 1. The calendar handles the day count of
                // Monday's month and rolls into the next year after December.
                if (type == 2) {
                    Calendar cal = CommonUtil.getDayAfterMonday(month, day, i - 1);
                    nowtime = cal.get(Calendar.DAY_OF_MONTH);
                    nowmonth = cal.get(Calendar.MONTH) + 1;
                    time = String.valueOf(cal.get(Calendar.YEAR));
                    // Month and day are zero-padded to two digits so the placeholder time has the
                    // same yyyyMMdd shape as real items; for example month 3 and day 7 are
                    // appended as 03 and 07.
                    if (nowmonth < 10) {
                        turnOverItem.setTime(time + "0" + nowmonth);
                    } else {
                        turnOverItem.setTime(time + nowmonth);
                    }
                    if (nowtime < 10) {
                        turnOverItem.setTime(turnOverItem.getTime() + "0"
                                + nowtime);
                    } else {
                        turnOverItem.setTime(turnOverItem.getTime()
                                + nowtime);
                    }

                } else if (i < 10) {
                    // Other types append the slot as two digits to the borrowed prefix, e.g. slot
                    // 7 becomes prefix + "07", matching the substring positions read above.
                    turnOverItem.setTime(time + "0" + i);
                } else {
                    turnOverItem.setTime(time + i);
                }
                turnOverItems.add(turnOverItem);
            }
        }

        // Replaces the stored list, so the ratio pass in setGoodDetail walks the slotted list,
        // placeholders included.
        goodDetail.setGoodDetailItems(turnOverItems);
    }

    /**
     * Chooses the slot range by type: slots 0-23 for types 1 and 6, weekdays 1-7 for type 2, days
     * 1 through CommonUtil.getDayOfMonth() for type 3 and 1-12 for type 4. Type 5 keeps the list
     * as it is, marks every item shown and only gathers the maxima. Any other type changes
     * nothing, so the maxima stay 0 and every ratio is set to 0.
     */
    private static void reLoadData(int type, int charttype, String unit) {
        switch (type) {
            case 1:
            case 6:
                reLoad(type, charttype, 0, 24, unit);
                break;
            case 2:
                reLoad(type, charttype, 1, 7 + 1, unit);
                break;
            case 3:
                reLoad(type, charttype,
                        1, CommonUtil.getDayOfMonth() + 1, unit);
                break;
            case 4:
                reLoad(type, charttype, 1, 13, unit);
                break;
            case 5:
                for (GoodDetailItem goodDetailItem : goodDetail.getGoodDetailItems()) {
                    goodDetailItem.setIsshow(1);
                    // 记录各项最大值，用于比例计算
                    double sm = NumberFormatUtils.obj2double(goodDetailItem.getSalesMoney(), 0);
                    if (sm > maxcunume) {
                        maxcunume = sm;
                    }
                    double order = NumberFormatUtils.obj2double(goodDetailItem.getSalesNum(), 0);
                    if (order > maxorder) {
                        maxorder = order;
                    }
                    double origi = NumberFormatUtils.obj2double(goodDetailItem.getOriginalPrice(), 0);
                    if (origi > maxOrigiPrice) {
                        maxOrigiPrice = origi;
                    }
                    double realPrice = NumberFormatUtils.obj2double(goodDetailItem.getRealPrice(), 0);
                    if (realPrice > maxRealPrice) {
                        maxRealPrice = realPrice;
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * 保存数据
     *
     * @param jsonObject
     */
    public static void setGoodDetail(JSONObject jsonObject, int type, int charttype, String unit) {

        // The maxima are static and only ever grow, so each load must start them from zero.
        maxcunume = 0;
        maxorder = 0;
        maxOrigiPrice = 0;
        maxRealPrice = 0;
        if (goodDetail == null) {
            goodDetail = new GoodDetail();
        }
        try {
            // A missing total block leaves the previous totals in place; inside the block, each
            // absent key becomes "0".
            if (jsonObject.has("total")) {
                JSONObject jsonObject2 = jsonObject.getJSONObject("total");
                if (jsonObject2.has("giveNum")) {
                    goodDetail.setGiveNum(jsonObject2.optString("giveNum"));
                } else {
                    goodDetail.setGiveNum("0");
                }


                if (jsonObject2.has("salesMoney")) {
                    goodDetail.setSalesMoney(jsonObject2.optString("salesMoney"));
                } else {
                    goodDetail.setSalesMoney("0");
                }

                if (jsonObject2.has("realPrice")) {
                    goodDetail.setRealPrice(jsonObject2.optString("realPrice"));
                } else {
                    goodDetail.setRealPrice("0");
                }

                if (jsonObject2.has("originalPrice")) {
                    goodDetail.setOriginalPrice(jsonObject2.optString("originalPrice"));
                } else {
                    goodDetail.setOriginalPrice("0");
                }

                if (jsonObject2.has("salesNumber")) {
                    goodDetail.setSalesNumber(jsonObject2.optString("salesNumber"));
                } else {
                    goodDetail.setSalesNumber("0");
                }
            }


            // Each list entry becomes an item whose absent numeric keys default to "0". date,
            // goodsId, itemName and packageId go through optString, which gives an empty string
            // for a missing key.
            if (jsonObject.has("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                ArrayList<GoodDetailItem> goodDetailItems = new ArrayList<GoodDetailItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemobj = jsonArray.getJSONObject(i);
                    GoodDetailItem goodDetailItem = new GoodDetailItem();
                    goodDetailItem.setUnit(unit);

                    if (itemobj.has("originalPrice")) {
                        goodDetailItem.setSalesMoney(itemobj.optString("realPrice"));
                    } else {
                        goodDetailItem.setSalesMoney("0");
                    }
                    if (itemobj.has("originalPrice")) {
                        goodDetailItem.setOriginalPrice(itemobj.optString("originalPrice"));
                    } else {
                        goodDetailItem.setOriginalPrice("0");
                    }
                    if (itemobj.has("realPrice")) {
                        goodDetailItem.setRealPrice(itemobj.optString("realPrice"));
                    } else {
                        goodDetailItem.setRealPrice("0");
                    }
                    if (itemobj.has("salesNumber")) {
                        goodDetailItem.setSalesNum(itemobj.optString("salesNumber"));
                    } else {
                        goodDetailItem.setSalesNum("0");
                    }
                    if (itemobj.has("giveNum")) {
                        goodDetailItem.setGiveNum(itemobj.optString("giveNum"));
                    } else {
                        goodDetailItem.setGiveNum("0");
                    }
                    goodDetailItem.setTime(itemobj.optString("date"));
                    goodDetailItem.setGoodsId(itemobj.optString("goodsId"));
                    goodDetailItem.setItemName(itemobj.optString("itemName"));
                    goodDetailItem.setPackageId(itemobj.optString("packageId"));
                    goodDetailItem.setType(type);
                    goodDetailItem.setCharttype(charttype);
                    goodDetailItems.add(goodDetailItem);
                }
                goodDetail.setGoodDetailItems(goodDetailItems);
            } else {
                // Without a list the current items are emptied, so the ratio pass below is
                // skipped.
                goodDetail.getGoodDetailItems().clear();
            }

            if (!goodDetail.getGoodDetailItems().isEmpty()) {


                // reLoadData must run before the ratio loop because it fills the maxima and, for
                // types 1-4, replaces the list that the loop walks.
                reLoadData(type, charttype, unit);
                for (GoodDetailItem goodDetailItem : goodDetail.getGoodDetailItems()) {
                    // 计算各项比率
                    if (maxcunume > 0) {
                        // Percent of the largest sales money: 50 against a maximum of 200 gives
                        // 25.
                        double d = (NumberFormatUtils.obj2double(goodDetailItem.getSalesMoney(), 0) / maxcunume) * 100;
                        goodDetailItem.setPer(d);
                    } else {
                        goodDetailItem.setPer(0);
                    }

                    // maxorder comes from sales counts, so givePer is the sales-count share: 30
                    // against a maximum of 60 gives 50.
                    if (maxorder > 0) {

                        double p = (NumberFormatUtils.obj2double(goodDetailItem.getSalesNum(), 0) / maxorder) * 100;
                        goodDetailItem.setGivePer(p);
                    } else {
                        goodDetailItem.setGivePer(0);
                    }
                    // Sales count minus give count, scaled by the same maxorder: 30 sold and 6
                    // given against a maximum of 60 gives an orderper of 40.
                    double O = NumberFormatUtils.obj2double(goodDetailItem.getSalesNum(), 0) - NumberFormatUtils.obj2double(goodDetailItem.getGiveNum(), 0);

                    if (maxorder > 0) {
                        double OP = (O / maxorder) * 100;
                        goodDetailItem.setOrderper(OP);
                    } else {
                        goodDetailItem.setOrderper(0);
                    }


                    // Both prices are scaled against their own maxima; the zero check keeps an
                    // all-zero column from dividing by zero.
                    if (maxOrigiPrice > 0) {
                        double originDetailPrice = (NumberFormatUtils.obj2double(goodDetailItem.getOriginalPrice(), 0) / maxOrigiPrice) * 100;
                        goodDetailItem.setOriginalPer(originDetailPrice);
                    } else {
                        goodDetailItem.setOriginalPer(0);
                    }


                    if (maxRealPrice > 0) {
                        double realDetailPrice = (NumberFormatUtils.obj2double(goodDetailItem.getRealPrice(), 0) / maxRealPrice) * 100;
                        goodDetailItem.setRealPer(realDetailPrice);
                    } else {
                        goodDetailItem.setRealPer(0);
                    }
                }
            }


        } catch (JSONException e) {
            // A malformed field stops parsing at that point and leaves whatever was already
            // stored.
            e.printStackTrace();
        }
    }
}
