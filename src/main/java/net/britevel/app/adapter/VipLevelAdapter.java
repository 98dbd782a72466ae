/*
 * Binds VipLevel records to item_areastatistics rows. Each row shows a percentage, a level name, a
 * colored circle, and either a member count or a charge total. Type 0 shows the nper percentage
 * and the member count; any other type shows the mper percentage and the total charge in yuan.
 * Tapping a row reports its position to the VipLevelItemClick set through setVipLevelItemClick.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.entiy.VipLevel;
import net.britevel.app.utils.StringUtil;
import net.britevel.app.widget.CircleView;

public class VipLevelAdapter extends RecyclerView.Adapter<VipLevelAdapter.StatisticsAreaHolder> {

    private Context mContext;
    private VipLevelItemClick vipLevelItemClick;
    /**
     * Held by reference; a null argument is replaced with an empty list.
     */
    private ArrayList<VipLevel> viplevellist;



    public VipLevelAdapter(Context context, ArrayList<VipLevel> touhanglist) {
        mContext = context;
        if (touhanglist == null)
            viplevellist = new ArrayList<VipLevel>();
        else
            viplevellist = touhanglist;
    }


    @Override
    public int getItemCount() {
        return viplevellist.size();
    }

    @Override
    public void onBindViewHolder(final StatisticsAreaHolder holder, final int position) {
        VipLevel vipLevel = viplevellist.get(position) ;
        if (vipLevel.getType() == 0){
            // Math.round rounds half up, so 33.5 shows as "34%" and 33.4 as "33%".
            holder.itemStatisticsPercentage.setText(Math.round(vipLevel.getNper()) + "%");
            holder.itemStatisticsNum.setText(Math.round(vipLevel.getNum()) + mContext.getString(R.string.vip_perperson));
        }else {
            holder.itemStatisticsPercentage.setText(Math.round(vipLevel.getMper()) + "%");
            // The total is turned into text by appending an empty string, then formatted by
            // StringUtil.getFloatDotStr before the yuan suffix is added.
            holder.itemStatisticsNum.setText(StringUtil.getFloatDotStr( vipLevel.getTotalCharge() + "") + mContext.getString(R.string.turnover_yuan));
        }
        holder.itemStatisticsArea.setText(viplevellist.get(position).getLevelName());
        holder.itemStatisticsImg.setBgColor(viplevellist.get(position).getColor());
        // A new listener is attached on every bind, replacing the one from the holder's earlier
        // row, and it reports the position captured at bind time. setVipLevelItemClick must be
        // called before any tap, because the callback is invoked without a null check.
        holder.llStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipLevelItemClick.itemOnClick(position);
            }
        });

    }

    @Override
    public StatisticsAreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_areastatistics, parent, false);
        // Forces software rendering for the whole inflated row, CircleView included, instead of a
        // hardware layer.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        StatisticsAreaHolder viewHolder = new StatisticsAreaHolder(view);
        return viewHolder;
    }

    class StatisticsAreaHolder extends RecyclerView.ViewHolder {
        private TextView itemStatisticsPercentage , itemStatisticsArea , itemStatisticsNum;
        private CircleView itemStatisticsImg;
        private LinearLayout llStatistics;
        StatisticsAreaHolder(View itemView) {
            super(itemView);
            itemStatisticsPercentage = (TextView) itemView.findViewById(R.id.item_statistics_percentage);
            itemStatisticsArea = (TextView) itemView.findViewById(R.id.item_statistics_area);
            itemStatisticsNum = (TextView) itemView.findViewById(R.id.item_statistics_num);
            itemStatisticsImg = (CircleView) itemView.findViewById(R.id.item_statistics_img);
            llStatistics = (LinearLayout) itemView.findViewById(R.id.ll_statistics);
        }
    }

    public interface VipLevelItemClick {
        void itemOnClick(int position);
    }

    public void setVipLevelItemClick(VipLevelItemClick vipLevelItemClick) {
        this.vipLevelItemClick = vipLevelItemClick;
    }
}
