package net.britevel.app.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that takes the full height of its rows, so a short grid inside a popup shows all
 * of them.
 */
public class MyRecycle extends RecyclerView {

    public MyRecycle(Context context) {
        super(context);
    }

    public MyRecycle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecycle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
        // bits hold the mode. With AT_MOST the list grows to the full height of its rows.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
