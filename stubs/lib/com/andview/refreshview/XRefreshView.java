// Stand-in for XRefreshView 3.6.x: wraps a RecyclerView, pull-down refresh and load-more at the end of the list.
package com.andview.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub extends SwipeRefreshLayout, so a pull-down shows the support library's spinner.
 * XRefreshView itself is a LinearLayout that draws its own header.
 */
public class XRefreshView extends SwipeRefreshLayout {
    private XRefreshViewListener mListener;
    private boolean mPullLoadEnable;
    private boolean mAutoLoadMore;
    private boolean mLoading;
    private boolean mLoadComplete;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh(true);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        checkLoadMore(recyclerView);
                    }
                });
            }
        }
    }

    /** At the end of a non-empty list, asks the listener for more (after the current layout pass). */
    private void checkLoadMore(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (mListener == null || !mPullLoadEnable || !mAutoLoadMore || mLoading || mLoadComplete
                || adapter == null || adapter.getItemCount() == 0 || recyclerView.canScrollVertically(1)) {
            return;
        }
        mLoading = true;
        final XRefreshViewListener listener = mListener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadMore(false);
            }
        });
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    /**
     * hideFooter is ignored, because this stub draws no footer at all. The library uses this flag
     * to hide or keep its load-more footer.
     */
    public void stopLoadMore(boolean hideFooter) {
        mLoading = false;
    }

    /** true: no more pages; false: paging allowed again. Either way the current load is over. */
    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        mLoading = false;
    }

    // Drag tuning of the library; this stand-in has no such gestures.
    public void setPinnedTime(int pinnedTime) {
    }

    public void setMoveForHorizontal(boolean isForHorizontalMove) {
    }

    public void enableReleaseToLoadMore(boolean enable) {
    }

    public void enableRecyclerViewPullUp(boolean enable) {
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
