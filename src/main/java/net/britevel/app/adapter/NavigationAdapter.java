/*
 * Builds a menu of permission groups. Each row shows the group's name as a heading, above a nested
 * four-column grid of that group's child permissions filled by a NavigationiItemAdapter. Every
 * bind creates a fresh grid layout manager and inner adapter, then stores that adapter in a field.
 * changePopInfo uses the field to push a new badge count. The divider view is hidden on the last
 * row.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.PermissionsInfo;
import net.britevel.app.entiy.ShopInfo;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ShopViewHolder> {

    private List<PermissionsInfo> permissionsInfos;

    private Context mContext;

    /**
     * Holds only the inner adapter of the row bound most recently, not one per row.
     */
    private NavigationiItemAdapter navigationAdapter;

    public NavigationAdapter(Context context, List<PermissionsInfo> permissionsInfos) {
        mContext = context;

        if (permissionsInfos == null) {
            this.permissionsInfos = new ArrayList<>();
        } else {
            this.permissionsInfos = permissionsInfos;
        }

    }

    /**
     * Does nothing before any row has been bound; after that, only the grid of the most recently
     * bound row gets the new count and is redrawn.
     */
    public void changePopInfo(String alarmNum){
        if(navigationAdapter != null){
            navigationAdapter.setPopNum(alarmNum);
            navigationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return permissionsInfos.size();
    }

    public NavigationiItemAdapter getNavigationAdapter() {
        return navigationAdapter;
    }

    public interface OnSelectLinstener {
        void select(ShopInfo shopInfo);
    }

    @Override
    public void onBindViewHolder(final ShopViewHolder holder, final int position) {

        String navigateTitle = permissionsInfos.get(position).getName();
        // One specific group title is shown under a different label; every other title is shown as
        // given.
        if("会员统计".equals(navigateTitle)){
            navigateTitle = "会员分析";
        }
        holder.item_navigation_type.setText(navigateTitle);
        GridLayoutManager ll = new GridLayoutManager(mContext, 4);
        holder.item_navigation_recycleview.setLayoutManager(ll);
        // A new inner adapter is made on each bind, so a recycled row shows the current group's
        // children rather than the previous group's.
        navigationAdapter=new NavigationiItemAdapter(mContext,permissionsInfos.get(position).getPermissionsChild());
        holder.item_navigation_recycleview.setAdapter(navigationAdapter);
        if(position == permissionsInfos.size()-1){
            // INVISIBLE hides the divider but keeps its space in the layout.
            holder.item_navigation_view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_navigation, parent, false));
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {
        private TextView item_navigation_type;
        private RecyclerView item_navigation_recycleview;

        private View item_navigation_view;

        public ShopViewHolder(View itemView) {
            super(itemView);
            item_navigation_type = (TextView) itemView.findViewById(R.id.item_navigation_type);
            item_navigation_recycleview = (RecyclerView) itemView.findViewById(R.id.item_navigation_recycleview);
            item_navigation_view = itemView.findViewById(R.id.item_navigation_view);
        }
    }
}
