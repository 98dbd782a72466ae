// Part of the backend stand-in (see Backend): the router host's router commands (status, reboot,
// Wi-Fi, LAN, alarm switches, reboot plan, blacklist, password), from data.json's routers. A plain
// router stand-in: it keeps each setting per router and answers it back; no router is driven.
// Also the shop host's older router calls (router/router/*: polling, shop configuration, status).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

final class RouterApi {

    private static final String[] ALARMS = {"openTime", "routerOffline", "routerInstability", "printer"};
    private static final String[] WIFI = {"ssid", "password", "encryption", "channel", "status"};

    private RouterApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        String base = BuildConfig.ROUTER_BASE_URL;
        backend.on(base + "router/getRouterInfo", true, req -> routerInfo(data, req));
        backend.on(base + "router/reboot", true, req -> reboot(data, req));
        backend.on(base + "router/getWifi", true, req -> DeviceApi.router(data, req).get("wifi"));
        backend.on(base + "router/setWifi", true, req -> setWifi(data, req));
        backend.on(base + "router/getIntranet", true, req -> DeviceApi.router(data, req).get("lan"));
        backend.on(base + "router/setLan", true, req -> setLan(data, req));
        backend.on(base + "router/getAlarmSetting", true, req -> DeviceApi.router(data, req).get("alarm"));
        backend.on(base + "router/setAlarmConfig", true, req -> setAlarmConfig(data, req));
        backend.on(base + "router/getRebootPlan", true, req -> rebootPlan(data, req));
        backend.on(base + "router/setRebootPlan", true, req -> setRebootPlan(data, req));
        backend.on(base + "router/getBlackList", true, req -> blackList(data, req));
        backend.on(base + "router/setPassword", true, req -> setPassword(data, req));
        String shop = BuildConfig.REQUEST_BASE_URL + "router/router/";
        backend.on(shop + "routerPolling", true, req -> polling(data, req));
        backend.on(shop + "getShopConfiguration", true, req -> shopConfiguration(data, req));
        backend.on(shop + "getRouterStatus", true, req -> routerStatus(data, req));
    }

    private static JsonObject routerInfo(JsonObject data, Request req) throws ApiError {
        JsonObject router = DeviceApi.router(data, req);
        JsonObject info = new JsonObject();
        info.addProperty("alias", router.get("name").getAsString());
        for (String field : new String[]{"hver", "sver", "mac", "status", "connectType", "wanIp", "mask", "gateway",
                "dns", "ISP", "bandwidthUpload", "bandwidthDownload", "memInfo", "memUsage", "cpuInfo", "cpuUsage",
                "hdUsage"}) {
            info.add(field, router.get(field));
        }
        List<JsonObject> devices = DeviceApi.connected(data, router);
        info.addProperty("speedUpload", DeviceApi.sum(devices, "up"));
        info.addProperty("speedDownload", DeviceApi.sum(devices, "down"));
        return info;
    }

    /** A reboot starts the router's uptime again. */
    private static JsonObject reboot(JsonObject data, Request req) throws ApiError {
        JsonObject router = DeviceApi.router(data, req);
        router.addProperty("since", 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("res", true);
        return reply;
    }

    /** wifi = {"24"|"5": {ssid, password, encryption, channel, status}}; the fields sent replace those kept. */
    private static JsonObject setWifi(JsonObject data, Request req) throws ApiError {
        JsonObject wifi = DeviceApi.router(data, req).getAsJsonObject("wifi");
        JsonObject sent;
        try {
            sent = new JsonParser().parse(req.require("wifi")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(1001, "参数wifi错误");
        }
        for (Map.Entry<String, JsonElement> band : sent.entrySet()) {
            if (!wifi.has(band.getKey()) || !band.getValue().isJsonObject()) {
                throw new ApiError(1001, "参数wifi错误");
            }
            JsonObject fields = band.getValue().getAsJsonObject();
            if (fields.has("ssid") && fields.get("ssid").getAsString().trim().isEmpty()) {
                throw new ApiError(2006, "WiFi名称不能为空");
            }
            if (fields.has("password") && fields.get("password").getAsString().length() < 8) {
                throw new ApiError(2006, "WiFi密码不少于8位");
            }
        }
        for (Map.Entry<String, JsonElement> band : sent.entrySet()) {
            for (String field : WIFI) {
                if (band.getValue().getAsJsonObject().has(field)) {
                    wifi.getAsJsonObject(band.getKey()).addProperty(field,
                            band.getValue().getAsJsonObject().get(field).getAsString());
                }
            }
        }
        return new JsonObject();
    }

    /** The DHCP range: beginIp and endIp in one /24 network, begin not after end; lease in minutes. */
    private static JsonObject setLan(JsonObject data, Request req) throws ApiError {
        JsonObject router = DeviceApi.router(data, req);
        String begin = req.require("beginIp");
        String end = req.require("endIp");
        int[] first = ip(begin);
        int[] last = ip(end);
        int lease = req.intParam("lease", 0);
        if (first[0] != last[0] || first[1] != last[1] || first[2] != last[2] || first[3] > last[3]) {
            throw new ApiError(2005, "IP地址范围不正确");
        }
        if (lease <= 0) {
            throw new ApiError(2005, "租期不正确");
        }
        JsonObject lan = router.getAsJsonObject("lan");
        lan.addProperty("begin", begin);
        lan.addProperty("end", end);
        lan.addProperty("leaseTime", String.valueOf(lease));
        return new JsonObject();
    }

    /** The four parts of an IPv4 host address (last part 2-254). */
    private static int[] ip(String text) throws ApiError {
        String[] parts = text.split("\\.", -1);
        int[] ip = new int[4];
        try {
            for (int i = 0; i < 4; i++) {
                ip[i] = Integer.parseInt(parts[i]);
                if (ip[i] < 0 || ip[i] > 255) {
                    throw new NumberFormatException();
                }
            }
        } catch (RuntimeException e) {
            throw new ApiError(2005, "IP地址不正确");
        }
        if (parts.length != 4 || ip[3] < 2 || ip[3] > 254) {
            throw new ApiError(2005, "IP地址不正确");
        }
        return ip;
    }

    private static JsonObject setAlarmConfig(JsonObject data, Request req) throws ApiError {
        JsonObject alarm = DeviceApi.router(data, req).getAsJsonObject("alarm");
        for (String name : ALARMS) {
            if (req.intParam(name, -1) != 0 && req.intParam(name, -1) != 1) {
                throw new ApiError(1001, "参数" + name + "错误");
            }
        }
        for (String name : ALARMS) {
            alarm.addProperty(name, req.intParam(name, 0));
        }
        return new JsonObject();
    }

    private static JsonObject rebootPlan(JsonObject data, Request req) throws ApiError {
        JsonObject reboot = DeviceApi.router(data, req).getAsJsonObject("reboot");
        JsonObject plan = new JsonObject();
        plan.addProperty("hour", reboot.get("hour").getAsString());
        plan.addProperty("minute", String.format("%02d", reboot.get("minute").getAsInt()));
        plan.addProperty("status", reboot.get("status").getAsInt());
        JsonObject reply = new JsonObject();
        reply.add("routerPlan", plan);
        return reply;
    }

    /** status 0/1, hour 0-23, min 0-59. */
    private static JsonObject setRebootPlan(JsonObject data, Request req) throws ApiError {
        JsonObject reboot = DeviceApi.router(data, req).getAsJsonObject("reboot");
        int status = req.intParam("status", -1);
        int hour = req.intParam("hour", -1);
        int minute = req.intParam("min", -1);
        if ((status != 0 && status != 1) || hour < 0 || hour > 23 || minute < 0 || minute > 59) {
            throw new ApiError(1001, "重启时间不正确");
        }
        reboot.addProperty("status", status);
        reboot.addProperty("hour", hour);
        reboot.addProperty("minute", minute);
        return new JsonObject();
    }

    /** The devices on the router's blacklist. */
    private static JsonObject blackList(JsonObject data, Request req) throws ApiError {
        JsonObject router = DeviceApi.router(data, req);
        JsonArray list = new JsonArray();
        for (JsonObject device : Store.where(data, "devices", "router", router.get("id").getAsLong())) {
            if (DeviceApi.blocked(device)) {
                JsonObject item = new JsonObject();
                item.addProperty("name", device.get("name").getAsString());
                item.addProperty("mac", device.get("mac").getAsString());
                item.addProperty("type", device.get("type").getAsString());
                item.addProperty("belong", router.get("name").getAsString());
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("blackList", list);
        return reply;
    }

    /** The router's admin password; 2002 when the old one is wrong. */
    private static JsonObject setPassword(JsonObject data, Request req) throws ApiError {
        JsonObject router = DeviceApi.router(data, req);
        if (!router.get("password").getAsString().equals(req.param("oldPwd"))) {
            throw new ApiError(2002, "原密码错误");
        }
        String password = req.require("newPwd");
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiError(1001, "新密码为6-20位");
        }
        router.addProperty("password", password);
        return new JsonObject();
    }

    /** The older calls' status codes: 1 normal, 2 warning (unstable), 3 error (offline or disconnected). */
    private static int oldStatus(JsonObject item) {
        int status = item.get("status").getAsInt();
        return status == 1 ? 1 : status == 3 ? 2 : 3;
    }

    private static String startTime(JsonObject item) {
        return Store.format("yyyy-MM-dd HH:mm", DeviceApi.since(item));
    }

    /** The id of the router an alarm (a router or one of its printers) belongs to. */
    private static long routerOf(JsonObject alarm) {
        return alarm.has("router") ? alarm.get("router").getAsLong() : alarm.get("id").getAsLong();
    }

    /** pollingType 2: the shop's routers with their alarms; 3: all alarms; 4: a router's clients, 20 a page. */
    private static JsonObject polling(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        List<JsonObject> alarms = DeviceApi.alarms(data, shopId);
        JsonObject reply = new JsonObject();
        switch (req.intParam("pollingType", 0)) {
            case 2: {
                JsonArray entry = new JsonArray();
                for (JsonObject router : Store.where(data, "routers", "shop", shopId)) {
                    int count = 0;
                    for (JsonObject alarm : alarms) {
                        count += routerOf(alarm) == router.get("id").getAsLong() ? 1 : 0;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("routerId", router.get("id").getAsInt());
                    item.addProperty("routerName", router.get("name").getAsString());
                    item.addProperty("routerStatus", oldStatus(router));
                    item.addProperty("alarmCount", count);
                    entry.add(item);
                }
                reply.add("entry", entry);
                return reply;
            }
            case 3: {
                JsonArray routers = new JsonArray();
                JsonArray printers = new JsonArray();
                List<JsonObject> devices = Store.list(data, "devices");
                for (JsonObject alarm : alarms) {
                    JsonObject item = new JsonObject();
                    item.addProperty("startTime", startTime(alarm));
                    item.addProperty("status", oldStatus(alarm));
                    if (alarm.has("router")) {
                        item.addProperty("printerId", devices.indexOf(alarm) + 1);
                        item.addProperty("printerName", alarm.get("name").getAsString());
                        item.addProperty("routerName", Store.find(data, "routers", routerOf(alarm)).get("name").getAsString());
                        printers.add(item);
                    } else {
                        item.addProperty("routerId", alarm.get("id").getAsInt());
                        item.addProperty("routerName", alarm.get("name").getAsString());
                        routers.add(item);
                    }
                }
                JsonObject all = new JsonObject();
                all.addProperty("routerAlarmCount", routers.size());
                all.addProperty("printerAlarmCount", printers.size());
                all.add("routerList", routers);
                all.add("printerList", printers);
                reply.add("alarmAll", all);
                return reply;
            }
            case 4: {
                List<JsonObject> clients = DeviceApi.connected(data, DeviceApi.router(data, req));
                int from = (Math.max(req.intParam("page", 1), 1) - 1) * 20;
                JsonArray list = new JsonArray();
                for (JsonObject device : clients.subList(Math.min(from, clients.size()), Math.min(from + 20, clients.size()))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("clientName", device.get("name").getAsString());
                    item.addProperty("startTime", startTime(device));
                    // the older client types: 1 shop device, 2 guest, 3 printer
                    int type = device.get("type").getAsInt();
                    item.addProperty("clientType", type == 1 ? 2 : type == 2 ? 1 : type);
                    item.addProperty("linkType", device.get("link").getAsString());
                    item.addProperty("status", oldStatus(device));
                    list.add(item);
                }
                reply.add("clientList", list);
                return reply;
            }
            default:
                throw new ApiError(1001, "参数pollingType错误");
        }
    }

    private static JsonObject shopConfiguration(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        JsonArray list = new JsonArray();
        for (JsonObject router : Store.where(data, "routers", "shop", shopId)) {
            String begin = router.getAsJsonObject("lan").get("begin").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("routerId", router.get("id").getAsInt());
            item.addProperty("routerName", router.get("name").getAsString());
            item.addProperty("status", oldStatus(router));
            item.addProperty("routerIp", begin.substring(0, begin.lastIndexOf('.')) + ".1");
            item.addProperty("rateLimit", router.get("rateLimit").getAsInt());
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    private static JsonObject routerStatus(JsonObject data, Request req) throws ApiError {
        JsonObject router = DeviceApi.router(data, req);
        List<JsonObject> devices = DeviceApi.connected(data, router);
        JsonObject reply = new JsonObject();
        reply.addProperty("upload", DeviceApi.sum(devices, "up") + "KB/s");
        reply.addProperty("download", DeviceApi.sum(devices, "down") + "KB/s");
        reply.addProperty("hd", router.get("hver").getAsString());
        reply.addProperty("system", router.get("sver").getAsString());
        reply.addProperty("mac", router.get("mac").getAsString());
        reply.addProperty("cpuUsage", router.get("cpuUsage").getAsString() + "%");
        reply.addProperty("memUsage", router.get("memUsage").getAsString() + "%");
        return reply;
    }
}
