// Part of the backend stand-in (see Backend): the shop host's Api/Turnover figures for a period:
// turnover of a shop or a brand, statistics by area, party size, payment and table, and discounts,
// summed from data.json's paid orders (status 4), their payments, discounts and gifts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

final class TurnoverApi {

    static final String BASE = BuildConfig.REQUEST_BASE_URL + "Api/Turnover/";

    private TurnoverApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        backend.on(BASE + "getTurnoverStat", true, req -> turnoverStat(data, req));
        backend.on(BASE + "getBrandTurnoverStat", true, req -> brandTurnoverStat(data, req));
        backend.on(BASE + "getAreaStatistic", true, req -> areaStatistic(data, req));
        backend.on(BASE + "getAreaDetail", true, req -> areaDetail(data, req));
        backend.on(BASE + "getPersonStatistic", true, req -> personStatistic(data, req));
        backend.on(BASE + "getPersonDetail", true, req -> personDetail(data, req));
        backend.on(BASE + "getPayStatistic", true, req -> payStatistic(data, req));
        backend.on(BASE + "getTableStatistic", true, req -> tableStatistic(data, req));
        backend.on(BASE + "getTableDetail", true, req -> tableDetail(data, req));
        backend.on(BASE + "getPreferentialStat", true, req -> preferentialStat(data, req));
        backend.on(BASE + "getPreferentialAnal", true, req -> preferentialAnal(data, req));
    }

    /** Sums over paid orders: turnover (real), real income (payments taken as income), people. */
    static final class Sum {
        int orders;
        int person;
        double consume;
        double record;

        Sum add(JsonObject data, JsonObject order) {
            orders++;
            person += order.get("people").getAsInt();
            consume += order.get("real").getAsDouble();
            for (JsonElement pay : order.getAsJsonArray("pay")) {
                JsonArray p = pay.getAsJsonArray();
                if (Store.find(data, "payTypes", p.get(0).getAsLong()).get("income").getAsInt() == 1) {
                    record += p.get(1).getAsDouble();
                }
            }
            return this;
        }

        /** orderNum, consume, recordAmount, person and consumeOA (turnover per order). */
        JsonObject figures() {
            JsonObject figures = new JsonObject();
            figures.addProperty("orderNum", orders);
            figures.addProperty("consume", money(consume));
            figures.addProperty("recordAmount", money(record));
            figures.addProperty("person", person);
            figures.addProperty("consumeOA", money(orders == 0 ? 0 : consume / orders));
            return figures;
        }
    }

    /** A sum of money as the app shows it, "1284.00". */
    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The paid orders of a shop opened in the period of the app's type (see Store.period). */
    static List<JsonObject> paid(JsonObject data, long shopId, int type) {
        return Store.paid(data, shopId, Store.period(type));
    }

    static Sum sum(JsonObject data, List<JsonObject> orders) {
        Sum sum = new Sum();
        for (JsonObject order : orders) {
            sum.add(data, order);
        }
        return sum;
    }

    /** Per time slot of the period (see Store.slot), the figures of its orders, with "time". */
    static JsonArray slots(JsonObject data, List<JsonObject> orders, int type) {
        Map<String, Sum> slots = new TreeMap<>();
        for (JsonObject order : orders) {
            slots.computeIfAbsent(Store.slot(type, Store.opened(order)), k -> new Sum()).add(data, order);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Sum> slot : slots.entrySet()) {
            JsonObject item = slot.getValue().figures();
            item.addProperty("time", slot.getKey());
            list.add(item);
        }
        return list;
    }

    private static JsonObject turnoverStat(JsonObject data, Request req) throws ApiError {
        int type = req.intParam("type", 1);
        List<JsonObject> orders = paid(data, ShopApi.shop(data, req), type);
        JsonObject reply = new JsonObject();
        reply.add("data", sum(data, orders).figures());
        reply.add("list", slots(data, orders, type));
        return reply;
    }

    /**
     * The figures of some orders served at {@code tables} tables, with the turnover per table
     * (consumeTA) and per person (consumePA) and the orders per table (proprotion, 翻台率), and
     * their time slots.
     */
    private static JsonObject detail(JsonObject data, List<JsonObject> orders, int type, int tables) {
        Sum sum = sum(data, orders);
        JsonObject figures = sum.figures();
        figures.addProperty("proprotion", money(tables == 0 ? 0 : (double) sum.orders / tables));
        figures.addProperty("consumeTA", money(tables == 0 ? 0 : sum.consume / tables));
        figures.addProperty("consumePA", money(sum.person == 0 ? 0 : sum.consume / sum.person));
        JsonObject reply = new JsonObject();
        reply.add("data", figures);
        reply.add("list", slots(data, orders, type));
        return reply;
    }

    /** Those of the orders served in that area, or at that table when the area is null. */
    private static List<JsonObject> at(JsonObject data, List<JsonObject> orders, JsonObject area, long tableId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders) {
            long table = order.get("table").getAsLong();
            if (area != null ? OrderApi.area(data, table) == area : table == tableId) {
                found.add(order);
            }
        }
        return found;
    }

    private static JsonObject areaStatistic(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        List<JsonObject> orders = paid(data, shopId, req.intParam("type", 1));
        JsonArray list = new JsonArray();
        for (JsonObject area : Store.where(data, "areas", "shop", shopId)) {
            JsonObject item = sum(data, at(data, orders, area, 0)).figures();
            item.addProperty("areaId", area.get("id").getAsInt());
            item.addProperty("areaName", area.get("name").getAsString());
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("total", sum(data, orders).figures());
        reply.add("list", list);
        return reply;
    }

    private static JsonObject areaDetail(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        int type = req.intParam("type", 1);
        JsonObject area = Store.find(data, "areas", Long.parseLong(req.require("areaId")));
        if (area == null || area.get("shop").getAsLong() != shopId) {
            throw new ApiError(3002, "区域不存在");
        }
        return detail(data, at(data, paid(data, shopId, type), area, 0), type, area.getAsJsonArray("tables").size());
    }

    private static JsonObject personStatistic(JsonObject data, Request req) throws ApiError {
        List<JsonObject> orders = paid(data, ShopApi.shop(data, req), req.intParam("type", 1));
        Map<Integer, Sum> sizes = new TreeMap<>();
        for (JsonObject order : orders) {
            sizes.computeIfAbsent(order.get("people").getAsInt(), k -> new Sum()).add(data, order);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Sum> size : sizes.entrySet()) {
            JsonObject item = size.getValue().figures();
            item.addProperty("personId", size.getKey());
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("all", sum(data, orders).figures());
        reply.add("list", list);
        return reply;
    }

    private static JsonObject personDetail(JsonObject data, Request req) throws ApiError {
        int type = req.intParam("type", 1);
        int people = Integer.parseInt(req.require("personId"));
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : paid(data, ShopApi.shop(data, req), type)) {
            if (order.get("people").getAsInt() == people) {
                orders.add(order);
            }
        }
        return detail(data, orders, type, 0);
    }

    /** Each pay type's payments in the period's paid orders, all of them as "payment". */
    private static JsonObject payStatistic(JsonObject data, Request req) throws ApiError {
        List<JsonObject> orders = paid(data, ShopApi.shop(data, req), req.intParam("type", 1));
        JsonArray list = new JsonArray();
        double all = 0;
        for (JsonObject payType : Store.list(data, "payTypes")) {
            double payment = 0;
            for (JsonObject order : orders) {
                for (JsonElement pay : order.getAsJsonArray("pay")) {
                    if (pay.getAsJsonArray().get(0).getAsLong() == payType.get("id").getAsLong()) {
                        payment += pay.getAsJsonArray().get(1).getAsDouble();
                    }
                }
            }
            all += payment;
            JsonObject item = new JsonObject();
            item.addProperty("id", payType.get("id").getAsInt());
            item.addProperty("paymentName", payType.get("name").getAsString());
            item.addProperty("payment", money(payment));
            list.add(item);
        }
        JsonObject total = new JsonObject();
        total.addProperty("payment", money(all));
        JsonObject reply = new JsonObject();
        reply.add("all", total);
        reply.add("list", list);
        return reply;
    }

    /** The shop's figures at the top level of the answer, and each of its tables'. */
    private static JsonObject tableStatistic(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        List<JsonObject> orders = paid(data, shopId, req.intParam("type", 1));
        JsonArray list = new JsonArray();
        for (JsonObject area : Store.where(data, "areas", "shop", shopId)) {
            for (JsonElement element : area.getAsJsonArray("tables")) {
                JsonObject table = element.getAsJsonObject();
                JsonObject item = sum(data, at(data, orders, null, table.get("id").getAsLong())).figures();
                item.addProperty("tableId", table.get("id").getAsString());
                item.addProperty("tableName", table.get("name").getAsString());
                list.add(item);
            }
        }
        JsonObject reply = detail(data, orders, 1, list.size()).getAsJsonObject("data");
        reply.addProperty("total", sum(data, orders).orders);
        reply.add("list", list);
        return reply;
    }

    private static JsonObject tableDetail(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        int type = req.intParam("type", 1);
        long tableId = Long.parseLong(req.require("tableId"));
        JsonObject area = OrderApi.area(data, tableId);
        if (area == null || area.get("shop").getAsLong() != shopId) {
            throw new ApiError(3003, "桌台不存在");
        }
        return detail(data, at(data, paid(data, shopId, type), null, tableId), type, 1);
    }
    private static JsonObject brandTurnoverStat(JsonObject data, Request req) throws ApiError {
        JsonObject brand = ShopApi.brand(data, req);
        int type = req.intParam("type", 1);
        Sum total = new Sum();
        for (String key : new String[]{"direct", "franchise"}) {
            for (JsonElement shopId : brand.getAsJsonArray(key)) {
                for (JsonObject order : paid(data, shopId.getAsLong(), type)) {
                    total.add(data, order);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", total.figures());
        return reply;
    }

    /** Amount ("price") and count ("num") of discounts, see OrderApi.discounts. */
    private static JsonObject discounts(double price, int num) {
        JsonObject figures = new JsonObject();
        figures.addProperty("price", money(price));
        figures.addProperty("num", num);
        return figures;
    }

    /** The period's discounts in all, and per time slot ("date"). */
    private static JsonObject preferentialStat(JsonObject data, Request req) throws ApiError {
        int type = req.intParam("type", 1);
        double price = 0;
        int num = 0;
        Map<String, double[]> slots = new TreeMap<>();
        for (JsonObject order : paid(data, ShopApi.shop(data, req), type)) {
            double[] slot = slots.computeIfAbsent(Store.slot(type, Store.opened(order)), k -> new double[2]);
            for (JsonArray disc : OrderApi.discounts(order)) {
                num++;
                price += disc.get(1).getAsDouble();
                slot[0] += disc.get(1).getAsDouble();
                slot[1]++;
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> slot : slots.entrySet()) {
            if (slot.getValue()[1] > 0) {
                JsonObject item = discounts(slot.getValue()[0], (int) slot.getValue()[1]);
                item.addProperty("date", slot.getKey());
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("total", discounts(price, num));
        reply.add("list", list);
        return reply;
    }

    /** The period's discounts per discount type used, with their total amount. */
    private static JsonObject preferentialAnal(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        List<JsonObject> orders = paid(data, shopId, req.intParam("type", 1));
        JsonArray list = new JsonArray();
        double total = 0;
        for (JsonObject discountType : Store.list(data, "discountTypes")) {
            double price = 0;
            int num = 0;
            for (JsonObject order : orders) {
                for (JsonArray disc : OrderApi.discounts(order)) {
                    if (disc.get(0).getAsLong() == discountType.get("id").getAsLong()) {
                        price += disc.get(1).getAsDouble();
                        num++;
                    }
                }
            }
            if (num > 0) {
                total += price;
                JsonObject item = discounts(price, num);
                item.addProperty("id", discountType.get("id").getAsString());
                item.addProperty("shopId", String.valueOf(shopId));
                item.addProperty("name", discountType.get("name").getAsString());
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", money(total));
        reply.add("list", list);
        return reply;
    }
}
