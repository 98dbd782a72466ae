/*
 * Turns a member-growth JSON response into three chart series (consumption, recharge and new
 * members) held in static lists, plus three headline totals held in static strings. setvipGrowths
 * clears and refills the lists. For each non-empty list it calls reLoadData, which zeroes the
 * three shared maxima and picks the bucket range for the period type. reLoad then rebuilds that
 * list into one entry per bucket, adds zero-valued fillers for empty buckets and records the
 * largest value for that chart. setvipGrowths finally turns each value into a percentage of that
 * maximum, so the percentage loop must run right after the reLoadData call for the same list.
 */
package net.britevel.app.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.britevel.app.entiy.VipGrowth;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipGrowthManager {
	// 会员消费、充值、人数
	public static String VipConsume = "";
	public static String VipRecharge = "";
	public static String VipPersonNum = "";

	/**
	 * The getters hand out these same instances, and setvipGrowths clears and refills them in
	 * place, so a list fetched earlier shows the latest data.
	 */
	private static ArrayList<VipGrowth> vipConsumeGrowths = new ArrayList<>();
	private static ArrayList<VipGrowth> vipRechargeGrowths = new ArrayList<>();
	private static ArrayList<VipGrowth> vipPersonNumGrowths = new ArrayList<>();

	public static ArrayList<VipGrowth> getVipConsumeGrowths() {
		return vipConsumeGrowths;
	}

	public static ArrayList<VipGrowth> getVipPersonNumGrowths() {
		return vipPersonNumGrowths;
	}

	public static ArrayList<VipGrowth> getVipRechargeGrowths() {
		return vipRechargeGrowths;
	}

	// 最大的消费
	private static double maxcunume = 0;
	// 最大的充值
	private static double maxRecharge = 0;
	// 最大的人数
	private static double maxPersonNum = 0;

	/**
	 * Rebuilds vipGrowths into one entry per bucket i in [startnum, cyclenum). Every item whose
	 * time part for this period type equals i is kept with isshow 1, and a bucket with no match
	 * gets a zero filler. The maximum for charttype is measured over the incoming items only,
	 * because the list is replaced only at the end. Times are read at fixed positions, so they
	 * must be long enough for the period type, for example at least 10 characters for the day
	 * view.
	 */
	public static void reLoad(int type, int charttype, int startnum,
			int cyclenum, ArrayList<VipGrowth> vipGrowths) {
		ArrayList<VipGrowth> growthList = new ArrayList<VipGrowth>();
		// Month and day of the current Monday, split from a "month-day" string; only the weekly
		// fillers use them.
		String[] vlaue = CommonUtil.getCurrentMonday().split("-");
		int day = Integer.parseInt(vlaue[1]);
		int month = Integer.parseInt(vlaue[0]);
		// Running count of kept items, which decides whether a filler is shown; see the reset
		// after the scan.
		int start = 0;
		for (int i = startnum; i < cyclenum; i++) {
			int temp = 0;
			// Ends up holding the prefix of the last scanned item, which non-weekly fillers reuse.
			String time = "";
			for (VipGrowth turnOverItem : vipGrowths) {
				String s = "";
				switch (type) {
				case 1: // 日
                case 6:
					// Characters 8-9 are the bucket and the first eight the prefix; buckets run
					// 0-23.
					s = turnOverItem.getTime().substring(8, 10);
					time = turnOverItem.getTime().substring(0, 8);
					break;
				case 2: // 周
					try {
						// The first eight characters are read as year, month and day, and the
						// bucket is whatever CommonUtil.getWeekOfDate returns for that date. On a
						// ParseException, s stays empty for this item.
						String s1 = turnOverItem.getTime().substring(0, 4);
						String s2 = turnOverItem.getTime().substring(4, 6);
						String s3 = turnOverItem.getTime().substring(6, 8);
						time = s1;
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date d1 = sdf.parse(s1 + "-" + s2 + "-" + s3);
						int week = CommonUtil.getWeekOfDate(d1);
						s = String.valueOf(week);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				case 3: // 月
					// Characters 6-7 are the bucket, so "05" matches i = 5; the first six are the
					// prefix.
					s = turnOverItem.getTime().substring(6, 8);
					time = turnOverItem.getTime().substring(0, 6);
					break;
				case 4: // 年
					// Characters 4-5 are the bucket, which is why reLoadData uses buckets 1-12 for
					// this view.
					s = turnOverItem.getTime().substring(4, 6);
					time = turnOverItem.getTime().substring(0, 4);
					break;
                case 5: // 全部
                case 7: // 全部
                    // The four-character year serves as both the bucket and the prefix.
                    s = turnOverItem.getTime().substring(0, 4);
                    time = turnOverItem.getTime().substring(0, 4);
                    break;
				}
				// An item is added once for each bucket it matches, and kept items come out in
				// bucket order because the outer loop walks i upward.
				if (NumberFormatUtils.obj2int(s, 0) == i) {
					turnOverItem.setIsshow(1);
					growthList.add(turnOverItem);
					temp = 1;
					start++;
				}else{
                    // In the "all" view bucket i holds the i-th item, so each year is added
                    // once.
                    if(type ==7 || type ==5){
                        if(vipGrowths.indexOf(turnOverItem) == i - 1) {
                            turnOverItem.setIsshow(1);
                            growthList.add(turnOverItem);
                            temp = 1;
                            start++;
                        }
                    }
                }

				// 找最大的数字
				switch (charttype) {
				case 0: //充值
					if (NumberFormatUtils.obj2double(turnOverItem.getNum(), 0) > maxRecharge) {
						maxRecharge = NumberFormatUtils.obj2double(turnOverItem.getNum(), 0);
					}
					break;
				case 1: // 消费
					if (NumberFormatUtils.obj2double(turnOverItem.getNum(), 0) > maxcunume) {
						maxcunume = NumberFormatUtils.obj2double(turnOverItem.getNum(), 0);
					}

					break;
				case 2: // 人数
					if (NumberFormatUtils.obj2double(turnOverItem.getNum(), 0) > maxPersonNum) {
						maxPersonNum = NumberFormatUtils.obj2double(turnOverItem.getNum(), 0);
					}
					break;
				}
			}
			// Once the number of kept items equals the list size, start drops back to 0. Fillers
			// before the first match and after the last one therefore get isshow 0, and those in
			// between get 1.
			if (start == vipGrowths.size()) {
				start = 0;
			}
			if (temp == 0) {

                // A value of "0" lets an empty bucket plot as zero and keeps the bucket count
                // fixed.
                VipGrowth turnOverItem = new VipGrowth();
                turnOverItem.setNum("0");
                turnOverItem.setCharttype(charttype);
                turnOverItem.setType(type);
                if (start != 0) {
                    turnOverItem.setIsshow(1);
                } else {
                    turnOverItem.setIsshow(0);
                }
                if (type == 2) {
                    // Filler dates for the weekly view count forward from this week's Monday. For
                    // example, Monday 29 in a 30-day month with i = 3 gives day 31, which rolls to
                    // day 1 of the next month, and past December into the next year.
                    Calendar cal = CommonUtil.getDayAfterMonday(month, day, i - 1);
                    int nowtime = cal.get(Calendar.DAY_OF_MONTH);
                    int nowmonth = cal.get(Calendar.MONTH) + 1;
                    time = String.valueOf(cal.get(Calendar.YEAR));
                    if (nowmonth < 10) {
                        turnOverItem.setTime(time + "0" + nowmonth);
                    } else {
                        turnOverItem.setTime(time + nowmonth);
                    }
                    if (nowtime < 10) {
                        turnOverItem.setTime(turnOverItem.getTime() + "0" + nowtime);
                    } else {
                        turnOverItem.setTime(turnOverItem.getTime() + nowtime);
                    }
                } else if (type ==7 || type ==5){
                    // The filler takes the last scanned item's year as it stands.
                    turnOverItem.setTime(time);
                }else {
                    // The bucket number is padded to two digits after the prefix, so i = 7 gives
                    // prefix + "07".
                    if (i < 10) {
                        turnOverItem.setTime(time + "0" + i);
                    } else {
                        turnOverItem.setTime(time + i);
                    }
                }
                growthList.add(turnOverItem);
            }
		}
		// The contents are swapped in place so the caller's list, usually one of the static lists,
		// keeps its identity.
		vipGrowths.clear();
		vipGrowths.addAll(growthList);
	}

	/**
	 * Zeroes all three maxima, then maps the period type to a bucket range for reLoad: day 0-23,
	 * week 1-7, month 1 up to the value CommonUtil.getDayOfMonth() returns, year 1-12, and all 1
	 * up to the list size. Types 6 and 7 are passed on as 1 and 5.
	 */
	private static void reLoadData(int type, int charttype, ArrayList<VipGrowth> vipGrowths) {
		maxcunume = 0;
		maxRecharge = 0;
		maxPersonNum = 0;
		switch (type) {
		case 1: // 日
        case 6:
			reLoad(1, charttype, 0, 24, vipGrowths);
			break;
		case 2: // 周，选中一周的信息
			reLoad(type, charttype, 1, 8, vipGrowths);
			break;
		case 3: // 本月
			reLoad(type, charttype, 1, CommonUtil.getDayOfMonth() + 1, vipGrowths);
			break;
		case 4: // 本年
			reLoad(type, charttype, 1, 13, vipGrowths);
			break;
        case 5: // 全部
        case 7:
            // An end of size + 1 gives each original item its own bucket, matched by its list
            // index.
            reLoad(5, charttype, 1, vipGrowths.size() + 1, vipGrowths);
            break;
		}
	}

	/**
	 * The lists are cleared first, so a JSONException part-way leaves only what was parsed before
	 * it and skips all the percentages. Headline totals are overwritten only when their keys are
	 * present. Items get charttype 1 for consume, 0 for recharge and 2 for newMember, which
	 * selects the maximum reLoad fills.
	 */
	public static void setvipGrowths(JSONObject jsonObject, int type, int charttype) {
		if (vipConsumeGrowths == null) {
            vipConsumeGrowths = new ArrayList<>();
		}
		if (vipRechargeGrowths == null) {
            vipRechargeGrowths = new ArrayList<>();
		}
		if (vipPersonNumGrowths == null) {
            vipPersonNumGrowths = new ArrayList<>();
		}
		vipConsumeGrowths.clear();
		vipRechargeGrowths.clear();
		vipPersonNumGrowths.clear();

		try {

            if (jsonObject.has("all")) {
                JSONObject data = jsonObject.getJSONObject("all");
                if(data.has("consume")) {
                    VipConsume = data.getString("consume");
                }
                if(data.has("recharge")) {
                    VipRecharge = data.getString("recharge");
                }
                if(data.has("personNum")){
                    VipPersonNum = data.getString("personNum");
                }
            }
            if (jsonObject.has("consume")) {
                JSONArray jsonArray = jsonObject.getJSONArray("consume");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemobj = jsonArray.getJSONObject(i);
                    VipGrowth vipGrowth = new VipGrowth();

                    if (itemobj.has("amount")) {
                        vipGrowth.setNum(itemobj.getString("amount"));
                    }else{
                        vipGrowth.setNum(itemobj.getString("0"));
                    }
                    if (itemobj.has("createTime")) {
                        vipGrowth.setTime(itemobj.getString("createTime"));
                    }
                    vipGrowth.setType(type);
                    vipGrowth.setCharttype(1);
                    vipConsumeGrowths.add(vipGrowth);
                }

            }
            if (jsonObject.has("recharge")) {
                JSONArray jsonArray = jsonObject.getJSONArray("recharge");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemobj = jsonArray.getJSONObject(i);
                    VipGrowth vipGrowth = new VipGrowth();
                    if (itemobj.has("amount")) {
                        vipGrowth.setNum(itemobj.getString("amount"));
                    } else {
                        vipGrowth.setNum(itemobj.getString("0"));
                    }
                    if (itemobj.has("createTime")) {
                        vipGrowth.setTime(itemobj.getString("createTime"));
                    }
                    vipGrowth.setType(type);
                    vipGrowth.setCharttype(0);
                    vipRechargeGrowths.add(vipGrowth);
                }
            }
            if (jsonObject.has("newMember")) {
                JSONArray jsonArray = jsonObject.getJSONArray("newMember");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemobj = jsonArray.getJSONObject(i);
                    VipGrowth vipGrowth = new VipGrowth();
                    if (itemobj.has("peoples")) {
                        vipGrowth.setNum(itemobj.getString("peoples"));
                    } else {
                        vipGrowth.setNum(itemobj.getString("0"));
                    }
                    if (itemobj.has("createTime")) {
                        vipGrowth.setTime(itemobj.getString("createTime"));
                    }
                    vipGrowth.setType(type);
                    vipGrowth.setCharttype(2);
                    vipPersonNumGrowths.add(vipGrowth);
                }
            }
			if (vipConsumeGrowths.size() != 0) {
				// 重置数据
				reLoadData(type, 1, vipConsumeGrowths);
				// This must follow reLoadData, which both rebuilds the list and sets maxcunume.
				// For example, 50 against a maximum of 200 gives 25; a zero maximum sets 0 instead
				// of dividing.
				for (VipGrowth vipGrowth : vipConsumeGrowths) {
					if (maxcunume > 0) {
						vipGrowth.setPer(NumberFormatUtils.obj2double(vipGrowth.getNum(), 0) / maxcunume * 100);
					} else {
						vipGrowth.setPer(0);
					}

				}
			}
			if (vipRechargeGrowths.size() != 0) {
				// 重置数据
				reLoadData(type, 0, vipRechargeGrowths);
				// Same scheme as the consumption loop, but against maxRecharge.
				for (VipGrowth vipGrowth : vipRechargeGrowths) {
					if (maxRecharge > 0) {
						vipGrowth.setReChargePer(NumberFormatUtils.obj2double(vipGrowth.getNum(), 0) / maxRecharge * 100);
					} else {
						vipGrowth.setReChargePer(0);
					}

				}
			}
			if (vipPersonNumGrowths.size() != 0) {
				// 重置数据
				reLoadData(type, 2, vipPersonNumGrowths);
				// Same scheme again, against maxPersonNum.
				for (VipGrowth vipGrowth : vipPersonNumGrowths) {
					if (maxPersonNum > 0) {
						vipGrowth.setPeopleNumPer(NumberFormatUtils.obj2double(vipGrowth.getNum(), 0) / maxPersonNum * 100);
					} else {
						vipGrowth.setPeopleNumPer(0);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
