package net.britevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program in its host: the stand-in backend, then the manifest's launcher activity in
 * Robolectric, following the screens it opens by itself. Prints the screen it reaches and draws it
 * to target/screens/launch.png. Run by README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // launch also brings up the backend.
        Activity screen = TestApp.launch();
        while (true) {
            // Two seconds of looper time let delayed posts run, such as a timed move to the next
            // screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Waits until none of the app's requests is still in flight.
            TestApp.waitFor(() -> true);
            // Peek leaves the intent in place for follow to take.
            Intent next = shadowOf(screen).peekNextStartedActivity();
            // a screen of the app; a system one (the storage permission prompt) ends the walk
            if (next == null || next.getComponent() == null) {
                break;
            }
            screen = TestApp.follow(screen);
        }
        // Drawing needs the NATIVE graphics mode set on this class.
        File png = TestApp.screenshot(screen, "launch");
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : TestApp.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
