/*
 * Exercises the waste-order list reached from the home page for shop 101, covering its period
 * tabs, local text filter, search reset and detail screen. The expected full count comes from the
 * shop's orders whose st is 5, read from the backend's JSON data before signing in. The list is
 * checked through its adapter's item count, and the detail through the fixed field values of one
 * order.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** Waste orders (the home page's waste figures): the voided orders of a period, local search, detail. */
@RunWith(RobolectricTestRunner.class)
public class WasteOrdersTest {

    @Test
    public void theWasteFiguresOpenTheOrdersWithSearchAndDetail() {
        List<String> voided = new ArrayList<>();
        // Only order ids are kept; their count is what the historical tab must reach.
        for (JsonObject order : Store.where(TestApp.backend().data, "orders", "shop", 101)) {
            if (order.get("st").getAsInt() == 5) {
                voided.add(order.get("oid").getAsString());
            }
        }
        Activity menu = TestApp.signIn("13800000001", true, "101");
        // The order area is opened first, then its waste figure is clicked.
        menu.findViewById(R.id.home_order_ll).performClick();
        menu.findViewById(R.id.home_waste_num).performClick();
        Activity waste = TestApp.follow(menu);
        View root = waste.getWindow().getDecorView();
        RecyclerView list = waste.findViewById(R.id.wasteorder_recycler);
        // today: 1010004 only
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The historical tab widens the list to every order of the shop with st 5.
        TestApp.click(root, "历史");
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == voided.size());

        // 1010012 is the only one 王芳 opened
        waste.findViewById(R.id.view_rl_Image2_right).performClick();
        ((EditText) waste.findViewById(R.id.waste_edt)).setText("王芳");
        // Setting the text filters the list at once, with no wait; matching by the waiter's name
        // leaves one order.
        assertEquals(1, list.getAdapter().getItemCount());
        // Clearing the field brings every order back.
        waste.findViewById(R.id.waste_serch_clear).performClick();
        assertEquals(voided.size(), list.getAdapter().getItemCount());
        ((EditText) waste.findViewById(R.id.waste_edt)).setText("1010012");
        // The filter also matches order numbers.
        assertEquals(1, list.getAdapter().getItemCount());
        TestApp.waitFor(() -> waste.findViewById(R.id.waste_serch_bt).isEnabled());
        // The search button resets the list to every order, even though the text is still in the
        // field.
        waste.findViewById(R.id.waste_serch_bt).performClick();
        assertEquals(voided.size(), list.getAdapter().getItemCount());

        // Waits until that order's row is laid out, so it can be clicked by its text.
        TestApp.waitFor(() -> TestApp.find(root, "1010012") != null);
        TestApp.click(root, "1010012");
        Activity detail = TestApp.follow(waste);
        assertEquals("王芳", ((TextView) detail.findViewById(R.id.wastedatail_waiter)).getText().toString());
        assertEquals("A01", ((TextView) detail.findViewById(R.id.wastedatail_table)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.wastedatail_seat)).getText().toString());
        assertEquals("点错桌台，重新开单", ((TextView) detail.findViewById(R.id.wastedatail_case)).getText().toString());
        assertEquals("42", ((TextView) detail.findViewById(R.id.wastedatail_money)).getText().toString());
        // The expected open time is derived through Store.at and Store.format in the yyyy-MM-dd
        // HH:mm pattern instead of a fixed literal.
        assertEquals(Store.format("yyyy-MM-dd HH:mm", Store.at(1, "20:30")),
                ((TextView) detail.findViewById(R.id.wastedatail_opentime)).getText().toString());
    }
}
