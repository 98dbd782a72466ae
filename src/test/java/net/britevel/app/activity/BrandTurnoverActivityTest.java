/*
 * Signs in with a saved boss account, picks the brand's shop by tapping its name and opens the
 * brand turnover function. It then checks each shop row's order count and share against figures
 * counted from the backend's own order data. Next it switches to the all-time period, taps a shop
 * row, and checks that the shop's turnover screen shows that shop's name and all-time order count.
 * Rows are read only from the list's attached children.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrandTurnoverActivityTest {

    @Test
    public void brandTurnoverSharesTheOrdersAmongItsShopsAndAShopRowOpensItsTurnover() {
        // The same setup as TestApp.signIn, except the shop is chosen by tapping its name on the
        // selection screen.
        TestApp.backend();
        CommonUtil.saveSharedPrefrences("phone", "13800000001");
        CommonUtil.saveSharedPrefrences("pwd", "123456");
        CommonUtil.saveSharedPrefrences(AppConstant.SAVE_JOB, "1");
        Activity loading = TestApp.launch();
        TestApp.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Activity select = TestApp.follow(loading);
        TestApp.click(select.getWindow().getDecorView(), "蜀香园");
        Activity brand = TestApp.openFunction(TestApp.follow(select), "营业总计");
        RecyclerView list = brand.findViewById(R.id.rv_banrd_turnover);
        // Three shops a page: 101, 102, 104, then 105 (103 is disabled).
        TestApp.waitFor(() -> rows(list).size() == 4);

        int[] shops = {101, 102, 104, 105};
        int[] paid = new int[shops.length];
        int[] ever = new int[shops.length];
        int total = 0;
        // Counts are rebuilt from the backend's data. An order counts for a shop when its st is 4,
        // always toward ever and toward paid only when its day is 0. The total covers just these
        // four shops, so the shares add up to 100%.
        for (JsonElement e : TestApp.backend().data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            for (int i = 0; i < shops.length; i++) {
                if (order.get("shop").getAsInt() == shops[i] && order.get("st").getAsInt() == 4) {
                    ever[i]++;
                    if (order.get("day").getAsInt() == 0) {
                        paid[i]++;
                        total++;
                    }
                }
            }
        }
        List<String[]> rows = rows(list);
        // Rows must come in the same order as shops, since the loop below pairs them by index.
        assertEquals("蜀香园(春熙路店)", rows.get(0)[0]);
        assertEquals("蜀香园(温江加盟店)", rows.get(3)[0]);
        for (int i = 0; i < shops.length; i++) {
            assertEquals(paid[i] + "单", rows.get(i)[2]);
            // For example, paid {3, 1, 2, 2} gives a total of 8, so the first row must read "3单"
            // and "37.5%".
            assertEquals(String.format("%.1f%%", 100.0 * paid[i] / total), rows.get(i)[1]);
        }

        // 历史 reloads every shop over all time, and a shop row opens that shop on the same period.
        TestApp.click(brand.getWindow().getDecorView(), "历史");
        // The row count is 4 both before and after the reload. Comparing the first row's figure
        // with ever[0] makes the wait last until the all-time rows have landed.
        TestApp.waitFor(() -> rows(list).size() == 4 && rows(list).get(0)[2].equals(ever[0] + "单"));
        // The row tapped is compared with ever[1] below, so this name is expected to be the second
        // shop, 102.
        TestApp.click(list, "蜀香园(天府广场店)");
        Activity shop = TestApp.follow(brand);
        TextView orders = shop.findViewById(R.id.turnover_textview_ordernum);
        // TextView.length() stays 0 until the shop screen's reply has filled in the order count.
        TestApp.waitFor(() -> orders.length() > 0);
        assertEquals(String.valueOf(ever[1]), orders.getText().toString());
        // The shop screen's first visible text must be the shop name that was tapped.
        assertEquals("蜀香园(天府广场店)", TestApp.texts(shop.getWindow().getDecorView()).get(0));
    }

    /** Name, share and figure of each row of the shop list. */
    private static List<String[]> rows(RecyclerView list) {
        // Only children that hold a txv_discount_type view count as shop rows, so any other row is
        // skipped. Rows scrolled out of view are not children and are not counted.
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.txv_discount_type) != null) {
                rows.add(new String[]{TestApp.text(row, R.id.txv_discount_type), TestApp.text(row, R.id.txv_discount_percentage),
                        TestApp.text(row, R.id.txv_discount_count)});
            }
        }
        return rows;
    }

}
