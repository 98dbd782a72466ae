package net.britevel.app;

import android.os.Looper;

/**
 * Hands uncaught exceptions of any thread to an {@link ExceptionHandler} instead of letting them
 * end the app. A crashed worker thread ends quietly after that; the main looper cannot go on
 * after a crash without looping it again, so for the main thread the handler is told and the
 * handler that was there before takes over.
 */
public final class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;
    private static Thread.UncaughtExceptionHandler sDefaultHandler;
    private static boolean sInstalled = false;

    private Cockroach() {
    }

    public static synchronized void install(ExceptionHandler exceptionHandler) {
        sExceptionHandler = exceptionHandler;
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                ExceptionHandler handler = sExceptionHandler;
                if (handler != null) {
                    handler.handlerException(t, e);
                }
                if (t == Looper.getMainLooper().getThread() && sDefaultHandler != null) {
                    sDefaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    public static synchronized void uninstall() {
        if (!sInstalled) {
            return;
        }
        sInstalled = false;
        sExceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(sDefaultHandler);
    }
}
