// Part of the backend stand-in (see Backend): log in, the SMS code and password reset on the login
// host, and the version check on the APK host, from data.json's accounts, brands, shops and staff.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

public final class LoginApi {

    /** mobile → {token, code} of the last SMS code sent; the stand-in sends no SMS, it prints it. */
    private static final Map<String, String[]> codes = new HashMap<>();
    private static final Random random = new Random();

    private LoginApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        backend.on(BuildConfig.LOGIN_BASE_URL + "entrance/login", false, req -> login(backend, req));
        backend.on(BuildConfig.LOGIN_BASE_URL + "Entrance/sendCode", false, req -> sendCode(data, req));
        backend.on(BuildConfig.LOGIN_BASE_URL + "Entrance/doForgot", false, req -> doForgot(data, req));
        backend.on(BuildConfig.REQUEST_APK_URL + "version/apk", false, req -> version(data));
    }

    /** The code the stand-in "sent" by SMS to that phone last, for the tests. */
    public static String lastCode(String mobile) {
        synchronized (codes) {
            return codes.containsKey(mobile) ? codes.get(mobile)[1] : null;
        }
    }

    private static JsonObject account(JsonObject data, String mobile) throws ApiError {
        for (JsonObject account : Store.list(data, "accounts")) {
            if (account.get("mobile").getAsString().equals(mobile)) {
                return account;
            }
        }
        throw new ApiError(2807, "账号不存在");
    }

    private static JsonObject login(Backend backend, Request req) throws ApiError {
        JsonObject data = backend.data;
        JsonObject account = account(data, req.require("mobile"));
        if (!account.get("password").getAsString().equals(req.param("password"))) {
            throw new ApiError(2808, "密码错误");
        }
        int isBoss = account.get("isBoss").getAsInt();
        if (isBoss != req.intParam("isBoss", -1)) {
            throw new ApiError(2809, isBoss == 1 ? "该账号为老板账号，请选择老板登录" : "该账号为员工账号，请选择员工登录");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", account.get("id").getAsString());
        user.addProperty("name", account.get("name").getAsString());
        user.addProperty("mobile", account.get("mobile").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("accessToken", backend.openSession(account));
        reply.add("user", user);
        reply.addProperty("isBoss", isBoss);
        if (isBoss == 0) {
            JsonArray shops = new JsonArray();
            for (JsonElement staffId : account.getAsJsonArray("staff")) {
                JsonObject staff = Store.find(data, "staff", staffId.getAsLong());
                JsonObject job = Store.find(data, "jobs", staff.get("job").getAsLong());
                JsonObject shop = shop(data, staff.get("shop").getAsLong());
                shop.addProperty("roleId", job.get("id").getAsString());
                shop.addProperty("roleName", job.get("name").getAsString());
                shops.add(shop);
            }
            reply.add("shopList", shops);
        } else {
            JsonObject shopList = new JsonObject();
            JsonArray noBrand = new JsonArray();
            for (JsonElement shopId : account.getAsJsonArray("shops")) {
                noBrand.add(shop(data, shopId.getAsLong()));
            }
            JsonArray brands = new JsonArray();
            for (JsonElement brandId : account.getAsJsonArray("brands")) {
                JsonObject brand = Store.find(data, "brands", brandId.getAsLong());
                JsonObject item = new JsonObject();
                item.addProperty("id", brand.get("id").getAsString());
                item.addProperty("name", brand.get("name").getAsString());
                item.addProperty("status", brand.get("status").getAsString());
                item.addProperty("ischain", brand.get("ischain").getAsString());
                for (String kind : new String[]{"direct", "franchise"}) {
                    JsonArray shops = new JsonArray();
                    for (JsonElement shopId : brand.getAsJsonArray(kind)) {
                        shops.add(shop(data, shopId.getAsLong()));
                    }
                    item.add(kind, shops);
                }
                brands.add(item);
            }
            shopList.add("noBrand", noBrand);
            shopList.add("brand", brands);
            reply.add("shopList", shopList);
        }
        return reply;
    }

    private static JsonObject shop(JsonObject data, long id) {
        JsonObject shop = Store.find(data, "shops", id);
        JsonObject item = new JsonObject();
        item.addProperty("id", shop.get("id").getAsString());
        item.addProperty("name", shop.get("name").getAsString());
        item.addProperty("status", shop.get("status").getAsInt());
        return item;
    }

    private static JsonObject sendCode(JsonObject data, Request req) throws ApiError {
        String mobile = req.require("mobile");
        account(data, mobile);
        String token = Long.toHexString(random.nextLong());
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (codes) {
            codes.put(mobile, new String[]{token, code});
        }
        System.out.println("[backend] SMS to " + mobile + ": 验证码 " + code);
        JsonObject reply = new JsonObject();
        reply.addProperty("data", token);
        return reply;
    }

    private static JsonObject doForgot(JsonObject data, Request req) throws ApiError {
        String mobile = req.require("mobile");
        JsonObject account = account(data, mobile);
        String[] sent;
        synchronized (codes) {
            sent = codes.get(mobile);
        }
        if (sent == null || !sent[0].equals(req.param("token")) || !sent[1].equals(req.param("code"))) {
            throw new ApiError(2810, "验证码错误");
        }
        account.addProperty("password", req.require("newPassword"));
        synchronized (codes) {
            codes.remove(mobile);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("res", true);
        return reply;
    }

    private static JsonObject version(JsonObject data) {
        JsonObject version = data.getAsJsonObject("version");
        JsonObject reply = new JsonObject();
        reply.addProperty("code", version.get("code").getAsInt());
        reply.addProperty("size", version.get("size").getAsString());
        reply.addProperty("time", Store.format("yyyy-MM-dd", Store.at(version.get("day").getAsInt(), "00:00")));
        reply.addProperty("desc", version.get("desc").getAsString());
        reply.addProperty("isAuto", version.get("isAuto").getAsInt());
        reply.addProperty("url", version.get("url").getAsString());
        return reply;
    }
}
