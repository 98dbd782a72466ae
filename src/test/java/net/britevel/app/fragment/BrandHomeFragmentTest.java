/*
 * Checks the brand home screen, which is reached by entering a brand from the selection screen
 * after a saved login. The test reads the four shop rows and sums their consumption, real amount,
 * order and people figures. It compares each sum with the brand header, then clicks one shop row
 * and checks the intent sent to the turnover screen.
 */
package net.britevel.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.math.BigDecimal;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.activity.LoadingActivityTest;
import net.britevel.app.activity.LoginActivityTest;
import net.britevel.app.activity.TurnoverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrandHomeFragmentTest {

    @Test
    public void theBrandTotalsSumItsShopsLoadedThreeAPageAndARowOpensThatShop() {
        // Storage permission is granted before the saved login starts.
        LoginActivityTest.grantStorage();
        Activity select = TestApp.follow(LoadingActivityTest.startSaved("13800000001", "123456", "1"));
        TestApp.click(select.getWindow().getDecorView(), "进入品牌");
        Activity menu = TestApp.follow(select);
        View root = menu.getWindow().getDecorView();
        // 蜀香园 has four open shops: a page of three, then the fourth on load-more
        TestApp.waitFor(() -> TestApp.find(root, "蜀香园(温江加盟店)") != null
                && !"0.00".equals(TestApp.text(root, R.id.home_textview_turnovermoney)));
        RecyclerView rows = (RecyclerView) menu.findViewById(R.id.rv_brand_shop);
        BigDecimal consume = BigDecimal.ZERO;
        BigDecimal real = BigDecimal.ZERO;
        int orders = 0;
        int people = 0;
        // Exactly four rows are read; if fewer children are laid out, getChildAt gives null and
        // the test fails.
        for (int i = 0; i < 4; i++) {
            View row = rows.getChildAt(i);
            // BigDecimal keeps the scale, so "100.50" plus "20.00" gives "120.50", which must
            // match the header text exactly.
            consume = consume.add(new BigDecimal(TestApp.text(row, R.id.txv_consume_sum)));
            real = real.add(new BigDecimal(TestApp.text(row, R.id.txv_real_sum)));
            orders += Integer.parseInt(TestApp.text(row, R.id.txv_valid_sum));
            people += Integer.parseInt(TestApp.text(row, R.id.txv_people_sum));
        }
        assertEquals(consume.toPlainString(), TestApp.text(root, R.id.home_textview_turnovermoney));
        assertEquals(real.toPlainString(), TestApp.text(root, R.id.home_txv_real));
        assertEquals(String.valueOf(orders), TestApp.text(root, R.id.home_txv_real_order_number));
        assertEquals(String.valueOf(people), TestApp.text(root, R.id.home_text_people));
        // Ensures the sums are not all zero, which would match the header trivially.
        assertTrue(orders > 0);

        TestApp.click(root, "蜀香园(双流加盟店)");
        Intent turnover = shadowOf(menu).getNextStartedActivity();
        assertEquals(TurnoverActivity.class.getName(), turnover.getComponent().getClassName());
        assertEquals("104", turnover.getStringExtra("shopId"));
        // The row must open that shop's turnover with shopId "104" and timeType 1.
        assertEquals(1, turnover.getIntExtra("timeType", 0));
    }
}
