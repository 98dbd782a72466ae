/*
 * Holds the latest router and printer alarms in static fields shared by all callers. setAlarms
 * empties both lists and zeroes both counts, then refills them from the "alarmAll" object of a
 * reply; the getters create a list lazily, so callers get an empty list rather than null before
 * the first setAlarms call.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.Alarm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmManager {
	
	public static ArrayList<Alarm> routerAlarms;
	
	public static ArrayList<Alarm> equipmentAlarms;
	
	/**
	 * Copied from the reply rather than counted from routerAlarms, so it can differ from that
	 * list's size.
	 */
	public static int routerAlarmCount;
	
	public static int printerAlarmCount;
	
	public static ArrayList<Alarm> getRouterAlarms() {
		if (routerAlarms == null) {
			routerAlarms = new ArrayList<Alarm>();
		}
		return routerAlarms;
	}

	public static ArrayList<Alarm> getEquipmentAlarms() {
		if (equipmentAlarms == null) {
			equipmentAlarms = new ArrayList<Alarm>();
		}
		return equipmentAlarms;
	}

	

	/**
	 * If "alarmAll" is missing, both lists stay empty and both counts stay 0.
	 */
	public static void setAlarms(JSONObject jsonObject) {
		
		if(routerAlarms == null) {
			routerAlarms = new ArrayList<Alarm>();
		}
		
		if(equipmentAlarms == null) {
			equipmentAlarms = new ArrayList<Alarm>();
		}
		// Clearing in place rather than reassigning keeps a list reference obtained earlier from a
		// getter up to date.
		routerAlarms.clear();
		equipmentAlarms.clear();
		routerAlarmCount = 0;
		printerAlarmCount = 0;
		try {
			if(jsonObject.has("alarmAll")) {
				JSONObject alarmAllObj = jsonObject.getJSONObject("alarmAll");
				routerAlarmCount = alarmAllObj.getInt("routerAlarmCount");
				printerAlarmCount = alarmAllObj.getInt("printerAlarmCount");
				JSONArray routerAlarmArray = alarmAllObj.getJSONArray("routerList");
				for (int i = 0; i < routerAlarmArray.length(); i++) {
					Alarm routerAlarm = new Alarm();
					JSONObject obj = routerAlarmArray.getJSONObject(i);
					// 0 = router alarm
					routerAlarm.setFrom(0);
					routerAlarm.setId(obj.getInt("routerId"));
					routerAlarm.setName(obj.getString("routerName"));
					routerAlarm.setTime(obj.getString("startTime"));
					routerAlarm.setStatus(obj.getInt("status"));
					
					routerAlarms.add(routerAlarm);
				}
				
				JSONArray printerAlarmArray = alarmAllObj.getJSONArray("printerList");
				for (int i = 0; i < printerAlarmArray.length(); i++) {
					Alarm printerAlarm = new Alarm();
					JSONObject obj = printerAlarmArray.getJSONObject(i);
					// 1 = printer alarm
					printerAlarm.setFrom(1);
					printerAlarm.setId(obj.getInt("printerId"));
					printerAlarm.setName(obj.getString("printerName"));
					printerAlarm.setRouter(obj.getString("routerName"));
					printerAlarm.setTime(obj.getString("startTime"));
					printerAlarm.setStatus(obj.getInt("status"));
					equipmentAlarms.add(printerAlarm);
				}
			}
			
		}catch(JSONException e) {
			// Alarms parsed before the failing field stay in the lists.
			e.printStackTrace();
		}
	}

}
