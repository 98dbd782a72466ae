/*
 * Tests the home page shown after sign-in: shop 101's sums for today and yesterday, shop 105's
 * most and least sold dishes, a rebuilt view and a removal while a load is in flight, and links
 * that depend on the signed-in user's permissions. next() reads the class of the next started
 * activity from Robolectric's shadow, so a link test checks which screen was launched without
 * running it.
 */
package net.britevel.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.activity.ReturnGoodsActivity;
import net.britevel.app.activity.TurnoverActivity;
import net.britevel.app.activity.VipGrowthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop 101's figures from DATA.md: today 4 paid orders (real 1284, income 984, 20 people) and one
 * each open, voided and on account; yesterday 4 paid (real 802.6, 14 people) and one voided. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theHomePageShowsTheShopsSumsForThePeriodPicked() {
        Activity menu = TestApp.signIn("13800000001", true, "101");
        View root = menu.getWindow().getDecorView();
        // The page loads its figures on its own, so the first assertion waits for the turnover.
        TestApp.waitFor(() -> "1284.00".equals(TestApp.text(menu, R.id.home_textview_turnovermoney)));
        assertEquals("984.00", TestApp.text(menu, R.id.home_txv_real));
        assertEquals("20", TestApp.text(menu, R.id.home_textview_people));
        // Seven orders today: 4 paid plus one each open, voided and on account.
        assertEquals("7", TestApp.text(menu, R.id.home_order_num_text));

        TestApp.click(root, "订单明细");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.order_detail).getVisibility());
        assertEquals("4", TestApp.text(menu, R.id.home_haveorder_num));
        assertEquals("1412.00", TestApp.text(menu, R.id.home_haveorder_price));
        assertEquals("1", TestApp.text(menu, R.id.home_noorder_num));
        assertEquals("1", TestApp.text(menu, R.id.home_waste_num));
        assertEquals("1", TestApp.text(menu, R.id.home_bill_num));


        TestApp.click(root, "昨日");
        TestApp.waitFor(() -> "802.60".equals(TestApp.text(menu, R.id.home_textview_turnovermoney)));
        assertEquals("14", TestApp.text(menu, R.id.home_textview_people));
        // Five orders yesterday: 4 paid and one voided.
        assertEquals("5", TestApp.text(menu, R.id.home_order_num_text));
    }

    @Test
    public void theDishesAreTheThreeSoldMostAndLeastInThePeriodUnsoldOnesToo() {
        // shop 105 sold two dishes today (王老吉 x2, 双人套餐), yesterday 米饭 x4, 麻婆豆腐 and 水煮鱼
        Activity menu = TestApp.signIn("13800000001", true, "105");
        View root = menu.getWindow().getDecorView();
        TestApp.waitFor(() -> "王老吉".equals(TestApp.text(menu, R.id.hot_name1)));
        assertEquals("双人套餐", TestApp.text(menu, R.id.hot_name2));
        // Only two dishes sold today, so the third place of each ranking shows 0 and --.
        assertEquals("0", TestApp.text(menu, R.id.hot_num3));
        assertEquals("--", TestApp.text(menu, R.id.hot_time3));
        assertEquals("0", TestApp.text(menu, R.id.cold_num3));
        assertEquals("--", TestApp.text(menu, R.id.cold_time3));

        TestApp.click(root, "昨日");
        TestApp.waitFor(() -> "米饭".equals(TestApp.text(menu, R.id.hot_name1)));
        // Switching back to today must replace yesterday's dishes again.
        TestApp.click(root, "今日");
        TestApp.waitFor(() -> "王老吉".equals(TestApp.text(menu, R.id.hot_name1)));
    }

    @Test
    public void aRebuiltHomePageKeepsItsTwoDishPagesAndAReplyAfterItIsGoneIsDropped() {
        Activity menu = TestApp.signIn("13800000001", true, "105");
        FragmentManager fragments = ((FragmentActivity) menu).getSupportFragmentManager();
        HomeFragment home = null;
        // Keeps the last HomeFragment among the fragments.
        for (Fragment fragment : fragments.getFragments()) {
            home = fragment instanceof HomeFragment ? (HomeFragment) fragment : home;
        }
        // its view is built again, as when it comes back from the back stack
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        TestApp.waitFor(() -> "王老吉".equals(TestApp.text(menu, R.id.hot_name1)));
        assertEquals(2, ((ViewPager) menu.findViewById(R.id.home_viewpager)).getAdapter().getCount());
        assertEquals(2, ((TabLayout) menu.findViewById(R.id.home_tablayout)).getTabCount());
        TestApp.click(menu.getWindow().getDecorView(), "昨日");
        TestApp.waitFor(() -> "米饭".equals(TestApp.text(menu, R.id.hot_name1)));

        // the page goes (another shop picked) before the period's figures come
        menu.findViewById(R.id.home_but_today).performClick();
        fragments.beginTransaction().remove(home).commitNow();
        // Waits with a condition that is always true, so the pending reply is handled after the
        // fragment is gone; the test passes as long as nothing throws.
        TestApp.waitFor(() -> true);
    }

    @Test
    public void theLinksFollowThePermissionsAndOpenTheirScreens() {
        Activity boss = TestApp.signIn("13800000001", true, "101");
        // Each link opens its own screen, checked by the class of the next started activity.
        boss.findViewById(R.id.txv_return_more).performClick();
        assertEquals(ReturnGoodsActivity.class.getName(), next(boss));
        boss.findViewById(R.id.home_txv_real).performClick();
        assertEquals(TurnoverActivity.class.getName(), next(boss));

        // 收银员 of 101 has members but no returns
        Activity staff = TestApp.signIn("13800000002", false, "101");
        // This user has member access but not returns, so the returns link is hidden while the
        // member link is shown.
        assertEquals(View.GONE, staff.findViewById(R.id.txv_return_more).getVisibility());
        assertEquals(View.VISIBLE, staff.findViewById(R.id.txv_vip_more).getVisibility());
        staff.findViewById(R.id.txv_vip_more).performClick();
        assertEquals(VipGrowthActivity.class.getName(), next(staff));
    }
}
