/*
 * Exercises the forgotten-password screen reached from the login screen, using the account
 * 13800000003. Each test grants storage through LoginActivityTest, opens the login, types a phone
 * and taps the 忘记密码？ link. The sent code is read back from LoginApi once the code button starts
 * counting down. The success test proves the change by logging in with the old and then the new
 * password, and restores the seed's password in finally so later sign-ins still use 123456. The
 * failure test checks that a wrong code keeps the screen open and leaves the stored password as it
 * was.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LoginApi;

/** Resets the password of 13800000003 (the account without shops, which no other test changes). */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    private static final String PHONE = "13800000003";

    @Before
    public void grant() {
        LoginActivityTest.grantStorage();
    }

    private static ChangePwdActivity openForgot(String phone) {
        LoginActivity login = LoginActivityTest.openLogin();
        LoginActivityTest.type(login, R.id.edit_phone, phone);
        TestApp.click(login.getWindow().getDecorView(), "忘记密码？");
        return (ChangePwdActivity) TestApp.follow(login);
    }

    /**
     * Each call opens a fresh login screen and waits for the expected toast text, since every
     * outcome checked here is a message.
     */
    private static void logIn(String password, String expectedToast) {
        LoginActivity login = LoginActivityTest.openLogin();
        LoginActivityTest.type(login, R.id.edit_phone, PHONE);
        LoginActivityTest.type(login, R.id.edit_pwd, password);
        TestApp.click(login.getWindow().getDecorView(), "登录");
        TestApp.waitFor(() -> expectedToast.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theSmsCodeResetsThePasswordForTheNextLogin() {
        ChangePwdActivity reset = openForgot(PHONE);
        View root = reset.getWindow().getDecorView();
        assertTrue(reset.findViewById(R.id.btn_code).isEnabled());
        TestApp.click(root, "获取验证码");
        // the code came: the button counts down
        TestApp.waitFor(() -> TestApp.find(root, "获取验证码") == null);
        // On this screen the code goes into et_new_psw_first and the new password into
        // et_new_psw_ensure.
        LoginActivityTest.type(reset, R.id.et_new_psw_first, LoginApi.lastCode(PHONE));
        LoginActivityTest.type(reset, R.id.et_new_psw_ensure, "654321");
        try {
            TestApp.click(root, "确定");
            TestApp.waitFor(reset::isFinishing);
            assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

            // After the reset the old password is refused. The new one passes the password check
            // and reaches the account's no-shop message.
            logIn("123456", "密码错误");
            logIn("654321", "该账号下暂无门店");
        } finally {
            // The seed is put back even when an assertion fails, because the backend data is
            // shared with later tests. Entry 2 of accounts is taken to be this phone's record,
            // here and in the check at the end of the next test.
            TestApp.backend().data.getAsJsonArray("accounts").get(2).getAsJsonObject().addProperty("password", "123456");
        }
    }

    @Test
    public void theCodeButtonWantsElevenDigitsAndAWrongCodeIsRefused() {
        // Ten digits only, so the code button starts disabled.
        ChangePwdActivity reset = openForgot("1380000000");
        View root = reset.getWindow().getDecorView();
        assertFalse(reset.findViewById(R.id.btn_code).isEnabled());
        // Typing the eleven-digit phone into et_old_psw enables the button, so on this screen that
        // field holds the phone.
        LoginActivityTest.type(reset, R.id.et_old_psw, PHONE);
        assertTrue(reset.findViewById(R.id.btn_code).isEnabled());

        TestApp.click(root, "获取验证码");
        TestApp.waitFor(() -> TestApp.find(root, "获取验证码") == null);
        // Chooses a six-digit code that cannot match the one sent: 000000, or 111111 when 000000
        // was the code.
        String wrong = LoginApi.lastCode(PHONE).equals("000000") ? "111111" : "000000";
        LoginActivityTest.type(reset, R.id.et_new_psw_first, wrong);
        LoginActivityTest.type(reset, R.id.et_new_psw_ensure, "654321");
        TestApp.click(root, "确定");
        TestApp.waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(reset.isFinishing());
        // The refused code must leave the seed password at 123456.
        assertEquals("123456", TestApp.backend().data.getAsJsonArray("accounts").get(2).getAsJsonObject()
                .get("password").getAsString());
    }
}
