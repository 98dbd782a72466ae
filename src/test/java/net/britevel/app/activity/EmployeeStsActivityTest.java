/*
 * Checks the employee statistics of shop 101 against the seed's orders. Each row is read as a flat
 * list of texts, and a figure is taken from the text just before its label. Expected counts and
 * totals come from the orders a staff id opened this month. One test follows a row to that
 * employee's orders, checks that the newest comes first and that tapping it starts the order
 * detail with its oid. The other changes the sort through a dialog list, then narrows the rows by
 * job and searches by name.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EmployeeStsActivityTest {

    /** The seed's orders of shop 101 opened this month by that staff member. */
    private static List<JsonObject> openedThisMonth(long staffId) {
        List<JsonObject> orders = new ArrayList<>();
        // day is how many days ago an order was opened, so day < DAY_OF_MONTH keeps this month: on
        // the 5th, days 0 to 4.
        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (JsonElement element : TestApp.backend().data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("shop").getAsInt() == 101 && order.get("by").getAsLong() == staffId
                    && order.get("day").getAsInt() < dayOfMonth) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static String total(List<JsonObject> orders) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            // BigDecimal keeps the sum exact so its string can match the app's text.
            // stripTrailingZeros turns 120.50 into 120.5, and toPlainString writes 120.00,
            // stripped to 1.2E+2, as 120.
            total = total.add(order.get("orig").getAsBigDecimal());
        }
        return total.stripTrailingZeros().toPlainString();
    }

    /** The texts of the shown employee rows, one list per row. */
    private static List<List<String>> rows(Activity sts) {
        RecyclerView list = sts.findViewById(R.id.employee_recycle_sts);
        List<List<String>> rows = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled off screen are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(TestApp.texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The figure a row shows above that label. */
    private static double figure(List<String> row, String label) {
        // If a row's texts end with 12 followed by 开单数, this returns 12.
        return Double.parseDouble(row.get(row.indexOf(label) - 1));
    }

    private static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Searches depth-first and returns the first ListView it meets.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Activity open() {
        Activity sts = TestApp.openFunction(TestApp.signIn("13800000001", true, "101"), "员工统计");
        // Waits for at least two rows, which the sort checks need in order to compare neighbours.
        TestApp.waitFor(() -> rows(sts).size() > 1);
        return sts;
    }

    @Test
    public void showsEachEmployeesMonthAndOpensTheirOrders() {
        Activity sts = open();
        List<JsonObject> opened = openedThisMonth(1014);
        List<String> row = null;
        for (List<String> each : rows(sts)) {
            // Keeps the last row containing 刘洋; if no row has that name, row stays null.
            row = each.contains("刘洋") ? each : row;
        }
        assertEquals(opened.size(), figure(row, "开单数"), 0);
        assertEquals(Double.parseDouble(total(opened)), figure(row, "开单金额"), 0.001);

        TestApp.click(sts.getWindow().getDecorView(), "刘洋");
        Activity detail = TestApp.follow(sts);
        View root = detail.getWindow().getDecorView();
        TestApp.waitFor(() -> TestApp.find(root, "订单号：") != null);
        assertEquals("刘洋", ((TextView) detail.findViewById(R.id.view_textview_title)).getText().toString());
        // The detail's total must equal the BigDecimal string exactly, not just in value.
        assertEquals(total(opened), ((TextView) detail.findViewById(R.id.tv_total_amount)).getText().toString());
        // Newest first: the one opened last.
        JsonObject newest = opened.get(0);
        for (JsonObject order : opened) {
            int byDay = Integer.compare(newest.get("day").getAsInt(), order.get("day").getAsInt());
            // An order is newer when its day offset is smaller or, on the same day, when its time
            // string sorts later as text. For example, day 0 beats day 2, and on one day 18:30
            // beats 09:15.
            if (byDay > 0 || byDay == 0 && order.get("time").getAsString().compareTo(newest.get("time").getAsString()) > 0) {
                newest = order;
            }
        }
        String oid = newest.get("oid").getAsString();
        RecyclerView orders = detail.findViewById(R.id.rv_order_detail);
        assertTrue(TestApp.texts(orders.getChildAt(0)).contains(oid));

        TestApp.click(orders.getChildAt(0), oid);
        // The tap is checked through the next started intent, without opening the order detail
        // screen.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(oid, next.getStringExtra("oid"));
    }

    @Test
    public void sortsByTheChosenFigureNarrowsByJobAndSearchesByName() {
        Activity sts = open();
        View root = sts.getWindow().getDecorView();
        String[] sorts = {"开单金额从高到低", "开单数从低到高"};
        for (String sort : sorts) {
            sts.findViewById(R.id.view_rl_Image_right).performClick();
            ListView options = listView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // The sort dialog must list its four options before one is chosen.
            TestApp.waitFor(() -> options.getChildCount() == 4);
            for (int i = 0; i < options.getChildCount(); i++) {
                if (TestApp.texts(options.getChildAt(i)).contains(sort)) {
                    options.performItemClick(options.getChildAt(i), i, i);
                }
            }
            TestApp.waitFor(() -> true);
            assertEquals(sort, ((TextView) sts.findViewById(R.id.employee_sort)).getText().toString());
            List<List<String>> rows = rows(sts);
            String label = sort.startsWith("开单金额") ? "开单金额" : "开单数";
            for (int i = 1; i < rows.size(); i++) {
                // For 从高到低 the figure must never rise from one row to the next, and for 从低到高 it
                // must never fall. Equal neighbours pass either way.
                double step = figure(rows.get(i), label) - figure(rows.get(i - 1), label);
                assertTrue(sort.endsWith("从高到低") ? step <= 0 : step >= 0);
            }
        }

        TestApp.click(root, "服务员");
        List<String> names = new ArrayList<>();
        for (List<String> row : rows(sts)) {
            // The employee's name is the second text of each row.
            names.add(row.get(1));
        }
        // Sorting the names makes the check independent of the order left by the last sort.
        names.sort(null);
        assertEquals(Arrays.asList("刘洋", "王芳"), names);

        sts.findViewById(R.id.view_rl_Image2_right).performClick();
        ((EditText) sts.findViewById(R.id.et_employee_name)).setText("王");
        TestApp.waitFor(() -> true);
        assertEquals(1, rows(sts).size());
        assertEquals("王芳", rows(sts).get(0).get(1));
        assertNull(TestApp.find(root, "刘洋"));
    }
}
