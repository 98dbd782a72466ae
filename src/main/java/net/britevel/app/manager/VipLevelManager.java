/*
 * Parses the member-level report into a static list of VipLevel entries, each with a colour and
 * its rounded share of the overall member count and charge total. setVipLevels reads the totals
 * from "all" before walking "list", because each entry's percentages are computed against them;
 * getVipLevels returns the same list, refilled in place.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.VipLevel;
import net.britevel.app.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipLevelManager {

    public static double total = 0.00;
    public static double total_ordernum = 0.00;
	private static ArrayList<VipLevel> vipLevels = new ArrayList<>();

    public static ArrayList<VipLevel> getVipLevels() {
        return vipLevels;
    }

    public static void setVipLevels(JSONObject jsonObject) {
		if (vipLevels == null) {
            vipLevels = new ArrayList<>();
		}
		vipLevels.clear();
		try {
            // A JSONException anywhere stops parsing but keeps the levels already added and any
            // totals already set.
            JSONObject objall = jsonObject.getJSONObject("all");
            total = objall.getDouble("totalCharge");
            total_ordernum = objall.getDouble("num");

			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
                VipLevel vipLevel = new VipLevel();
                vipLevel.setLevelId(obj.getString("levelId"));
				vipLevel.setLevelName(obj.getString("levelName"));
				vipLevel.setNum((float) obj.getDouble("num"));
                vipLevel.setTotalCharge((float) obj.getDouble("totalCharge"));

                // The first 29 levels take a fixed colour by index; later ones get whatever
                // CommonUtil.getColor() returns.
                if(i < 29) {
                    vipLevel.setColor(CommonUtil.COLORS[i]);
                }else{
                    vipLevel.setColor(CommonUtil.getColor());
                }
                if(total_ordernum > 0) {
                    // The share is rounded to a whole percent: 3 of 8 members is 37.5, which
                    // Math.round makes 38. A zero total gives 0.
                    double num = (vipLevel.getNum() / total_ordernum) * 100;
                    num = Math.round(num);
                    vipLevel.setNper(num);
                }else{
                    vipLevel.setNper(0);
                }
                if(total > 0) {
                    double num = (vipLevel.getTotalCharge() / total) * 100;
                    num = Math.round(num);
                    vipLevel.setMper(num);
                }else{
                    vipLevel.setMper(0);
                }
                vipLevel.setType(0);
				vipLevels.add(vipLevel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
