/*
 * Shows permission groups as item_perissionslist rows, each labelled with the group name and how
 * many of its child permissions are granted out of the total. A tap on a row forwards the item and
 * its position to an optional OnSelectLinstener, and does nothing when none is set. A null list
 * becomes an empty one; otherwise the caller's list is used as is.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.PermissionsInfo;

public class PerissionslistAdapter extends RecyclerView.Adapter<PerissionslistAdapter.ShopViewHolder> {

    private Context mContext;
    private List<PermissionsInfo> mperissionsList;
    private int lastPosition = 0;

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    private OnSelectLinstener onSelectLinstener;


    public PerissionslistAdapter(Context context, List<PermissionsInfo> perissionsInfos) {
        this.mContext = context;
        if (null == perissionsInfos) {
            this.mperissionsList = new ArrayList<PermissionsInfo>();
        } else {
            this.mperissionsList = perissionsInfos;
        }
    }



    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_perissionslist, parent, false));
    }


    @Override
    public void onBindViewHolder(ShopViewHolder holder, final int position) {
        // Builds the label as name(granted/total): a group whose getGetperissionnum is 2 and whose
        // getPermissionsChild holds 5 entries reads Name(2/5).
        holder.item_perission_tv.setText(mperissionsList.get(position).getName()+"("+mperissionsList.get(position).getGetperissionnum()+"/"+mperissionsList.get(position).getPermissionsChild().size()+")");
        holder.item_perission_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check means the adapter also works before setOnSelectLinstener is
                // called or without it.
                if (onSelectLinstener != null) {
                    // position is the value captured when this row was bound.
                    onSelectLinstener.select(mperissionsList.get(position), position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mperissionsList.size();
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {
        private TextView item_perission_tv;
        private RelativeLayout item_perission_content;

        public ShopViewHolder(View itemView) {
            super(itemView);
            item_perission_tv = itemView.findViewById(R.id.item_perission_tv);
            item_perission_content = itemView.findViewById(R.id.item_perission_content);
        }
    }

    public interface OnSelectLinstener {
        void select(PermissionsInfo permissionsInfo, int position);
    }
}
