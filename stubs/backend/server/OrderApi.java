// Part of the backend stand-in (see Backend): the login host's order query (Orderstatistics/*):
// the filter conditions of a shop, its orders matching a status, a time range and conditions, paged,
// and one order's detail, from data.json's orders, goods, packages, areas, staff and pay types.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

final class OrderApi {

    private OrderApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        String base = BuildConfig.LOGIN_BASE_URL + "Orderstatistics/";
        backend.on(base + "getCondition", true, req -> condition(data, req));
        backend.on(base + "getOrderListByCondition", true, req -> orderList(data, req));
        backend.on(base + "getByOid", true, req -> byOid(data, req));
    }

    private static JsonArray idNames(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject object : list) {
            JsonObject item = new JsonObject();
            item.addProperty("id", object.get("id").getAsString());
            item.addProperty("name", object.get("name").getAsString());
            array.add(item);
        }
        return array;
    }

    private static JsonObject condition(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        JsonObject filters = data.getAsJsonObject("orderFilters");
        List<JsonObject> areas = Store.where(data, "areas", "shop", shopId);
        JsonArray tables = new JsonArray();
        for (JsonObject area : areas) {
            for (JsonElement table : area.getAsJsonArray("tables")) {
                JsonObject item = table.getAsJsonObject().deepCopy();
                item.addProperty("areaId", area.get("id").getAsString());
                tables.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("paymentList", idNames(Store.list(data, "payTypes")));
        reply.add("memberType", filters.get("memberType"));
        reply.add("discountList", idNames(Store.list(data, "discountTypes")));
        reply.add("areaList", idNames(areas));
        reply.add("tableList", tables);
        reply.add("otherList", filters.get("otherList"));
        return reply;
    }

    /** The area of a table, or null. */
    static JsonObject area(JsonObject data, long tableId) {
        for (JsonObject area : Store.list(data, "areas")) {
            for (JsonElement table : area.getAsJsonArray("tables")) {
                if (table.getAsJsonObject().get("id").getAsLong() == tableId) {
                    return area;
                }
            }
        }
        return null;
    }

    private static boolean has(JsonObject order, String list) {
        return order.has(list) && order.getAsJsonArray(list).size() > 0;
    }

    /** Whether some item of the order has that count ("ret" returned, "free" given) above 0. */
    private static boolean items(JsonObject order, String count) {
        for (JsonElement item : order.getAsJsonArray("items")) {
            if (item.getAsJsonObject().has(count) && item.getAsJsonObject().get(count).getAsInt() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Whether the order passes one condition: any of the comma-separated ids, none given passes. */
    private static boolean passes(JsonObject data, JsonObject order, String key, String ids) {
        if (ids == null || ids.isEmpty()) {
            return true;
        }
        for (String id : ids.split(",")) {
            switch (key) {
                case "payType":
                    for (JsonElement pay : has(order, "pay") ? order.getAsJsonArray("pay") : new JsonArray()) {
                        if (pay.getAsJsonArray().get(0).getAsString().equals(id)) {
                            return true;
                        }
                    }
                    break;
                case "isVip":
                    if (id.equals(order.has("member") ? "1" : "0")) {
                        return true;
                    }
                    break;
                case "discountType":
                    // Gifts (type 5) are the items' free counts, never an entry of "disc".
                    if (id.equals("5") && items(order, "free")) {
                        return true;
                    }
                    for (JsonElement disc : has(order, "disc") ? order.getAsJsonArray("disc") : new JsonArray()) {
                        if (disc.getAsJsonArray().get(0).getAsString().equals(id)) {
                            return true;
                        }
                    }
                    break;
                case "areaIds":
                    JsonObject area = area(data, order.get("table").getAsLong());
                    if (area != null && area.get("id").getAsString().equals(id)) {
                        return true;
                    }
                    break;
                case "tableIds":
                    if (order.get("table").getAsString().equals(id)) {
                        return true;
                    }
                    break;
                default:
                    // isReturn "1": orders with a returned dish.
                    if (id.equals("1") && items(order, "ret")) {
                        return true;
                    }
            }
        }
        return false;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /** The number of the order among its shop's orders of that day, by opening time: "MMdd" + "001". */
    static String serialNum(JsonObject data, JsonObject order) {
        int n = 1;
        for (JsonObject other : Store.where(data, "orders", "shop", order.get("shop").getAsLong())) {
            if (other.get("day").getAsInt() == order.get("day").getAsInt()
                    && other.get("time").getAsString().compareTo(order.get("time").getAsString()) < 0) {
                n++;
            }
        }
        return Store.format("MMdd", Store.opened(order)) + String.format(Locale.US, "%03d", n);
    }

    /** oid, createTime, price (turnover), serialNum, isVip and fid of an order. */
    static JsonObject summary(JsonObject data, JsonObject order) {
        JsonObject item = new JsonObject();
        item.addProperty("oid", order.get("oid").getAsString());
        item.addProperty("createTime", String.valueOf(Store.opened(order)));
        item.addProperty("price", TurnoverApi.money(order.get("real").getAsDouble()));
        item.addProperty("serialNum", serialNum(data, order));
        item.addProperty("isVip", order.has("member") ? "1" : "0");
        item.addProperty("fid", order.has("member") ? order.get("member").getAsString() : "0");
        return item;
    }

    private static JsonObject orderList(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        JsonObject condition = new JsonParser().parse(req.require("condion")).getAsJsonObject();
        long start = Long.parseLong(req.require("startTime"));
        long end = Long.parseLong(req.require("endTime"));
        List<JsonObject> found = new ArrayList<>();
        double total = 0;
        for (JsonObject order : Store.where(data, "orders", "shop", shopId)) {
            long opened = Store.opened(order);
            boolean passes = opened >= start && opened <= end
                    && order.get("st").getAsString().equals(text(condition, "status"));
            for (String key : new String[]{"payType", "isVip", "discountType", "areaIds", "tableIds", "isReturn"}) {
                passes = passes && passes(data, order, key, text(condition, key));
            }
            if (passes) {
                found.add(order);
                total += order.get("real").getAsDouble();
            }
        }
        // Newest first.
        found.sort((a, b) -> Long.compare(Store.opened(b), Store.opened(a)));
        int num = Math.max(1, req.intParam("num", 30));
        int page = Math.max(1, req.intParam("page", 1));
        JsonObject reply = new JsonObject();
        reply.addProperty("orderNum", found.size());
        reply.addProperty("orderTotalPrice", TurnoverApi.money(total));
        if (found.isEmpty()) {
            reply.add("orderList", new JsonArray());
            return reply;
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : found.subList(Math.min(found.size(), (page - 1) * num), Math.min(found.size(), page * num))) {
            list.add(summary(data, order));
        }
        JsonObject orderList = new JsonObject();
        orderList.addProperty("page", page);
        orderList.addProperty("pageNum", (found.size() + num - 1) / num);
        orderList.add("list", list);
        reply.add("orderList", orderList);
        return reply;
    }

    /** The order's discounts, [typeId, amount(, ratePercent)], and its gifts as one of type 5. */
    static List<JsonArray> discounts(JsonObject order) {
        List<JsonArray> entries = new ArrayList<>();
        for (JsonElement disc : has(order, "disc") ? order.getAsJsonArray("disc") : new JsonArray()) {
            entries.add(disc.getAsJsonArray());
        }
        double gifts = 0;
        for (JsonElement element : order.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            gifts += (item.has("free") ? item.get("free").getAsInt() : 0) * item.get("price").getAsDouble();
        }
        if (gifts > 0) {
            JsonArray gift = new JsonArray();
            gift.add(5);
            gift.add(gifts);
            entries.add(gift);
        }
        return entries;
    }

    private static String staffName(JsonObject data, JsonObject order, String key) {
        return order.has(key) ? Store.find(data, "staff", order.get(key).getAsLong()).get("name").getAsString() : "";
    }

    private static JsonObject byOid(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        JsonObject order = null;
        for (JsonObject o : Store.where(data, "orders", "shop", shopId)) {
            if (o.get("oid").getAsString().equals(req.param("oid"))) {
                order = o;
            }
        }
        if (order == null) {
            throw new ApiError(3001, "订单不存在");
        }
        JsonObject reply = summary(data, order);
        long tableId = order.get("table").getAsLong();
        JsonObject area = area(data, tableId);
        for (JsonElement table : area.getAsJsonArray("tables")) {
            if (table.getAsJsonObject().get("id").getAsLong() == tableId) {
                reply.addProperty("tableName", table.getAsJsonObject().get("name").getAsString());
            }
        }
        reply.addProperty("areaName", area.get("name").getAsString());
        reply.addProperty("status", order.get("st").getAsString());
        reply.addProperty("person", order.get("people").getAsString());
        reply.addProperty("originalPrice", TurnoverApi.money(order.get("orig").getAsDouble()));
        reply.addProperty("createName", staffName(data, order, "by"));
        reply.addProperty("updateName", staffName(data, order, "cashier"));
        if (order.has("end")) {
            reply.addProperty("updateTime", String.valueOf(Store.at(order.get("day").getAsInt(), order.get("end").getAsString())));
        }
        reply.addProperty("delReason", text(order, "reason"));
        reply.addProperty("billUser", text(order, "billUser"));
        // 找零: the cash tendered past what was due, where a cash payment carries it ([1, amount, tendered])
        double change = 0;
        for (JsonElement element : has(order, "pay") ? order.getAsJsonArray("pay") : new JsonArray()) {
            JsonArray pay = element.getAsJsonArray();
            change += pay.size() > 2 ? pay.get(2).getAsDouble() - pay.get(1).getAsDouble() : 0;
        }
        reply.addProperty("change", TurnoverApi.money(change));

        JsonArray detail = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            boolean pack = item.has("p");
            JsonObject dish = Store.find(data, pack ? "packages" : "goods", item.get(pack ? "p" : "g").getAsLong());
            JsonObject row = new JsonObject();
            row.addProperty("itemNum", item.get("n").getAsString());
            row.addProperty("itemName", dish.get("name").getAsString());
            row.addProperty("returnNum", item.has("ret") ? item.get("ret").getAsString() : "0");
            row.addProperty("freeNum", item.has("free") ? item.get("free").getAsString() : "0");
            row.addProperty("type", pack ? "1" : "0");
            detail.add(row);
        }
        reply.add("detail", detail);

        JsonArray discounts = new JsonArray();
        for (JsonArray disc : discounts(order)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(discounts.size() + 1));
            row.addProperty("shopId", String.valueOf(shopId));
            row.addProperty("oid", order.get("oid").getAsString());
            row.addProperty("type", disc.get(0).getAsString());
            row.addProperty("name", Store.find(data, "discountTypes", disc.get(0).getAsLong()).get("name").getAsString());
            row.addProperty("price", TurnoverApi.money(disc.get(1).getAsDouble()));
            row.addProperty("isDiscount", disc.size() > 2 ? "1" : "0");
            row.addProperty("discount", disc.size() > 2 ? disc.get(2).getAsString() : "0");
            discounts.add(row);
        }
        reply.add("discountList", discounts);

        JsonArray pays = new JsonArray();
        for (JsonElement element : has(order, "pay") ? order.getAsJsonArray("pay") : new JsonArray()) {
            JsonArray pay = element.getAsJsonArray();
            JsonObject row = new JsonObject();
            row.addProperty("name", Store.find(data, "payTypes", pay.get(0).getAsLong()).get("name").getAsString());
            row.addProperty("payNum", TurnoverApi.money(pay.get(1).getAsDouble()));
            row.addProperty("type", pay.get(0).getAsString());
            pays.add(row);
        }
        reply.add("pay", pays);
        return reply;
    }
}
