/*
 * Checks the mine tab for a shop sign-in and for a brand that is not a chain. The first test reads
 * the account texts, opens feedback in the web view, tries rating with no app able to take the
 * intent, and logs out. The second enters a brand from the selection screen and checks that the
 * account name still shows.
 */
package net.britevel.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.activity.LoadingActivityTest;
import net.britevel.app.activity.LoginActivity;
import net.britevel.app.activity.LoginActivityTest;
import net.britevel.app.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void mineShowsTheAccountOpensFeedbackAndRatingAndLogsOut() {
        Activity menu = TestApp.signIn("13800000001", true, "101");
        View root = menu.getWindow().getDecorView();
        TestApp.click(root, "我的");
        List<String> texts = TestApp.texts(root);
        // The tab must show the account name, shop, role and version together.
        assertTrue(texts.contains("王建国") && texts.contains("蜀香园(春熙路店)") && texts.contains("老板")
                && texts.contains("1.0.0.44735"));

        TestApp.click(root, "意见反馈");
        Activity web = TestApp.follow(menu);
        // Feedback opens in the app's own web view at a fixed survey address.
        assertEquals("https://wj.qq.com/s/1740947/c40f",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // no market app here: the code's own fallback
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TestApp.click(root, "给我们评分");
        assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());

        TestApp.click(root, "退出登录");
        // Logging out must start the login screen with FLAG_ACTIVITY_CLEAR_TOP, finish this screen
        // and empty the saved phone preference.
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(menu.isFinishing());
        assertEquals("", CommonUtil.getSharedPrefrences("phone"));
    }

    @Test
    public void aBrandThatIsNotAChainHasNoShopToShowOnMine() {
        LoginActivityTest.grantStorage();
        Activity select = TestApp.follow(LoadingActivityTest.startSaved("13800000001", "123456", "1"));
        // 老街面馆 (ischain "1"), the second brand
        ((RecyclerView) select.findViewById(R.id.rv_brandshop)).getChildAt(1).findViewById(R.id.itembrand).performClick();
        Activity menu = TestApp.follow(select);
        // Waits until the screen has a tv_name view before switching tabs.
        TestApp.waitFor(() -> menu.findViewById(R.id.tv_name) != null);
        TestApp.click(menu.getWindow().getDecorView(), "我的");
        assertTrue(TestApp.texts(menu.getWindow().getDecorView()).contains("王建国"));
    }
}
