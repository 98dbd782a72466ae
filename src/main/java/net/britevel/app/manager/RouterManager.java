/*
 * Rebuilds a static list of Router entries from the "entry" array of a JSON response and sums
 * their alarm counts into allalarm. setRouters clears both first, and getRouters creates the list
 * on first use so callers never get null.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.Router;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由器管理类
 */
public class RouterManager {
    public static ArrayList<Router> routers;

    /**
     * Sum of alarmCount over the routers parsed in the last setRouters call.
     */
    public static int allalarm = 0;

    public static ArrayList<Router> getRouters() {
        if (routers == null) routers = new ArrayList<Router>();
        return routers;
    }

    /**
     * 替换当前所有路由器
     *
     * @param jsonObject
     */
    public static void setRouters(JSONObject jsonObject) {
        if (routers == null) routers = new ArrayList<Router>();
        routers.clear();
        allalarm = 0;
        try {
            // No "entry" key leaves the list empty and the sum at 0.
            if (jsonObject.has("entry")) {
                JSONArray jsonArray = jsonObject.getJSONArray("entry");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Router router = new Router();
                    // Each field is read with a throwing getter, so an entry missing one ends
                    // parsing there, keeping earlier routers and their partial alarm sum.
                    JSONObject obj = jsonArray.getJSONObject(i);
                    //路由名字
                    router.setRouterName(obj.getString("routerName"));
                    //报警次数
                    router.setAlarmCount(obj.getInt("alarmCount"));
                    //路由编码
                    router.setRouterId(obj.getInt("routerId"));
                    //路由状态
                    router.setRouterStatus(obj.getInt("routerStatus"));
                    //所有路由器的报警次数
                    allalarm += router.getAlarmCount();
                    routers.add(router);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
