/*
 * Turns a category sales reply into chart data held in one static CategtoyDetail.
 * setCategtoyDetail parses totals and items, then reLoadData picks a slot range for the period
 * type, and reLoad rebuilds the item list so each slot (hour, weekday, day or month) has an entry,
 * adding zero fillers where the reply has none. The static maxima collect the largest prices met
 * along the way, and the final pass scales each item against them to a 0–100 percentage. reLoad
 * reads the static detail directly, so it relies on setCategtoyDetail having created and filled
 * it.
 */
package net.britevel.app.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.britevel.app.entiy.CategtoyDetail;
import net.britevel.app.entiy.CategtoyDetailItem;
import net.britevel.app.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategtoyDetailManager {
	private static CategtoyDetail categtoyDetail;
	/**
	 * Largest original price seen since setCategtoyDetail last reset it; the divisor for oPer.
	 */
	private static double maxOcunume = 0;
	private static double maxRcunume = 0;

	public CategtoyDetailManager() {

	}

	public static CategtoyDetail getcategtoyDetail() {
		if (categtoyDetail == null) {
			categtoyDetail = new CategtoyDetail();
		}

		return categtoyDetail;
	}
	/**
	 * For each slot from startnum to cyclenum - 1 it scans every current item: matches are reused
	 * in slot order and an empty slot gets a filler. The new list replaces the old one only at the
	 * end, so size() below still counts the parsed items.
	 */
	public static void reLoad(int type, int charttype, int startnum, int cyclenum) {
		ArrayList<CategtoyDetailItem> turnOverItems = new ArrayList<CategtoyDetailItem>();
		String[] vlaue = CommonUtil.getCurrentMonday().split("-");
		int day = Integer.parseInt(vlaue[1]);
		int month = Integer.parseInt(vlaue[0]);
		int start = 0;
		for(int i = startnum;i < cyclenum;i++){
			int temp = 0;
			String time = "";
			for (CategtoyDetailItem turnOverItem : categtoyDetail.getCategtoyDetailItem()){
				String s = "";
				//判断是否取值的时间段
				if(type==1 || type==6){
					// The time is read as yyyyMMddHH: an item ending in "07" matches slot 7, and
					// its first eight characters become the prefix for fillers.
					s = turnOverItem.getTime().substring(8, 10);
					time = turnOverItem.getTime().substring(0, 8);
				}else if(type==2){
					try{
						String s1 = turnOverItem.getTime().substring(0, 4);
						String s2 = turnOverItem.getTime().substring(4, 6);
						String s3 = turnOverItem.getTime().substring(6, 8);
						// The weekday number from CommonUtil.getWeekOfDate is compared with slots
						// 1 to 7; this year prefix is replaced later by the calendar year.
						time = s1;
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String dstr = s1+"-"+s2+"-"+s3;
						Date date = sdf.parse(dstr);
						s = String.valueOf(CommonUtil.getWeekOfDate(date));
					} catch (ParseException e) {
						e.printStackTrace();
					}						
				}else if(type==3){
					// Day of month is matched, with yyyyMM kept as the filler prefix.
					s = turnOverItem.getTime().substring(6, 8);
					time = turnOverItem.getTime().substring(0, 6);
				}else if(type == 4){
					// Month is matched, with the year kept as the filler prefix.
					s = turnOverItem.getTime().substring(4, 6);
					time = turnOverItem.getTime().substring(0, 4);
				}
				//判断循环项与数据项是否匹配
				if(Integer.parseInt(s)==i){
					turnOverItem.setIsshow(1);
					turnOverItems.add(turnOverItem);
					temp = 1;
					// start counts matches so far; an item matching twice, or two items in one
					// slot, each add to it.
					start+=1;
				}
				// These maxima cover every item, matched or not, and are recomputed for each slot
				// with the same result.
				if(turnOverItem.getOriginalPrice() > maxOcunume){
					maxOcunume = turnOverItem.getOriginalPrice();
				}
				if(turnOverItem.getRealPrice() > maxRcunume){
					maxRcunume = turnOverItem.getRealPrice();
				}
			}
			
			//去除首尾无用的时间坐标
			if(start==categtoyDetail.getCategtoyDetailItem().size()){
				start=0;
			}

			//数据项不存在填充对应循环项的数据
			if(temp==0){
				CategtoyDetailItem turnOverItem = new CategtoyDetailItem();
				turnOverItem.setSalesNumber("0");
				turnOverItem.setCharttype(charttype);
				turnOverItem.setType(type);
				if(start!=0){
					turnOverItem.setIsshow(1);
				}else{
					turnOverItem.setIsshow(0);
				}
				//设置时间
				if(type == 2){
					// Slot i is Monday plus (i - 1) days. The calendar rolls it into the next month
					// or year. For example, Monday the 29th in a 30-day month makes slot 3 become
					// month 7, day 1.
					Calendar cal = CommonUtil.getDayAfterMonday(month, day, i - 1);
					int nowtime = cal.get(Calendar.DAY_OF_MONTH);
					int nowmonth = cal.get(Calendar.MONTH)+1;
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
					// The prefix comes from the last item scanned, so for hours, slot 5 becomes
					// that item's date part plus "05".
					if(i<10){
						turnOverItem.setTime(time+"0"+i);
					}else{
						turnOverItem.setTime(time+i);
					}
				}	
				turnOverItems.add(turnOverItem);
			}			
		}
		categtoyDetail.setCategtoyDetailItem(turnOverItems);
	}

	/**
	 * Types 1 and 6 map to hours 0–23, 2 to weekdays 1–7, 3 to days 1 through
	 * CommonUtil.getDayOfMonth(), and 4 to months 1–12. Type 5 keeps the list as parsed and marks
	 * each item shown; any other type leaves the list unchanged.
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
			for(CategtoyDetailItem categtoyDetailItem : categtoyDetail.getCategtoyDetailItem()){
				categtoyDetailItem.setIsshow(1);
				if(categtoyDetail.getOriginalPrice()>maxOcunume){
					maxOcunume = categtoyDetail.getOriginalPrice();
				}
				if(categtoyDetail.getRealPrice()>maxRcunume){
					maxRcunume = categtoyDetail.getRealPrice();
				}
			}
		default:
			break;
		}
	}
	
	/**
	 * Resets the maxima first so the scale reflects this reply only; a reply without "list"
	 * empties the current items.
	 */
	public static void setCategtoyDetail(JSONObject jsonObject,int type,int charttype) {
		maxOcunume = 0f;
		maxRcunume = 0f;
		if(categtoyDetail == null){
			categtoyDetail = new CategtoyDetail();
		}
		
		try {
			if(jsonObject.has("total")){
				JSONObject totalobj = jsonObject.getJSONObject("total");
				if(totalobj.has("originalPrice")){
					categtoyDetail.setOriginalPrice(totalobj.getDouble("originalPrice"));
				}
				if(totalobj.has("realPrice")){
					categtoyDetail.setRealPrice(totalobj.getDouble("realPrice"));
				}
			}
			if(jsonObject.has("list")){
				JSONArray array = jsonObject.getJSONArray("list");
				ArrayList<CategtoyDetailItem> categtoyDetailItems = new ArrayList<CategtoyDetailItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemobj = array.getJSONObject(i);
					CategtoyDetailItem categtoyDetailItem = new CategtoyDetailItem();
					if(itemobj.has("realPrice")){
						categtoyDetailItem.setRealPrice(itemobj.getDouble("realPrice"));
					}
					if(itemobj.has("originalPrice")){
						categtoyDetailItem.setOriginalPrice(itemobj.getDouble("originalPrice"));
					}
					if(itemobj.has("date")){
						categtoyDetailItem.setTime(itemobj.getString("date"));
					}
					categtoyDetailItem.setType(type);
					categtoyDetailItem.setCharttype(charttype);
					categtoyDetailItems.add(categtoyDetailItem);
				}
				categtoyDetail.setCategtoyDetailItem(categtoyDetailItems);
			}else{
				categtoyDetail.getCategtoyDetailItem().clear();
			}
			if(!(categtoyDetail.getCategtoyDetailItem().isEmpty())){
				reLoadData(type,charttype);
				// Example: original price 50 with maxOcunume 200 gives oPer 25; without a positive
				// maximum the percentage is 0 instead of a division by zero.
				for(CategtoyDetailItem categtoyDetailItem : categtoyDetail.getCategtoyDetailItem()){
					if(maxOcunume>0){
						categtoyDetailItem.setoPer(categtoyDetailItem.getOriginalPrice()/maxOcunume*100);
					}else{
						categtoyDetailItem.setoPer(0);
					}
					if(maxRcunume>0){
						categtoyDetailItem.setrPer(categtoyDetailItem.getRealPrice()/maxRcunume*100);
					}else{
						categtoyDetailItem.setrPer(0);
					}
				}
			}
			
		} catch (JSONException e) {
			// A malformed reply leaves no items, though totals read before the failure stay set.
			categtoyDetail.getCategtoyDetailItem().clear();
			e.printStackTrace();
		}

	}
}
