/*
 * Checks the shop picker both after login and when it is reached from the main screen, with its
 * tabs for brands, branded shops and shops without a brand. After a pick, the main screen must
 * show the chosen shop's name and turnover. From login, the pick starts the main screen. From the
 * main screen, the pick only switches the shop, and the change shows once that screen resumes.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SelectShopActivityTest {

    @Before
    public void grant() {
        // Runs before every test, so each one starts with storage permission granted.
        LoginActivityTest.grantStorage();
    }

    @Test
    public void aBossSeesBrandsWithTheirShopsAndShopsWithoutBrandAndPicksOne() {
        // Starting from saved credentials lands on the shop picker with its brand tab showing.
        Activity select = TestApp.follow(LoadingActivityTest.startSaved("13800000001", "123456", "1"));
        View root = select.getWindow().getDecorView();
        List<String> brands = TestApp.texts(root);
        assertTrue(brands.contains("蜀香园") && brands.contains("老街面馆"));
        // The brand tab lists brands only, not their shops.
        assertFalse(brands.contains("蜀香园(春熙路店)"));

        TestApp.click(root, "门店列表");
        // Waiting for a franchise shop's name means the shop tab has loaded.
        TestApp.waitFor(() -> TestApp.find(root, "蜀香园(温江加盟店)") != null);
        List<String> shops = TestApp.texts(root);
        assertTrue(shops.contains("蜀香园(春熙路店)") && shops.contains("蜀香园(双流加盟店)"));
        // Only some of the brand's shops are listed, and shops without a brand stay off this tab.
        assertFalse(shops.contains("蜀香园(高新店)"));
        assertFalse(shops.contains("湘味小厨"));

        TestApp.click(root, "无品牌门店");
        TestApp.waitFor(() -> TestApp.find(root, "湘味小厨") != null);
        TestApp.click(root, "湘味小厨");
        Activity menu = TestApp.follow(select);
        assertTrue(menu instanceof MenuActivity);
        // Both the name and the turnover must change, which shows the main screen loaded data for
        // the chosen shop.
        TestApp.waitFor(() -> "湘味小厨".equals(TestApp.text(menu, R.id.txv_menu_shop))
                && "110.00".equals(TestApp.text(menu, R.id.home_textview_turnovermoney)));
    }

    @Test
    public void switchingShopFromTheMainScreenShowsTheNewShopThere() {
        Activity menu = TestApp.signIn("13800000001", true, "101");
        TestApp.click(menu.getWindow().getDecorView(), "切换门店");
        Activity select = TestApp.follow(menu);
        View root = select.getWindow().getDecorView();
        TestApp.click(root, "无品牌门店");
        TestApp.waitFor(() -> TestApp.find(root, "湘味小厨") != null);
        TestApp.click(root, "湘味小厨");
        // Switching from the main screen confirms with a toast and starts no new screen.
        assertEquals("已切换至湘味小厨", ShadowToast.getTextOfLatestToast());
        // The always-true wait only runs pending work, so any activity start would be recorded
        // before the check.
        TestApp.waitFor(() -> true);
        assertNull(shadowOf(select).peekNextStartedActivity());

        select.onBackPressed();
        assertTrue(select.isFinishing());
        // back on the main screen, as Android pauses and resumes it
        Instrumentation instrumentation = ReflectionHelpers.getField(menu, "mInstrumentation");
        instrumentation.callActivityOnPause(menu);
        instrumentation.callActivityOnResume(menu);
        // The main screen refreshes to the new shop on resume.
        TestApp.waitFor(() -> "湘味小厨".equals(TestApp.text(menu, R.id.txv_menu_shop))
                && "110.00".equals(TestApp.text(menu, R.id.home_textview_turnovermoney)));
    }
}
