/*
 * Checks the member level screen of shop 101 against member counts and recharge totals recomputed
 * from the backend's JSON data, then opens one level's detail. The expected lists are built per
 * level in the order of memberLevels. rows reads each shown row so that its first and third
 * columns can be compared. After the count view the amount tab is checked, and a level click opens
 * a detail screen whose month figures are recomputed for level 2.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class VipLevelActivityTest {

    private static List<List<String>> rows(Activity levels) {
        RecyclerView list = levels.findViewById(R.id.viplevel_recyclerview);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(TestApp.texts(list.getChildAt(i)));
        }
        return rows;
    }

    @Test
    public void showsMembersByLevelAndALevelsMonth() {
        List<JsonObject> members = Store.where(TestApp.backend().data, "members", "shop", 101);
        List<String> byCount = new ArrayList<>();
        List<String> byCharge = new ArrayList<>();
        // The order of memberLevels sets the expected order, so the screen must list the levels in
        // that same order.
        for (JsonObject level : Store.list(TestApp.backend().data, "memberLevels")) {
            int count = 0;
            BigDecimal charge = BigDecimal.ZERO;
            for (JsonObject member : members) {
                if (member.get("level").equals(level.get("id"))) {
                    count++;
                    // Every recharge counts here whatever its day, unlike the month figures below.
                    for (JsonElement recharge : member.getAsJsonArray("recharges")) {
                        charge = charge.add(recharge.getAsJsonArray().get(2).getAsBigDecimal());
                    }
                }
            }
            byCount.add(level.get("name").getAsString() + " " + count + "人");
            // A level with recharges of 300 reads as its name followed by "300.00元".
            byCharge.add(level.get("name").getAsString() + " " + charge.setScale(2).toPlainString() + "元");
        }

        Activity levels = TestApp.openFunction(TestApp.signIn("13800000001", true, "101"), "会员等级");
        // Waits until there is one laid-out row per level before reading.
        TestApp.waitFor(() -> rows(levels).size() == byCount.size());
        List<String> shown = new ArrayList<>();
        for (List<String> row : rows(levels)) {
            shown.add(row.get(0) + " " + row.get(2));
        }
        assertEquals(byCount, shown);
        View root = levels.getWindow().getDecorView();
        // The amount tab switches the third column from member counts to recharge sums, so the
        // rows are read again after clearing.
        TestApp.click(root, "金额");
        shown.clear();
        for (List<String> row : rows(levels)) {
            shown.add(row.get(0) + " " + row.get(2));
        }
        assertEquals(byCharge, shown);

        // 银卡会员 (level 2) this month: its members' paid orders and recharges.
        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        BigDecimal consume = BigDecimal.ZERO;
        BigDecimal charge = BigDecimal.ZERO;
        for (JsonObject member : members) {
            if (member.get("level").getAsInt() == 2) {
                for (JsonObject order : Store.where(TestApp.backend().data, "orders", "member", member.get("id").getAsLong())) {
                    // An entry belongs to the month when its day value is below today's day of
                    // month; on the 10th, values 0 through 9 count.
                    if (order.get("st").getAsInt() == 4 && order.get("day").getAsInt() < dayOfMonth) {
                        consume = consume.add(order.get("real").getAsBigDecimal());
                    }
                }
                for (JsonElement recharge : member.getAsJsonArray("recharges")) {
                    if (recharge.getAsJsonArray().get(0).getAsInt() < dayOfMonth) {
                        charge = charge.add(recharge.getAsJsonArray().get(2).getAsBigDecimal());
                    }
                }
            }
        }
        TestApp.click(root, "银卡会员");
        // follow returns the activity started by the click on the level row.
        Activity detail = TestApp.follow(levels);
        // The wait covers both fields, not just one, so neither assertion below reads an empty
        // text.
        TestApp.waitFor(() -> !TestApp.text(detail, R.id.tv_next_level).isEmpty() && !TestApp.text(detail, R.id.vip_consume_text).isEmpty());
        assertEquals("银卡会员", TestApp.text(detail, R.id.view_textview_title));
        assertEquals("98%", TestApp.text(detail, R.id.tv_discount));
        assertEquals("金卡会员", TestApp.text(detail, R.id.tv_next_level));
        // The detail shows amounts without trailing zeros, so 120.50 reads as "120.5".
        assertEquals(consume.stripTrailingZeros().toPlainString(), TestApp.text(detail, R.id.vip_consume_text));
        assertEquals(charge.stripTrailingZeros().toPlainString(), TestApp.text(detail, R.id.vip_recharge_text));
    }
}
