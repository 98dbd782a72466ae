// Stand-in for aitangba SwipeBack's SwipeBackActivity: a swipe from the left edge closes the page when supportSlideBack() allows.
package com.aitangba.swipeback;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

public class SwipeBackActivity extends FragmentActivity {
    private static final int EDGE_DP = 24;
    private boolean mSwiping;
    private float mDownX;

    public boolean supportSlideBack() {
        return true;
    }

    /**
     * This stub moves nothing while the finger is down and only finishes on release. The library
     * instead drags the page along with the finger and shows the previous activity underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mSwiping = mDownX < EDGE_DP * getResources().getDisplayMetrics().density
                        && ActivityLifecycleHelper.getPreviousActivity(this) != null && supportSlideBack();
                break;
            case MotionEvent.ACTION_UP:
                // Released past a third of the width: the page goes back
                if (mSwiping && ev.getX() - mDownX > getWindow().getDecorView().getWidth() / 3f) {
                    mSwiping = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    finish();
                    return true;
                }
                mSwiping = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
