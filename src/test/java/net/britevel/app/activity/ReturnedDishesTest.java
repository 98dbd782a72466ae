/*
 * Drives the returned-dishes screens through the app's UI under Robolectric and checks their
 * figures against totals computed from shop 101's seeded orders. qualityReturns reads the seed
 * first, and openHistory signs in, opens the tile from navigation and switches to the history tab.
 * The first test then walks the reason list, the goods of a reason and the return log of a good,
 * waiting at each step for the previous screen's data. The second test starts the log screen
 * directly with a case that has no reason, to check how a refused request is shown.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.entiy.ReturnCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Returned dishes (tile 退单品): reasons of a period, the goods of a reason, the log of a good. */
@RunWith(RobolectricTestRunner.class)
public class ReturnedDishesTest {

    /** Shop 101's returns for reason 1 (菜品质量问题), all of them 红糖糍粑: {count, amount, count of all reasons}. */
    private static double[] qualityReturns() {
        // Slot 0 counts returned units of reason 1, slot 1 holds their value at item price, and
        // slot 2 counts returned units of any reason, which is the denominator of the share shown.
        double[] sum = new double[3];
        for (JsonObject order : Store.where(TestApp.backend().data, "orders", "shop", 101)) {
            for (JsonElement element : order.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                if (item.has("retReason")) {
                    // Every item with any return reason counts toward the total, so the percentage
                    // compares one reason with all of the shop's returns.
                    sum[2] += item.get("ret").getAsInt();
                }
                if (item.has("retReason") && item.get("retReason").getAsInt() == 1) {
                    sum[0] += item.get("ret").getAsInt();
                    // The amount is units times unit price; for example, 2 returned at 18.0 add
                    // 36.0.
                    sum[1] += item.get("ret").getAsInt() * item.get("price").getAsDouble();
                }
            }
        }
        return sum;
    }

    private static Activity openHistory() {
        Activity menu = TestApp.signIn("13800000001", true, "101");
        TestApp.click(menu.getWindow().getDecorView(), "导航");
        // The tile appears only after the navigation content loads, so clicking before this wait
        // would find nothing.
        TestApp.waitFor(() -> TestApp.find(menu.getWindow().getDecorView(), "退单品") != null);
        TestApp.click(menu.getWindow().getDecorView(), "退单品");
        Activity returns = TestApp.follow(menu);
        View root = returns.getWindow().getDecorView();
        TestApp.click(root, "历史");
        // Waiting for a reason name makes sure the history reasons have loaded before the caller
        // reads the list.
        TestApp.waitFor(() -> TestApp.find(root, "点错菜") != null);
        return returns;
    }

    @Test
    public void aReasonListsItsGoodsAndAGoodOpensItsReturnLog() {
        double[] quality = qualityReturns();
        Activity returns = openHistory();
        View root = returns.getWindow().getDecorView();
        RecyclerView reasons = returns.findViewById(R.id.rv_return_reason);
        // The first row shows the name, the count with 份, and the share to one decimal with a
        // percent sign; for example, 3 of 12 returns shows 25.0%.
        assertEquals(Arrays.asList("菜品质量问题", (int) quality[0] + "份",
                String.format("%.1f%%", quality[0] / quality[2] * 100)), TestApp.texts(reasons.getChildAt(0)));
        // Switching the metric to amount turns the row figure into money with two decimals and 元.
        returns.findViewById(R.id.rl_return_money).performClick();
        TestApp.waitFor(() -> TestApp.find(reasons, String.format("%.2f元", quality[1])) != null);

        TestApp.click(root, "菜品质量问题");
        TestApp.waitFor(() -> TestApp.find(root, "红糖糍粑") != null);
        assertNotNull(TestApp.find(root, (int) quality[0] + "份"));

        TestApp.click(root, "红糖糍粑");
        Activity log = TestApp.follow(returns);
        View logRoot = log.getWindow().getDecorView();
        // 1010010 (yesterday, 王芳 opened it) and 1010040 (day 180, 刘洋)
        TestApp.waitFor(() -> ((RecyclerView) log.findViewById(R.id.rv_return_people)).getChildCount() == 2);
        // The log header's number and amount must match the same seed sums, with the amount
        // formatted to two decimals and no 元.
        assertEquals(String.valueOf((int) quality[0]), ((TextView) log.findViewById(R.id.tv_return_number)).getText().toString());
        assertEquals(String.format("%.2f", quality[1]), ((TextView) log.findViewById(R.id.tv_return_amount)).getText().toString());
        assertNotNull(TestApp.find(logRoot, "王芳"));
        assertNotNull(TestApp.find(logRoot, "刘洋"));
    }

    @Test
    public void aFailedLogRequestShowsTheServerMessageAndNoRows() {
        Activity returns = openHistory();
        TestApp.click(returns.getWindow().getDecorView(), "菜品质量问题");
        TestApp.waitFor(() -> TestApp.find(returns.getWindow().getDecorView(), "红糖糍粑") != null);

        ReturnCase good = new ReturnCase();
        good.setConsume("0");
        // no reasonId: the stand-in refuses the request
        Activity log = TestApp.start(ReturnDetailActivity.class, new Intent().putExtra("returndish", good)
                .putExtra("gid", "12").putExtra("packageId", "0"));
        // The empty-data view turning visible signals that the failed response has been handled.
        TestApp.waitFor(() -> log.findViewById(R.id.include_nodata).getVisibility() == View.VISIBLE);
        assertEquals("参数reasonId格式错误", ShadowToast.getTextOfLatestToast());
        // A refused request must leave the list adapter with no items.
        assertEquals(0, ((RecyclerView) log.findViewById(R.id.rv_return_people)).getAdapter().getItemCount());
    }
}
