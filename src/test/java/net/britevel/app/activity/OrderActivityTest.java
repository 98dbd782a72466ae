/*
 * Robolectric tests drive the order query screen of shop 101 against the test backend and check
 * its count, total, list rows and the detail screens those rows open. Each screen test starts with
 * open(), so it only reads the screen after the first load has filled the count. The helpers
 * count, total, list and popup read views from that screen or from the latest popup window. paid()
 * recounts the backend's orders, so expected numbers follow the fixture data rather than being
 * fixed. The last test calls OrderDetailManager directly, with no screen.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.date.widget.CharacterPickerWindow;
import net.britevel.app.entiy.OrderModel;
import net.britevel.app.manager.OrderDetailManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Signs in for shop 101 and opens 订单查询. The wait on a non-empty count text matters because the
     * count is filled only when the first load returns, and assertions made earlier would read an
     * empty view.
     */
    private static Activity open() {
        Activity orders = TestApp.openFunction(TestApp.signIn("13800000001", true, "101"), "订单查询");
        TestApp.waitFor(() -> count(orders).length() > 0);
        return orders;
    }

    private static TextView count(Activity orders) {
        return orders.findViewById(R.id.tv_order_number);
    }

    private static String total(Activity orders) {
        return ((TextView) orders.findViewById(R.id.tv_order_amount)).getText().toString();
    }

    private static RecyclerView list(Activity orders) {
        return orders.findViewById(R.id.order_recycle);
    }

    /**
     * Returns null both before any popup is shown and once the latest one is dismissed, so waits
     * on popup() != null pass only while a popup is on screen.
     */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null || !window.isShowing() ? null : window.getContentView();
    }

    @Test
    public void orderQueryListsTodaysPaidOrdersAndARowOpensItsDetail() {
        Activity orders = open();
        // DATA.md: 101 today has 4 paid orders, turnover 1284.
        assertEquals("4", count(orders).getText().toString());
        assertEquals("1284.00", total(orders));
        // One laid-out row per paid order of today, matching the count of 4 above.
        assertEquals(4, list(orders).getChildCount());

        // The row is picked by its amount text, 475.00元, which is order 1010002.
        TestApp.click(list(orders), "475.00元");
        Activity detail = TestApp.follow(orders);
        // The detail screen loads on its own, so its texts are read only once the order id is
        // shown.
        TestApp.waitFor(() -> TestApp.find(detail.getWindow().getDecorView(), "1010002") != null);
        List<String> shown = TestApp.texts(detail.getWindow().getDecorView());
        // Order 1010002: package, dishes, 2 of 6 beers free, one dish returned, a 95% member
        // discount of 25, paid 300 by member card and 175 by WeChat.
        for (String text : new String[]{"¥475.00", "已结账", "包间-牡丹厅", "6", "刘洋", "李晓梅", "520.00元",
                "会员卡", "¥300.00", "微信支付", "¥175.00", "四人家庭套餐", "x4.0", "宫保鸡丁",
                "会员折扣(95.00%)", "-¥25.00", "赠菜", "-¥20.00"}) {
            // The failure message carries every text on the screen, so a missing label can be seen
            // next to what was shown instead.
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // No change is given: 300 by card plus 175 by WeChat is exactly the 475 due.
        assertEquals("¥0.00", TestApp.text(detail, R.id.tv_small_change));
        // 1010005 took 520 in cash for the 500 due in cash
        TestApp.click(list(orders), "563.00元");
        Activity cash = TestApp.follow(orders);
        // Change is 520 taken minus 500 due, giving ¥20.00; the wait covers the detail screen's
        // own load.
        TestApp.waitFor(() -> "¥20.00".equals(TestApp.text(cash, R.id.tv_small_change)));
    }

    @Test
    public void statusTabsAndFiltersNarrowTheList() {
        Activity orders = open();
        // The unpaid tab holds one order, a voided one of 100.
        orders.findViewById(R.id.nopay).performClick();
        TestApp.waitFor(() -> count(orders).getText().toString().equals("1"));
        TestApp.click(list(orders), "100.00元");
        Activity voided = TestApp.follow(orders);
        TestApp.waitFor(() -> TestApp.find(voided.getWindow().getDecorView(), "客人临时有事离开") != null);
        // A voided order has no payment section, so 支付方式 must not appear.
        assertNull(TestApp.find(voided.getWindow().getDecorView(), "支付方式"));

        orders.findViewById(R.id.payed).performClick();
        TestApp.waitFor(() -> count(orders).getText().toString().equals("4"));
        TestApp.click(orders.getWindow().getDecorView(), "筛选");
        TestApp.waitFor(() -> popup() != null && TestApp.find(popup(), "会员") != null);
        View filter = popup();
        RecyclerView chips = filter.findViewById(R.id.rv_check_type);
        // The chip list only builds the rows near what is scrolled to, so it is scrolled to its
        // end before the area chip 大厅 can be found.
        chips.scrollToPosition(chips.getAdapter().getItemCount() - 1);
        TestApp.waitFor(() -> TestApp.find(filter, "大厅") != null);
        TestApp.click(filter, "大厅");
        // The hall's tables follow it; ticking payment 1 on and off leaves those of area 1 there.
        chips.scrollToPosition(0);
        TestApp.waitFor(() -> TestApp.find(filter, "现金") != null);
        // Two clicks tick the cash chip and then untick it, so payment type ends up unfiltered.
        TestApp.click(filter, "现金");
        TestApp.click(filter, "现金");
        chips.scrollToPosition(chips.getAdapter().getItemCount() - 1);
        // The hall's table chips, such as A06, appear only after the area is picked.
        TestApp.waitFor(() -> TestApp.find(filter, "A06") != null);
        TestApp.click(filter, "确定");
        // Today's paid orders in the hall: 1010001 (126) and 1010003 (120).
        TestApp.waitFor(() -> count(orders).getText().toString().equals("2"));
        // The total is the two hall orders together: 126 + 120 = 246.00.
        assertEquals("246.00", total(orders));
        // Leaving the screen drops its filter chips and popup, which are static.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(orders);
    }

    @Test
    public void fromAStartDateTwoYearsBackTheListLoadsThirtyAPage() {
        Activity orders = open();
        TestApp.click(orders.getWindow().getDecorView(), "至");
        // The latest popup after clicking 至 is the start-date picker.
        CharacterPickerWindow start = (CharacterPickerWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The year column turned two years back (its December the 1st): before the oldest order.
        start.setSelectOptions(2);
        start.getContentView().findViewById(R.id.btn_picker_submit).performClick();
        // The end-date picker is closed without a pick: the next load runs from the start to today.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // Clicking the paid tab starts the load for the new range.
        orders.findViewById(R.id.payed).performClick();
        // All of 101's paid orders (more than 30): 30 on the first page, the rest once scrolled.
        int all = paid(Integer.MAX_VALUE);
        TestApp.waitFor(() -> count(orders).getText().toString().equals(String.valueOf(all)));
        RecyclerView list = list(orders);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 30);
        // Scrolling to position 29, the last row of the first page, and then idling the main
        // looper lets the list ask for the next page.
        list.scrollToPosition(29);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == all);

        // A new range loads from page 1 again: this month, from its 1st to its last day.
        LocalDate today = LocalDate.now();
        TestApp.click(orders.getWindow().getDecorView(), "至");
        // Each pick call fills one picker: first the 1st of this month, then its last day.
        DeviceHomeActivityTest.pick(today.getYear() + "年", today.getMonthValue() + "月", "1日");
        DeviceHomeActivityTest.pick(today.getYear() + "年", today.getMonthValue() + "月", today.lengthOfMonth() + "日");
        // Orders opened fewer than dayOfMonth days ago fall in this month: on the 5th, days 0 to 4
        // are the 1st to the 5th.
        int month = paid(today.getDayOfMonth());
        TestApp.waitFor(() -> count(orders).getText().toString().equals(String.valueOf(month)));
        // The list shows at most one page of 30 even when the count is larger.
        assertEquals(Math.min(30, month), list.getAdapter().getItemCount());
    }

    @Test
    public void anOrderKeepsNoFieldOfTheOrderOpenedBeforeIt() throws JSONException {
        OrderDetailManager.setList(new JSONObject().put("oid", "1010002").put("updateTime", "1700000000")
                .put("delReason", "客人临时有事离开").put("fid", "12"));
        // The second order sets only oid; the asserts below check that updateTime and delReason
        // come back null and fid comes back as "", with nothing kept from 1010002.
        OrderDetailManager.setList(new JSONObject().put("oid", "1010006"));
        OrderModel.DataBean.ListBean order = OrderDetailManager.getListBeen();
        assertEquals("1010006", order.getOid());
        assertNull(order.getUpdateTime());
        assertNull(order.getDelReason());
        assertEquals("", order.getFid());
    }

    /** 101's paid orders opened fewer than maxDay days ago. */
    private static int paid(int maxDay) {
        int paid = 0;
        for (JsonElement element : TestApp.backend().data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            // An order counts only for shop 101, with st equal to 4, and a day value below maxDay.
            if (order.get("shop").getAsInt() == 101 && order.get("st").getAsInt() == 4 && order.get("day").getAsInt() < maxDay) {
                paid++;
            }
        }
        return paid;
    }
}
