package net.britevel.app.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled up to its last item. loading is shared by every
 * listener: it is set here when a load starts, and the screen clears it once the page has been
 * shown, or leaves it set after the last page.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Shared by every listener. When set, no listener asks for another page until the screen
     * clears it.
     */
    public static boolean loading = false;

    private final LinearLayoutManager mLinearLayoutManager;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
        // A new listener clears the flag, so a screen can page again even if an earlier screen
        // left it set after its last page.
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a downward scroll with no load running can ask for more.
        if (dy <= 0 || loading) {
            return;
        }
        int lastVisible = mLinearLayoutManager.findLastVisibleItemPosition();
        // With 20 items, this fires once position 19 is visible.
        if (lastVisible >= mLinearLayoutManager.getItemCount() - 1) {
            loading = true;
            // currentPage starts at 1, so the first call asks for page 2.
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
