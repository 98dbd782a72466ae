// Stand-in for XRefreshView 3.6.x XRefreshViewFooter: the load-more footer view handed to BaseRecyclerAdapter.
package com.andview.refreshview;

import android.content.Context;
import android.widget.LinearLayout;

public class XRefreshViewFooter extends LinearLayout {
    public XRefreshViewFooter(Context context) {
        // An empty layout here; the library footer inflates its own views.
        super(context);
    }
}
