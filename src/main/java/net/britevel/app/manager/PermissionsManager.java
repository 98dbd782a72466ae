/*
 * Parses a permission tree into two static views. permissionsInfos holds the menu groups with
 * their menu children, for display. cachePermissionsMap maps every child id to its entry, menu or
 * not, and is what checkIsHadAccessPermission reads. setPermissionJson clears both before
 * refilling them and sets Job from userInfo.roleName when that is present.
 */
package net.britevel.app.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.britevel.app.entiy.PermissionsChild;
import net.britevel.app.entiy.PermissionsInfo;
import net.britevel.app.utils.NumberFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionsManager {

    /**
     * Starts as "Boss" and keeps its last value whenever a response has no userInfo.
     */
    public static String Job = "Boss"; //当前职位名称
    private static ArrayList<PermissionsInfo> permissionsInfos = new ArrayList<>(); //存放默认权限
    private static Map<Integer, PermissionsChild> cachePermissionsMap = new HashMap<>(); //权限有无缓存
    
    /**
     * Looks the id up in the cache, then confirms that the entry's own id, converted by obj2int
     * with fallback 0, equals it. For example, after a child with id 12 is loaded, 12 gives true;
     * any id absent from the response, or any call before a load, gives false.
     */
    public static boolean checkIsHadAccessPermission(int accessId) {
        boolean result = false;
        if (cachePermissionsMap == null || cachePermissionsMap.isEmpty()) {
            return false;
        }
        PermissionsChild permissionsChild = cachePermissionsMap.get(accessId);
        if (permissionsChild != null && accessId == NumberFormatUtils.obj2int(permissionsChild.getId(), 0)) {
            return true;
        }
        return result;
    }

    
    public static Map<Integer, PermissionsChild> getCachePermissionsMap() {
        return cachePermissionsMap;
    }

    public static ArrayList<PermissionsInfo> getPermissionsInfos() {
        return permissionsInfos;
    }

    /**
     * Swaps the list reference; the next setPermissionJson then clears and refills the list the
     * caller passed in.
     */
    public static void setPermissionsInfos(ArrayList<PermissionsInfo> permissionsInfos) {
        PermissionsManager.permissionsInfos = permissionsInfos;
    }

    /**
     * Every child goes into the cache, even under a non-menu parent, but only menu children of
     * menu parents reach permissionsInfos.
     */
    public static void setPermissionJson(JSONObject jsonObject) {
        permissionsInfos.clear();
        cachePermissionsMap.clear();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("list"); //默认权限信息
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                PermissionsInfo permissionsInfo = new PermissionsInfo();
                permissionsInfo.setName(obj.getString("title")); //大标题
                permissionsInfo.setId(obj.getInt("id"));
                // optBoolean returns false when "isMenu" is missing, so such a node is hidden from
                // the display list.
                permissionsInfo.setMenu(obj.optBoolean("isMenu")); //父节点是否是 菜单
                ArrayList<PermissionsChild> permissionsChildren = new ArrayList<>();
                JSONArray childjsonArray = obj.getJSONArray("child");
                for (int j = 0; j < childjsonArray.length(); j++) {
                    JSONObject jsonObject2 = childjsonArray.getJSONObject(j);
                    PermissionsChild permissionsChild = new PermissionsChild();
                    permissionsChild.setId(jsonObject2.getInt("id"));
                    permissionsChild.setName(jsonObject2.getString("title"));
                    permissionsChild.setMenu(jsonObject2.optBoolean("isMenu"));
                    if (permissionsChild.isMenu()) {
                        permissionsChildren.add(permissionsChild);
                    } //子节点只有做菜单的时候才放入可以展示的 列表
                    // The cache is keyed by child id, so a repeated id keeps the entry parsed
                    // last.
                    cachePermissionsMap.put(NumberFormatUtils.obj2int(permissionsChild.getId(), 0), permissionsChild);
                }
                permissionsInfo.setPermissionsChild(permissionsChildren);
                //父节点必须作为菜单 permissionsChildren 才有意义
                if (permissionsInfo.isMenu()) {
                    permissionsInfos.add(permissionsInfo);
                }
            }
            if (jsonObject.has("userInfo")) {
                Job = jsonObject.getJSONObject("userInfo").getString("roleName"); //设置职位
            }
        } catch (JSONException e) {
            // After a failure, both views stay partly filled, and Job is not updated because its
            // line comes after the loop.
            e.printStackTrace();
        }
    }
}
