/*
 * Checks that a job's permissions edited in the app are saved to the backend and take effect for
 * the staff member holding that job. Job 21's perms are snapshotted from the backend store and
 * restored in a finally block, so later tests see the seed. Each screen is entered through
 * followParcelled, which sends its extras through a real Parcel round trip, so values that cannot
 * be parcelled would fail here. The flow runs job list, then job info, then permission group
 * detail, and back, resuming each screen by hand to reload it.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class JobListActivityTest {

    /** Starts what {@code from} asked for with its extras parcelled, as Android hands them over. */
    private static Activity followParcelled(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return TestApp.start(Class.forName(copy.getComponent().getClassName()).asSubclass(Activity.class), copy);
    }

    @Test
    public void aJobsPermissionsSetThroughTheAppAreKeptForItsStaff() throws Exception {
        JsonObject job = Store.find(TestApp.backend().data, "jobs", 21);
        // A deep copy keeps the saved tree separate from the job object's own perms element.
        JsonElement seed = job.get("perms").deepCopy();
        try {
            Activity jobs = TestApp.openFunction(TestApp.signIn("13800000001", true, "102"), "岗位设置");
            View root = jobs.getWindow().getDecorView();
            // The permission tree is read after the jobs: wait until its request is over too.
            TestApp.waitFor(() -> TestApp.find(root, "已开通权限(19/19)") != null
                    && !ShadowDialog.getLatestDialog().isShowing());
            TestApp.click(root, "店长");
            Activity info = followParcelled(jobs);
            assertEquals("全部权限(19/19)", TestApp.text(info, R.id.jobinfo_perissions));

            TestApp.click(info.getWindow().getDecorView(), "设备管理(1/1)");
            Activity detail = followParcelled(info);
            TestApp.click(detail.getWindow().getDecorView(), "设备管理");
            assertEquals("已选权限(0/1)", TestApp.text(detail, R.id.jobdetail_perissions));
            // Deselecting the group's only permission and confirming closes the detail screen. The
            // count on the info screen changes only after it resumes.
            detail.findViewById(R.id.jobdetail_qudeing).performClick();
            assertTrue(detail.isFinishing());

            // Resume is driven by hand so the info screen rereads the edited selection, as it
            // would on returning.
            new Instrumentation().callActivityOnResume(info);
            assertEquals("全部权限(18/19)", TestApp.text(info, R.id.jobinfo_perissions));
            info.findViewById(R.id.jobinfo_qudeing).performClick();
            TestApp.waitFor(info::isFinishing);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

            // Resuming the list makes it reload the counts, now 18 of 19, from the server.
            new Instrumentation().callActivityOnResume(jobs);
            TestApp.waitFor(() -> TestApp.find(root, "已开通权限(18/19)") != null);

            // The staff member who holds that job no longer gets the function.
            Activity menu = TestApp.signIn("13800000002", false, "102");
            View menuRoot = menu.getWindow().getDecorView();
            TestApp.waitFor(() -> menuRoot.findViewById(R.id.navigation_recyclerview) != null);
            TestApp.click(menuRoot, "导航");
            RecyclerView groups = menuRoot.findViewById(R.id.navigation_recyclerview);
            // The last group is scrolled into view so its tiles are bound. The trivially true wait
            // only lets queued work run before the lookups.
            groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
            TestApp.waitFor(() -> true);
            // Finding another function proves the grid loaded, so the missing device tile means
            // the permission was removed, not that the grid was empty.
            assertNotNull(TestApp.find(menuRoot, "员工统计"));
            assertNull(TestApp.find(menuRoot, "设备管理"));
        } finally {
            // Runs even when an assertion fails, putting the original perms back.
            job.add("perms", seed);
        }
    }
}
