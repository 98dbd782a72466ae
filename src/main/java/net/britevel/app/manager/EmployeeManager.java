/*
 * Parses staff and job-title JSON responses into two shared static lists that the getters hand out
 * directly, not as copies. Each setter clears its list first and then rebuilds it from the
 * response's list array.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.EmployeeInfo;
import net.britevel.app.entiy.JobTitle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeManager {
	private static ArrayList<EmployeeInfo> employees = new ArrayList<EmployeeInfo>();
	private static ArrayList<JobTitle> jobTitles = new ArrayList<JobTitle>();

	public static ArrayList<EmployeeInfo> getEmployees() {
		return employees;
	}

	public static ArrayList<JobTitle> getJobTitles() {
		return jobTitles;
	}

	public static void setEmployee(JSONObject jsonObject) {
		employees.clear();
		try {
			// Every key is read with get methods that throw when it is absent, so one incomplete
			// row ends parsing and keeps only the rows before it.
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject1 = jsonArray.getJSONObject(i);
				EmployeeInfo employee = new EmployeeInfo();
				employee.setStaffId(jsonObject1.getString("staffId"));
				employee.setStaffName(jsonObject1.getString("staffName"));
				employee.setRoleId(jsonObject1.getInt("roleId"));
				employee.setRoleName(jsonObject1.getString("roleName"));
				employee.setMobile(jsonObject1.getString("mobile"));
				employee.setOpenOrderMoney(jsonObject1
						.getString("openOrderMoney"));
				// Counts and money values are all kept as strings; openOrderCount goes into
				// setTypeOpen, returnGoodsMoney into setTypeReturn and giveGoodsMoney into
				// setTypeGive.
				employee.setTypeOpen(jsonObject1.getString("openOrderCount"));
				employee.setTypeReturn(jsonObject1.getString("returnGoodsMoney"));
				employee.setReturnGoodsCount(jsonObject1
						.getString("returnGoodsCount"));
				employee.setTypeGive(jsonObject1
						.getString("giveGoodsMoney"));
				employee.setGiveGoodsCount(jsonObject1
						.getString("giveGoodsCount"));
				employees.add(employee);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setJob(JSONObject jsonObject) {
		jobTitles.clear();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			// menuNum sits at the top level and is copied onto every job as its permission number.
			String temp = jsonObject.getString("menuNum");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject1 = jsonArray.getJSONObject(i);
				JobTitle job = new JobTitle();
				job.setName(jsonObject1.getString("name"));
				job.setId(jsonObject1.getInt("id"));
				job.setOpenpermission(jsonObject1.getString("nodeNum"));
				job.setPermissionnum(temp);
				// The permissions array is copied entry by entry into a new string list for each
				// job.
				JSONArray jsonArray1 = jsonObject1.getJSONArray("permissions");
				ArrayList<String> list = new ArrayList<String>();
				for (int j = 0; j < jsonArray1.length(); j++) {
					String listitem = jsonArray1
							.getString(j);
					list.add(listitem);
				}
				job.setPermissionstring(list);
				jobTitles.add(job);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
