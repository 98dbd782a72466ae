/*
 * Checks the tabs of the main screen after a boss sign-in to shop 101. Home shows hot dishes, the
 * navigation tab shows the function grid whose tiles start other screens, and mine shows logout
 * but no device entry. next reads and consumes the next started intent's class name.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theTabsHostTheShopHomeTheFunctionGridWithTheAlarmCountAndMine() {
        Activity menu = TestApp.signIn("13800000001", true, "101");
        View root = menu.getWindow().getDecorView();
        assertNotNull(TestApp.find(root, "热销菜品"));
        // The grid's tiles are not on the home tab until the navigation tab is chosen.
        assertNull(TestApp.find(root, "营业总计"));

        TestApp.click(root, "导航");
        assertNull(TestApp.find(root, "热销菜品"));
        TestApp.click(root, "营业总计");
        assertEquals(TurnoverActivity.class.getName(), next(menu));

        // the device tile at the end of the grid: 101 has one router and one printer in alarm
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.navigation_recyclerview);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        // The device tile shows its alarm count, 2, as its only text to match. Tapping it opens
        // device home and resets this shop's saved alarm count to 0.
        TestApp.waitFor(() -> TestApp.find(root, "2") != null);
        TestApp.click(root, "2");
        assertEquals(DeviceHomeActivity.class.getName(), next(menu));
        assertEquals(0, CommonUtil.getPrefrencesLong(AppConstant.ALARM_Number_KEY + "101"));

        TestApp.click(root, "我的");
        assertNotNull(TestApp.find(root, "退出登录"));
        // The mine tab has logout but no device management entry.
        assertNull(TestApp.find(root, "设备管理"));
    }
}
