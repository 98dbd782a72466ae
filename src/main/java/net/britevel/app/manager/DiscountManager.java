/*
 * Turns a discount statistics JSON response into chart points held in shared static fields.
 * setDiscount resets the totals, maxima and list, parses the rows, then reLoadData picks a slot
 * range for the period type and reLoad rebuilds mDiscounts so every slot in that range has an
 * entry, adding blank fillers where a row is missing. Afterwards each point gets its price and
 * count as a percentage of the largest values seen. Each call replaces the previous result, and
 * callers read the public fields once setDiscount returns.
 */
package net.britevel.app.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.britevel.app.entiy.Discount;
import net.britevel.app.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountManager {
	/**优惠总金额*/
	public static String discountPrice = "0";
	/**优惠总数量*/
	public static String discountNum = "0";
	/** 优惠汇总数据 */
	public static ArrayList<Discount> mDiscounts = new ArrayList<Discount>();
	/**最大金额*/
	private static double maxPrice = .0D;
	/**最大数量*/
	private static double maxNum = .0D;

	/** 按时间段补全数据，缺失的时间点用空数据填充 */
	public static void reLoad(int type,int charttype,int startnum,int cyclenum) {
		// Built in slot order and swapped into mDiscounts at the end, so rows whose slot falls
		// outside the range are dropped.
		ArrayList<Discount> newdiscounts = new ArrayList<Discount>();
		String[] vlaue = CommonUtil.getCurrentMonday().split("-");
		int day = Integer.parseInt(vlaue[1]);
		int month = Integer.parseInt(vlaue[0]);
		// Counts matched rows across slots and resets once all rows are matched; it decides
		// whether a filler is shown.
		int start = 0;
		for (int i = startnum; i < cyclenum; i++) {
			int temp = 0;
			String time = "";
			for (Discount discountitem : mDiscounts) {
				String s = "";
				// The slot key s and the date prefix time come from fixed character positions:
				// types 1 and 6 use characters 8–9 under an 8-character prefix, type 3 characters
				// 6–7, and type 4 characters 4–5.
				if ((type == 1)||(type==6)) {
					s = discountitem.getDate().substring(8, 10);
					time = discountitem.getDate().substring(0,8);
				} else if (type == 2) {
					try {
						String year = discountitem.getDate().substring(0, 4);
						String month1 = discountitem.getDate().substring(4, 6);
						String day2 = discountitem.getDate().substring(6, 8);
						Date date;
						time = year;
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						date = sdf.parse(year + "-" + month1 + "-" + day2);
						// For type 2 the key is the weekday from CommonUtil.getWeekOfDate and the
						// prefix is only the year.
						s = String.valueOf(CommonUtil.getWeekOfDate(date));
					} catch (ParseException e) {
						e.printStackTrace();
					}

				} else if (type == 3) {
					s = discountitem.getDate().substring(6, 8);
					time = discountitem.getDate().substring(0, 6);
				} else if (type == 4) {
					s = discountitem.getDate().substring(4, 6);
					time = discountitem.getDate().substring(0, 4);
				}

				// Every row whose key equals the slot is kept, so two rows for one slot both stay.
				if (Integer.parseInt(s) == i) {
					
					discountitem.setIsshow(1);
					newdiscounts.add(discountitem);
					temp = 1;
					start = start+1;
				}
				
				if (discountitem.getPrice() > maxPrice) {
					maxPrice = discountitem.getPrice();
				}

				if (discountitem.getNum() > maxNum) {
					maxNum = discountitem.getNum();
				}
				
			}
			
			if (start == mDiscounts.size()) {
				start = 0;
			}

			// Worked example for type 1 with rows at hours 3 and 5: fillers for 0–2 get isshow 0,
			// the filler for 4 gets 1 because start is 1, and slot 5 brings start to 2, which
			// resets it to 0, so fillers from 6 onward get 0.
			if (temp == 0) {
				Discount discountitem = new Discount();
				discountitem.setType(type);
				discountitem.setCharttype(charttype);
				if (start != 0) {
					discountitem.setIsshow(1);
				}else{
					discountitem.setIsshow(0);
				}
				if (type == 2){
					// For type 2 the filler date counts forward from the Monday by calendar days,
					// wrapping into the next month and year as needed; for example, with Monday on
					// the 30th of a 31-day month, i=3 gives the 1st of the next month.
					Calendar cal = CommonUtil.getDayAfterMonday(month, day, i - 1);
					int nowtime = cal.get(Calendar.DAY_OF_MONTH);
					int nowmonth = cal.get(Calendar.MONTH) + 1;
					time = String.valueOf(cal.get(Calendar.YEAR));
					if(nowmonth<10){
						discountitem.setDate(time +"0"+ nowmonth);
					}else{
						discountitem.setDate(time + nowmonth);
					}
					if(nowtime<10){
						discountitem.setDate(discountitem.getDate() +"0"+ nowtime);
					}else{
						discountitem.setDate(discountitem.getDate() + nowtime);
					}
				}else if (i < 10) {
					// Fillers reuse the prefix from the last row scanned and append the slot
					// zero-padded to two digits, so slot 7 gives the prefix plus "07".
					discountitem.setDate(time + "0" + i);
				} else {
					discountitem.setDate(time + i);
				}
				newdiscounts.add(discountitem);
			}
		}
		mDiscounts.clear();
		mDiscounts.addAll(newdiscounts);
	}
	
	private static void reLoadData(int type,int charttype){
		// Slot ranges are half-open: hours 0–23, weekdays 1–7, days 1 up to the value of
		// CommonUtil.getDayOfMonth(), and months 1–12.
		switch (type) {
		case 1:
		case 6:
			reLoad(type,charttype, 0, 24);
			break;
		case 2:
			reLoad(type,charttype, 1, 8);
			break;
		case 3:
			reLoad(type,charttype, 1, CommonUtil.getDayOfMonth() + 1);
			break;
		case 4:
			reLoad(type,charttype, 1, 13);
			break;
		// Type 5 keeps the rows as received, only marking them shown and collecting the maxima;
		// unknown types leave the maxima at zero, so all percentages become 0.
		case 5:
			for (Discount discount : mDiscounts) {
				discount.setIsshow(1);
				if (discount.getPrice() > maxPrice) {
					maxPrice = discount.getPrice();
				}

				if (discount.getNum() > maxNum) {
					maxNum = discount.getNum();
				}
			}
			break;

		default:
			break;
		}
	}

	public static void setDiscount(JSONObject jsonObject, int type,int charttype) {
		// All shared results are reset first, so an empty response leaves zeros and an empty list
		// instead of the previous data.
		maxPrice = 0.0;
		maxNum = 0.0;
		discountPrice = "0";
		discountNum = "0";
		mDiscounts.clear();
		try {
			if (jsonObject.has("total")) {
				JSONObject data = jsonObject.getJSONObject("total");
				if (data.has("price")) {
					discountPrice = data.getString("price");
				}
				if (data.has("num")) {
					discountNum = data.getString("num");
				}
			}
			if (jsonObject.has("list")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemobj = jsonArray.getJSONObject(i);
					Discount discount = new Discount();
					if (itemobj.has("num")) {
						discount.setNum(itemobj.getDouble("num"));
					}
					if (itemobj.has("price")) {
						discount.setPrice(itemobj.getDouble("price"));
					}
					if (itemobj.has("date")) {
						discount.setDate(itemobj.getString("date"));
					}
					discount.setType(type);
					discount.setCharttype(charttype);
					mDiscounts.add(discount);
				}
			}

			// Filling is skipped when there are no rows, so an empty response yields no slots.
			if (!mDiscounts.isEmpty()) {
				reLoadData(type,charttype);
				for (Discount discount : mDiscounts) {
					if (maxPrice > 0) {
						// For example, a price of 30 against a maximum of 120 gives 25.
						discount.setpPer(discount.getPrice() / maxPrice * 100);
					} else {
						discount.setpPer(0);
					}
					if (maxNum > 0) {
						discount.setmPer(discount.getNum() / maxNum * 100);
					} else {
						discount.setmPer(0);
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error stops parsing where it happens, leaving the rows added so far without
			// slot filling or percentages.
			e.printStackTrace();
		}
	}
}
