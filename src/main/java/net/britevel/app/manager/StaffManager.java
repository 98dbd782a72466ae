/*
 * Parses JSON responses into two static lists: roles (Job) with their permission strings, and
 * staff members. setJob rebuilds the role list, while setManagerStaff and setStaff both rebuild
 * the same staff list from differently shaped responses, so whichever ran last decides its
 * contents. A JSONException ends parsing early and keeps the entries built before it.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.Job;
import net.britevel.app.entiy.Staff;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工与角色数据管理类
 */
public class StaffManager {
    private static ArrayList<Staff> staffs = new ArrayList<Staff>();
    private static ArrayList<Job> jobs = new ArrayList<Job>();

    public static ArrayList<Job> getJobs() {
        return jobs;
    }

    public static ArrayList<Staff> getStaffs() {
        return staffs;
    }

    /**
     * Needs both "list" and "menuNum"; if either is missing the call throws before any role is
     * added, leaving the role list empty.
     */
    public static void setJob(JSONObject jsonObject) {
        jobs.clear();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            String temp = jsonObject.getString("menuNum");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobObject = jsonArray.getJSONObject(i);
                Job job = new Job();
                if (jobObject.has("name")) {
                    job.setName(jobObject.getString("name"));
                }
                if (jobObject.has("id")) {
                    job.setId(jobObject.getInt("id"));
                }
                if (jobObject.has("nodeNum")) {
                    job.setOpenpermission(jobObject.getString("nodeNum"));
                }
                // Unlike name, id and nodeNum, "permissions" is required; a role without it ends
                // the whole parse.
                JSONArray permissions = jobObject.getJSONArray("permissions");
                // Every role gets the same top-level "menuNum" value as its permissionnum.
                job.setPermissionnum(temp);
                // Permission entries are copied as strings into a new list for each role.
                ArrayList<String> list = new ArrayList<String>();
                for (int j = 0; j < permissions.length(); j++) {
                    String listitem = permissions.getString(j);
                    list.add(listitem);
                }
                job.setPermissionstring(list);
                jobs.add(job);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads staff from the "data" array, with the name under "name".
     */
    public static void setManagerStaff(JSONObject jsonObject) {
        staffs.clear();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Staff staff = new Staff();
                if (jsonObject1.has("name")) {
                    staff.setName(jsonObject1.getString("name"));
                }
                if (jsonObject1.has("roleId")) {
                    staff.setRoleid(jsonObject1.getInt("roleId"));
                }
                if (jsonObject1.has("roleName")) {
                    staff.setRolename(jsonObject1.getString("roleName"));
                }
                if (jsonObject1.has("mobile")) {
                    staff.setTel(jsonObject1.getString("mobile"));
                }
                staffs.add(staff);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads staff from the "list" array, with the name under "staffName"; the other keys match
     * setManagerStaff. A key present with the wrong type, e.g. a non-integer roleId, throws and
     * stops parsing.
     */
    public static void setStaff(JSONObject jsonObject) {
        staffs.clear();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Staff staff = new Staff();
                if (jsonObject1.has("staffName")) {
                    staff.setName(jsonObject1.getString("staffName"));
                }
                if (jsonObject1.has("roleId")) {
                    staff.setRoleid(jsonObject1.getInt("roleId"));
                }
                if (jsonObject1.has("roleName")) {
                    staff.setRolename(jsonObject1.getString("roleName"));
                }
                if (jsonObject1.has("mobile")) {
                    staff.setTel(jsonObject1.getString("mobile"));
                }
                staffs.add(staff);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
