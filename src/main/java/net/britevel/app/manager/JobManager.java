/*
 * Parses a job-list response into static Job objects, and a permission-tree response into static
 * PermissionsInfo groups. It then gives each job its own copy of that tree, with the permissions
 * the job holds marked. setPermissionJson fills permissionsInfos and then calls
 * setPermissionsChange, which walks whatever jobs are already loaded. So setJob must run first for
 * the marks to appear, and a later setJob leaves the new jobs without trees from this class until
 * setPermissionJson runs again. Both lists are shared static state handed to callers by reference.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.Job;
import net.britevel.app.entiy.PermissionsChild;
import net.britevel.app.entiy.PermissionsInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobManager {

    /**
     * Both setPermissionJson and callers use this same list object, and it is cleared and refilled
     * in place, so a reference a caller already holds sees the new contents.
     */
    public static ArrayList<PermissionsInfo> permissionsInfos = new ArrayList<>(); //默认权限信息
    private static ArrayList<Job> jobs = new ArrayList<>(); //职位信息
    public static ArrayList<Job> getJobs() {
        return jobs;
    }
    public static ArrayList<PermissionsInfo> getPermissionsInfos() {
        return permissionsInfos;
    }
    /**
     * jobs is cleared first, so a JSONException partway through leaves only the jobs parsed before
     * the failure; the exception is printed, not rethrown. "menuNum" is read once and the same
     * value is passed to setPermissionnum on every job.
     */
    public static void setJob(JSONObject jsonObject) {
        jobs.clear();
        try {
            JSONArray jobArrays = jsonObject.getJSONArray("list");
            String temp = jsonObject.getString("menuNum");
            for (int i = 0; i < jobArrays.length(); i++) {
                JSONObject object = jobArrays.getJSONObject(i);
                Job job = new Job();
                job.setName(object.getString("name"));
                job.setId(object.getInt("id"));
                job.setOpenpermission(object.getString("nodeNum"));
                job.setPermissionnum(temp);
                // Permission ids are kept as the strings sent; setPermissionsChange later compares
                // them with each child id turned into text.
                JSONArray jsonArray1 = object.getJSONArray("permissions");
                ArrayList<String> list = new ArrayList<>();
                for (int j = 0; j < jsonArray1.length(); j++) {
                    String listitem = jsonArray1.getString(j);
                    list.add(listitem);
                }
                job.setPermissionstring(list); //置入拥有权限列表
                jobs.add(job); //置入职位列表
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a JSONException the list keeps the groups parsed so far and setPermissionsChange is
     * skipped, because the call sits inside the try after the loop.
     */
    public static void setPermissionJson(JSONObject jsonObject) {
        permissionsInfos.clear();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("nodeList"); //默认权限信息
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                PermissionsInfo permissionsInfo = new PermissionsInfo();
                permissionsInfo.setName(jsonObject1.getString("title")); //大标题
                permissionsInfo.setId(jsonObject1.getInt("id"));
                ArrayList<PermissionsChild> permissionsChildren = new ArrayList<>();
                JSONArray jsonArray1 = jsonObject1.getJSONArray("child");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                    PermissionsChild permissionsChild = new PermissionsChild();
                    permissionsChild.setId(jsonObject2.getInt("id"));
                    permissionsChild.setName(jsonObject2.getString("title"));
                    permissionsChildren.add(permissionsChild);
                }
                permissionsInfo.setPermissionsChild(permissionsChildren);
                permissionsInfos.add(permissionsInfo);
            }
            setPermissionsChange(); //职位更新
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each job gets new PermissionsInfo and PermissionsChild objects, so marking isselect for one
     * job does not touch permissionsInfos or any other job.
     */
    private static void setPermissionsChange() {
        for (Job job : jobs) {
            ArrayList<PermissionsInfo> permissions_temp = new ArrayList<>();
            for (PermissionsInfo permissionsInfo : permissionsInfos) {
                PermissionsInfo permissionsInfouse = new PermissionsInfo();
                permissionsInfouse.setId(permissionsInfo.getId());
                permissionsInfouse.setName(permissionsInfo.getName());
                ArrayList<PermissionsChild> permissionschild_temp = new ArrayList<>();
                // Counts matches in this group. For example, with job strings ["3","7","3"] and
                // children 3, 5, 7, child 3 matches twice and child 7 once, so temp is 3:
                // duplicate strings are counted again.
                int temp=0;
                for (PermissionsChild permissionsChild : permissionsInfo.getPermissionsChild()) {
                    PermissionsChild permissionsChilduse = new PermissionsChild();
                    permissionsChilduse.setId(permissionsChild.getId());
                    permissionsChilduse.setName(permissionsChild.getName());
                    for (int i = 0; i < job.getPermissionstring().size(); i++) {
                        // The int id is compared as text, so id 12 matches "12" but not "012" or "
                        // 12".
                        if(job.getPermissionstring().get(i).equals(permissionsChild.getId()+"")){
                            temp++;
                            permissionsChilduse.setIsselect(1);
                        }
                    }
                    permissionschild_temp.add(permissionsChilduse);
                }
                permissionsInfouse .setGetperissionnum(temp);
                permissionsInfouse.setPermissionsChild(permissionschild_temp);
                permissions_temp.add(permissionsInfouse);
            }
            job.setPermissionsInfos(permissions_temp);
        }
    }
}
