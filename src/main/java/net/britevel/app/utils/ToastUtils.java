/*
 * Shows toasts from any thread through static state that init sets up; init must run first, since
 * the display paths read mContext and the show family also reads mToast. The show/showLong family
 * rewrites and reshows one shared mToast, while the makeTextAndShow family builds a new Toast per
 * call and records it in mMakedToast. Off the main thread, both post a message to a lazily created
 * ToastHandler that does the same work on the main looper. All text passes through
 * getCharSequenceByListener so an optional OnSetTextListener can rewrite it, and showAndWait
 * blocks the caller for roughly the toast's lifetime.
 */
package net.britevel.app.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

/**
 * <p>
 * 吐司工具类
 */
public class ToastUtils {
    /******************************************* 成员变量 ***********************************************/

    private static Application mContext;
    /**
     * Optional hook installed by init; null means text is shown as given.
     */
    private static OnSetTextListener mOnSetTextListener;
    /**
     * Single reusable toast created in init; the ToastHandler keeps the reference it got when
     * first built, so a later init does not reach the handler's copy.
     */
    private static Toast mToast;
    /**
     * Latest toast built by makeTextAndShow or a MAKE_TOAST message, kept so hide() can cancel it.
     */
    private static Toast mMakedToast;
    /**
     * Created on the first off-main-thread call and reused after that.
     */
    private static ToastHandler mHandler;

    /**
     * 获取显示的文本，如果设置了文本修改监听器，提示文字在显示前可能会经过二次修改
     *
     * @param text 原提示文字
     *
     * @return 显示的文本
     */
    private static CharSequence getCharSequenceByListener(final Object text) {
        CharSequence result;
        // Non-text values are stringified first, so 42 becomes "42" and null becomes "null"; a
        // listener returning null leaves the message unchanged.
        if (mOnSetTextListener != null) {
            CharSequence message;
            if (text instanceof Spanned) {
                message = (Spanned) text;
            } else if (text instanceof CharSequence) {
                message = (CharSequence) text;
            } else {
                message = String.valueOf(text);
            }

            CharSequence c = mOnSetTextListener.WhenOnSetText(message);
            if (c == null) {
                result = message;
            } else {
                result = c;
            }
        } else {
            // Without a listener, CharSequence input, styled Spanned text included, passes through
            // untouched.
            if (text instanceof CharSequence) {
                result = (CharSequence) text;
            } else {
                result = String.valueOf(text);
            }
        }
        return result;
    }

    /**
     * 隐藏Toast
     */
    public static final void hide() {
        // Either toast may still be null if nothing has been shown yet or init has not run.
        if (mMakedToast != null) {
            mMakedToast.cancel();
        }
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static synchronized void init(Application context) {
        init(context, null);
    }

    /**
     * 初始化
     *
     * @param context           上下文
     * @param onSetTextListener 在设置文本数据时调用
     */
    @SuppressLint("ShowToast")
    public static synchronized void init(Application context, OnSetTextListener onSetTextListener) {
        mContext = context;
        mOnSetTextListener = onSetTextListener;
        // A placeholder message creates the shared toast without showing it; its text is replaced
        // before every show, which is why the ShowToast lint warning is suppressed.
        mToast = Toast.makeText(mContext, android.R.string.ok, Toast.LENGTH_SHORT);
    }

    /**
     * 生成提示框并显示
     *
     * @param text     提示文字
     * @param duration 显示时长
     */
    private static synchronized void makeTextAndShow(Object text, int duration) {
        // Any thread other than the main one, including one with no Looper where myLooper()
        // returns null, hands the work to the main-looper handler; what 0 matches
        // ToastHandler.MAKE_TOAST.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mHandler == null) {
                mHandler = new ToastHandler(mToast);
            }
            // obtainMessage sets mHandler as target, so sendToTarget queues it on the main thread;
            // arg1 carries the duration and obj the raw text, converted later on that thread.
            Message msg = mHandler.obtainMessage();
            msg.what = 0;
            msg.arg1 = duration;
            msg.obj = text;
            msg.sendToTarget();
        } else {
            // On the main thread a new Toast is built for each call and stored so hide() can
            // cancel it.
            mMakedToast = Toast.makeText(
                    mContext,
                    getCharSequenceByListener(text),
                    duration
            );
            mMakedToast.show();
        }
    }

    /**
     * 生成提示文字并显示
     *
     * @param text 提示文字
     */
    public static final void makeTextAndShowLong(CharSequence text) {
        makeTextAndShow(text, Toast.LENGTH_LONG);
    }

    /**
     * 生成所指定字符串资源的提示文字并显示
     *
     * @param resId 所指定字符串资源ID
     */
    public static final void makeTextAndShowLong(int resId) {
        // getText keeps any styling from the resource; mContext must already be set by init, or
        // this throws NullPointerException.
        makeTextAndShow(mContext.getText(resId), Toast.LENGTH_LONG);
    }

    /**
     * 生成提示文字并显示
     *
     * @param text 提示文字
     */
    public static final void makeTextAndShowLong(Object text) {
        makeTextAndShow(text, Toast.LENGTH_LONG);
    }

    /**
     * 生成提示文字并显示
     *
     * @param text 提示文字
     */
    public static final void makeTextAndShowShort(CharSequence text) {
        makeTextAndShow(text, Toast.LENGTH_SHORT);
    }

    /**
     * 生成所指定字符串资源的提示文字并显示
     *
     * @param resId 所指定字符串资源ID
     */
    public static final void makeTextAndShowShort(int resId) {
        makeTextAndShow(mContext.getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * 生成提示文字并显示
     *
     * @param text 提示文字
     */
    public static final void makeTextAndShowShort(Object text) {
        makeTextAndShow(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个提示文字
     * <br>
     * 如果需要等待提示文字消失之后才继续执行后边的代码。
     * <br>
     * 请使用{@link #showAndWaitLong(CharSequence)}或者{@link #showAndWait(CharSequence)}方法。
     *
     * @param text 提示文字
     */
    public static final void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个提示文字
     *
     * @param text     提示文字
     * @param duration 显示时长
     */
    private static final synchronized void show(Object text, int duration) {
        // Same routing as makeTextAndShow, but what 1 selects ONE_TOAST so the handler updates the
        // shared toast.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mHandler == null) {
                mHandler = new ToastHandler(mToast);
            }
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = duration;
            msg.obj = text;
            msg.sendToTarget();
        } else {
            // Duration and text are both set on the one shared Toast before show, so back-to-back
            // calls reuse it instead of building new toasts.
            mToast.setDuration(duration);
            mToast.setText(getCharSequenceByListener(text));
            mToast.show();
        }
    }

    /**
     * 显示一个提示文字
     *
     * @param resId 字符串资源ID
     */
    public static final void show(@StringRes int resId) {
        show(mContext.getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个提示文字
     * <br>
     * 如果需要等待提示文字消失之后才继续执行后边的代码。
     * <br>
     * 请使用{@link #showAndWaitLong(CharSequence)}或者{@link #showAndWait(CharSequence)}方法。
     *
     * @param text 提示文字
     */
    public static final void show(Object text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个提示文字，并且等待提示文字消失
     *
     * @param text 提示文字
     */
    public static final void showAndWait(CharSequence text) {
        showAndWait(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个提示文字，并且等待提示文字消失
     *
     * @param text     提示文字
     * @param duration 时长（短 - 长）
     */
    public static final synchronized void showAndWait(Object text, int duration) {
        // Cancels any toast from this class before the waiting one appears.
        hide();
        Thread toastThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The worker thread gets its own Looper because Toast.makeText needs one on
                    // the thread that creates it.
                    Looper.prepare();
                    Toast toast = Toast.makeText(mContext, getCharSequenceByListener(text), duration);
                    // loop() returns once the toast's view has left the screen, so the thread
                    // ends with the toast.
                    toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            Looper.myLooper().quit();
                        }
                    });
                    toast.show();
                    Looper.loop();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        };
        toastThread.setPriority(Thread.MAX_PRIORITY);
        toastThread.start();
        long waitTime;
        // LENGTH_LONG waits 3000 ms and LENGTH_SHORT 1500 ms; any other value is taken as
        // milliseconds, so 2500 waits 2500 ms.
        switch (duration) {
            case Toast.LENGTH_LONG:
                waitTime = 3000;
                break;
            case Toast.LENGTH_SHORT:
                waitTime = 1500;
                break;
            default:
                waitTime = duration;
                break;
        }
        try {
            // The caller blocks here while holding the ToastUtils class lock, so other
            // synchronized methods such as show and init wait too; an interrupt ends the sleep
            // early.
            Thread.sleep(waitTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示一个提示文字，并且等待提示文字消失
     *
     * @param resId 字符串资源ID
     */
    public static final void showAndWait(int resId) {
        showAndWait(mContext.getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个提示文字，并且等待提示文字消失
     *
     * @param text 提示文字
     */
    public static final void showAndWait(Object text) {
        showAndWait(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个提示文字，并且等待提示文字消失
     *
     * @param text 提示文字
     */
    public static final void showAndWaitLong(CharSequence text) {
        showAndWait(text, Toast.LENGTH_LONG);
    }

    /**
     * 显示一个提示文字，并且等待提示文字消失
     *
     * @param resId 字符串资源ID
     */
    public static final void showAndWaitLong(int resId) {
        showAndWait(mContext.getText(resId), Toast.LENGTH_LONG);
    }

    /**
     * 显示一个提示文字，并且等待提示文字消失
     *
     * @param text 提示文字
     */
    public static final void showAndWaitLong(Object text) {
        showAndWait(text, Toast.LENGTH_LONG);
    }

    /**
     * 显示一个提示文字
     * <br>
     * 如果需要等待提示文字消失之后才继续执行后边的代码。
     * <br>
     * 请使用{@link #showAndWaitLong(CharSequence)}或者{@link #showAndWait(CharSequence)}方法。
     *
     * @param text 提示文字
     */
    public static final void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * 显示一个提示文字
     * <br>
     * 如果需要等待提示文字消失之后才继续执行后边的代码。
     * <br>
     * 请使用{@link #showAndWaitLong(CharSequence)}或者{@link #showAndWait(CharSequence)}方法。
     *
     * @param resId 字符串资源ID
     */
    public static final void showLong(int resId) {
        show(mContext.getText(resId), Toast.LENGTH_LONG);
    }

    /**
     * 显示一个提示文字
     * <br>
     * 如果需要等待提示文字消失之后才继续执行后边的代码。
     * <br>
     * 请使用{@link #showAndWaitLong(CharSequence)}或者{@link #showAndWait(CharSequence)}方法。
     *
     * @param text 提示文字
     */
    public static final void showLong(Object text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * <p>
     * 吐司弹出控制器
     */
    private static class ToastHandler extends Handler {
        /******************************************* 常数 ***********************************************/
        private static final int MAKE_TOAST = 0;
        private static final int ONE_TOAST = 1;

        /******************************************* 成员变量 ***********************************************/
        private final Toast mToast;

        public ToastHandler(Toast toast) {
            // Bound to the main looper whatever thread constructs it, so handleMessage always runs
            // on the UI thread.
            super(Looper.getMainLooper());
            this.mToast = toast;
        }

        @Override
        public void handleMessage(Message msg) {
            // The codes mirror what makeTextAndShow (0) and show (1) set; other codes are ignored.
            switch (msg.what) {
                case MAKE_TOAST:
                    // Writes the outer mMakedToast so hide() can also cancel toasts requested from
                    // background threads.
                    mMakedToast = Toast.makeText(
                            mContext,
                            getCharSequenceByListener(msg.obj),
                            msg.arg1
                    );
                    mMakedToast.show();
                    break;
                case ONE_TOAST:
                    mToast.setDuration(msg.arg1);
                    mToast.setText(getCharSequenceByListener(msg.obj));
                    mToast.show();
                    break;
                default:
                    break;
            }
        }
    }
}
