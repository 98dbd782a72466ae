/*
 * Checks that an exception thrown on a plain background thread, while the login screen is open,
 * makes that screen finish and shows a toast with the exception's class and message.
 */
package net.britevel.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.britevel.app.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CockroachTest {

    @Test
    public void aCrashOnAWorkerThreadIsToastedAndClosesTheLastScreen() throws Exception {
        LoginActivityTest.grantStorage();
        Activity login = LoginActivityTest.openLogin();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        // Joining makes sure the exception has been thrown before waitFor runs the main looper
        // until the screen is finishing.
        worker.join();
        TestApp.waitFor(login::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("java.lang.IllegalStateException: boom"));
    }
}
