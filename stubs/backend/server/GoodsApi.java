// Part of the backend stand-in (see Backend): category, dish and set-meal sales of a shop for a
// period, from the items of data.json's paid orders and its categories, goods and packages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

final class GoodsApi {

    /** Rows per page of the dish and set-meal lists. */
    static final int PAGE_SIZE = 10;

    private GoodsApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        String api = BuildConfig.REQUEST_BASE_URL + "Api/Turnover/";
        backend.on(api + "getCateList", true, req -> cateList(data, req));
        backend.on(api + "getCateStatDetail", true, req -> cateStatDetail(data, req));
        backend.on(api + "getCateDetail", true, req -> cateDetail(data, req));
        backend.on(api + "getGoodsStatistic", true, req -> statistic(data, req, "g"));
        backend.on(api + "getPackageStatistic", true, req -> statistic(data, req, "p"));
        backend.on(api + "getGoodsDetail", true, req -> detail(data, req, "g", "goodsId"));
        backend.on(api + "getPackageDetail", true, req -> detail(data, req, "p", "packageId"));
    }
    /** A required whole-number parameter. */
    static long number(Request req, String name) throws ApiError {
        try {
            return Long.parseLong(req.require(name));
        } catch (NumberFormatException e) {
            throw new ApiError(1001, "参数" + name + "格式错误");
        }
    }

    /** The goods or package an order item names. */
    static JsonObject thing(JsonObject data, JsonObject item) {
        return item.has("g") ? Store.find(data, "goods", item.get("g").getAsLong())
                : Store.find(data, "packages", item.get("p").getAsLong());
    }

    static int count(JsonObject item, String field) {
        return item.has(field) ? item.get(field).getAsInt() : 0;
    }

    /** Sold (ordered less returned), given free, original amount and real amount of an item. */
    static double[] figures(JsonObject item) {
        int sold = count(item, "n") - count(item, "ret");
        int free = count(item, "free");
        double price = item.get("price").getAsDouble();
        return new double[]{sold, free, sold * price, (sold - free) * price};
    }

    static void add(double[] sum, double[] figures) {
        for (int i = 0; i < sum.length; i++) {
            sum[i] += figures[i];
        }
    }

    /** A money figure or count rounded to cents, without trailing zeros. */
    static JsonPrimitive num(double value) {
        return new JsonPrimitive(new BigDecimal(new BigDecimal(value).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString()));
    }

    private static long[] period(Request req) {
        return Store.period(req.intParam("type", 1));
    }

    /** The category and its sub-categories (data.json's "parent"). */
    private static List<Long> tree(JsonObject data, long categoryId) {
        List<Long> ids = new ArrayList<>();
        ids.add(categoryId);
        for (JsonObject category : Store.where(data, "categories", "parent", categoryId)) {
            ids.addAll(tree(data, category.get("id").getAsLong()));
        }
        return ids;
    }

    private static List<JsonObject> sorted(List<JsonObject> categories) {
        categories.sort(Comparator.comparingInt((JsonObject c) -> c.get("sort").getAsInt())
                .thenComparingLong(c -> c.get("id").getAsLong()));
        return categories;
    }

    /** Sums of sold, free, original and real over the period's items whose category lies in {@code cats}. */
    private static double[] sum(JsonObject data, List<JsonObject> orders, List<Long> cats) {
        double[] sum = new double[4];
        for (JsonObject order : orders) {
            for (JsonElement element : order.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                if (cats.contains(thing(data, item).get("cat").getAsLong())) {
                    add(sum, figures(item));
                }
            }
        }
        return sum;
    }

    private static boolean sells(JsonObject data, List<JsonObject> orders, List<Long> cats) {
        for (JsonObject order : orders) {
            for (JsonElement element : order.getAsJsonArray("items")) {
                if (cats.contains(thing(data, element.getAsJsonObject()).get("cat").getAsLong())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The top categories that sold in the period, each with its sub-categories as "child" (share of
     * the parent's count sold); totals: original, the orders' discounts and gifts, and real.
     */
    private static JsonObject cateList(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        List<JsonObject> orders = Store.paid(data, shopId, period(req));
        List<JsonObject> tops = new ArrayList<>();
        for (JsonObject category : Store.list(data, "categories")) {
            if (!category.has("parent")) {
                tops.add(category);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject category : sorted(tops)) {
            long id = category.get("id").getAsLong();
            if (!sells(data, orders, tree(data, id))) {
                continue;
            }
            double[] sum = sum(data, orders, tree(data, id));
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(id));
            row.addProperty("name", category.get("name").getAsString());
            row.add("originalPrice", num(sum[2]));
            row.add("realPrice", num(sum[3]));
            row.addProperty("shopId", String.valueOf(shopId));
            JsonArray children = new JsonArray();
            for (JsonObject child : sorted(Store.where(data, "categories", "parent", id))) {
                List<Long> cats = tree(data, child.get("id").getAsLong());
                if (sells(data, orders, cats)) {
                    double sold = sum(data, orders, cats)[0];
                    JsonObject item = new JsonObject();
                    item.addProperty("categoryName", child.get("name").getAsString());
                    item.addProperty("id", child.get("id").getAsString());
                    item.add("per", num(sum[0] > 0 ? sold / sum[0] * 100 : 0));
                    item.add("num", num(sold));
                    children.add(item);
                }
            }
            if (children.size() > 0) {
                row.add("child", children);
            }
            list.add(row);
        }
        double original = 0;
        double real = 0;
        for (JsonObject order : orders) {
            original += order.get("orig").getAsDouble();
            real += order.get("real").getAsDouble();
        }
        JsonObject total = new JsonObject();
        total.add("originalPrice", num(original));
        total.add("wholeOrderReducion", num(original - real));
        total.add("realPrice", num(real));
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        reply.add("total", total);
        return reply;
    }

    /** A category's (and its sub-categories') original and real amounts per time slot of the period. */
    private static JsonObject cateStatDetail(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        int type = req.intParam("type", 1);
        List<Long> cats = tree(data, number(req, "cid"));
        Map<String, double[]> slots = new TreeMap<>();
        double[] sum = new double[4];
        for (JsonObject order : Store.paid(data, shopId, Store.period(type))) {
            for (JsonElement element : order.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                if (cats.contains(thing(data, item).get("cat").getAsLong())) {
                    double[] figures = figures(item);
                    add(sum, figures);
                    add(slots.computeIfAbsent(Store.slot(type, Store.opened(order)), k -> new double[4]), figures);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> slot : slots.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("date", slot.getKey());
            row.add("originalPrice", num(slot.getValue()[2]));
            row.add("realPrice", num(slot.getValue()[3]));
            list.add(row);
        }
        JsonObject total = new JsonObject();
        total.add("originalPrice", num(sum[2]));
        total.add("realPrice", num(sum[3]));
        JsonObject reply = new JsonObject();
        reply.add("total", total);
        reply.add("list", list);
        return reply;
    }

    /** The goods sold in the period of a category, then of each of its sub-categories that sold. */
    private static JsonObject cateDetail(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        List<JsonObject> orders = Store.paid(data, shopId, period(req));
        long cid = number(req, "cid");
        List<JsonObject> cats = new ArrayList<>();
        cats.add(Store.find(data, "categories", cid));
        if (cats.get(0) == null) {
            throw new ApiError(1004, "分类不存在");
        }
        cats.addAll(sorted(Store.where(data, "categories", "parent", cid)));
        JsonArray cate = new JsonArray();
        for (JsonObject category : cats) {
            long id = category.get("id").getAsLong();
            Map<JsonObject, double[]> goods = new LinkedHashMap<>();
            for (JsonObject order : orders) {
                for (JsonElement element : order.getAsJsonArray("items")) {
                    JsonObject item = element.getAsJsonObject();
                    JsonObject thing = thing(data, item);
                    if (thing.get("cat").getAsLong() == id) {
                        add(goods.computeIfAbsent(thing, k -> new double[4]), figures(item));
                    }
                }
            }
            if (goods.isEmpty() && id != cid) {
                continue;
            }
            JsonArray goodsList = new JsonArray();
            for (Map.Entry<JsonObject, double[]> entry : goods.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("itemName", entry.getKey().get("name").getAsString());
                row.add("originalPrice", num(entry.getValue()[2]));
                row.add("realPrice", num(entry.getValue()[3]));
                goodsList.add(row);
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(id));
            row.addProperty("name", category.get("name").getAsString());
            row.addProperty("sort", category.get("sort").getAsInt());
            row.add("goodsList", goodsList);
            cate.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("cate", cate);
        return reply;
    }

    /**
     * One page of the dishes ("g") or set meals ("p") sold in the period whose name holds
     * {@code search}, by count sold (salesNum 1 most first, 2 least first, else by id); totals over
     * all those rows, and the period's whole-order discounts.
     */
    private static JsonObject statistic(JsonObject data, Request req, String kind) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        List<JsonObject> orders = Store.paid(data, shopId, period(req));
        String search = req.param("search").trim();
        Map<JsonObject, double[]> rows = new LinkedHashMap<>();
        double discounts = 0;
        for (JsonObject order : orders) {
            for (JsonElement element : order.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject thing = thing(data, item);
                if (item.has(kind) && thing.get("name").getAsString().contains(search)) {
                    add(rows.computeIfAbsent(thing, k -> new double[4]), figures(item));
                }
            }
            if (order.has("disc")) {
                for (JsonElement disc : order.getAsJsonArray("disc")) {
                    discounts += disc.getAsJsonArray().get(1).getAsDouble();
                }
            }
        }
        List<Map.Entry<JsonObject, double[]>> sorted = new ArrayList<>(rows.entrySet());
        Comparator<Map.Entry<JsonObject, double[]>> byId = Comparator.comparingLong(e -> e.getKey().get("id").getAsLong());
        int salesNum = req.intParam("salesNum", 0);
        if (salesNum == 1 || salesNum == 2) {
            Comparator<Map.Entry<JsonObject, double[]>> bySold = Comparator.comparingDouble(e -> e.getValue()[0]);
            sorted.sort((salesNum == 1 ? bySold.reversed() : bySold).thenComparing(byId));
        } else {
            sorted.sort(byId);
        }
        int page = Math.max(1, req.intParam("page", 1));
        double[] sum = new double[4];
        JsonArray list = new JsonArray();
        for (int i = 0; i < sorted.size(); i++) {
            Map.Entry<JsonObject, double[]> entry = sorted.get(i);
            add(sum, entry.getValue());
            if (i / PAGE_SIZE + 1 != page) {
                continue;
            }
            JsonObject thing = entry.getKey();
            JsonObject row = new JsonObject();
            row.addProperty("itemName", thing.get("name").getAsString());
            row.add("salesNumber", num(entry.getValue()[0]));
            row.addProperty("unit", thing.get("unit").getAsString());
            row.addProperty(kind.equals("g") ? "goodsId" : "packageId", thing.get("id").getAsString());
            row.add("realPrice", num(entry.getValue()[3]));
            row.add("giveNum", num(entry.getValue()[1]));
            list.add(row);
        }
        JsonObject total = new JsonObject();
        total.add("originalPrice", num(sum[2]));
        total.add("wholeOrderReducion", num(discounts));
        total.add("realPrice", num(sum[3]));
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("totalPage", Math.max(1, (sorted.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        reply.add("total", total);
        reply.add("list", list);
        return reply;
    }

    /** One dish's or set meal's count sold, gifts, original and real amounts per time slot of the period. */
    private static JsonObject detail(JsonObject data, Request req, String kind, String idName) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        int type = req.intParam("type", 1);
        long id = number(req, idName);
        JsonObject thing = Store.find(data, kind.equals("g") ? "goods" : "packages", id);
        if (thing == null) {
            throw new ApiError(1004, "商品不存在");
        }
        Map<String, double[]> slots = new TreeMap<>();
        double[] sum = new double[4];
        for (JsonObject order : Store.paid(data, shopId, Store.period(type))) {
            for (JsonElement element : order.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                if (item.has(kind) && item.get(kind).getAsLong() == id) {
                    add(sum, figures(item));
                    add(slots.computeIfAbsent(Store.slot(type, Store.opened(order)), k -> new double[4]), figures(item));
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> slot : slots.entrySet()) {
            JsonObject row = totals(slot.getValue());
            row.addProperty("date", slot.getKey());
            row.addProperty("itemName", thing.get("name").getAsString());
            row.addProperty("goodsId", kind.equals("g") ? String.valueOf(id) : "0");
            row.addProperty("packageId", kind.equals("p") ? String.valueOf(id) : "0");
            list.add(row);
        }
        JsonObject total = totals(sum);
        total.add("salesMoney", num(sum[3]));
        JsonObject reply = new JsonObject();
        reply.add("total", total);
        reply.add("list", list);
        return reply;
    }

    private static JsonObject totals(double[] sum) {
        JsonObject object = new JsonObject();
        object.add("salesNumber", num(sum[0]));
        object.add("giveNum", num(sum[1]));
        object.add("originalPrice", num(sum[2]));
        object.add("realPrice", num(sum[3]));
        return object;
    }
}
