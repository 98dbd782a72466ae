/*
 * Tests the launcher screen. With no saved account it waits about one second and then opens login.
 * With a saved phone, password and job it logs in silently and opens the shop choice, or on
 * failure shows a toast and falls back to login. Each test grants storage first through
 * LoginActivityTest's helper. startSaved is public so other tests can start from a saved account.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import net.britevel.app.TestApp;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Before
    public void grantStorage() {
        LoginActivityTest.grantStorage();
    }

    @Test
    public void withNoSavedAccountTheLauncherOpensLoginAfterOneSecond() {
        Activity loading = TestApp.launch();
        assertTrue(loading instanceof LoadingActivity);
        // Nothing has started at 900 ms. Another 200 ms passes one second, so the delay lies above
        // 0.9 s and at most 1.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(loading).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(TestApp.follow(loading) instanceof LoginActivity);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void aSavedAccountLogsInSilentlyAndOpensTheShopChoice() {
        // Job "0" is the staff login, which still lists the account's shops.
        Activity select = TestApp.follow(startSaved("13800000002", "123456", "0"));
        assertTrue(select instanceof SelectShopActivity);
        assertTrue(TestApp.texts(select.getWindow().getDecorView()).contains("蜀香园(天府广场店)"));
    }

    @Test
    public void aRefusedLoginOrAnAccountWithoutShopsToastsAndOpensLogin() {
        // The first account is refused for its password; the second logs in but owns no shop. Both
        // fall back to login.
        Activity loading = startSaved("13800000001", "000000", "1");
        assertEquals("登录失败：密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.follow(loading) instanceof LoginActivity);

        loading = startSaved("13800000003", "123456", "1");
        assertEquals("该账号下暂无门店", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.follow(loading) instanceof LoginActivity);
    }

    /** Starts the app with that account saved and waits for the screen its silent login opens. */
    public static Activity startSaved(String phone, String pwd, String job) {
        // backend() is called only for its effect before the launch; its result is unused.
        TestApp.backend();
        CommonUtil.saveSharedPrefrences("phone", phone);
        CommonUtil.saveSharedPrefrences("pwd", pwd);
        CommonUtil.saveSharedPrefrences(AppConstant.SAVE_JOB, job);
        Activity loading = TestApp.launch();
        // Returns as soon as the launcher has started any screen, whichever the silent login
        // chose.
        TestApp.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        return loading;
    }
}
