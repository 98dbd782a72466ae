/*
 * Wraps another adapter and shows its rows first, then any footer views after them. Positions
 * below the wrapped count go to the wrapped adapter unchanged. Each footer past it gets its own
 * view type, TYPE_FOOTER plus the footer's index, and onCreateViewHolder subtracts TYPE_FOOTER to
 * find the view again. Footer holders are never bound; their views are shown as the caller built
 * them.
 */
package net.britevel.app.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows the rows of the wrapped adapter followed by footer views (e.g. a load-more row). Changes
 * notified on the wrapped adapter are passed on.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Footer view types count down from here, clear of the wrapped adapter's types.
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter mWrappedAdapter;
    private final ArrayList<View> mFooterViews = new ArrayList<>();

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        mWrappedAdapter = adapter;
        // Positions can be forwarded as they are because wrapped rows come first, so their
        // positions are the same in both adapters. Without this observer the outer list would
        // never see the wrapped adapter's changes.
        mWrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            // A moved range is not mapped onto single-item moves here; the whole list is refreshed
            // instead.
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        // After the add, the new footer is the last row. With 5 wrapped rows and no footers, the
        // count becomes 6 and position 5 is inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return mWrappedAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = mWrappedAdapter.getItemCount();
        if (position < count) {
            return mWrappedAdapter.getItemViewType(position);
        }
        // With 5 wrapped rows, position 6 is the second footer and gets type MIN_VALUE + 1.
        return TYPE_FOOTER + (position - count);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a footer type MIN_VALUE + k, this gives k. For wrapped types 0 or above, the
        // subtraction overflows to a negative number, and a negative type such as -1 gives
        // MAX_VALUE. Both fail the range check and go to the wrapped adapter.
        int footer = viewType - TYPE_FOOTER;
        if (footer >= 0 && footer < mFooterViews.size()) {
            return new FooterViewHolder(mFooterViews.get(footer));
        }
        return mWrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer positions are skipped, so the wrapped adapter is never asked about a position it
        // does not have.
        if (position < mWrappedAdapter.getItemCount()) {
            mWrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    /**
     * Holds a caller-supplied footer view; it has no fields of its own to bind.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
