/*
 * Draws a vertical wheel of strings and tracks the scroll as a base index positon plus a pixel
 * offset totalScrollY, from which getSelectItem derives the chosen row. Drags add to the offset
 * directly, while flings and taps on other rows schedule a LoopTimerTask or MyTimerTask on a
 * java.util.Timer. Only one timer exists at a time, and touching down, replacing the data,
 * repositioning or detaching cancels it. The static b snaps the offset to a whole row and posts
 * message 3000 to handler, and c reports the current row to the LoopListener.
 */
package net.britevel.app.date.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择控件: 上下拖动或快速滑动选择一项, 停下后对齐到最近的一项并回调 LoopListener
 */
public class LoopView extends View {

    /**
     * The number of rows the measured height fits. onDraw paints one extra row past each edge for
     * rows that are partly scrolled in, so 7 in all.
     */
    private static final int ITEMS_VISIBLE = 5;

    /**
     * Built in the constructor around this view; b sends it message 3000 after each snap.
     */
    Handler handler;
    // 相对初始项 positon 的滚动像素
    int totalScrollY;
    /**
     * When true, indices wrap modulo the list size instead of clamping to 0..size-1. This class
     * never sets it, so it stays false unless code in the package sets it.
     */
    boolean isLoop;
    // 行距倍数, 一行高 l * h
    float l = 2.0F;
    // 文字高度
    int h;
    // 初始项
    int positon;
    /**
     * Replaced, not copied, by setArrayList, where a null input becomes an empty list.
     */
    List<String> arrayList = new ArrayList<>();

    private LoopListener loopListener;
    private Timer timer;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private final GestureDetector gestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(Color.parseColor("#333333"));
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(Color.parseColor("#AAAAAA"));
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(Color.parseColor("#DDDDDD"));
        // h is the text size in pixels, so a row is l * h. For example, 16sp at a scale of 3 gives
        // 48px text and 96px rows.
        h = (int) textSize;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch cancels any running timer, so the finger takes over from the current
                // offset.
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so the offset grows and later
                // rows move toward the center.
                totalScrollY = (int) (totalScrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // startTimer cancels any earlier timer first, so a new fling replaces the old task
                // instead of adding to it; the task runs every 20 ms.
                startTimer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0L, 20L);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 点中上下的项时滚到该项
                int rows = (int) Math.floor((e.getY() - getHeight() / 2f) / itemHeight() + 0.5F);
                if (rows != 0) {
                    int target = getSelectItem(LoopView.this) + rows;
                    if (!isLoop) {
                        // Without looping, the target is kept inside the list, so 6 on 5 items
                        // becomes 4.
                        target = Math.max(0, Math.min(target, arrayList.size() - 1));
                    }
                    startTimer();
                    timer.schedule(new MyTimerTask(LoopView.this, target, timer), 0L, 10L);
                }
                return true;
            }
        });
    }

    public void setListener(LoopListener loopListener) {
        this.loopListener = loopListener;
    }

    public void setArrayList(List<String> list) {
        cancelTimer();
        // Resets to the first item without calling the listener; a null list shows nothing.
        arrayList = list == null ? new ArrayList<String>() : list;
        positon = 0;
        totalScrollY = 0;
        invalidate();
    }

    public void setPosition(int position) {
        cancelTimer();
        // Not clamped here; getSelectItem clamps the index and onDraw skips rows outside the list.
        positon = position;
        totalScrollY = 0;
        invalidate();
    }

    public String getSelectedText() {
        // An empty list reads as "" instead of throwing.
        return arrayList.isEmpty() ? "" : arrayList.get(getSelectItem(this));
    }

    private float itemHeight() {
        return l * h;
    }

    private void startTimer() {
        cancelTimer();
        timer = new Timer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    static int getSelectItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) {
            return 0;
        }
        // For example, positon 0 and totalScrollY 150 with 96px rows: 150/96 = 1.56 rounds to 2,
        // giving item 2 before clamping.
        int item = loopView.positon + Math.round(loopView.totalScrollY / loopView.itemHeight());
        if (loopView.isLoop) {
            // The double modulo keeps negatives in range: item -1 with size 5 gives ((-1 % 5) + 5)
            // % 5 = 4.
            return ((item % size) + size) % size;
        }
        return Math.max(0, Math.min(item, size - 1));
    }

    // 滚动停下: 对齐到最近的一项, 再通知选中
    static void b(LoopView loopView) {
        int size = loopView.arrayList.size();
        // Without looping, rows is limited so that positon + rows stays within 0..size-1. An empty
        // list skips the limit and just snaps to the nearest row.
        int rows = Math.round(loopView.totalScrollY / loopView.itemHeight());
        if (!loopView.isLoop && size > 0) {
            rows = Math.max(-loopView.positon, Math.min(rows, size - 1 - loopView.positon));
        }
        // Setting the offset to a whole number of rows makes onDraw put the selected row exactly
        // on the center band.
        loopView.totalScrollY = (int) (rows * loopView.itemHeight());
        loopView.invalidate();
        loopView.handler.sendEmptyMessage(3000);
    }

    /**
     * Reports the row that getSelectItem gives for the offset as it stands when called.
     */
    void c() {
        if (loopListener != null) {
            loopListener.onItemSelect(getSelectItem(this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A plain drag ends with no timer and is snapped at once. After a fling or a row tap a
        // timer exists, so no snap is done here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && timer == null) {
            b(this);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for ITEMS_VISIBLE rows, so 96px rows request 480px, which resolveSize then fits
        // within heightMeasureSpec.
        int height = (int) (itemHeight() * ITEMS_VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer so no scheduled task keeps running once the view leaves its window.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // The two lines bound the center row's band, one row high around centerY.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        // first is the number of whole rows scrolled and offset is the remainder, which stays
        // between 0 and one row even for negative scrolls. For example, -50 with 96px rows gives
        // first -1 and offset 46.
        int first = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - first * itemHeight;
        for (int k = -ITEMS_VISIBLE / 2 - 1; k <= ITEMS_VISIBLE / 2 + 1; k++) {
            int index = positon + first + k;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + k * itemHeight - offset;
            // Dark paint goes only to the row drawn within half a row of the center.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            // Subtracting half of descent+ascent centers the text vertically on y.
            canvas.drawText(arrayList.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
