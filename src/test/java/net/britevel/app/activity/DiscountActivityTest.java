/*
 * Checks the discount statistics of shop 101, both for internal agreement and against the seed's
 * orders. The day screen's two totals must equal the sums of its time-slot rows, and the analysis
 * screen reached through img_change must repeat those totals per discount type. The 会员折扣 row's
 * count must match a count of seed orders, and tapping that row opens an order query listing that
 * many orders. Periods are checked by choosing 昨日, 本年 and 历史 and comparing against orders whose
 * day offset falls in the matching range. figures and sum come from StatisticsActivityTest.
 */
package net.britevel.app.activity;

import static net.britevel.app.activity.StatisticsActivityTest.figures;
import static net.britevel.app.activity.StatisticsActivityTest.sum;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscountActivityTest {

    private static Activity analysis() {
        Activity discounts = TestApp.openFunction(TestApp.signIn("13800000001", true, "101"), "优惠统计");
        // Waits for the amount text so the analysis opens only after the day's figures have
        // loaded.
        TestApp.waitFor(() -> TestApp.text(discounts, R.id.categroy_originalpriceyuan).length() > 0);
        discounts.findViewById(R.id.img_change).performClick();
        return TestApp.follow(discounts);
    }

    /** 101's paid orders with a member discount (type 9) opened fewer than maxDay days ago. */
    private static int memberDiscounts(int maxDay) {
        int count = 0;
        for (JsonElement e : TestApp.backend().data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            // day counts days back from today, so day < 1 picks today's orders and day < 2 picks
            // today's and yesterday's.
            if (order.get("shop").getAsInt() == 101 && order.get("st").getAsInt() == 4
                    && order.get("day").getAsInt() < maxDay && order.has("disc")
                    && order.get("disc").toString().contains("[9,")) {
                count++;
            }
        }
        return count;
    }

    /** Once the analysis row of the member discount shows that count, opens its order query. */
    private static Activity orders(Activity analysis, int count) {
        RecyclerView rows = analysis.findViewById(R.id.rv_discounts);
        TestApp.waitFor(() -> {
            TextView type = TestApp.find(rows, "会员折扣");
            // The count sits in the same row as the type label and is reached through the label's
            // parent view.
            return type != null && ((TextView) ((View) type.getParent()).findViewById(R.id.txv_discount_num))
                    .getText().toString().equals(String.valueOf(count));
        });
        TestApp.click(rows, "会员折扣");
        Activity orders = TestApp.follow(analysis);
        TestApp.waitFor(() -> TestApp.text(orders, R.id.tv_order_number).length() > 0);
        assertEquals(String.valueOf(count), TestApp.text(orders, R.id.tv_order_number));
        return orders;
    }

    @Test
    public void discountsOfTheDayAgreeWithTheirAnalysisAndATypeListsItsOrders() {
        Activity discounts = TestApp.openFunction(TestApp.signIn("13800000001", true, "101"), "优惠统计");
        TestApp.waitFor(() -> TestApp.text(discounts, R.id.categroy_originalpriceyuan).length() > 0);
        double amount = Double.parseDouble(TestApp.text(discounts, R.id.categroy_originalpriceyuan));
        // category_real_priceyuan holds the number of times discounts were used, so it is parsed
        // as an integer.
        int times = Integer.parseInt(TestApp.text(discounts, R.id.category_real_priceyuan));
        RecyclerView slots = discounts.findViewById(R.id.turn_over_recyclerview);
        assertEquals(amount, sum(figures(slots, R.id.item_turn_money)), 0.001);
        // Tapping category_realprice makes the same slot rows show counts, and those must sum to
        // the times figure.
        discounts.findViewById(R.id.category_realprice).performClick();
        assertEquals(times, sum(figures(slots, R.id.item_turn_money)), 0.001);

        discounts.findViewById(R.id.img_change).performClick();
        Activity analysis = TestApp.follow(discounts);
        RecyclerView types = analysis.findViewById(R.id.rv_discounts);
        TestApp.waitFor(() -> types.getChildCount() > 0);
        // The 0.001 tolerance absorbs rounding when decimal amounts are summed as doubles.
        assertEquals(amount, sum(figures(types, R.id.txv_discount_count)), 0.001);
        assertEquals(times, sum(figures(types, R.id.txv_discount_num)), 0.001);

        Activity orders = orders(analysis, memberDiscounts(1));
        // getChildCount counts laid-out rows only, so this equality needs all of today's
        // member-discount orders to fit on screen.
        assertEquals(memberDiscounts(1), ((RecyclerView) orders.findViewById(R.id.order_recycle)).getChildCount());
    }

    @Test
    public void theAnalysisPeriodIsTheOrderQuerysRange() {
        Activity analysis = analysis();
        TestApp.click(analysis.getWindow().getDecorView(), "昨日");
        // Yesterday alone is the orders with day < 2 minus those with day < 1.
        orders(analysis, memberDiscounts(2) - memberDiscounts(1));

        TestApp.click(analysis.getWindow().getDecorView(), "本年");
        // On day 40 of the year, the DAY_OF_YEAR bound keeps offsets 0 to 39, which runs from 1
        // January to today.
        Activity year = orders(analysis, memberDiscounts(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年1月1日", TestApp.text(year, R.id.order_time_left));

        TestApp.click(analysis.getWindow().getDecorView(), "历史");
        Activity ever = orders(analysis, memberDiscounts(Integer.MAX_VALUE));
        // 历史 applies no day bound, and its query starts at 2010年1月1日.
        assertEquals("2010年1月1日", TestApp.text(ever, R.id.order_time_left));
    }
}
