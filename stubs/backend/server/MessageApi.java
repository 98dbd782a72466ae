// Part of the backend stand-in (see Backend): the shop's report messages (Api/Report/*) from
// data.json's reports, whose read or deleted state it keeps, the page each report opens, and the
// push registrations (Api/Push/*), kept in the data as "pushDevices" while the app is registered.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Iterator;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

final class MessageApi {

    private MessageApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Report/getReportList", true, req -> reportList(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Report/setReportStatus", true, req -> reportStatus(data, req));
        backend.page(BuildConfig.REQUEST_BASE_URL + "Api/Report/detail", req -> reportPage(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Push/registrationDevice", true, req -> registration(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Push/deregister", true, req -> deregister(data, req));
    }

    /** The shop's reports, newest first; a daily report is pushed the day after its day. */
    private static JsonObject reportList(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        String shopName = Store.find(data, "shops", shopId).get("name").getAsString();
        JsonArray list = new JsonArray();
        for (JsonObject report : Store.where(data, "reports", "shop", shopId)) {
            int day = report.get("day").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("type", report.get("type").getAsString());
            item.addProperty("reportId", report.get("id").getAsString());
            item.addProperty("shopId", String.valueOf(shopId));
            item.addProperty("date", Store.format("yyyyMMdd", Store.at(day, "00:00")));
            item.addProperty("status", report.get("read").getAsInt() == 0 ? "0" : "1");
            item.addProperty("url", report.get("url").getAsString());
            item.addProperty("shopName", shopName);
            item.addProperty("pushTime", Store.at(day - 1, report.get("push").getAsString()));
            item.addProperty("title", title(report));
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** A daily report's title names its day, a monthly one its month. */
    private static String title(JsonObject report) {
        boolean daily = "1".equals(report.get("type").getAsString());
        return Store.format(daily ? "M月d日" : "yyyy年M月", Store.at(report.get("day").getAsInt(), "00:00"))
                + report.get("title").getAsString();
    }

    /**
     * The page a report's url opens: its title, its shop and the paid orders of its day (daily) or
     * month (monthly); null, so 404, for a report that doesn't exist.
     */
    private static String reportPage(JsonObject data, Request req) {
        JsonObject report = req.param("reportId").matches("\\d+")
                ? Store.find(data, "reports", Long.parseLong(req.param("reportId"))) : null;
        if (report == null) {
            return null;
        }
        long shopId = report.get("shop").getAsLong();
        LocalDate day = LocalDate.now().minusDays(report.get("day").getAsInt());
        boolean daily = "1".equals(report.get("type").getAsString());
        LocalDate start = daily ? day : day.withDayOfMonth(1);
        LocalDate end = daily ? start.plusDays(1) : start.plusMonths(1);
        ZoneId zone = ZoneId.systemDefault();
        JsonObject sums = TurnoverApi.sum(data, Store.paid(data, shopId, new long[]{
                start.atStartOfDay(zone).toEpochSecond(), end.atStartOfDay(zone).toEpochSecond()})).figures();
        String title = title(report);
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><p>" + Store.find(data, "shops", shopId).get("name").getAsString()
                + "</p><p>营业额 " + sums.get("consume").getAsString() + " 元，实收 "
                + sums.get("recordAmount").getAsString() + " 元，" + sums.get("orderNum").getAsString() + " 单，"
                + sums.get("person").getAsString() + " 人</p></body></html>";
    }

    /** status 1 marks the reports (ids "a,b") of the shop read, status 2 deletes them. */
    private static JsonObject reportStatus(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        int status = req.intParam("status", 0);
        if (status != 1 && status != 2) {
            throw new ApiError(1001, "参数status错误");
        }
        for (String id : req.param("reportId").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject report = Store.find(data, "reports", Long.parseLong(id.trim()));
            if (report == null || report.get("shop").getAsLong() != shopId) {
                throw new ApiError(1003, "消息不存在");
            }
            if (status == 1) {
                report.addProperty("read", 1);
            } else {
                data.getAsJsonArray("reports").remove(report);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("res", true);
        return reply;
    }

    private static JsonObject registration(JsonObject data, Request req) throws ApiError {
        String rid = req.require("rid");
        if (!data.has("pushDevices")) {
            data.add("pushDevices", new JsonArray());
        }
        remove(data, rid);
        JsonObject device = new JsonObject();
        device.addProperty("rid", rid);
        device.addProperty("account", req.account.get("id").getAsLong());
        device.addProperty("isBoss", req.intParam("isBoss", 0));
        data.getAsJsonArray("pushDevices").add(device);
        JsonObject reply = new JsonObject();
        reply.addProperty("res", true);
        return reply;
    }

    private static JsonObject deregister(JsonObject data, Request req) throws ApiError {
        JsonObject reply = new JsonObject();
        reply.addProperty("res", remove(data, req.require("rid")));
        return reply;
    }

    private static boolean remove(JsonObject data, String rid) {
        if (!data.has("pushDevices")) {
            return false;
        }
        for (Iterator<JsonElement> it = data.getAsJsonArray("pushDevices").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("rid").getAsString().equals(rid)) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
