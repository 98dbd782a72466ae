// Part of the backend stand-in (see Backend): the router host's device calls (device list, alarms,
// rename, type, blacklist), from data.json's routers and devices. Routers and printers are only
// described by the data: no device is driven; a change is kept in the data and shows on the next read.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

final class DeviceApi {

    private DeviceApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        backend.on(BuildConfig.ROUTER_BASE_URL + "device/getAlarmCount", true, req -> alarmCount(data, req));
        backend.on(BuildConfig.ROUTER_BASE_URL + "router/getDeviceList", true, req -> deviceList(data, req));
        backend.on(BuildConfig.ROUTER_BASE_URL + "device/getAlarmDevice", true, req -> alarmDevice(data, req));
        backend.on(BuildConfig.ROUTER_BASE_URL + "device/setBlackList", true, req -> setBlackList(data, req));
        backend.on(BuildConfig.ROUTER_BASE_URL + "device/setDeviceName", true, req -> setDeviceName(data, req));
        backend.on(BuildConfig.ROUTER_BASE_URL + "device/changeDeviceType", true, req -> changeDeviceType(data, req));
    }

    /** The router asked for ("routerId"), which must be one of the shop's, after the access check. */
    static JsonObject router(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        JsonObject router = Store.find(data, "routers", Long.parseLong(req.require("routerId")));
        if (router == null || router.get("shop").getAsLong() != shopId) {
            throw new ApiError(2001, "路由器不存在");
        }
        return router;
    }

    /** The devices connected to a router: those not on its blacklist. */
    static List<JsonObject> connected(JsonObject data, JsonObject router) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonObject device : Store.where(data, "devices", "router", router.get("id").getAsLong())) {
            if (!blocked(device)) {
                devices.add(device);
            }
        }
        return devices;
    }

    static boolean blocked(JsonObject device) {
        return device.has("blocked") && device.get("blocked").getAsInt() == 1;
    }

    /** Epoch seconds of a "since" (minutes before now). */
    static long since(JsonObject item) {
        return System.currentTimeMillis() / 1000 - item.get("since").getAsLong() * 60;
    }

    /** Sum of a decimal field ("up"/"down") over devices. */
    static String sum(List<JsonObject> devices, String field) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject device : devices) {
            sum = sum.add(new BigDecimal(device.get(field).getAsString()));
        }
        return sum.toPlainString();
    }

    /** A router (type 4) or a device as DeviceInfoEntity.DeviceEntity reads it. */
    private static JsonObject entity(JsonObject data, JsonObject item) {
        JsonObject entity = new JsonObject();
        entity.addProperty("name", item.get("name").getAsString());
        entity.addProperty("status", item.get("status").getAsString());
        entity.addProperty("createTime", String.valueOf(since(item)));
        entity.addProperty("mac", item.get("mac").getAsString());
        entity.addProperty("isBlocked", blocked(item) ? "1" : "0");
        if (item.has("router")) {
            JsonObject router = Store.find(data, "routers", item.get("router").getAsLong());
            entity.addProperty("deviceType", item.get("type").getAsString());
            entity.addProperty("routerId", router.get("id").getAsString());
            entity.addProperty("belong", router.get("name").getAsString());
            entity.addProperty("ip", item.get("ip").getAsString());
        } else {
            List<JsonObject> devices = connected(data, item);
            entity.addProperty("deviceType", "4");
            entity.addProperty("routerId", item.get("id").getAsString());
            entity.addProperty("upload", sum(devices, "up"));
            entity.addProperty("download", sum(devices, "down"));
            entity.addProperty("count", String.valueOf(devices.size()));
        }
        return entity;
    }

    private static JsonObject deviceList(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        JsonArray routers = new JsonArray();
        JsonArray devices = new JsonArray();
        for (JsonObject router : Store.where(data, "routers", "shop", shopId)) {
            routers.add(entity(data, router));
            for (JsonObject device : connected(data, router)) {
                devices.add(entity(data, device));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("routerList", routers);
        reply.add("deviceList", devices);
        return reply;
    }

    private static JsonObject alarmDevice(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        JsonArray list = new JsonArray();
        for (JsonObject alarm : alarms(data, shopId)) {
            list.add(entity(data, alarm));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        reply.addProperty("count", String.valueOf(list.size()));
        return reply;
    }

    /** The router's device with that MAC address. */
    private static JsonObject device(JsonObject data, JsonObject router, String mac) throws ApiError {
        for (JsonObject device : Store.where(data, "devices", "router", router.get("id").getAsLong())) {
            if (device.get("mac").getAsString().equalsIgnoreCase(mac.trim())) {
                return device;
            }
        }
        throw new ApiError(2003, "设备不存在");
    }

    /** type 2 puts the devices (comma-separated MACs) on the router's blacklist, type 1 takes them off. */
    private static JsonObject setBlackList(JsonObject data, Request req) throws ApiError {
        JsonObject router = router(data, req);
        int type = req.intParam("type", 0);
        if (type != 1 && type != 2) {
            throw new ApiError(1001, "参数type错误");
        }
        List<JsonObject> devices = new ArrayList<>();
        for (String mac : req.require("mac").split(",")) {
            devices.add(device(data, router, mac));
        }
        for (JsonObject device : devices) {
            if (type == 2) {
                device.addProperty("blocked", 1);
            } else {
                device.remove("blocked");
            }
        }
        return new JsonObject();
    }

    private static JsonObject setDeviceName(JsonObject data, Request req) throws ApiError {
        JsonObject device = device(data, router(data, req), req.require("mac"));
        device.addProperty("name", req.require("name"));
        return new JsonObject();
    }

    /** Guest (1) and shop (2) devices may change between the two; printers stay printers. */
    private static JsonObject changeDeviceType(JsonObject data, Request req) throws ApiError {
        JsonObject device = device(data, router(data, req), req.require("mac"));
        int type = req.intParam("type", 0);
        if ((type != 1 && type != 2) || device.get("type").getAsInt() == 3) {
            throw new ApiError(1001, "参数type错误");
        }
        device.addProperty("type", type);
        return new JsonObject();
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
        long shopId = ShopApi.shop(data, req);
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
