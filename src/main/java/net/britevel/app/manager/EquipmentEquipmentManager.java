/*
 * Keeps the device list from a JSON response in a public static list that either method creates on
 * first use.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.Equipment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentEquipmentManager {
	public static ArrayList<Equipment> Equipments;

	public static ArrayList<Equipment> getEquipments() {
		if (Equipments == null) {
			Equipments = new ArrayList<Equipment>();
		}
		return Equipments;
	}

	public static void setEquipments(JSONObject jsonObject) {
		if (Equipments == null) {
			Equipments = new ArrayList<Equipment>();
		}
		// Cleared before parsing, so a response without clientList leaves an empty list.
		Equipments.clear();
		try {
			if (jsonObject.has("clientList")) {
				JSONArray jsonArray = jsonObject.getJSONArray("clientList");
				for (int i = 0; i < jsonArray.length(); i++) {
					Equipment equipment = new Equipment();
					JSONObject obj = jsonArray.getJSONObject(i);
					// All five fields are required; a missing one throws and keeps only the
					// devices added before it.
					equipment.setClientName(obj.getString("clientName"));
					equipment.setStartTime(obj.getString("startTime"));
					equipment.setClientType(obj.getInt("clientType"));
					equipment.setLinkType(obj.getString("linkType"));
					equipment.setStatus(obj.getInt("status"));
					Equipments.add(equipment);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
