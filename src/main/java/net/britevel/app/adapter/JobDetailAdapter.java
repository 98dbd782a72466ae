/*
 * Lists PermissionsChild entries as rows, each showing the entry's name and a selected or
 * unselected icon chosen from its isselect value. The adapter only reads the list and never
 * changes isselect. A new icon therefore appears only after the entries change and the rows are
 * bound again. A tap hands the entry and its position to the registered OnSelectLinstener.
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
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.PermissionsChild;

public class JobDetailAdapter extends RecyclerView.Adapter<JobDetailAdapter.ShopViewHolder> {

    /**
     * Kept by reference from the constructor, with null replaced by an empty list, so getItemCount
     * never reads null.
     */
    private List<PermissionsChild> mperissionschildList;
    private int lastPosition = 0;

    private Context mContext;

    private OnSelectLinstener onSelectLinstener;

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    public interface OnSelectLinstener {
        void select(PermissionsChild perissions, int position);
    }

    public JobDetailAdapter(Context context, List<PermissionsChild> perissionschildList) {
        mContext = context;

        if (perissionschildList == null) {
            mperissionschildList = new ArrayList<>();
        } else {
            mperissionschildList = perissionschildList;
        }


    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_jobdetail, parent, false));
    }


    @Override
    public void onBindViewHolder(final ShopViewHolder holder,final int position) {
        final PermissionsChild permissionsChild = mperissionschildList.get(position);
        holder.item_jobdetail_tv.setText(permissionsChild.getName());
        // Only 0 and 1 set an icon; any other value leaves whatever image the recycled view
        // already shows.
        if(permissionsChild.getIsselect()==0){
            holder.item_jobdetail_imageview.setImageResource(R.drawable.img_noselect);
        }else if(permissionsChild.getIsselect()==1){
            holder.item_jobdetail_imageview.setImageResource(R.drawable.img_select);
        }
        holder.item_jobdetail_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if(onSelectLinstener!=null){
                    // The entry is read from the list again at click time, using the position
                    // captured when the row was bound.
                    onSelectLinstener.select(mperissionschildList.get(position),position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mperissionschildList.size();
    }



    class ShopViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_jobdetail_rl;
        private ImageView item_jobdetail_imageview;
        private TextView item_jobdetail_tv;

        public ShopViewHolder(View itemView) {
            super(itemView);
            item_jobdetail_imageview =(ImageView)itemView.findViewById(R.id.item_jobdetail_imageview);
            item_jobdetail_tv =(TextView)itemView.findViewById(R.id.item_jobdetail_tv);
            item_jobdetail_rl =(RelativeLayout)itemView.findViewById(R.id.item_jobdetail_rl);
        }
    }
}
