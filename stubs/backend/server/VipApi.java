// Part of the backend stand-in (see Backend): a shop's members, their levels, growth and the paged
// member list, from data.json's memberLevels, members (joins, recharges, balance, birthday) and
// the members' paid orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.LongFunction;

import net.britevel.app.BuildConfig;

import server.Backend.ApiError;
import server.Backend.Request;

final class VipApi {

    /** Members per page of the member list. */
    private static final int PAGE = 5;
    /** The date the app reads as "never" (no recharge or no consumption yet). */
    private static final String NEVER = "1970-01-01";

    private VipApi() {
    }

    static void register(Backend backend) {
        JsonObject data = backend.data;
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/vip/getVipActive", true, req -> growth(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/vip/getCumulative", true, req -> cumulative(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Vip/getShopMemberLevel", true, req -> level(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Vip/getStatisticsByLevel", true, req -> levelStatistics(data, req));
        backend.on(BuildConfig.REQUEST_BASE_URL + "Api/Vip/getMember", true, req -> members(data, req));
    }

    /** Something a member did, when, and the money (or head count) it brought. */
    private static final class Event {
        final long time;
        final double amount;

        Event(long time, double amount) {
            this.time = time;
            this.amount = amount;
        }
    }

    private static List<JsonObject> shopMembers(JsonObject data, Request req) throws ApiError {
        long shopId = ShopApi.shop(data, req);
        return Store.where(data, "members", "shop", shopId);
    }

    /** The member's recharges. */
    private static List<Event> recharges(JsonObject member) {
        List<Event> events = new ArrayList<>();
        for (JsonElement element : member.getAsJsonArray("recharges")) {
            JsonArray recharge = element.getAsJsonArray();
            events.add(new Event(Store.at(recharge.get(0).getAsInt(), recharge.get(1).getAsString()),
                    recharge.get(2).getAsDouble()));
        }
        return events;
    }

    /** The member's consumption: their paid orders, at the time they were paid. */
    private static List<Event> consumption(JsonObject data, JsonObject member) {
        List<Event> events = new ArrayList<>();
        for (JsonObject order : Store.where(data, "orders", "member", member.get("id").getAsLong())) {
            if (order.get("st").getAsInt() == 4) {
                events.add(new Event(Store.at(order.get("day").getAsInt(), order.get("end").getAsString()),
                        order.get("real").getAsDouble()));
            }
        }
        return events;
    }

    private static Event joined(JsonObject member) {
        JsonArray join = member.getAsJsonArray("join");
        return new Event(Store.at(join.get(0).getAsInt(), join.get(1).getAsString()), 1);
    }

    private static double total(List<Event> events) {
        double total = 0;
        for (Event event : events) {
            total += event.amount;
        }
        return total;
    }

    /** Adds the events that lie in [start, end] into their slot's total. */
    private static void add(Map<String, Double> slots, List<Event> events, long start, long end, LongFunction<String> slot) {
        for (Event event : events) {
            if (event.time >= start && event.time <= end) {
                slots.merge(slot.apply(event.time), event.amount, Double::sum);
            }
        }
    }

    private static JsonArray series(Map<String, Double> slots, String key, boolean money) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Double> slot : slots.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty(key, money ? StaffApi.money(slot.getValue()) : String.valueOf(slot.getValue().intValue()));
            item.addProperty("createTime", slot.getKey());
            list.add(item);
        }
        return list;
    }

    private static double sum(Map<String, Double> slots) {
        double sum = 0;
        for (double value : slots.values()) {
            sum += value;
        }
        return sum;
    }

    /** Recharge, consumption and new members of the shop in the period ("type"), by chart slot. */
    private static JsonObject growth(JsonObject data, Request req) throws ApiError {
        List<JsonObject> members = shopMembers(data, req);
        int type = req.intParam("type", 1);
        long[] period = Store.period(type);
        LongFunction<String> slot = time -> Store.slot(type, time);
        Map<String, Double> consume = new TreeMap<>();
        Map<String, Double> recharge = new TreeMap<>();
        Map<String, Double> joined = new TreeMap<>();
        for (JsonObject member : members) {
            add(consume, consumption(data, member), period[0], period[1] - 1, slot);
            add(recharge, recharges(member), period[0], period[1] - 1, slot);
            List<Event> join = new ArrayList<>();
            join.add(joined(member));
            add(joined, join, period[0], period[1] - 1, slot);
        }
        JsonObject all = new JsonObject();
        all.addProperty("consume", StaffApi.money(sum(consume)));
        all.addProperty("recharge", StaffApi.money(sum(recharge)));
        all.addProperty("personNum", String.valueOf((int) sum(joined)));
        JsonObject reply = new JsonObject();
        reply.add("all", all);
        reply.add("consume", series(consume, "amount", true));
        reply.add("recharge", series(recharge, "amount", true));
        reply.add("newMember", series(joined, "peoples", false));
        return reply;
    }

    /** Members and their recharge total by level, over all levels. */
    private static JsonObject cumulative(JsonObject data, Request req) throws ApiError {
        List<JsonObject> members = shopMembers(data, req);
        JsonArray list = new JsonArray();
        double allCharge = 0;
        for (JsonObject level : Store.list(data, "memberLevels")) {
            int num = 0;
            double charge = 0;
            for (JsonObject member : members) {
                if (member.get("level").getAsLong() == level.get("id").getAsLong()) {
                    num++;
                    charge += total(recharges(member));
                }
            }
            allCharge += charge;
            JsonObject item = new JsonObject();
            item.addProperty("levelId", level.get("id").getAsString());
            item.addProperty("levelName", level.get("name").getAsString());
            item.addProperty("num", num);
            item.addProperty("totalCharge", StaffApi.money(charge));
            list.add(item);
        }
        JsonObject all = new JsonObject();
        all.addProperty("num", members.size());
        all.addProperty("totalCharge", StaffApi.money(allCharge));
        JsonObject reply = new JsonObject();
        reply.add("all", all);
        reply.add("list", list);
        return reply;
    }

    private static JsonObject memberLevel(JsonObject data, Request req) throws ApiError {
        JsonObject level = Store.find(data, "memberLevels", req.intParam("id", -1));
        if (level == null) {
            throw new ApiError(1004, "会员等级不存在");
        }
        return level;
    }

    private static JsonObject level(JsonObject data, Request req) throws ApiError {
        shopMembers(data, req);
        JsonObject level = memberLevel(data, req);
        JsonObject next = Store.find(data, "memberLevels", level.get("next").getAsLong());
        JsonObject reply = new JsonObject();
        reply.addProperty("name", level.get("name").getAsString());
        reply.addProperty("discount", level.get("discount").getAsString());
        reply.addProperty("isDiscount", level.get("isDiscount").getAsString());
        reply.addProperty("totalCharge", StaffApi.money(level.get("totalCharge").getAsDouble()));
        reply.addProperty("isService", level.get("isService").getAsString());
        reply.addProperty("nextLevel", next == null ? "" : next.get("name").getAsString());
        return reply;
    }

    /** Consumption, recharge and new members of one level's members in [startTime, endTime], by day. */
    private static JsonObject levelStatistics(JsonObject data, Request req) throws ApiError {
        List<JsonObject> members = shopMembers(data, req);
        long levelId = memberLevel(data, req).get("id").getAsLong();
        long start = Long.parseLong(req.require("startTime"));
        long end = Long.parseLong(req.require("endTime"));
        LongFunction<String> daily = time -> Store.format("yyyyMMdd", time);
        Map<String, Double> consume = new TreeMap<>();
        Map<String, Double> charge = new TreeMap<>();
        Map<String, Double> joined = new TreeMap<>();
        for (JsonObject member : members) {
            if (member.get("level").getAsLong() == levelId) {
                add(consume, consumption(data, member), start, end, daily);
                add(charge, recharges(member), start, end, daily);
                List<Event> join = new ArrayList<>();
                join.add(joined(member));
                add(joined, join, start, end, daily);
            }
        }
        TreeMap<String, Boolean> days = new TreeMap<>();
        for (String day : consume.keySet()) {
            days.put(day, true);
        }
        for (String day : charge.keySet()) {
            days.put(day, true);
        }
        for (String day : joined.keySet()) {
            days.put(day, true);
        }
        JsonArray list = new JsonArray();
        for (String day : days.keySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("consume", StaffApi.money(consume.getOrDefault(day, 0.0)));
            item.addProperty("charge", StaffApi.money(charge.getOrDefault(day, 0.0)));
            item.addProperty("newMember", String.valueOf(joined.getOrDefault(day, 0.0).intValue()));
            item.addProperty("time", day);
            list.add(item);
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("consume", StaffApi.money(sum(consume)));
        totals.addProperty("charge", StaffApi.money(sum(charge)));
        totals.addProperty("newMember", String.valueOf((int) sum(joined)));
        JsonObject reply = new JsonObject();
        reply.add("data", totals);
        reply.add("list", list);
        return reply;
    }

    /** Whether the member's next birthday ("bday" days from today) falls in the current month. */
    private static boolean birthdayThisMonth(JsonObject member) {
        Calendar birthday = Calendar.getInstance();
        int month = birthday.get(Calendar.MONTH);
        birthday.add(Calendar.DAY_OF_MONTH, member.get("bday").getAsInt());
        return birthday.get(Calendar.MONTH) == month;
    }

    private static JsonObject row(JsonObject data, JsonObject member) {
        List<Event> recharges = recharges(member);
        List<Event> consumption = consumption(data, member);
        Event lastCharge = recharges.stream().max(Comparator.comparingLong(e -> e.time)).orElse(null);
        Event lastConsume = consumption.stream().max(Comparator.comparingLong(e -> e.time)).orElse(null);
        JsonObject row = new JsonObject();
        row.addProperty("name", member.get("name").getAsString());
        row.addProperty("mobile", member.get("mobile").getAsString());
        row.addProperty("amount", member.get("balance").getAsDouble());
        row.addProperty("lastCharge", lastCharge == null ? 0 : lastCharge.amount);
        row.addProperty("lastChargeTime", lastCharge == null ? NEVER : Store.format("yyyy-MM-dd", lastCharge.time));
        row.addProperty("lastConsume", lastConsume == null ? 0 : lastConsume.amount);
        row.addProperty("lastConsumeTime", lastConsume == null ? NEVER : Store.format("yyyy-MM-dd", lastConsume.time));
        row.addProperty("totalCharge", total(recharges));
        row.addProperty("totalConsume", total(consumption));
        row.addProperty("memberLevel", Store.find(data, "memberLevels", member.get("level").getAsLong()).get("name").getAsString());
        return row;
    }

    /**
     * One page (0-based "page"; the reply counts pages from 1) of the shop's members, kept to the
     * levels asked for ("levelId", a JSON array or null), to this month's birthdays and to a name
     * or phone search, sorted by total consumption or recharge (1 high to low, 2 low to high).
     */
    private static JsonObject members(JsonObject data, Request req) throws ApiError {
        JsonArray levels = null;
        try {
            JsonElement parsed = new JsonParser().parse(req.param("levelId"));
            levels = parsed.isJsonArray() && parsed.getAsJsonArray().size() > 0 ? parsed.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            throw new ApiError(1001, "参数levelId格式错误");
        }
        String search = req.param("search").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : shopMembers(data, req)) {
            if ((levels == null || Store.contains(levels, member.get("level").getAsLong()))
                    && (req.intParam("birthday", 0) != 1 || birthdayThisMonth(member))
                    && (search.isEmpty() || member.get("name").getAsString().contains(search)
                    || member.get("mobile").getAsString().contains(search))) {
                rows.add(row(data, member));
            }
        }
        String sortKey = req.intParam("consume", 0) != 0 ? "totalConsume" : "totalCharge";
        int order = req.intParam("consume", 0) != 0 ? req.intParam("consume", 0) : req.intParam("amount", 0);
        if (order != 0) {
            Comparator<JsonObject> bySum = Comparator.comparingDouble(row -> row.get(sortKey).getAsDouble());
            rows.sort(order == 1 ? bySum.reversed() : bySum);
        }
        int page = Math.max(0, req.intParam("page", 0));
        JsonArray list = new JsonArray();
        for (int i = page * PAGE; i < Math.min(rows.size(), (page + 1) * PAGE); i++) {
            list.add(rows.get(i));
        }
        JsonArray cards = new JsonArray();
        for (JsonObject level : Store.list(data, "memberLevels")) {
            JsonObject card = new JsonObject();
            card.addProperty("levelId", level.get("id").getAsInt());
            card.addProperty("memberLevel", level.get("name").getAsString());
            cards.add(card);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", (rows.size() + PAGE - 1) / PAGE);
        reply.addProperty("page", page + 1);
        reply.add("list", list);
        reply.add("data", cards);
        return reply;
    }
}
