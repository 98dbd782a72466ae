// Part of the backend stand-in (see Backend): the permission tree of a shop or a brand, as the
// signed-in account may see it, from data.json's permissions, jobs, staff and brands.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

final class ShopApi {

    private ShopApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/ChooseShop/accesslist", true, req -> accessList(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Chooseshop/getBrandNaviList", true, req -> brandNaviList(data, req));
    }

    /** The job the account holds in that shop, or null for a boss who owns it. */
    static JsonObject job(JsonObject data, Request req, long shopId) throws ApiError {
        if (req.account.get("isBoss").getAsInt() == 1) {
            for (JsonElement id : req.account.getAsJsonArray("shops")) {
                if (id.getAsLong() == shopId) {
                    return null;
                }
            }
            for (JsonElement brandId : req.account.getAsJsonArray("brands")) {
                JsonObject brand = Store.find(data, "brands", brandId.getAsLong());
                if (Store.contains(brand.getAsJsonArray("direct"), shopId)
                        || Store.contains(brand.getAsJsonArray("franchise"), shopId)) {
                    return null;
                }
            }
        } else {
            for (JsonElement staffId : req.account.getAsJsonArray("staff")) {
                JsonObject staff = Store.find(data, "staff", staffId.getAsLong());
                if (staff.get("shop").getAsLong() == shopId) {
                    return Store.find(data, "jobs", staff.get("job").getAsLong());
                }
            }
        }
        throw new ApiError(1003, "无权访问该门店");
    }

    /** The shop of the "shopId" parameter, once the signed-in account is seen to have access to it. */
    static long shop(JsonObject data, Request req) throws ApiError {
        long shopId;
        try {
            shopId = Long.parseLong(req.require("shopId"));
        } catch (NumberFormatException e) {
            throw new ApiError(1001, "参数shopId格式错误");
        }
        job(data, req, shopId);
        return shopId;
    }

    /** The brand of the "shopId" parameter, once it is seen to be one of the signed-in boss's. */
    static JsonObject brand(JsonObject data, Request req) throws ApiError {
        long brandId = Long.parseLong(req.require("shopId"));
        JsonObject brand = Store.find(data, "brands", brandId);
        if (brand == null || req.account.get("isBoss").getAsInt() != 1
                || !Store.contains(req.account.getAsJsonArray("brands"), brandId)) {
            throw new ApiError(1003, "无权访问该品牌");
        }
        return brand;
    }

    private static JsonObject accessList(JsonObject data, Request req) throws ApiError {
        long shopId = shop(data, req);
        JsonObject job = job(data, req, shopId);
        return tree(data, job == null ? null : job.getAsJsonArray("perms"), job == null ? "老板" : job.get("name").getAsString());
    }

    private static JsonObject brandNaviList(JsonObject data, Request req) throws ApiError {
        JsonObject brand = brand(data, req);
        return tree(data, brand.has("perms") ? brand.getAsJsonArray("perms") : new JsonArray(), "老板");
    }

    /** The permission tree, kept to the given ids (all of it when null), as accesslist gives it. */
    static JsonObject tree(JsonObject data, JsonArray allowed, String roleName) {
        JsonArray list = new JsonArray();
        for (JsonObject group : Store.list(data, "permissions")) {
            JsonArray children = new JsonArray();
            for (JsonElement element : group.getAsJsonArray("child")) {
                JsonObject child = element.getAsJsonObject();
                if (allowed == null || Store.contains(allowed, child.get("id").getAsLong())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", child.get("id").getAsInt());
                    item.addProperty("title", child.get("title").getAsString());
                    item.addProperty("isMenu", !child.has("isMenu") || child.get("isMenu").getAsBoolean());
                    children.add(item);
                }
            }
            if (children.size() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("id", group.get("id").getAsInt());
                item.addProperty("title", group.get("title").getAsString());
                item.addProperty("isMenu", true);
                item.add("child", children);
                list.add(item);
            }
        }
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("roleName", roleName);
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        reply.add("userInfo", userInfo);
        return reply;
    }
}
