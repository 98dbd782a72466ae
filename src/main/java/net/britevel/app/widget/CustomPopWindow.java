/*
 * The builder collects the content view, dismiss listener and dimming settings, and create()
 * builds a focusable wrap-content PopupWindow from them. Every dismissal, whether through
 * dissmiss() or an outside touch, restores alpha 1 before the caller's listener runs.
 */
package net.britevel.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow shown below an anchor, built with PopupWindowBuilder. A touch outside closes it.
 * With enableBackgroundDark the host activity is dimmed to bgDarkAlpha while it is open.
 */
public class CustomPopWindow {

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final boolean mEnableBackgroundDark;
    private final float mBgDarkAlpha;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mContext = builder.mContext;
        mEnableBackgroundDark = builder.mEnableBackgroundDark;
        mBgDarkAlpha = builder.mBgDarkAlpha;
        // Captured in a final local, so the callback keeps the builder's value even if the builder
        // changes later.
        final PopupWindow.OnDismissListener listener = builder.mOnDismissListener;
        mPopupWindow = new PopupWindow(builder.mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets PopupWindow dismiss on outside touches and on Back on older
        // platforms.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Alpha is reset before the listener runs, so a listener that dims the window
                // again is not undone.
                setWindowAlpha(1f);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        if (mEnableBackgroundDark) {
            setWindowAlpha(mBgDarkAlpha);
        }
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        // Only an Activity has a window to dim; with any other Context, or with dimming off, both
        // dimming and reset do nothing.
        if (mEnableBackgroundDark && mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }

    public static class PopupWindowBuilder {
        private final Context mContext;
        private View mContentView;
        private PopupWindow.OnDismissListener mOnDismissListener;
        private boolean mEnableBackgroundDark;
        /**
         * The dim level used when setBgDarkAlpha is not called; 1 would leave the window
         * unchanged.
         */
        private float mBgDarkAlpha = 0.7f;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mBgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean enable) {
            mEnableBackgroundDark = enable;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
