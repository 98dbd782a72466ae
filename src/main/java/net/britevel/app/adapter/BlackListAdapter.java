/*
 * Lists Device entries as item_blacklist rows showing the name, the owning router, a type icon and
 * label, and a select toggle. Tapping the toggle flips the select flag on the Device object itself
 * and redraws the icon. It then calls BlackListActivity.synchronizer with the adapter's context.
 * Selection state therefore lives on the Device objects in the list the caller passed in, not in
 * the adapter.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.activity.BlackListActivity;
import net.britevel.app.entiy.remote.router.Device;

public class BlackListAdapter  extends RecyclerView.Adapter<BlackListAdapter.BlackListHolder>{
    private Context mContext;
    private ArrayList<Device> mList;

    /**
     * The list is stored by reference and getItemCount calls size() on it, so a non-null list is
     * required.
     */
    public BlackListAdapter(Context mContext, ArrayList<Device> mList) {
        this.mContext = mContext;

        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final BlackListHolder holder, int position) {
        final Device device=mList.get(position);
        holder.routerName.setText(device.getName());
        holder.routerRouter.setText(device.getBelong());
        // Type "2" gets the shop-device icon and the store label, and "1" gets the guest-device
        // icon and the outside label. getType() is compared with equals, so a device's type must
        // not be null.
        if (device.getType().equals("2")){
            holder.blacklistImage.setImageResource(R.drawable.ic_shop_device);
            holder.routerType.setText(mContext.getString(R.string.router_storetype));
        }else if (device.getType().equals("1")){
            holder.blacklistImage.setImageResource(R.drawable.ic_guests_device);
            holder.routerType.setText(mContext.getString(R.string.router_outsidetype));
        }
        // The select flag picks the checked or unchecked image. The show flag decides whether the
        // toggle appears at all, and GONE removes it from the row layout.
        if (device.isSelect()){
            holder.routerSelect.setImageResource(R.drawable.img_select);
        }else {
            holder.routerSelect.setImageResource(R.drawable.img_noselect);
        }
        if (device.isShow()){
            holder.routerSelect.setVisibility(View.VISIBLE);
        }else {
            holder.routerSelect.setVisibility(View.GONE);
        }
       // The listener captures this bind's device and holder and reads the flag at click time, so
       // repeated taps alternate the state. synchronizer is called in each branch only after the
       // flag has been updated, so it sees the new value.
       holder.routerSelect.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (device.isSelect()){
                   device.setSelect(false);
                   holder.routerSelect.setImageResource(R.drawable.img_noselect);
                   BlackListActivity.synchronizer(mContext);
               }else {
                   device.setSelect(true);
                   holder.routerSelect.setImageResource(R.drawable.img_select);
                   BlackListActivity.synchronizer(mContext);
               }
           }
       });
    }
    @Override
    public BlackListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlackListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_blacklist, parent, false));
    }
    class  BlackListHolder extends RecyclerView.ViewHolder {
        ImageView blacklistImage;
        TextView routerName,routerType,routerRouter;
        ImageView routerSelect;
       RelativeLayout rlBlackList;
        /**
         * Resolves the row's views once, including rlBlackList, so binding only sets their
         * contents.
         */
        public BlackListHolder(View itemView) {
            super(itemView);
            blacklistImage=itemView.findViewById(R.id.blacklist_image);
            routerName=itemView.findViewById(R.id.router_name);
            routerType=itemView.findViewById(R.id.router_type);
            routerRouter=itemView.findViewById(R.id.router_router);
            routerSelect=itemView.findViewById(R.id.router_select);
            rlBlackList = itemView.findViewById(R.id.rl_black_list);
        }
    }
}
