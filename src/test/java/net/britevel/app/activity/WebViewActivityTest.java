/*
 * Checks the web screen that shows a report opened from the message list: the loaded address, the
 * page body, back navigation, closing through the page's script interface, and sharing. openReport
 * signs in, clicks the first message and returns the started WebViewActivity. share opens the
 * share popup and clicks one of its items by index. Robolectric shadows record what the WebView
 * loads and which popup, toast and clipboard content appear.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.base.JavaScriptObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** A report of shop 101 opened from the message list. */
    private static WebViewActivity openReport() {
        MessageListActivity list = MessageListActivityTest.open(TestApp.signIn("13800000001", true, "101"));
        // The content area of the first message row is what opens the report.
        MessageListActivityTest.rows(list).get(0).findViewById(R.id.ll_msg_content).performClick();
        return (WebViewActivity) TestApp.follow(list);
    }

    private static void share(Activity web, int item) {
        TestApp.click(web.getWindow().getDecorView(), "分享");
        // The share items live in the latest popup window, found through the application's shadow.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        items.performItemClick(null, item, item);
        TestApp.waitFor(() -> true);
    }

    @Test
    public void theReportLoadsBackGoesBackInThePageFirstAndItsScriptClosesIt() throws IOException {
        WebViewActivity web = openReport();
        WebView page = (WebView) web.findViewById(R.id.web_view);
        // The address comes from the web_url extra and must equal what the shadow records as last
        // loaded.
        String report = web.getIntent().getStringExtra("web_url");
        assertTrue(report.contains("/Api/Report/detail?reportId="));
        assertEquals(report, shadowOf(page).getLastLoadedUrl());
        // what the page shows, fetched as the WebView would: the report's shop, title and figures
        try (Scanner html = new Scanner(new URL(report).openStream(), "UTF-8").useDelimiter("\\A")) {
            String shown = html.next();
            // web_content is split on the full-width comma, and each part must appear in the
            // fetched page.
            for (String part : web.getIntent().getStringExtra("web_content").split("，")) {
                assertTrue(shown.contains(part));
            }
            assertTrue(shown.contains("营业额"));
        }

        // When the page can go back, back must navigate inside the page exactly once and leave the
        // activity running.
        shadowOf(page).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());

        ((JavaScriptObject) shadowOf(page).getJavascriptInterface("JavaScriptInterface")).closeActivity();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theReportIsSharedThroughJShareOrCopied() {
        WebViewActivity web = openReport();
        share(web, 1);
        // Item 1 with no matching app installed only shows a toast.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package under that name lets item 0 complete.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        share(web, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        share(web, 2);
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // Item 2 copies the content and the address, joined by a single space.
        assertEquals(web.getIntent().getStringExtra("web_content") + " " + web.getIntent().getStringExtra("web_url"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
