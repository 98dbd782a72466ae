/*
 * Compares the staff cards shown for shop 101 with the seed, first for all jobs and then filtered
 * to cashiers. Both helpers build strings of the form name, then 岗位, then the job, so the lists
 * compare directly and in order.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaffActivityTest {

    /** "name 岗位：job" of each card shown. */
    private static List<String> cards(Activity staff) {
        RecyclerView grid = staff.findViewById(R.id.staff_recycle_staff);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            List<String> texts = TestApp.texts(grid.getChildAt(i));
            // Texts 1 and 2 of a card are taken as the name and the job line, and the first text
            // is skipped.
            cards.add(texts.get(1) + " " + texts.get(2));
        }
        return cards;
    }

    /** "name 岗位：job" of the seed's staff of shop 101, those of one job if given. */
    private static List<String> seed(String job) {
        List<String> cards = new ArrayList<>();
        for (JsonElement element : TestApp.backend().data.getAsJsonArray("staff")) {
            JsonObject staff = element.getAsJsonObject();
            // Each staff entry is joined to its job by id, so staff without a matching job yield
            // no card, and a null job keeps every job.
            for (JsonElement jobs : TestApp.backend().data.getAsJsonArray("jobs")) {
                String name = jobs.getAsJsonObject().get("name").getAsString();
                if (staff.get("shop").getAsInt() == 101 && jobs.getAsJsonObject().get("id").equals(staff.get("job"))
                        && (job == null || job.equals(name))) {
                    cards.add(staff.get("name").getAsString() + " 岗位：" + name);
                }
            }
        }
        return cards;
    }

    @Test
    public void listsTheShopsStaffWithTheirJobsAndByJob() {
        Activity staff = TestApp.openFunction(TestApp.signIn("13800000001", true, "101"), "员工管理");
        // Waiting for cards makes sure the list has loaded before the comparison.
        TestApp.waitFor(() -> !cards(staff).isEmpty());
        assertEquals(seed(null), cards(staff));

        TestApp.click(staff.getWindow().getDecorView(), "收银员");
        assertEquals(seed("收银员"), cards(staff));
    }
}
