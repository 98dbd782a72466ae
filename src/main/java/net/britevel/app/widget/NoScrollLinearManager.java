package net.britevel.app.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list that does not scroll by itself, for a list inside a scrolling page.
 */
public class NoScrollLinearManager extends LinearLayoutManager {

    public NoScrollLinearManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical drags go to the page that holds the list.
        return false;
    }
}
