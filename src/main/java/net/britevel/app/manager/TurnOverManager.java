/*
 * Parses a JSON turnover response into one static TurnOver object and rebuilds its item list for a
 * chart. setTurnOver zeroes the three maxima, fills the summary fields (absent ones become "0")
 * and replaces the item list. reLoadData then picks the slot range for the period type, and reLoad
 * rebuilds the list in slot order, inserting zero placeholders for empty slots. Along the way
 * raiseMaxima tracks the largest consume, order count and record amount. Each item finally gets
 * per, orderper and recordPer as a percentage of those maxima.
 */
package net.britevel.app.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.britevel.app.entiy.TurnOver;
import net.britevel.app.entiy.TurnOverItem;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TurnOverManager {
	/**
	 * Created lazily by getTurnOver or setTurnOver; reLoad and reLoadData use it without a null
	 * check.
	 */
	private static TurnOver turnOver;
	private static double maxCunume=0;//最大营业额
	private static double maxOrderNunber=0;//最大单数
	/**
	 * Denominator for recordPer; like the other two maxima, it is zeroed only in setTurnOver.
	 */
	private static double maxRecordAmount=0;
	
	/** Raises the three maxima to the item's consume, order count and record amount. */
	private static void raiseMaxima(TurnOverItem turnOverItem) {
		double consume=NumberFormatUtils.obj2double(turnOverItem.getConsume(),0);
		if(consume>maxCunume){
			maxCunume=consume;
		}
		double orderNumber=NumberFormatUtils.obj2double(turnOverItem.getOrderNum(),0);
		if(orderNumber>maxOrderNunber){
			maxOrderNunber=orderNumber;
		}
		double recordAmount=NumberFormatUtils.obj2double(turnOverItem.getRecordAmount(),0);
		if(recordAmount>maxRecordAmount){
			maxRecordAmount=recordAmount;
		}
	}

	public static TurnOver getTurnOver() {
		if(turnOver==null){
			turnOver=new TurnOver();
		}
		return turnOver;
	}
	
	/**
	 * Walks the slots i from startnum to cyclenum-1 and, for each slot, scans every current item,
	 * moving those whose slot equals i into a new list in slot order. An empty slot gets a zero
	 * placeholder instead. The result replaces the TurnOver's list, so an item whose slot lies
	 * outside the range is dropped.
	 */
	public static void reLoad(int type,int charttype,int startnum,int cyclenum){
		
		ArrayList<TurnOverItem> turnOverItems=new ArrayList<TurnOverItem>();
		String[] vlaue=CommonUtil.getCurrentMonday().split("-");
		int day=Integer.parseInt(vlaue[1]);
		int month=Integer.parseInt(vlaue[0]);
		// Counts the items placed so far; it decides whether a placeholder is shown.
		int start=0;
		for(int i=startnum;i<cyclenum;i++){
			boolean temp=false;
			String time="";
			for(TurnOverItem turnOverItem:turnOver.getTurnOverItems()){
				String s="";
				switch (type) {
				case 1:
				case 6:
					// Slot digits per type: characters 8-10 for types 1 and 6 (time keeps the
					// first eight), 6-8 for type 3, 4-6 for type 4, and for type 2 the weekday of
					// the parsed yyyyMMdd.
					s=turnOverItem.getTime().substring(8, 10);
					time=turnOverItem.getTime().substring(0, 8);
						break;
				case 2:
					try {
						String s1=turnOverItem.getTime().substring(0,4);
						String s2=turnOverItem.getTime().substring(4,6);
						String s3=turnOverItem.getTime().substring(6,8);
						time=s1;
						SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
						String dstr=s1+"-"+s2+"-"+s3;
						s=String.valueOf(CommonUtil.getWeekOfDate(sdf.parse(dstr)));
						
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					s=turnOverItem.getTime().substring(6, 8);
					time=turnOverItem.getTime().substring(0, 6);
					break;
				case 4:
					s=turnOverItem.getTime().substring(4, 6);
					time=turnOverItem.getTime().substring(0, 4);
					break;
				}
				// parseInt throws NumberFormatException on a non-numeric slot, and the
				// JSONException handler in setTurnOver does not catch it.
				if(Integer.parseInt(s)==i){
					temp=true;
					turnOverItem.setIsshow(1);
					turnOverItems.add(turnOverItem);
					start++;
				}
				// Runs for every item on every slot, so each item is measured once per slot. Since
				// only the maximum is kept, the repeats give the same result.
				raiseMaxima(turnOverItem);
			}
			// Once every existing item has been placed, start returns to 0 so that the trailing
			// placeholders are hidden.
			if(start==turnOver.getTurnOverItems().size()){//补完已存在的数据
				start=0;
			}
			if(!temp){
				TurnOverItem turnOverItem=new TurnOverItem();
				turnOverItem.setConsume("0");
				turnOverItem.setOrderNum("0");
				turnOverItem.setCharttype(charttype);
				turnOverItem.setType(type);
				// Placeholders are shown only between the first and last real items. Take two
				// items at slots 3 and 7: slots 0-2 have start 0 and are hidden, slot 3 makes
				// start 1, and slots 4-6 are shown. Slot 7 makes start 2, which equals the size,
				// so start resets and slots 8-23 are hidden.
				if(start!=0){
					turnOverItem.setIsshow(1);
				}else{
					turnOverItem.setIsshow(0);
				}
				if(type==2){
					// The day wraps here: Monday the 30th in a 31-day month with i=3 gives
					// month+1, day 1.
					Calendar cal=CommonUtil.getDayAfterMonday(month,day,i-1);
					int nowtime=cal.get(Calendar.DAY_OF_MONTH);
					int nowmonth=cal.get(Calendar.MONTH)+1;
					time=String.valueOf(cal.get(Calendar.YEAR));
					// Builds a full yyyyMMdd from the calendar, padding both month and day to two
					// digits.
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
					// Other types append the two-digit slot to the prefix from the last scanned
					// item, so slot 4 with a yyyyMMdd prefix gives yyyyMMdd04.
					if(i<10){
						turnOverItem.setTime(time+"0"+i);
					}else{
						turnOverItem.setTime(time+i);
					}
				}
				turnOverItems.add(turnOverItem);
			}
		}
		turnOver.setTurnOverItems(turnOverItems);
	}
	
	/**
	 * Maps the type to a slot range: 0-23 for types 1 and 6, 1-7 for type 2, 1 through
	 * getDayOfMonth for type 3, and 1-12 for type 4. Any other type besides 5 leaves the items and
	 * maxima unchanged.
	 */
	private static void reLoadData(int type,int charttype) {
		switch (type) {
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
			// Type 5 keeps the order as received.
			for(TurnOverItem turnOverItem:turnOver.getTurnOverItems()){
				turnOverItem.setIsshow(1);
				raiseMaxima(turnOverItem);
			}
			break;

		}
	}
	

	
	public static void setTurnOver(JSONObject jsonObject,int type,int charttype) {
		// The maxima are zeroed here because raiseMaxima only ever raises them.
		maxCunume=0;
		maxOrderNunber=0;
		maxRecordAmount=0;
		if(turnOver==null){
			turnOver=new TurnOver();
		}
		try {
			if(jsonObject.has("data")){
				JSONObject data=jsonObject.getJSONObject("data");
				if(data.has("consume")){
					turnOver.setConsume(data.getString("consume"));
				}else{
					turnOver.setConsume("0");
				}
				if(data.has("recordAmount")){
					turnOver.setRecordAmount(data.getString("recordAmount"));
				}else{
					turnOver.setRecordAmount("0");
				}
				if(data.has("consumeOA")){
					turnOver.setConsumeOA(data.getString("consumeOA"));
				}else{
					turnOver.setConsumeOA("0");
				}
				if(data.has("orderNum")){
					turnOver.setOrderNum(data.getString("orderNum"));
				}else{
					turnOver.setOrderNum("0");
				}
				if(data.has("person")){
					turnOver.setPerson(data.getString("person"));
				}else{
					turnOver.setPerson("0");
				}
			}
			if(jsonObject.has("list")){
				JSONArray jsonArray=jsonObject.getJSONArray("list");
				ArrayList<TurnOverItem> turnOverItems=new ArrayList<TurnOverItem>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject itemobj=jsonArray.getJSONObject(i);
					TurnOverItem turnOverItem=new TurnOverItem();
					if(itemobj.has("consume")){
						// Items are read with optString, whereas the summary fields use getString.
						// Absent item keys other than consume stay unset on the item.
						turnOverItem.setConsume(itemobj.optString("consume"));
					}else{
						turnOverItem.setConsume("0.00");
					}
					if(itemobj.has("consumeOA")){
						turnOverItem.setConsumeOA(itemobj.optString("consumeOA"));
					}
					if(itemobj.has("orderNum")){
						turnOverItem.setOrderNum(itemobj.optString("orderNum"));
					}
					if(itemobj.has("person")){
						turnOverItem.setPerson(itemobj.optString("person"));
					}
					if(itemobj.has("time")){
						turnOverItem.setTime(itemobj.optString("time"));
					}
					if(itemobj.has("recordAmount")){
						turnOverItem.setRecordAmount(itemobj.optString("recordAmount"));
					}
					turnOverItem.setType(type);
					turnOverItem.setCharttype(charttype);
					turnOverItems.add(turnOverItem);
				}
				turnOver.setTurnOverItems(turnOverItems);
			}else{
				// A response without "list" empties the existing list, so the size check below
				// skips reLoadData.
				turnOver.getTurnOverItems().clear();
			}
			if(turnOver.getTurnOverItems().size()!=0){
				reLoadData(type,charttype);
				for(TurnOverItem turnOverItem:turnOver.getTurnOverItems()){
					if(maxCunume>0){
						// Each ratio is a percentage of its column maximum: consume 45 with
						// maxCunume 180 gives 25. A zero maximum yields 0 rather than a division
						// by zero.
						turnOverItem.setPer(NumberFormatUtils.obj2double(turnOverItem.getConsume(),0)/maxCunume*100);
					}else{
						turnOverItem.setPer(0.00);
					}
					if(maxOrderNunber>0){
						turnOverItem.setOrderper(NumberFormatUtils.obj2double(turnOverItem.getOrderNum(),0)/maxOrderNunber*100);
					}else{
						turnOverItem.setOrderper(0.00);
					}
					if(maxRecordAmount>0){
						turnOverItem.setRecordPer(NumberFormatUtils.obj2double(turnOverItem.getRecordAmount(),0)/maxRecordAmount*100);
					}else{
						turnOverItem.setRecordPer(0.00);
					}
				}
			}
			
		} catch (JSONException e) {
			// JSON errors are printed and swallowed, leaving the TurnOver partly updated.
			e.printStackTrace();
		}
		
	}


	
}
