/*
 * Parses a JSON response into a static list of RegionDetail rows and six summary strings, then
 * prepares the rows for a bar chart. setRegionDetail clears the list and copies the "data" summary
 * fields and the "list" items into it. reLoadData then picks the slot range for the period type,
 * and reLoad appends a hidden zero placeholder for each slot that has no row while tracking the
 * largest order count and consume. Finally each row's per and moneyPer are set as a percentage of
 * those maxima. The list and maxima are rebuilt on each call, but a summary string keeps its old
 * value when the new "data" lacks that key.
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

public class TableNoDetailManager {
	/**
	 * Summary values from the response's "data" object. Each is overwritten only when its key is
	 * present, so a missing key leaves the previous response's value in place.
	 */
	public static String proprotion="";
	public static String orderNum="";
	public static String person="";
	public static String consumeTA="";
	public static String consumeOA="";
	public static String consumePA="";
	/**
	 * Rows for the current chart: the real rows from "list" come first, followed by any
	 * placeholders that reLoad appends. getRegionDetails returns this same instance.
	 */
	private static ArrayList<RegionDetail> regionDetails=new ArrayList<RegionDetail>();
	/**
	 * Largest order count and consume among the real rows, used as the denominators for per and
	 * moneyPer. Both are reset before each rebuild.
	 */
	private static double maxNumber=0;
	private static double maxMoney=0;
	
	public static ArrayList<RegionDetail> getRegionDetails() {
		return regionDetails;
	}


	/**
	 * Marks each given row shown, raises maxNumber and maxMoney from it, and indexes it by the
	 * slot number read from its time string. Then, for each slot i from startnum to cyclenum-1
	 * with no row, it appends a zero, hidden placeholder to the same list. Maxima are not reset
	 * here, so a direct call folds into whatever the last run left. Placeholders land after the
	 * real rows, not in slot order.
	 */
	public static void reLoad(int type,int startnum,int cyclenum,ArrayList<RegionDetail> regionDetails){
		ArrayList<RegionDetail> turnOverItems=new ArrayList<RegionDetail>();
		// The Monday string is split as month-day: element 0 is the month and element 1 the day.
		// These two values feed only the type 2 placeholder dates.
		String[] vlaue=CommonUtil.getCurrentMonday().split("-");
		int day=Integer.parseInt(vlaue[1]);
		int month=Integer.parseInt(vlaue[0]);
		String time="";
		Map<String,RegionDetail> hadDataMap=new HashMap<String,RegionDetail>();//已经拥有数据的时段
		// Slot digits per type: characters 8-10 for types 1 and 6, 6-8 for type 3, 4-6 for type 4,
		// and for type 2 the weekday of the parsed yyyyMMdd. time keeps the prefix from the last
		// row and is reused to build placeholder times.
		for(RegionDetail turnOverItem:regionDetails){
			String dayIndex="";
			switch (type) {
			case 1:
			case 6:
				dayIndex=turnOverItem.getTime().substring(8, 10);
				time=turnOverItem.getTime().substring(0, 6);
				break;
			case 2:
					try {
							time=turnOverItem.getTime().substring(0,4);
							String monthInfo=turnOverItem.getTime().substring(4,6);
							String dayInfo=turnOverItem.getTime().substring(6,8);
							SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
							String dateTimeInfo=time+"-"+monthInfo+"-"+dayInfo;
							dayIndex=String.valueOf(CommonUtil.getWeekOfDate(sdf.parse(dateTimeInfo)));
						} catch (ParseException e) {
							e.printStackTrace();
						}
				break;
			case 3:
				dayIndex=turnOverItem.getTime().substring(6, 8);
				time=turnOverItem.getTime().substring(0, 6);
				break;
			case 4:
				dayIndex=turnOverItem.getTime().substring(4, 6);
				time=turnOverItem.getTime().substring(0, 4);
				break;
			}
			double orderNumber=NumberFormatUtils.obj2double(turnOverItem.getOrderNum(),0.00);
			if(orderNumber>maxNumber){
				maxNumber=orderNumber;
			}
			double orderMoney=NumberFormatUtils.obj2double(turnOverItem.getConsume(),0.00);
			if(orderMoney>maxMoney){
				maxMoney=orderMoney;
			}
			turnOverItem.setIsshow(1);
			// Keys are strings so the fill loop can look them up with i+"". A second row with the
			// same slot replaces the first in the map, but both stay in the list.
			hadDataMap.put(NumberFormatUtils.getInt(dayIndex), turnOverItem);
		}
		for(int i=startnum;i<cyclenum;i++){//补齐没有数据的时段
			if(hadDataMap.get(i+"")==null){//该时段没有数据
				RegionDetail newItem=new RegionDetail();
				newItem.setOrderNum("0");
				newItem.setType(type);
				// isshow 0 marks a filled-in slot; real rows were set to 1 above. No consume is
				// set, so its moneyPer is later computed from an unset consume.
				newItem.setIsshow(0);
				if(type==2){
					// Placeholder dates count on from the current Monday: Monday the 27th with i=3
					// gives day 29. Past the Monday's month length, the day wraps into the next month
					// and year.
					Calendar mondayCalendar=CommonUtil.getDayAfterMonday(month,day,i-1);
					int nowtime=mondayCalendar.get(Calendar.DATE);
					int nowmonth=mondayCalendar.get(Calendar.MONTH)+1;
					time=String.valueOf(mondayCalendar.get(Calendar.YEAR));
					if(nowmonth<10){
						newItem.setTime(time+"0"+nowmonth+(nowtime>=10?nowtime:"0"+nowtime));
					}else{
						newItem.setTime(time+nowmonth+(nowtime>=10?nowtime:"0"+nowtime));
					}
				}else if(type==1){
					Calendar todayCalendar = Calendar.getInstance();
					// Type 1 placeholders are dated with today's day of month padded to two
					// digits. The time is the yyyyMM prefix, then dd, then the two-digit slot, so
					// i=5 ends in dd05.
					String today=String.format("%02d", todayCalendar.get(Calendar.DATE));
					if(i<10){
						newItem.setTime(time+today+"0"+i);
					}else{
						newItem.setTime(time+today+i);
					}
				}else if(type==6){
					Calendar todayCalendar = Calendar.getInstance();
					// Type 6 uses yesterday's day of month, while the month prefix still comes
					// from the last real row.
					todayCalendar.add(Calendar.DATE, -1);
					String yesterday=String.format("%02d", todayCalendar.get(Calendar.DATE));
					if(i<10){
						newItem.setTime(time+yesterday+"0"+i);
					}else{
						newItem.setTime(time+yesterday+i);
					}
				}else{
					// Types 3 and 4 just append the two-digit slot to the row prefix, so i=7 with
					// prefix yyyyMM gives yyyyMM07.
					if(i<10){
						newItem.setTime(time+"0"+i);
					}else{
						newItem.setTime(time+i);
					}
				}
				
				turnOverItems.add(newItem);
			}
				
		}
		// This is the parameter, which setRegionDetail passes as the static list.
		regionDetails.addAll(turnOverItems);
	}
	
	/**
	 * Resets the maxima and chooses the slot range per type: 0-23 for types 1 and 6, weekdays 1-7
	 * for type 2, 1 through getDayOfMonth for type 3, and months 1-12 for type 4. Type 5 gets no
	 * placeholders; its rows are only shown and measured. Any other type leaves the rows untouched
	 * and the maxima at zero.
	 */
	private static void reLoadData(int type,ArrayList<RegionDetail> regionDetails) {
		maxNumber=0;
		maxMoney=0;
		switch (type) {
		case 1:
		case 6:
			reLoad(type,0,24,regionDetails);
			break;
		case 2:
			reLoad(type,1,8,regionDetails);
			break;
		case 3:
			reLoad(type,1,CommonUtil.getDayOfMonth()+1,regionDetails);
			break;
		case 4:
			reLoad(type,1,13,regionDetails);
			break;
		case 5:
			for(RegionDetail regionDetail:regionDetails){
				regionDetail.setIsshow(1);
				// obj2double falls back to 0 on a non-numeric order count, as used elsewhere.
				double orderNumber=NumberFormatUtils.obj2double(regionDetail.getOrderNum(),0.00);
				if(orderNumber>maxNumber){
					maxNumber=orderNumber;
				}
				double orderMoney=NumberFormatUtils.obj2double(regionDetail.getConsume(),0.00);
				if(orderMoney>maxMoney){
					maxMoney=orderMoney;
				}
			}
			break;

		}
	}
	
	public static void setRegionDetail(JSONObject jsonObject,int type) {
		maxNumber=0;
		maxMoney=0;
		// The list is cleared in place rather than replaced, so callers already holding it from
		// getRegionDetails see the new rows.
		if(regionDetails==null){
			regionDetails=new ArrayList<RegionDetail>();
		}else{
			regionDetails.clear();
		}
		try {
			
			if(jsonObject.has("data")){
				JSONObject data=jsonObject.getJSONObject("data");
				if(data.has("proprotion")){
					proprotion=data.getString("proprotion");
				}
				if(data.has("orderNum")){
					orderNum=data.getString("orderNum");
				}
				if(data.has("person")){
					person=data.getString("person");
				}
				if(data.has("consumeTA")){
					consumeTA=data.getString("consumeTA");
				}
				if(data.has("consumeOA")){
					consumeOA=data.getString("consumeOA");
				}
				if(data.has("consumePA")){
					consumePA=data.getString("consumePA");
				}
				
			}
			if(jsonObject.has("list")){
				JSONArray jsonArray=jsonObject.getJSONArray("list");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject itemobj=jsonArray.getJSONObject(i);
					RegionDetail regionDetail=new RegionDetail();
					// A missing orderNum, time or consume defaults to "0" so that the later
					// numeric reads have a value.
					if(itemobj.has("orderNum")){
						regionDetail.setOrderNum(itemobj.getString("orderNum"));
					}else{
						regionDetail.setOrderNum("0");
					}
					if(itemobj.has("time")){
						regionDetail.setTime(itemobj.getString("time"));
					}else{
						regionDetail.setTime("0");
					}
					if(itemobj.has("consume")){
						regionDetail.setConsume(itemobj.getString("consume"));
					}else{
						regionDetail.setConsume("0");
					}
					
					regionDetail.setType(type);
					regionDetails.add(regionDetail);
				}
				
			}
			// An empty list skips reLoadData, so no placeholders are produced when the response
			// has no rows.
			if(regionDetails.size()!=0){
				reLoadData(type,regionDetails);
				for(RegionDetail regionDetail:regionDetails){
					if(maxNumber>0){
						// Each value is a percentage of the tallest bar: an order count of 30 with
						// maxNumber 120 gives 25. A zero maximum sets 0 instead of dividing.
						regionDetail.setPer(NumberFormatUtils.obj2double(regionDetail.getOrderNum(),0.00)/maxNumber*100);
					}else{
						regionDetail.setPer(0.00);
					}
					if(maxMoney>0){
						regionDetail.setMoneyPer(NumberFormatUtils.obj2double(regionDetail.getConsume(),0.00)/maxMoney*100);
					}else{
						regionDetail.setMoneyPer(0.00);
					}
				}
			}
		} catch (JSONException e) {
			// JSON errors are printed and swallowed, leaving whatever rows and fields were set
			// before the failure.
			e.printStackTrace();
		}
		
	}
	
	

}
