// Part of the backend stand-in (see Backend): the router host's device calls, from data.json's
// routers and devices. Routers and printers are only described by the data: no device is driven.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.BuildConfig;

import server.Backend.Request;

final class DeviceApi {

    private DeviceApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        backend.on(BuildConfig.ROUTER_BASE_URL + "device/getAlarmCount", true, req -> alarmCount(data, req));
    }

    /**
     * The shop's routers and printers in alarm: a router not connected (status 2 offline, 3
     * unstable) while its router's switch for that alarm is on; a printer not connected while the
     * printer switch of its router is on.
     */
    static List<JsonObject> alarms(JsonObject data, long shopId) {
        List<JsonObject> alarms = new ArrayList<>();
        for (JsonObject router : Store.where(data, "routers", "shop", shopId)) {
            JsonObject alarm = router.getAsJsonObject("alarm");
            int status = router.get("status").getAsInt();
            if ((status == 2 && alarm.get("routerOffline").getAsInt() == 1)
                    || (status == 3 && alarm.get("routerInstability").getAsInt() == 1)) {
                alarms.add(router);
            }
            for (JsonObject device : Store.where(data, "devices", "router", router.get("id").getAsLong())) {
                if (device.get("type").getAsInt() == 3 && device.get("status").getAsInt() != 1
                        && alarm.get("printer").getAsInt() == 1) {
                    alarms.add(device);
                }
            }
        }
        return alarms;
    }

    private static JsonObject alarmCount(JsonObject data, Request req) throws Backend.ApiError {
        long shopId = Long.parseLong(req.require("shopId"));
        ShopApi.job(data, req, shopId);
        int routers = 0;
        int printers = 0;
        for (JsonObject alarm : alarms(data, shopId)) {
            if (alarm.has("type")) {
                printers++;
            } else {
                routers++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("router", routers);
        reply.addProperty("printer", printers);
        return reply;
    }
}
