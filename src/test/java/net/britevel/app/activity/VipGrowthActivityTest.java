/*
 * Checks the member growth screen of shop 101 by recomputing its figures from the backend's JSON
 * data and comparing them with the screen. open signs in and waits for the first slot row, and
 * rows collects each row's texts for the assertions. The first test sums today's recharges, paid
 * consumption and new members, and checks that each recharge hour appears as a slot. The second
 * switches to the previous day and then to the cumulative view, and checks the first column of the
 * rows.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class VipGrowthActivityTest {

    /**
     * Returns only once the slot list has at least one child, so callers can read rows straight
     * away.
     */
    private static Activity open() {
        Activity growth = TestApp.openFunction(TestApp.signIn("13800000001", true, "101"), "会员趋势");
        TestApp.waitFor(() -> ((RecyclerView) growth.findViewById(R.id.vip_recyclerview)).getChildCount() > 0);
        return growth;
    }

    /** The texts of the slot rows shown. */
    private static List<List<String>> rows(Activity growth) {
        RecyclerView list = growth.findViewById(R.id.vip_recyclerview);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(TestApp.texts(list.getChildAt(i)));
        }
        return rows;
    }

    @Test
    public void showsTodaysRechargeConsumptionAndNewMembersBySlot() {
        BigDecimal recharge = BigDecimal.ZERO;
        BigDecimal consume = BigDecimal.ZERO;
        int joined = 0;
        Map<Integer, BigDecimal> byHour = new TreeMap<>();
        for (JsonObject member : Store.where(TestApp.backend().data, "members", "shop", 101)) {
            // Each recharge entry is read as an array: element 0 is a day value (0 selects the
            // entries this test counts as today), element 1 is a time string and element 2 is the
            // amount.
            for (JsonElement element : member.getAsJsonArray("recharges")) {
                if (element.getAsJsonArray().get(0).getAsInt() == 0) {
                    BigDecimal amount = element.getAsJsonArray().get(2).getAsBigDecimal();
                    recharge = recharge.add(amount);
                    // The hour is the first two characters of the time, so "09:15" gives 9. merge
                    // adds amounts that fall in the same hour, and the TreeMap keeps the hours in
                    // order.
                    byHour.merge(Integer.parseInt(element.getAsJsonArray().get(1).getAsString().substring(0, 2)), amount, BigDecimal::add);
                }
            }
            // A member counts as joined when the first element of its join array is 0.
            joined += member.getAsJsonArray("join").get(0).getAsInt() == 0 ? 1 : 0;
            for (JsonObject order : Store.where(TestApp.backend().data, "orders", "member", member.get("id").getAsLong())) {
                // Only orders with st 4 and day 0 add their real amount to the consumption total.
                if (order.get("st").getAsInt() == 4 && order.get("day").getAsInt() == 0) {
                    consume = consume.add(order.get("real").getAsBigDecimal());
                }
            }
        }

        Activity growth = open();
        // setScale(2) pads the sum to two places, so 300 becomes "300.00" to match the screen; a
        // sum with more than two decimals would throw instead.
        assertEquals(recharge.setScale(2).toPlainString(), TestApp.text(growth, R.id.vip_recharge_text));
        assertEquals(consume.setScale(2).toPlainString(), TestApp.text(growth, R.id.vip_speed_text));
        assertEquals(String.valueOf(joined), TestApp.text(growth, R.id.vip_add_text));
        assertEquals("今日充值金额", TestApp.text(growth, R.id.turn_over_turnview));
        for (Map.Entry<Integer, BigDecimal> hour : byHour.entrySet()) {
            // Slot labels are not zero-padded: hour 9 gives "9:00-9:59".
            String slot = hour.getKey() + ":00-" + hour.getKey() + ":59";
            boolean shown = false;
            for (List<String> row : rows(growth)) {
                // A slot passes when one row holds both its label and its amount without trailing
                // zeros, such as 150.50 shown as "150.5".
                shown |= row.contains(slot) && row.contains(hour.getValue().stripTrailingZeros().toPlainString());
            }
            assertTrue(slot, shown);
        }
    }

    @Test
    public void yesterdaysSlotsAreDatedAndTheTotalListsEachYearOnce() {
        Activity growth = open();
        TestApp.click(growth.getWindow().getDecorView(), "昨日");
        TestApp.waitFor(() -> TestApp.text(growth, R.id.turn_over_turnview).equals("昨日充值金额"));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar months are zero-based, hence the +1. Neither month nor day is zero-padded, so
        // the 5th of March reads as year-3-5.
        String date = yesterday.get(Calendar.YEAR) + "-" + (yesterday.get(Calendar.MONTH) + 1) + "-"
                + yesterday.get(Calendar.DAY_OF_MONTH);
        for (List<String> row : rows(growth)) {
            // Every row of the previous day must show the same date in its first column.
            assertEquals(date, row.get(0));
        }

        TestApp.click(growth.getWindow().getDecorView(), "累计");
        TestApp.waitFor(() -> TestApp.text(growth, R.id.turn_over_turnview).equals("累计充值金额"));
        List<String> years = new ArrayList<>();
        for (List<String> row : rows(growth)) {
            years.add(row.get(0));
        }
        // Sorting a copy and dropping duplicates must give back the shown list, so any repeated or
        // out-of-order year fails.
        List<String> expected = new ArrayList<>(years);
        expected.sort(null);
        assertEquals(expected.stream().distinct().collect(java.util.stream.Collectors.toList()), years);
        assertTrue(years.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
    }
}
