// Part of the backend stand-in (see Backend): the shop host's turnover figures of a shop or a brand
// for a period, summed from data.json's paid orders (status 4) and their payments.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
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
        backend.on(BASE + "getBrandStatByShopIds", true, req -> brandStatByShopIds(data, req));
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

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** The shop of the "shopId" parameter, once the account may see it. */
    static long shop(JsonObject data, Request req) throws ApiError {
        long shopId = Long.parseLong(req.require("shopId"));
        ShopApi.job(data, req, shopId);
        return shopId;
    }

    /** The paid orders of a shop opened in the period of the app's type (see Store.period). */
    static List<JsonObject> paid(JsonObject data, long shopId, int type) {
        long[] period = Store.period(type);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : Store.where(data, "orders", "shop", shopId)) {
            if (order.get("st").getAsInt() == 4 && Store.in(period, Store.opened(order))) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** Totals and, per time slot of the period, the same figures (with the slot as "time"). */
    private static JsonObject turnoverStat(JsonObject data, Request req) throws ApiError {
        int type = req.intParam("type", 1);
        Sum total = new Sum();
        Map<String, Sum> slots = new TreeMap<>();
        for (JsonObject order : paid(data, shop(data, req), type)) {
            total.add(data, order);
            slots.computeIfAbsent(Store.slot(type, Store.opened(order)), k -> new Sum()).add(data, order);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Sum> slot : slots.entrySet()) {
            JsonObject item = slot.getValue().figures();
            item.addProperty("time", slot.getKey());
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", total.figures());
        reply.add("list", list);
        return reply;
    }

    /** The signed-in boss's brand of the "shopId" parameter. */
    private static JsonObject brand(JsonObject data, Request req) throws ApiError {
        long brandId = Long.parseLong(req.require("shopId"));
        JsonObject brand = Store.find(data, "brands", brandId);
        if (brand == null || req.account.get("isBoss").getAsInt() != 1
                || !Store.contains(req.account.getAsJsonArray("brands"), brandId)) {
            throw new ApiError(1003, "无权访问该品牌");
        }
        return brand;
    }

    private static boolean inBrand(JsonObject brand, long shopId) {
        return Store.contains(brand.getAsJsonArray("direct"), shopId)
                || Store.contains(brand.getAsJsonArray("franchise"), shopId);
    }

    private static JsonObject brandTurnoverStat(JsonObject data, Request req) throws ApiError {
        JsonObject brand = brand(data, req);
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

    /** Each asked shop's figures, in the order of "shopIds" ("[101,102,104]"). */
    private static JsonObject brandStatByShopIds(JsonObject data, Request req) throws ApiError {
        JsonObject brand = brand(data, req);
        int type = req.intParam("type", 1);
        JsonArray shops = new JsonArray();
        for (String id : req.require("shopIds").replaceAll("[\\[\\]\\s]", "").split(",")) {
            long shopId = Long.parseLong(id);
            if (!inBrand(brand, shopId)) {
                throw new ApiError(1003, "无权访问该门店");
            }
            Sum sum = new Sum();
            for (JsonObject order : paid(data, shopId, type)) {
                sum.add(data, order);
            }
            JsonObject item = sum.figures();
            item.addProperty("shopId", String.valueOf(shopId));
            shops.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", shops);
        return reply;
    }
}
