// Part of the backend stand-in (see Backend): returned dishes (by reason, by goods, the log of each
// return) and waste orders of a shop, from data.json's orders, their items' returns, staff and tables.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

final class ReturnApi {

    private ReturnApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        String api = BuildConfig.REQUEST_BASE_URL;
        backend.on(api + "Api/Turnover/getReturnList", true, req -> returnList(data, req));
        backend.on(api + "Api/Turnover/getReturnDetail", true, req -> returnDetail(data, req));
        backend.on(api + "Api/Turnover/getReturnLog", true, req -> returnLog(data, req));
        backend.on(api + "Api/wasteorder/getList", true, req -> wasteList(data, req));
    }

    /** One return: the order, its returned item and when it was made (the order's close, or open, time). */
    private static final class Return {
        final JsonObject order;
        final JsonObject item;
        final long time;

        Return(JsonObject order, JsonObject item, long time) {
            this.order = order;
            this.item = item;
            this.time = time;
        }

        double amount() {
            return item.get("ret").getAsInt() * item.get("price").getAsDouble();
        }
    }

    /** The shop's returns made between startTime and endTime (epoch seconds, both included). */
    private static List<Return> returns(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        long start = GoodsApi.number(req, "startTime");
        long end = GoodsApi.number(req, "endTime");
        List<Return> returns = new ArrayList<>();
        for (JsonObject order : Store.where(data, "orders", "shop", shopId)) {
            long time = order.has("end") ? Store.at(order.get("day").getAsInt(), order.get("end").getAsString())
                    : Store.opened(order);
            for (JsonElement element : order.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                if (GoodsApi.count(item, "ret") > 0 && time >= start && time <= end) {
                    returns.add(new Return(order, item, time));
                }
            }
        }
        return returns;
    }

    private static JsonObject reply(JsonArray list, double num, double consume) {
        JsonObject total = new JsonObject();
        total.add("num", GoodsApi.num(num));
        total.add("consume", GoodsApi.num(consume));
        JsonObject reply = new JsonObject();
        reply.add("total", total);
        reply.add("list", list);
        return reply;
    }

    /** Count and amount returned per reason. */
    private static JsonObject returnList(JsonObject data, Request req) throws ApiError {
        List<Return> returns = returns(data, req);
        JsonArray list = new JsonArray();
        double num = 0;
        double consume = 0;
        for (JsonObject reason : Store.list(data, "returnReasons")) {
            double count = 0;
            double amount = 0;
            for (Return ret : returns) {
                if (ret.item.get("retReason").getAsLong() == reason.get("id").getAsLong()) {
                    count += ret.item.get("ret").getAsInt();
                    amount += ret.amount();
                }
            }
            if (count > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("reasonId", reason.get("id").getAsString());
                row.addProperty("reasonName", reason.get("name").getAsString());
                row.add("num", GoodsApi.num(count));
                row.add("consume", GoodsApi.num(amount));
                list.add(row);
                num += count;
                consume += amount;
            }
        }
        return reply(list, num, consume);
    }

    /** Count and amount returned per dish or set meal for one reason. */
    private static JsonObject returnDetail(JsonObject data, Request req) throws ApiError {
        List<Return> returns = returns(data, req);
        long reasonId = GoodsApi.number(req, "reasonId");
        Map<JsonObject, double[]> goods = new LinkedHashMap<>();
        Map<JsonObject, JsonObject> items = new LinkedHashMap<>();
        for (Return ret : returns) {
            if (ret.item.get("retReason").getAsLong() == reasonId) {
                JsonObject thing = GoodsApi.thing(data, ret.item);
                double[] sum = goods.computeIfAbsent(thing, k -> new double[2]);
                sum[0] += ret.item.get("ret").getAsInt();
                sum[1] += ret.amount();
                items.put(thing, ret.item);
            }
        }
        JsonArray list = new JsonArray();
        double num = 0;
        double consume = 0;
        for (Map.Entry<JsonObject, double[]> entry : goods.entrySet()) {
            JsonObject item = items.get(entry.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("reasonId", String.valueOf(reasonId));
            row.addProperty("gid", item.has("g") ? item.get("g").getAsString() : "0");
            row.addProperty("packageId", item.has("p") ? item.get("p").getAsString() : "0");
            row.addProperty("name", entry.getKey().get("name").getAsString());
            row.add("num", GoodsApi.num(entry.getValue()[0]));
            row.add("consume", GoodsApi.num(entry.getValue()[1]));
            list.add(row);
            num += entry.getValue()[0];
            consume += entry.getValue()[1];
        }
        return reply(list, num, consume);
    }

    /** Each return of one dish (gid) or set meal (packageId, gid "0") for one reason: staff, time, count. */
    private static JsonObject returnLog(JsonObject data, Request req) throws ApiError {
        List<Return> returns = returns(data, req);
        long reasonId = GoodsApi.number(req, "reasonId");
        String kind = "0".equals(req.param("gid")) ? "p" : "g";
        String id = kind.equals("g") ? req.require("gid") : req.require("packageId");
        JsonArray list = new JsonArray();
        double num = 0;
        double consume = 0;
        for (Return ret : returns) {
            if (ret.item.get("retReason").getAsLong() == reasonId && ret.item.has(kind)
                    && ret.item.get(kind).getAsString().equals(id)) {
                int count = ret.item.get("ret").getAsInt();
                JsonObject row = new JsonObject();
                row.addProperty("staffName", Store.find(data, "staff", ret.order.get("by").getAsLong()).get("name").getAsString());
                row.addProperty("time", ret.time);
                row.addProperty("totalNum", count);
                row.addProperty("num", count);
                row.add("consume", GoodsApi.num(ret.amount()));
                list.add(row);
                num += count;
                consume += ret.amount();
            }
        }
        return reply(list, num, consume);
    }

    /** The shop's voided orders opened in the period (耗损单), their amount being the original price. */
    private static JsonObject wasteList(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        long[] period = Store.period(req.intParam("type", 1));
        JsonArray list = new JsonArray();
        for (JsonObject order : Store.where(data, "orders", "shop", shopId)) {
            if (order.get("st").getAsInt() != 5 || !Store.in(period, Store.opened(order))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("oid", order.get("oid").getAsString());
            row.add("consume", GoodsApi.num(order.get("orig").getAsDouble()));
            row.addProperty("uname", Store.find(data, "staff", order.get("by").getAsLong()).get("name").getAsString());
            row.addProperty("createTime", String.valueOf(Store.opened(order)));
            row.addProperty("updateTime", String.valueOf(Store.at(order.get("day").getAsInt(), order.get("end").getAsString())));
            row.addProperty("personNum", order.get("people").getAsString());
            row.addProperty("reason", order.get("reason").getAsString());
            row.addProperty("tableName", table(data, order.get("table").getAsLong()));
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    private static String table(JsonObject data, long tableId) {
        for (JsonObject area : Store.list(data, "areas")) {
            for (JsonElement table : area.getAsJsonArray("tables")) {
                if (table.getAsJsonObject().get("id").getAsLong() == tableId) {
                    return table.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return "";
    }
}
