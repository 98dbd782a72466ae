/*
 * Turns a JSON report into summary strings and one shared list of RegionDetail rows for a chosen
 * period type, then gives each row bar percentages. setRegionDetail clears the list, copies the
 * "data" fields and builds a row per "list" entry. If any rows exist it calls reLoadData, which
 * resets the two maxima and hands the type's slot range to reLoad. reLoad maps each row to a slot
 * parsed from its time string, raises the maxima and appends zero rows for slots with no data.
 * setRegionDetail then scales each row against those maxima. All state is static, so each call
 * replaces the previous result.
 */
package net.britevel.app.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.britevel.app.entiy.RegionDetail;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺运营总况
 */
public class RegionDetailManager {
    /**
     * Summary values copied as strings from the response's "data" object; a key absent from a
     * response leaves the value from the previous call in place.
     */
    public static String proprotion = "";
    public static String orderNum = "";
    public static String person = "";
    public static String consumeTA = "";
    public static String consumeOA = "";
    public static String consumePA = "";

    /**
     * Rows for the last parsed response; getRegionDetails hands out this same list, which
     * setRegionDetail clears and refills in place rather than replacing.
     */
    private static ArrayList<RegionDetail> regionDetails = new ArrayList<RegionDetail>();
    /**
     * Largest order count and largest consume among the data rows of the current response; they
     * become the 100 percent mark for per and moneyPer.
     */
    private static double maxNum = 0;
    private static double maxMoney = 0;

    public static ArrayList<RegionDetail> getRegionDetails() {
        return regionDetails;
    }


    /**
     * 填充数据
     * @param type
     * @param startnum
     * @param cyclenum
     * @param regionDetails
     */
    public static void reLoad(int type,int startnum,int cyclenum,ArrayList<RegionDetail> regionDetails){
        // Missing-slot rows are collected here and appended only after both loops, so the scan
        // over regionDetails never sees the list change under it.
        ArrayList<RegionDetail> turnOverItems = new ArrayList<RegionDetail>();

        // The current Monday comes back as a string split on "-" into month, then day; only the
        // weekly filler uses it, as the base for CommonUtil.getDayAfterMonday.
        String value_day = CommonUtil.getCurrentMonday();
        String[] vlaue = value_day.split("-");
        int day = Integer.parseInt(vlaue[1]);
        int month = Integer.parseInt(vlaue[0]);


        // Holds the time prefix of the last row scanned; the fillers for the hour, month and year
        // views are all built on that one row's prefix.
        String time = "";
        // Maps a slot key to the data row for that slot; a later row with the same key replaces
        // the earlier one here, though both stay in the list.
        Map<String,RegionDetail> hadDataMap= new HashMap<String,RegionDetail>();

        //把有数据的时间存起来方便以后去获取
        for (RegionDetail turnOverItem : regionDetails) {

            String dayIndex = "";
            switch (type) {
                case 1://天的数据
                case 6://天的数据（昨天）
                    // For hourly views the time reads as year-month (chars 0–5), day (6–7) and
                    // hour (8–9), matching how fillers are rebuilt below; the hour is the slot.
                    dayIndex = turnOverItem.getTime().substring(8, 10);
                    time = turnOverItem.getTime().substring(0, 6);
                    break;
                case 2://周的数据
                    try {
                        time = turnOverItem.getTime().substring(0, 4);
                        String monthInfo = turnOverItem.getTime().substring(4, 6);
                        String dayInfo = turnOverItem.getTime().substring(6, 8);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String dateTimeInfo = time + "-" + monthInfo + "-" + dayInfo;
                        // The weekly slot is the number CommonUtil.getWeekOfDate gives for the
                        // row's yyyyMMdd date; a ParseException only prints and leaves dayIndex
                        // empty for that row.
                        dayIndex = String.valueOf(CommonUtil.getWeekOfDate(sdf
                                .parse(dateTimeInfo)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3://月
                    // Monthly view: characters 6–7 are the day used as slot, e.g. "yyyyMM05" gives
                    // slot "05" and prefix "yyyyMM".
                    dayIndex = turnOverItem.getTime().substring(6, 8);
                    time = turnOverItem.getTime().substring(0, 6);
                    break;
                case 4://年
                    // Yearly view: characters 4–5 are the month used as slot, 0–3 the year prefix.
                    dayIndex = turnOverItem.getTime().substring(4, 6);
                    time = turnOverItem.getTime().substring(0, 4);
                    break;
                case 5://全部数据
                    break;
            }

            // Only rows from the response raise the maxima; fillers are created after this loop
            // and never take part.
            double ouderNumber = NumberFormatUtils.obj2double(turnOverItem.getOrderNum(), 0);
            if (ouderNumber > maxNum)
                maxNum = ouderNumber;
            double consume = NumberFormatUtils.obj2double(turnOverItem.getConsume(), 0);
            if (consume > maxMoney) {
                maxMoney = consume;
            }
            // isshow 1 marks a row that came from the response; fillers get 0.
            turnOverItem.setIsshow(1);
            //所有获取到的数据标记出来
            hadDataMap.put(NumberFormatUtils.getInt(dayIndex), turnOverItem);
        }

        //补全缺失的数据
        for (int i = startnum; i < cyclenum; i++) {
            if (hadDataMap.get(i+"") == null) {
                // Fillers carry order number "0" and no consume value; only their time string
                // depends on the type.
                RegionDetail newItem = new RegionDetail();
                newItem.setOrderNum("0");
                newItem.setType(type);
                newItem.setIsshow(0);//0标识没有数据
                // Weekly fillers use a real calendar date instead of the shared prefix, so a week
                // that crosses a month or year end still gets the right month and year.
                if (type == 2){
                    // Slot i is the date i - 1 days after the current Monday. Example: a Monday on
                    // the 30th of a 31-day month with i = 3 gives the 1st of the next month.
                    Calendar mondayCalendar = CommonUtil.getDayAfterMonday(month, day, i - 1);
                    int nowtime = mondayCalendar.get(Calendar.DATE);
                    int nowmonth = mondayCalendar.get(Calendar.MONTH) + 1;
                    String nowyear = String.valueOf(mondayCalendar.get(Calendar.YEAR));
                    // Month and day are zero-padded to yyyyMMdd, e.g. month 3 and day 7 give the
                    // year followed by "0307".
                    if (nowmonth < 10)
                    {
                        newItem.setTime(nowyear + "0" + nowmonth + (nowtime>=10?nowtime:("0"+nowtime)));
                    }
                    else
                    {
                        newItem.setTime(nowyear + nowmonth + (nowtime>=10?nowtime:("0"+nowtime)));
                    }
                }
                else if (type == 1)
                {
                    // Hourly fillers use today's day of month, not the day in the data rows,
                    // joined to the prefix from the last row.
                    Calendar todayCalendar=Calendar.getInstance(); //当前calendar,可以改为你要计算的
                    String today = String.format("%02d", todayCalendar.get(Calendar.DATE)); //获得当前日
                    // An hourly slot's time is prefix + two-digit day of month + two-digit hour,
                    // e.g. today 5 and i = 7 gives prefix + "0507".
                    if(i < 10) newItem.setTime(time + today + "0" + i); else newItem.setTime(time + today + i);
                } else if (type == 6) {
                    Calendar todayCalendar=Calendar.getInstance(); //当前calendar,可以改为你要计算的
                    // Only the day moves back one; the year-month prefix still comes from the data
                    // rows.
                    todayCalendar.add(Calendar.DATE,-1);//前一日
                    String today = String.format("%02d", todayCalendar.get(Calendar.DATE)); //获得前一日
                    if(i < 10) newItem.setTime(time + today + "0" + i); else newItem.setTime(time + today + i);
                }
                else
                {
                    // Month and year views: prefix plus two-digit slot, e.g. prefix "yyyy" and
                    // slot 3 give "yyyy03".
                    if (i < 10) newItem.setTime(time + "0" + i); else newItem.setTime(time+i);
                }

                turnOverItems.add(newItem);
            }
        }

        // Fillers land after all data rows in ascending slot order; the list is not sorted by
        // time.
        regionDetails.addAll(turnOverItems);
    }


    /**
     * 根据type的不同填充数据并算出最大值
     * @param type
     */
    private static void reLoadData(int type,ArrayList<RegionDetail> regionDetails) {
        // The maxima are static and would otherwise carry over from the previous response.
        maxNum = 0;
        maxMoney = 0;
        switch (type) {
            case 1://日
            case 6://前一日
                // Slot ranges: hours 0–23, weekdays 1–7, days 1 to CommonUtil.getDayOfMonth(),
                // months 1–12.
                reLoad(type,0,24,regionDetails);
                break;
            case 2://周
                reLoad(type,1,8,regionDetails);
                break;
            case 3://月
                reLoad(type,1,CommonUtil.getDayOfMonth()+1,regionDetails);
                break;
            case 4://年
                reLoad(type,1,13,regionDetails);
                break;
            case 5://all
                // The all-data view adds no fillers and only marks rows and finds maxima; a type
                // not listed here leaves both maxima at 0.
                for (RegionDetail regionDetail : regionDetails) {
                    regionDetail.setIsshow(1);
                    double ouderNumber = NumberFormatUtils.obj2double(regionDetail.getOrderNum(), 0);
                    if (ouderNumber > maxNum)
                        maxNum = ouderNumber;
                    double consume = NumberFormatUtils.obj2double(regionDetail.getConsume(), 0);
                    if (consume > maxMoney) {
                        maxMoney = consume;
                    }
                }
                break;
        }
    }

    /**
     * 填充数据并计算出最大值的百分比
     *
     * @param jsonObject
     * @param type       1:天，2:周，3:月，4:年，5:全部，6:前一日
     */
    public static void setRegionDetail(JSONObject jsonObject, int type) {
        // Clearing instead of replacing keeps any list reference already handed out by
        // getRegionDetails valid.
        if (regionDetails == null) regionDetails = new ArrayList<RegionDetail>();
        regionDetails.clear();
        try {
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has("proprotion"))
                    proprotion = data.getString("proprotion");
                if (data.has("orderNum"))
                    orderNum = data.getString("orderNum");
                if (data.has("person"))
                    person = data.getString("person");
                if (data.has("consumeTA"))
                    consumeTA = data.getString("consumeTA");
                if (data.has("consumeOA"))
                    consumeOA = data.getString("consumeOA");
                if (data.has("consumePA"))
                    consumePA = data.getString("consumePA");
            }

            if (jsonObject.has("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemobj = jsonArray.getJSONObject(i);
                    RegionDetail regionDetail = new RegionDetail();
                    regionDetail.setOrderNum(itemobj.optString("orderNum"));
                    regionDetail.setTime(itemobj.optString("time"));
                    regionDetail.setConsume(itemobj.optString("consume"));
                    regionDetail.setType(type);
                    regionDetails.add(regionDetail);
                }
            }

            // Skipped for an empty response, so no fillers are made then. A JSONException on any
            // list entry jumps past this pass, leaving the rows parsed so far without percentages.
            if (!regionDetails.isEmpty()) {
                reLoadData(type,regionDetails);
                for (RegionDetail regionDetail : regionDetails) {
                    // A zero maximum gives every row 0 percent instead of a division by zero.
                    if (maxNum == 0) {
                        regionDetail.setPer(0);
                    } else {
                        // Percent of the largest count, e.g. maxNum 40 and an order count of 10
                        // give 25.
                        regionDetail.setPer((NumberFormatUtils.obj2double(regionDetail.getOrderNum(), 0) / maxNum) * 100);
                    }
                    if (maxMoney == 0) {
                        regionDetail.setMoneyPer(0);
                    } else {
                        regionDetail.setMoneyPer((NumberFormatUtils.obj2double(regionDetail.getConsume(), 0) / maxMoney) * 100);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
