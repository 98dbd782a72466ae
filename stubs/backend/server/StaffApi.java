// Part of the backend stand-in (see Backend): a shop's staff, its jobs with their permissions (kept
// when the app sets them), and the staff log of orders opened, gifts and returns, from data.json's
// staff, jobs, permissions, orders, goods and packages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

final class StaffApi {

    /** Rows per page of the staff log detail. */
    private static final int PAGE = 10;

    private StaffApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/chooseshop/getJobList", true, req -> jobList(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/chooseshop/permissions", true, req -> permissions(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/chooseshop/setPermissions", true, req -> setPermissions(data, req));
        backend.on(BuildConfig.LOGIN_BASE_URL + "shop/getStaffList", true, req -> staffList(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/StaffLog/getList", true, req -> staffLog(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Stafflog/getListDetail", true, req -> staffLogDetail(data, req));
    }

    /** Yuan with at most two decimals, as text. */
    static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static JsonObject jobList(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        int menuNum = 0;
        for (JsonObject group : Store.list(data, "permissions")) {
            menuNum += group.getAsJsonArray("child").size();
        }
        JsonArray list = new JsonArray();
        for (JsonObject job : Store.where(data, "jobs", "shop", shopId)) {
            JsonArray permissions = new JsonArray();
            int nodeNum = 0;
            for (JsonElement id : job.getAsJsonArray("perms")) {
                permissions.add(id.getAsString());
                if (Store.find(data, "permissions", id.getAsLong()) == null) {
                    nodeNum++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", job.get("id").getAsInt());
            item.addProperty("name", job.get("name").getAsString());
            item.addProperty("nodeNum", String.valueOf(nodeNum));
            item.add("permissions", permissions);
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("menuNum", String.valueOf(menuNum));
        reply.add("list", list);
        return reply;
    }

    private static JsonObject permissions(JsonObject data, Request req) throws ApiError {
        ShopApi.shop(data, req);
        JsonObject reply = new JsonObject();
        reply.add("nodeList", ShopApi.tree(data, null, "").get("list"));
        return reply;
    }

    /** Keeps the job's new permission ids (children, each group after its own), as the app sends them. */
    private static JsonObject setPermissions(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        JsonObject job = Store.find(data, "jobs", req.intParam("roleId", -1));
        if (job == null || job.get("shop").getAsLong() != shopId) {
            throw new ApiError(1004, "岗位不存在");
        }
        JsonArray perms;
        try {
            perms = new JsonParser().parse(req.require("permissions")).getAsJsonArray();
            for (JsonElement id : perms) {
                id.getAsLong();
            }
        } catch (RuntimeException e) {
            throw new ApiError(1001, "参数permissions格式错误");
        }
        job.add("perms", perms);
        return new JsonObject();
    }

    private static JsonObject staffList(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        JsonArray list = new JsonArray();
        for (JsonObject staff : Store.where(data, "staff", "shop", shopId)) {
            JsonObject job = Store.find(data, "jobs", staff.get("job").getAsLong());
            JsonObject item = new JsonObject();
            item.addProperty("name", staff.get("name").getAsString());
            item.addProperty("roleId", job.get("id").getAsInt());
            item.addProperty("roleName", job.get("name").getAsString());
            item.addProperty("mobile", staff.get("mobile").getAsString());
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", list);
        return reply;
    }

    /**
     * One staff member's log rows of a type in the period, newest first: 1 orders opened, 2 items
     * given free, 3 items returned, 4 orders voided, 5 orders put on account. The staff member is
     * the one who opened the order, and so also made its gifts and returns (at its close).
     */
    private static List<JsonObject> rows(JsonObject data, long shopId, long staffId, int type, long start, long end) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : Store.where(data, "orders", "shop", shopId)) {
            if (order.get("by").getAsLong() != staffId) {
                continue;
            }
            int status = order.get("st").getAsInt();
            long opened = Store.opened(order);
            long closed = order.has("end") ? Store.at(order.get("day").getAsInt(), order.get("end").getAsString()) : opened;
            if (type == 1 || type == 4 && status == 5 || type == 5 && status == 6) {
                if (opened >= start && opened <= end) {
                    JsonObject row = row(order, opened, order.get("orig").getAsDouble());
                    row.addProperty("delReason", order.has("reason") ? order.get("reason").getAsString() : "");
                    row.addProperty("billUser", order.has("billUser") ? order.get("billUser").getAsString() : "");
                    rows.add(row);
                }
            } else if ((type == 2 || type == 3) && closed >= start && closed <= end) {
                for (JsonElement element : order.getAsJsonArray("items")) {
                    JsonObject item = element.getAsJsonObject();
                    int count = item.has(type == 2 ? "free" : "ret") ? item.get(type == 2 ? "free" : "ret").getAsInt() : 0;
                    if (count == 0) {
                        continue;
                    }
                    JsonObject row = row(order, closed, count * item.get("price").getAsDouble());
                    JsonObject goods = item.has("g") ? Store.find(data, "goods", item.get("g").getAsLong())
                            : Store.find(data, "packages", item.get("p").getAsLong());
                    row.addProperty("itemName", goods.get("name").getAsString() + (count > 1 ? "×" + count : ""));
                    row.addProperty("n", count);
                    if (type == 3) {
                        row.addProperty("reasonName", Store.find(data, "returnReasons",
                                item.get("retReason").getAsLong()).get("name").getAsString());
                    }
                    rows.add(row);
                }
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return rows;
    }

    private static JsonObject row(JsonObject order, long time, double price) {
        JsonObject row = new JsonObject();
        row.addProperty("oid", order.get("oid").getAsString());
        row.addProperty("createTime", String.valueOf(time));
        row.addProperty("price", money(price));
        return row;
    }

    private static double sum(List<JsonObject> rows) {
        double sum = 0;
        for (JsonObject row : rows) {
            sum += row.get("price").getAsDouble();
        }
        return sum;
    }

    /** Per staff member of the shop: orders opened, gifts and returns in the period, count and money. */
    private static JsonObject staffLog(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        long start = Long.parseLong(req.require("startTime"));
        long end = Long.parseLong(req.require("endTime"));
        JsonArray list = new JsonArray();
        for (JsonObject staff : Store.where(data, "staff", "shop", shopId)) {
            long staffId = staff.get("id").getAsLong();
            JsonObject job = Store.find(data, "jobs", staff.get("job").getAsLong());
            List<JsonObject> opened = rows(data, shopId, staffId, 1, start, end);
            List<JsonObject> given = rows(data, shopId, staffId, 2, start, end);
            List<JsonObject> returned = rows(data, shopId, staffId, 3, start, end);
            JsonObject item = new JsonObject();
            item.addProperty("staffId", String.valueOf(staffId));
            item.addProperty("staffName", staff.get("name").getAsString());
            item.addProperty("roleId", job.get("id").getAsInt());
            item.addProperty("roleName", job.get("name").getAsString());
            item.addProperty("mobile", staff.get("mobile").getAsString());
            item.addProperty("openOrderCount", String.valueOf(opened.size()));
            item.addProperty("openOrderMoney", money(sum(opened)));
            item.addProperty("giveGoodsCount", String.valueOf(count(given)));
            item.addProperty("giveGoodsMoney", money(sum(given)));
            item.addProperty("returnGoodsCount", String.valueOf(count(returned)));
            item.addProperty("returnGoodsMoney", money(sum(returned)));
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** Pieces in gift or return rows. */
    private static int count(List<JsonObject> rows) {
        int count = 0;
        for (JsonObject row : rows) {
            count += row.get("n").getAsInt();
        }
        return count;
    }

    private static JsonObject staffLogDetail(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        long staffId = Long.parseLong(req.require("staffId"));
        JsonObject staff = Store.find(data, "staff", staffId);
        if (staff == null || staff.get("shop").getAsLong() != shopId) {
            throw new ApiError(1004, "员工不存在");
        }
        int type = req.intParam("type", 1);
        List<JsonObject> rows = rows(data, shopId, staffId, type,
                Long.parseLong(req.require("startTime")), Long.parseLong(req.require("endTime")));
        int page = Math.max(1, req.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) {
            rows.get(i).remove("n");
            list.add(rows.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("totalPage", (rows.size() + PAGE - 1) / PAGE);
        reply.addProperty("totalPrice", money(sum(rows)));
        reply.add("list", list);
        return reply;
    }
}
