/*
 * Uses the view's own horizontal scroll to move between closed (0) and fully open (mMenuWidth).
 * The interception step watches each gesture and takes it over once a mostly-horizontal move
 * passes the touch slop. From then on, the touch handler drags scrollX with the finger and on
 * release settles it with the Scroller, which computeScroll advances frame by frame. The down
 * position, last x and drag flag are shared by both touch paths.
 */
package net.britevel.app.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose other children form a menu laid out to
 * its right. Swiping the row left reveals the menu; it opens past half its width, else it closes.
 * A tap on the content of an open row closes it.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * The distance in pixels a finger must move before the gesture counts as a swipe.
     */
    private final int mTouchSlop;
    private final Scroller mScroller;
    private boolean mSwipeEnable = true;
    private boolean mDragging;
    private float mDownX, mDownY, mLastX;
    /**
     * Set by onLayout as the total width of the visible menu items; it is the largest scrollX
     * allowed.
     */
    private int mMenuWidth;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    /**
     * Hides the menu at once.
     */
    public void close() {
        // Aborting first stops a running settle from scrolling the row open again on the next
        // frame.
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // A first pass with the parent's spec finds the content's wanted size. The second pass
        // below makes it fill the row exactly.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Menu items are as tall as the row and as wide as they ask.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // With an UNSPECIFIED parent spec, a fixed layout width is kept as an exact size and
            // other widths leave the item at its natural width.
            int menuWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    0, menu.getLayoutParams().width);
            menu.measure(menuWidthSpec, menuHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int x = width;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                child.layout(0, 0, width, height);
            } else if (child.getVisibility() != GONE) {
                // Menu items are placed one after another past the content's right edge, and GONE
                // items take no room. For a 1080-wide row with items 200 and 150 wide, they go at
                // 1080–1280 and 1280–1430, and mMenuWidth becomes 350.
                child.layout(x, 0, x + child.getMeasuredWidth(), height);
                x += child.getMeasuredWidth();
            }
        }
        mMenuWidth = x - width;
        // If the menu became narrower while open, the scroll is clamped so no empty gap shows past
        // it.
        if (getScrollX() > mMenuWidth) {
            scrollTo(mMenuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each down event starts a new, undecided gesture. The settle is stopped so the
                // finger catches a moving row. Down is not intercepted, so children still get it.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSwiped(ev);
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row only closes it.
                if (!mDragging && getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothScrollTo(0);
                    return true;
                }
                break;
            default:
                break;
        }
        // Once dragging, intercepting cancels the child's touch and sends the rest of the gesture
        // to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            // A down event reaches this method only when no child took it. Returning true below
            // claims the gesture so the later moves arrive here.
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When this view owns the gesture from its down event, later moves skip
                // onInterceptTouchEvent, so the slop check has to run here as well.
                if (!mDragging) {
                    startDragIfSwiped(ev);
                }
                if (mDragging) {
                    // A finger moving left raises scrollX. From scrollX 100, lastX 500 and x 460,
                    // the target is 140, clamped to 0..mMenuWidth.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // With a 350 menu, half is 175. A release at scrollX 200 settles open at 350,
                    // and a release at 150 settles closed.
                    smoothScrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScrollX() > 0
                        && ev.getX() < getWidth() - getScrollX()) {
                    // A tap on the content of an open row only closes it.
                    smoothScrollTo(0);
                }
                // The flag is cleared so the next gesture starts undecided.
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfSwiped(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A drag starts only when the horizontal move passes the slop and is larger than the
        // vertical one. With a slop of 16, dx 20 and dy 10 starts a drag, while dx 20 and dy 30 is
        // left to the parent's vertical scrolling.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mLastX = ev.getX();
            if (getParent() != null) {
                // This stops the parent list from taking the rest of the gesture for its own
                // scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void smoothScrollTo(int x) {
        // The Scroller only computes positions. The posted redraw calls computeScroll, which
        // applies them.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame scrolls to its current x and asks for another
        // frame, stopping when it finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
