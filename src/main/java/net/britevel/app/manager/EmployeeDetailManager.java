/*
 * Holds one shared order-detail result for a staff member, plus the page numbers of a paged JSON
 * response. setEmployeeDetail fills the shared OrderTypeInfo, creating it on first use just as
 * getOrderTypeInfos does, and replaces its item list with rows built from the response.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.OrderTypeInfo;
import net.britevel.app.entiy.OrderTypeItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeDetailManager {
	/**
	 * Created lazily by either method and reused afterwards; nothing here resets it.
	 */
	private static OrderTypeInfo orderTypeInfos;
	public static int nowpage;
	public static int totalpage;

	public static OrderTypeInfo getOrderTypeInfos() {
		if(orderTypeInfos==null){
			orderTypeInfos = new OrderTypeInfo();
		}
		return orderTypeInfos;
	}

	public static void setEmployeeDetail(JSONObject jsonObject, String name,String type) {
		if(orderTypeInfos==null){
			orderTypeInfos = new OrderTypeInfo();
		}
		try {
			// page, totalPage and totalPrice change only when present, so a response lacking them
			// keeps the values from the previous call.
			if (jsonObject.has("page")) {
				nowpage = jsonObject.getInt("page");
			}
			if (jsonObject.has("totalPage")) {
				totalpage = jsonObject.getInt("totalPage");
			}
			
			if (jsonObject.has("totalPrice")) {
				orderTypeInfos.setTypeprice(jsonObject.getString("totalPrice"));
			}
			orderTypeInfos.setTypeName(name);
			// A fresh list is built on each call, so a new page replaces the earlier rows instead
			// of appending to them.
			ArrayList<OrderTypeItem> giveItems = new ArrayList<OrderTypeItem>();
			if (jsonObject.has("list")) {
				JSONArray giveList = jsonObject.getJSONArray("list");
				for (int i = 0; i < giveList.length(); i++) {
				JSONObject jsonObject1 = giveList.getJSONObject(i);
				OrderTypeItem orderTypeItem = new OrderTypeItem();
				// Every row is stamped with the caller's type, and each missing field below
				// becomes an empty string instead of null.
				orderTypeItem.setType(type);
				if (jsonObject1.has("oid")) {
					orderTypeItem.setOid(jsonObject1.getString("oid"));
				} else {
					orderTypeItem.setOid("");
				}
				if (jsonObject1.has("createTime")) {
					orderTypeItem.setTime(jsonObject1.getString("createTime"));
				} else {
					orderTypeItem.setTime("");
				}
				if (jsonObject1.has("price")) {
					orderTypeItem.setPrice(jsonObject1.getString("price"));
				} else {
					orderTypeItem.setPrice("");
				}
				if (jsonObject1.has("itemName")) {
					orderTypeItem.setDish(jsonObject1.getString("itemName"));
				} else {
					orderTypeItem.setDish("");
				}
				if (jsonObject1.has("reasonName")) {
					orderTypeItem.setReturncase(jsonObject1
							.getString("reasonName"));
				} else {
					orderTypeItem.setReturncase("");
				}
				if (jsonObject1.has("billUser")) {
					orderTypeItem.setBillUser(jsonObject1
							.getString("billUser"));
				} else {
					orderTypeItem.setBillUser("");
				}
				
				if (jsonObject1.has("delReason")) {
					orderTypeItem.setDelReason(jsonObject1
							.getString("delReason"));
				} else {
					orderTypeItem.setDelReason("");
				}
				giveItems.add(orderTypeItem);
			}
			}
			// On a JSON error the old item list stays in place, while the name and any fields read
			// before the error are already updated.
			orderTypeInfos.setChildeOrderTypeItem(giveItems);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
