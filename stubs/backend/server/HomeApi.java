// Part of the backend stand-in (see Backend): the figures of the shop and brand home pages
// (Api/Turnover/getHomeData, getBrandStat, getBrandStatByShopIds), summed at request time from
// data.json's orders, members, goods and packages for the period asked.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

final class HomeApi {

    private HomeApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Turnover/getHomeData", true, req -> homeData(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Turnover/getBrandStat", true, req -> brandStat(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Turnover/getBrandStatByShopIds", true, req -> brandShops(data, req));
    }

    /** The shop's orders opened in the period of DateRangeType {@code type}. */
    static List<JsonObject> orders(JsonObject data, long shopId, int type) {
        return Store.orders(data, shopId, Store.period(type));
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Paid orders (status 4): count, 营业额 consume (real), 实收 recordAmount (income payments), people. */
    static JsonObject paidSums(JsonObject data, List<JsonObject> orders) {
        TurnoverApi.Sum sum = new TurnoverApi.Sum();
        for (JsonObject order : orders) {
            if (order.get("st").getAsInt() == 4) {
                sum.add(data, order);
            }
        }
        return sum.figures();
    }

    private static JsonObject homeData(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        int type = req.intParam("type", 1);
        List<JsonObject> orders = orders(data, shopId, type);
        JsonObject paid = paidSums(data, orders);

        JsonObject reply = new JsonObject();
        int tables = 0;
        for (JsonObject area : Store.where(data, "areas", "shop", shopId)) {
            tables += area.getAsJsonArray("tables").size();
        }
        double consume = paid.get("consume").getAsDouble();
        int person = paid.get("person").getAsInt();
        JsonObject turnover = new JsonObject();
        turnover.add("recordAmount", paid.get("recordAmount"));
        turnover.addProperty("consume", consume);
        turnover.addProperty("person", person);
        turnover.addProperty("consumePA", person == 0 ? 0 : money(consume / person));
        turnover.addProperty("proprotion", tables == 0 ? 0 : money(paid.get("orderNum").getAsDouble() / tables));

        // orders by status: 4 paid, 3 open, 5 voided, 6 on account
        String[] keys = {"yespay", "nopay", "waste", "bill"};
        int[] states = {4, 3, 5, 6};
        JsonObject orderData = new JsonObject();
        double orig = 0;
        int vipOrders = 0;
        Set<Long> vips = new HashSet<>();
        double vipConsume = 0;
        for (int i = 0; i < keys.length; i++) {
            int count = 0;
            double sum = 0;
            for (JsonObject order : orders) {
                if (order.get("st").getAsInt() == states[i]) {
                    count++;
                    sum += order.get("orig").getAsDouble();
                    if (states[i] == 4 && order.has("member")) {
                        vipOrders++;
                        vips.add(order.get("member").getAsLong());
                        vipConsume += order.get("real").getAsDouble();
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("orderNum", count);
            item.addProperty("originalPrice", money(sum));
            if (i == 0) {
                orig = sum;
                item.addProperty("consume", consume);
                item.addProperty("discountIndex", money(sum - consume));
                item.addProperty("vipOrderNum", vipOrders);
            }
            orderData.add(keys[i], item);
        }
        turnover.addProperty("consumeOA", money(orig - consume));
        reply.add("turnovelData", turnover);
        reply.add("orderData", orderData);

        double recharge = 0;
        long[] period = Store.period(type);
        for (JsonObject member : Store.where(data, "members", "shop", shopId)) {
            for (JsonElement element : member.getAsJsonArray("recharges")) {
                JsonArray r = element.getAsJsonArray();
                if (Store.in(period, Store.at(r.get(0).getAsInt(), r.get(1).getAsString()))) {
                    recharge += r.get(2).getAsDouble();
                }
            }
        }
        JsonObject vip = new JsonObject();
        vip.addProperty("consume", money(vipConsume));
        vip.addProperty("recharge", money(recharge));
        vip.addProperty("personNum", vips.size());
        reply.add("vipData", vip);

        // discounts of paid orders by type; gifts (type 5) from the items' free counts
        JsonObject discounts = new JsonObject();
        for (JsonObject discountType : Store.list(data, "discountTypes")) {
            int count = 0;
            double sum = 0;
            for (JsonObject order : orders) {
                if (order.get("st").getAsInt() == 4 && order.has("disc")) {
                    for (JsonElement element : order.getAsJsonArray("disc")) {
                        JsonArray d = element.getAsJsonArray();
                        if (d.get(0).getAsLong() == discountType.get("id").getAsLong()) {
                            count++;
                            sum += d.get(1).getAsDouble();
                        }
                    }
                }
            }
            discounts.add(discountType.get("key").getAsString(), numPrice(count, sum));
        }
        int returned = 0;
        double returnedPrice = 0;
        int giftLines = 0;
        int gifts = 0;
        double giftPrice = 0;
        for (JsonObject order : orders) {
            int st = order.get("st").getAsInt();
            for (JsonElement element : order.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                double price = item.get("price").getAsDouble();
                if (st != 5 && item.has("ret")) {
                    returned += item.get("ret").getAsInt();
                    returnedPrice += item.get("ret").getAsInt() * price;
                }
                if (st == 4 && item.has("free")) {
                    giftLines++;
                    gifts += item.get("free").getAsInt();
                    giftPrice += item.get("free").getAsInt() * price;
                }
            }
        }
        discounts.add("giveGoods", numPrice(giftLines, giftPrice));
        reply.add("discountData", discounts);
        reply.add("returnData", numPrice(returned, returnedPrice));
        reply.add("giveData", numPrice(gifts, giftPrice));
        dishes(data, orders, reply);
        return reply;
    }

    private static JsonObject numPrice(int num, double price) {
        JsonObject item = new JsonObject();
        item.addProperty("num", num);
        item.addProperty("price", money(price));
        return item;
    }

    /**
     * Hot dishes: the three goods or packages sold most (n − ret, orders not voided) in the
     * period; cold: the three sold least, unsold first. time = last sale in the period, "0" if none.
     */
    private static void dishes(JsonObject data, List<JsonObject> orders, JsonObject reply) {
        List<JsonObject> dishes = new ArrayList<>();
        for (String list : new String[]{"goods", "packages"}) {
            String key = list.equals("goods") ? "g" : "p";
            for (JsonObject goods : Store.list(data, list)) {
                long id = goods.get("id").getAsLong();
                JsonObject dish = new JsonObject();
                dish.addProperty("goodName", goods.get("name").getAsString());
                dish.addProperty("orderNum", sold(orders, key, id));
                dish.addProperty("unit", goods.get("unit").getAsString());
                long last = 0;
                for (JsonObject order : orders) {
                    if (order.get("st").getAsInt() != 5 && sold(Collections.singletonList(order), key, id) > 0) {
                        last = Math.max(last, order.has("end")
                                ? Store.at(order.get("day").getAsInt(), order.get("end").getAsString()) : Store.opened(order));
                    }
                }
                dish.addProperty("time", String.valueOf(last));
                dishes.add(dish);
            }
        }
        dishes.sort((a, b) -> a.get("orderNum").getAsInt() != b.get("orderNum").getAsInt()
                ? a.get("orderNum").getAsInt() - b.get("orderNum").getAsInt()
                : Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
        JsonArray hot = new JsonArray();
        JsonArray cold = new JsonArray();
        for (int i = 0; i < Math.min(3, dishes.size()); i++) {
            cold.add(dishes.get(i));
            hot.add(dishes.get(dishes.size() - 1 - i));
        }
        reply.add("hotGoods", hot);
        reply.add("coldGoods", cold);
    }

    private static int sold(List<JsonObject> orders, String key, long id) {
        int count = 0;
        for (JsonObject order : orders) {
            if (order.get("st").getAsInt() == 5) {
                continue;
            }
            for (JsonElement element : order.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                if (item.has(key) && item.get(key).getAsLong() == id) {
                    count += item.get("n").getAsInt() - (item.has("ret") ? item.get("ret").getAsInt() : 0);
                }
            }
        }
        return count;
    }
    private static JsonObject brandStat(JsonObject data, Request req) throws ApiError {
        JsonObject brand = ShopApi.brand(data, req);
        int type = req.intParam("type", 1);
        List<JsonObject> orders = new ArrayList<>();
        for (String kind : new String[]{"direct", "franchise"}) {
            for (JsonElement shopId : brand.getAsJsonArray(kind)) {
                orders.addAll(orders(data, shopId.getAsLong(), type));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", paidSums(data, orders));
        return reply;
    }

    /** One row per id of shopIds ("[a,b,c]"), each a shop of the brand. */
    private static JsonObject brandShops(JsonObject data, Request req) throws ApiError {
        JsonObject brand = ShopApi.brand(data, req);
        int type = req.intParam("type", 1);
        JsonArray rows = new JsonArray();
        for (String id : req.require("shopIds").replaceAll("[\\[\\] ]", "").split(",")) {
            long shopId = Long.parseLong(id);
            if (!Store.contains(brand.getAsJsonArray("direct"), shopId)
                    && !Store.contains(brand.getAsJsonArray("franchise"), shopId)) {
                throw new ApiError(1003, "门店不属于该品牌");
            }
            JsonObject row = paidSums(data, orders(data, shopId, type));
            row.addProperty("shopId", id);
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", rows);
        return reply;
    }
}
