/*
 * Tests shop 101's member list: paging five at a time, level, birthday and recharge-order filters
 * in a popup, and search by name or phone. Expected names come from the backend's seeded members
 * in store order, so the list must keep that order. rows binds a fresh view holder for every
 * adapter position instead of reading the laid-out children, so rows off screen are checked too.
 * Each test destroys its screen by hand at the end.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    /** The texts of each row of the list, as its adapter shows them. */
    private static List<List<String>> rows(Activity members) {
        RecyclerView list = members.findViewById(R.id.member_recycle);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(TestApp.texts(holder.itemView));
        }
        return rows;
    }

    /**
     * The first text of each row is the member's name.
     */
    private static List<String> names(Activity members) {
        List<String> names = new ArrayList<>();
        for (List<String> row : rows(members)) {
            names.add(row.get(0));
        }
        return names;
    }

    /** The seed's members of shop 101 (of those levels, if given), in list order. */
    private static List<String> seed(Integer... levels) {
        List<String> names = new ArrayList<>();
        for (JsonObject member : Store.where(TestApp.backend().data, "members", "shop", 101)) {
            if (levels.length == 0 || Arrays.asList(levels).contains(member.get("level").getAsInt())) {
                names.add(member.get("name").getAsString());
            }
        }
        return names;
    }

    /** Scrolls the list from its top to its end and lets its load-more run. */
    private static void scrollToEnd(Activity members) {
        RecyclerView list = members.findViewById(R.id.member_recycle);
        // Scrolling to the top first and idling makes the jump to the end a new scroll, so
        // load-more fires even if the list already sat at its end.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // One second of looper time lets the page request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Activity open() {
        Activity members = TestApp.openFunction(TestApp.signIn("13800000001", true, "101"), "会员列表");
        TestApp.waitFor(() -> !names(members).isEmpty());
        return members;
    }

    /** Taps those texts in the filter popup, then its confirm, and waits for the list to change. */
    private static void filter(Activity members, int... views) {
        // The names are snapshotted so the wait can end on any change. A filter that leaves the
        // list unchanged would never pass it.
        List<String> before = names(members);
        TestApp.click(members.getWindow().getDecorView(), "筛选");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int view : views) {
            popup.findViewById(view).performClick();
        }
        TestApp.click(popup, "确定");
        TestApp.waitFor(() -> !names(members).equals(before));
    }

    @Test
    public void pagesFiltersAndSearchesTheShopsMembers() {
        Activity members = open();
        List<String> all = seed();
        // The first page holds the first five seeded members.
        assertEquals(all.subList(0, 5), names(members));
        scrollToEnd(members);
        TestApp.waitFor(() -> names(members).size() == all.size());
        assertEquals(all, names(members));

        TestApp.click(members.getWindow().getDecorView(), "筛选");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // These two labels select levels 1 and 2, matching seed(1, 2).
        TestApp.click(popup, "普通会员");
        TestApp.click(popup, "银卡会员");
        TestApp.click(popup, "确定");
        List<String> levels = seed(1, 2);
        TestApp.waitFor(() -> names(members).size() == 5);
        assertEquals(levels.subList(0, 5), names(members));
        scrollToEnd(members);
        TestApp.waitFor(() -> names(members).size() == levels.size());
        assertEquals(levels, names(members));

        // Opens the search field. Each text change re-queries, first by name and then by phone,
        // each narrowing to one member.
        members.findViewById(R.id.view_rl_Image2_right).performClick();
        EditText search = members.findViewById(R.id.et_member_name);
        search.setText("林涛");
        TestApp.waitFor(() -> names(members).equals(Arrays.asList("林涛")));
        search.setText("13912345603");
        TestApp.waitFor(() -> names(members).equals(Arrays.asList("黄雅琪")));
        new Instrumentation().callActivityOnDestroy(members);
    }

    @Test
    public void birthdaysAndRechargeOrderFilterAndPagingStopsAtTheEnd() {
        Activity members = open();
        filter(members, R.id.item_pop_birthday);
        // Only 陈静's birthday falls in this month (data.json "bday").
        assertEquals(Arrays.asList("陈静"), names(members));

        // Tapping birthday again clears that filter, so with high-to-low recharge the whole member
        // set returns, as the size check below confirms.
        filter(members, R.id.item_pop_birthday, R.id.item_popup_money_hightolow);
        List<List<String>> rows = rows(members);
        // Each row's recharge must not exceed the one before it.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(charge(rows.get(i)) <= charge(rows.get(i - 1)));
        }
        scrollToEnd(members);
        TestApp.waitFor(() -> names(members).size() == seed().size());
        // A second scroll at the end loads nothing more, so the count stays at the seed size.
        scrollToEnd(members);
        TestApp.waitFor(() -> true);
        assertEquals(seed().size(), names(members).size());
        new Instrumentation().callActivityOnDestroy(members);
    }

    /** The 累计充值 a row shows. */
    private static double charge(List<String> row) {
        // The value is the text right after its label, with the last character, a unit suffix,
        // dropped, so "120.00" plus a one-character unit parses as 120.0.
        String text = row.get(row.indexOf("累计充值：") + 1);
        return Double.parseDouble(text.substring(0, text.length() - 1));
    }
}
