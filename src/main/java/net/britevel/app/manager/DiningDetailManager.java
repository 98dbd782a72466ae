/*
 * Turns a dining reply into chart data held in one static DiningDetail. setDiningDetail reads the
 * summary and per-period items, all as strings, then reLoadData picks a slot range for the period
 * type, and reLoad rebuilds the list so each hour, weekday, day or month slot has an item, adding
 * fillers with order count "0" where the reply has none. The static maxima of consumption and
 * order count gathered meanwhile let the last pass express each item as a 0–100 share of the
 * largest. reLoad reads the static detail directly, so it depends on setDiningDetail having
 * created and filled it.
 */
package net.britevel.app.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.britevel.app.entiy.DiningDetail;
import net.britevel.app.entiy.DiningDetailItem;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiningDetailManager {
	private static DiningDetail diningDetail;
	/**
	 * Largest numeric consume value since the last reset; the divisor for moneyPer.
	 */
	private static double maxConsume = 0;
	/**
	 * Largest numeric order count since the last reset; the divisor for per.
	 */
	private static double maxOrderNumber = 0;

	public DiningDetailManager() {

	}

	public static DiningDetail getDiningDetail() {
		if (diningDetail == null) {
			diningDetail = new DiningDetail();
		}
		return diningDetail;
	}
	
	/**
	 * Each slot from startnum to cyclenum - 1 scans all current items; matched items are reused in
	 * slot order and an empty slot gets a filler. The old list stays in place until the end, so
	 * size() below counts only the parsed items.
	 */
	public static void reLoad(int type, int charttype, int startnum, int cyclenum) {
		ArrayList<DiningDetailItem> turnOverItems = new ArrayList<DiningDetailItem>();
		String[] vlaue = CommonUtil.getCurrentMonday().split("-");
		int day = Integer.parseInt(vlaue[1]);
		int month = Integer.parseInt(vlaue[0]);
		int start = 0;
		for(int i = startnum;i < cyclenum;i++){
			int temp = 0;
			String time = "";
			for (DiningDetailItem turnOverItem : diningDetail.getDiningDetailItem()){
				String s = "";
				//判断是否取值的时间段
				if(type==1 || type==6){
					// The time is read as yyyyMMddHH: the last two digits give the hour slot and
					// the first eight the filler prefix.
					s = turnOverItem.getTime().substring(8, 10);
					time = turnOverItem.getTime().substring(0, 8);
				}else if(type==2){
					try{
						String s1 = turnOverItem.getTime().substring(0, 4);
						String s2 = turnOverItem.getTime().substring(4, 6);
						String s3 = turnOverItem.getTime().substring(6, 8);
						time = s1;
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String dstr = s1+"-"+s2+"-"+s3;
						Date date = sdf.parse(dstr);
						// The weekday number from CommonUtil.getWeekOfDate is matched against
						// slots 1 to 7.
						s = String.valueOf(CommonUtil.getWeekOfDate(date));
					} catch (ParseException e) {
						e.printStackTrace();
					}						
				}else if(type==3){
					s = turnOverItem.getTime().substring(6, 8);
					time = turnOverItem.getTime().substring(0, 6);
				}else if(type == 4){
					s = turnOverItem.getTime().substring(4, 6);
					time = turnOverItem.getTime().substring(0, 4);
				}
				//判断循环项与数据项是否匹配
				if(Integer.parseInt(s)==i){
					turnOverItem.setIsshow(1);
					turnOverItems.add(turnOverItem);
					temp = 1;
					// Counts matches so far; it drives which fillers are shown below.
					start+=1;
				}
								
				// Strings are turned into numbers with 0.0 as the fallback; the maxima cover every
				// item, matched or not.
				double orderConsume = NumberFormatUtils.obj2double(turnOverItem.getConsume(),
						0.0);
				if(orderConsume > maxConsume){
					maxConsume = orderConsume;
				}
				double orderNumber = NumberFormatUtils.obj2double(turnOverItem.getOrderNum(), 0.0);
				if(orderNumber > maxOrderNumber){
					maxOrderNumber = orderNumber;
				}
			}
			
			//去除首尾无用的时间坐标
			if(start==diningDetail.getDiningDetailItem().size()){
				start=0;
			}

			//数据项不存在填充对应循环项的数据
			if(temp==0){
				DiningDetailItem turnOverItem = new DiningDetailItem();
				// Fillers set charttype from the argument, while parsed items get only their type
				// in setDiningDetail.
				turnOverItem.setOrderNum("0");
				turnOverItem.setCharttype(charttype);
				turnOverItem.setType(type);
				if(start!=0){
					turnOverItem.setIsshow(1);
				}else{
					turnOverItem.setIsshow(0);
				}
				//设置时间
				if(type == 2){
					// Slot i is the date i - 1 days after the current Monday, rolled into the
					// next month and year as needed. For example, day 30 with i = 2
					// in a 30-day month gives the next month, day 1.
					Calendar cal = CommonUtil.getDayAfterMonday(month, day, i - 1);
					int nowtime = cal.get(Calendar.DAY_OF_MONTH);
					int nowmonth = cal.get(Calendar.MONTH) + 1;
					time = String.valueOf(cal.get(Calendar.YEAR));
					if(nowmonth<10){
						turnOverItem.setTime(time+"0"+nowmonth);
					}else{
						turnOverItem.setTime(time+nowmonth);
					}
					if(nowtime<10){
						turnOverItem.setTime(turnOverItem.getTime()+"0"+nowtime);
					}else{
						turnOverItem.setTime(turnOverItem.getTime()+nowtime);
					}
				}else{
					// The prefix is that of the last item scanned, so an hour filler for slot 9
					// becomes that item's date part plus "09".
					if(i<10){
						turnOverItem.setTime(time+"0"+i);
					}else{
						turnOverItem.setTime(time+i);
					}
				}	
				turnOverItems.add(turnOverItem);
			}			
		}
		diningDetail.setDiningDetailItem(turnOverItems);
	}

	/**
	 * Types 1 and 6 use hours 0–23, 2 weekdays 1–7, 3 days 1 through CommonUtil.getDayOfMonth(),
	 * and 4 months 1–12. Type 5 marks every parsed item shown and takes the maxima without adding
	 * fillers; other types leave the list as parsed.
	 */
	private static void reLoadData(int type, int charttype) {
		switch(type){
		case 1:
		case 6:
			reLoad(type,charttype,0,24);
			break;
		case 2:
			reLoad(type,charttype,1,8);
			break;
		case 3:
			reLoad(type,charttype,1,CommonUtil.getDayOfMonth()+1);
			break;
		case 4:
			reLoad(type,charttype,1,13);
			break;
		case 5:
			for(DiningDetailItem diningDetailItem : diningDetail.getDiningDetailItem()){
				diningDetailItem.setIsshow(1);
				double orderConsume = NumberFormatUtils.obj2double(diningDetailItem.getConsume(),
						0.0);
				if(orderConsume > maxConsume){
					maxConsume = orderConsume;
				}
				double orderNumber = NumberFormatUtils.obj2double(diningDetailItem.getOrderNum(), 0.0);
				if(orderNumber > maxOrderNumber){
					maxOrderNumber = orderNumber;
				}
			}
		default:
			break;
		}
	}

	/**
	 * Resets both maxima so scaling uses only this reply. A missing "data" object leaves the
	 * previous summary values in place, and a missing "list" empties the current items.
	 */
	public static void setDiningDetail(JSONObject jsonObject, int type, int charttype) {
		maxConsume = 0f;
		maxOrderNumber = 0f;
		if(diningDetail == null){
			diningDetail = new DiningDetail();
		}
		try {
			if(jsonObject.has("data")){
				JSONObject dataobj = jsonObject.getJSONObject("data");
				if(dataobj.has("consume")) {
					diningDetail.setConsume(dataobj.getString("consume"));
				} else {
					diningDetail.setConsume("0");
				}
				if(dataobj.has("orderNum")){
					diningDetail.setOrderNum(dataobj.getString("orderNum"));
				}
				if(dataobj.has("person")){
					diningDetail.setPerson(dataobj.getString("person"));
				}
				if(dataobj.has("consumePA")){
					diningDetail.setConsumePA(dataobj.getString("consumePA"));
				}
			}
			if(jsonObject.has("list")){
				JSONArray array = jsonObject.getJSONArray("list");
				// The new list replaces the old one only after every element parses, so a failure
				// inside this loop keeps the previous items.
				ArrayList<DiningDetailItem> diningDetailItems = new ArrayList<DiningDetailItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemobj = array.getJSONObject(i);
					DiningDetailItem diningDetailItem = new DiningDetailItem();
					if(itemobj.has("consume")){
						diningDetailItem.setConsume(itemobj.getString("consume"));
					} else {
						diningDetailItem.setConsume("0");
					}
					if(itemobj.has("time")){
						diningDetailItem.setTime(itemobj.getString("time"));
					}
					if(itemobj.has("orderNum")){
						diningDetailItem.setOrderNum(itemobj.getString("orderNum"));
					}
					if(itemobj.has("person")){
						diningDetailItem.setPerson(itemobj.getString("person"));
					}
					diningDetailItem.setType(type);
					diningDetailItems.add(diningDetailItem);
				}
				diningDetail.setDiningDetailItem(diningDetailItems);
			}else{
				diningDetail.getDiningDetailItem().clear();
			}
			if(!(diningDetail.getDiningDetailItem().isEmpty())){
				reLoadData(type, charttype);
				for(DiningDetailItem diningDetailItem : diningDetail.getDiningDetailItem()){
					// Example: an order count of 30 with maxOrderNumber 120 gives per 25; a
					// maximum of 0 gives 0 rather than a division by zero.
					double orderNum = NumberFormatUtils.obj2double(diningDetailItem.getOrderNum(),0.0);
					if(maxOrderNumber > 0){
						diningDetailItem.setPer((double) (orderNum / maxOrderNumber * 100));
					} else {
						diningDetailItem.setPer((double) (0));
					}
					double orderConsume = NumberFormatUtils.obj2double(diningDetailItem.getConsume(),
							0.0);
					if (maxConsume > 0) {
						diningDetailItem.setMoneyPer((double) (orderConsume / maxConsume * 100));
					} else {
						diningDetailItem.setMoneyPer((double) (0));
					}
				}
			}		
		} catch (JSONException e) {
			// Nothing is reset here, so summary fields and items read before the failure stay in
			// the static detail.
			e.printStackTrace();
		}

	}
}
