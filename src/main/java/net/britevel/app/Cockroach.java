package net.britevel.app;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands uncaught exceptions of any thread to an {@link ExceptionHandler} instead of letting them
 * end the app. A crashed worker thread ends quietly after that. After a crash of the main thread
 * the handler is told and the main thread goes on looping its messages from its
 * uncaught-exception handler, handing each later throwable to the handler the same way, until
 * {@link #uninstall()} ends that loop with a {@link QuitCockroachException}.
 */
public final class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;
    private static Thread.UncaughtExceptionHandler sDefaultHandler;
    private static boolean sInstalled = false;
    /**
     * Volatile because the main thread sets it and uninstall reads it from whichever thread calls
     * it.
     */
    private static volatile boolean sMainLooping = false;

    private Cockroach() {
    }

    public static synchronized void install(ExceptionHandler exceptionHandler) {
        // The handler is replaced on every call, but the default uncaught-exception handler is
        // swapped only on the first install.
        sExceptionHandler = exceptionHandler;
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        // Kept so uninstall can put it back.
        sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                tell(t, e);
                // Only the main thread is looped again. Any other thread returns from here and
                // ends.
                if (t == Looper.getMainLooper().getThread()) {
                    loopMainThread(t);
                }
            }
        });
    }

    private static void tell(Thread thread, Throwable throwable) {
        // Read once into a local, so an uninstall that nulls the field between the check and the
        // call cannot cause a NullPointerException.
        ExceptionHandler handler = sExceptionHandler;
        if (handler != null) {
            handler.handlerException(thread, throwable);
        }
    }

    /** Runs on the crashed main thread: loops its messages again; after uninstall, throwables go to the thread's handler. */
    private static void loopMainThread(Thread main) {
        sMainLooping = true;
        try {
            while (true) {
                try {
                    Looper.loop();
                } catch (QuitCockroachException e) {
                    // Cleared before the final loop, so a second uninstall posts no further quit.
                    sMainLooping = false;
                    try {
                        Looper.loop();
                    } catch (Throwable t) {
                        // After uninstall, a throwable goes to the main thread's own handler
                        // instead of the ExceptionHandler.
                        main.getUncaughtExceptionHandler().uncaughtException(main, t);
                    }
                    return;
                } catch (Throwable e) {
                    // Each later throwable is reported, and the loop starts again on the next
                    // pass.
                    tell(main, e);
                }
            }
        } finally {
            sMainLooping = false;
        }
    }

    public static synchronized void uninstall() {
        if (!sInstalled) {
            return;
        }
        sInstalled = false;
        sExceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(sDefaultHandler);
        // A quit is posted only while the main thread is inside the rescue loop. Otherwise
        // restoring the default handler is enough.
        if (sMainLooping) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw new QuitCockroachException("Quit Cockroach");
                }
            });
        }
    }
}
