/*
 * Tests shop 101's message list: reports grouped under month headers, opening one to mark it read
 * on the server, and edit mode with select all, invert, delete and mark all read. The backend's
 * reports are deep-copied before each test and put back after it, since the tests delete and mark
 * them. rows keeps only children with a message title, skipping headers. unread counts rows whose
 * badge is visible. Both read only the RecyclerView's laid-out children.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Shop 101's reports: days 1 and 2 unread, days 3, 35 (monthly) and 40 read. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * The reports as they were before the test, restored in restoreReports.
     */
    private JsonElement seed;

    @Before
    public void keepReports() {
        seed = TestApp.backend().data.get("reports").deepCopy();
    }

    @After
    public void restoreReports() {
        TestApp.backend().data.add("reports", seed);
    }

    /** The main screen of shop 101 and its message list, once loaded. */
    static MessageListActivity open(Activity menu) {
        // Follows the message tab and waits until at least one report row is laid out.
        TestApp.click(menu.getWindow().getDecorView(), "消息");
        MessageListActivity list = (MessageListActivity) TestApp.follow(menu);
        TestApp.waitFor(() -> !rows(list).isEmpty());
        return list;
    }

    static List<View> rows(Activity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_message);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.txv_msg_title) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    private static int unread(Activity list) {
        int unread = 0;
        for (View row : rows(list)) {
            unread += row.findViewById(R.id.txv_pop).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return unread;
    }

    @Test
    public void reportsComeByMonthAndATapOpensOneAndMarksItRead() {
        Activity menu = TestApp.signIn("13800000001", true, "101");
        MessageListActivity list = open(menu);
        // newest month first, as the reports come
        Set<String> months = new TreeSet<>(Collections.reverseOrder());
        for (int day : new int[]{1, 2, 3, 35, 40}) {
            months.add(LocalDate.now().minusDays(day).format(DateTimeFormatter.ofPattern("yyyy-MM")));
        }
        List<String> headers = new ArrayList<>();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_message);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.txv_head_title) != null) {
                headers.add(TestApp.text(rv.getChildAt(i), R.id.txv_head_title));
            }
        }
        assertEquals(new ArrayList<>(months), headers);
        assertEquals(5, rows(list).size());
        assertEquals(2, unread(list));

        View row = null;
        for (View each : rows(list)) {
            // Keeps the first row with a visible badge; later unread rows do not replace it.
            row = row == null && each.findViewById(R.id.txv_pop).getVisibility() == View.VISIBLE ? each : row;
        }
        String title = TestApp.text(row, R.id.txv_msg_title);
        assertTrue(title.endsWith("营业日报"));
        row.findViewById(R.id.ll_msg_content).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The id must be 1 or 2, the two unread reports.
        assertTrue(web.getStringExtra("web_url").matches(".*/Api/Report/detail\\?reportId=[12]"));
        assertEquals("蜀香园(春熙路店)，" + title, web.getStringExtra("web_content"));
        // Runs the started services so the mark-read request reaches the server.
        TestApp.runServices();

        list.onBackPressed();
        // Back starts the menu with msg set to 1, matching the one unread report left.
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("msg", 0));
        assertTrue(list.isFinishing());
        // the server kept it read
        Activity again = open(menu);
        // Reopening reloads from the server, which now reports one unread.
        TestApp.waitFor(() -> unread(again) == 1);
    }

    @Test
    public void editModeSelectsAllOrInvertsThenDeletesAfterAskingOrMarksRead() {
        Activity menu = TestApp.signIn("13800000001", true, "101");
        MessageListActivity list = open(menu);
        View root = list.getWindow().getDecorView();
        TestApp.click(root, "编辑");
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_edit).getVisibility());
        TestApp.click(root, "全选");
        // Select all turns the delete label into delete-all. Invert then deselects everything, and
        // both labels revert.
        assertEquals("全部删除", TestApp.text(list.getWindow().getDecorView(), R.id.txv_delete));
        TestApp.click(root, "反选");
        assertEquals("全选", TestApp.text(root, R.id.txv_right));
        assertEquals("删除", TestApp.text(root, R.id.txv_delete));

        View first = rows(list).get(0);
        String deleted = TestApp.text(first, R.id.txv_msg_title);
        // Selects only this row, so the plain delete asks about a single message.
        first.findViewById(R.id.img_item_right).performClick();
        TestApp.click(root, "删除");
        assertEquals("是否删除此消息？", TestApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txvContent));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        // After confirming, edit mode ends and four rows remain without the deleted title.
        TestApp.waitFor(() -> rows(list).size() == 4 && "编辑".equals(TestApp.text(root, R.id.txv_right)));
        assertEquals(View.GONE, list.findViewById(R.id.ll_edit).getVisibility());
        assertTrue(TestApp.find(root, deleted) == null);

        TestApp.click(root, "编辑");
        TestApp.click(root, "全选");
        // Mark all read keeps all four rows but clears every badge and leaves edit mode.
        TestApp.click(root, "全部已读");
        TestApp.waitFor(() -> rows(list).size() == 4 && unread(list) == 0 && "编辑".equals(TestApp.text(root, R.id.txv_right)));
    }
}
