package net.britevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import net.britevel.app.activity.SelectShopActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.manager.PermissionsManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;

import server.Backend;

/**
 * The one shared test helper: starts the stand-in backend once per run, starts the app from its
 * launcher as Android would, follows the screens it opens, and reads or draws what they show.
 */
public final class TestApp {

    /** The app's requests (AsyncTasks) started and not yet finished. */
    private static final AtomicInteger requests = new AtomicInteger();
    /** One at a time, in order, as AsyncTask.execute runs them on a device. */
    private static final Executor pool = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "requests");
        thread.setDaemon(true);
        return thread;
    });

    private TestApp() {
    }

    public static Backend backend() {
        // counts the requests in flight, so that waitFor can tell when the app has its replies
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            // The count rises before the task is queued, so waitFor never sees zero between the
            // submit and the run.
            requests.incrementAndGet();
            pool.execute(() -> {
                try {
                    command.run();
                } finally {
                    // Lowered in finally so a task that throws cannot stall every waitFor until
                    // the timeout.
                    requests.decrementAndGet();
                }
            });
        });
        return Backend.start();
    }

    /** Starts the manifest's launcher activity, with the backend up. */
    public static Activity launch() {
        backend();
        // setPackage keeps the query to this app. The first launcher match is taken, and none
        // found throws IndexOutOfBoundsException.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        try {
            Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
                    .asSubclass(Activity.class);
            return start(launcher, main);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the app with a saved account (the seed password 123456, boss or staff), as the
     * launcher logs it in, picks the shop on the shop screen and returns the main screen once its
     * permissions have landed.
     */
    public static Activity signIn(String phone, boolean boss, String shopId) {
        backend();
        // The permissions list is static, so entries from an earlier test in the same JVM are
        // cleared.
        PermissionsManager.getPermissionsInfos().clear();
        CommonUtil.saveSharedPrefrences("phone", phone);
        CommonUtil.saveSharedPrefrences("pwd", "123456");
        CommonUtil.saveSharedPrefrences(AppConstant.SAVE_JOB, boss ? "1" : "0");
        final Activity loading = launch();
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        final SelectShopActivity select = (SelectShopActivity) follow(loading);
        // The shop map is filled by the login reply. An unknown shopId passes null to selectshop.
        select.selectshop(UserInfoManager.getCacheShopMap().get(shopId));
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        Activity menu = follow(select);
        // The main screen counts as ready once its function grid exists.
        waitFor(() -> menu.findViewById(R.id.navigation_recyclerview) != null);
        return menu;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        backend();
        // setup takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that {@code from} asked for last, as Android would. */
    public static Activity follow(Activity from) {
        // This takes the intent, so each follow needs a new start from that screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        // the extras cross a parcel, as between two screens on a device
        Parcel parcel = Parcel.obtain();
        // An extra that cannot be written to a parcel fails here, as it would on a device.
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        next = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            // Only intents naming a component can be followed.
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, letting the app's requests finish and their replies land, until no
     * request is in flight and the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Zero requests are needed both before and after the idle pass. A request that
                // starts or finishes during the pass forces another round.
                boolean quiet = requests.get() == 0;
                shadowOf(Looper.getMainLooper()).idle();
                if (quiet && requests.get() == 0 && condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Gives the request thread time to run.
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            // Assertion and runtime errors pass through unchanged. Checked exceptions from the
            // condition are wrapped.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps what shows {@code text} under {@code root} as a user would: its nearest clickable view. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + " in " + texts(root));
        }
        // Climbs to the nearest clickable ancestor. If none is clickable, the topmost view is
        // clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the text view {@code id} under {@code root} shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first visible text view under {@code root} that shows exactly {@code text}, or null. */
    public static TextView find(View root, String text) {
        // Hidden or gone branches are skipped. The search is depth-first and the first match wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views under {@code view}, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    /** Lays out and draws the activity's window into target/screens/NAME.png (needs NATIVE graphics). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Areas the window does not paint come out white rather than transparent.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        // The path is relative to the working directory.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the IntentServices the app has started, in order, as Android would. */
    public static void runServices() {
        Intent intent;
        // Loops until the queue is empty, so services started by a service that ran here are run
        // too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                // handleIntent runs the service's work on this thread before the next service
                // starts.
                Robolectric.buildIntentService(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(IntentService.class), intent).create().handleIntent();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Opens the main screen's function grid (导航), scrolls it to the tile titled {@code title},
     * taps the tile and returns the screen it starts.
     */
    public static Activity openFunction(Activity menu, String title) {
        View root = menu.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.navigation_recyclerview) != null);
        click(root, "导航");
        RecyclerView groups = root.findViewById(R.id.navigation_recyclerview);
        // The grid only has views for rows near the screen, so each group is scrolled into view
        // before it is searched.
        for (int i = 0; i < groups.getAdapter().getItemCount(); i++) {
            groups.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View tile = findTile(groups, title);
            // The title's parent is the view that is clicked.
            if (tile != null) {
                ((View) tile.getParent()).performClick();
                return follow(menu);
            }
        }
        throw new AssertionError("no function " + title);
    }

    private static View findTile(View view, String title) {
        // A view with this id is cast to TextView.
        if (view.getId() == R.id.item_navigation_text && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTile(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
