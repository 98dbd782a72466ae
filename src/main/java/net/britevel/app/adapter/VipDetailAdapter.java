/*
 * Binds VipDetailItem records to item_vip_detail rows. Each row shows the item's time text
 * unchanged, a value with its unit, and a progress bar. The item's chart type picks which pair of
 * value and percentage is shown: consumption, recharge or new members.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.entiy.VipDetailItem;

public class VipDetailAdapter extends RecyclerView.Adapter<VipDetailAdapter.VipDetailViewHolder> {

    private Context mContext;
    private OnSelectLinstener onSelectLinstener;
    /**
     * Held by reference; a null argument becomes an empty list, so getItemCount can always answer.
     */
    private List<VipDetailItem> vipDetailItemList;



    public VipDetailAdapter(Context context, List<VipDetailItem> modelList) {
        mContext = context;
        if (modelList == null)
            vipDetailItemList = new ArrayList<VipDetailItem>();
        else
            vipDetailItemList = modelList;
    }

    @Override
    public int getItemCount() {
        return vipDetailItemList.size();
    }

    @Override
    public void onBindViewHolder(VipDetailViewHolder holder, int position) {
        VipDetailItem vipDetailItem = vipDetailItemList.get(position) ;
        String time = vipDetailItem.getTime();
        holder.item_turn_tv.setText(time);
        // Cleared on every bind, so a recycled row never keeps old day text.
        holder.item_turn_day.setText("");
        // Chart types 0 and 1 show money with the yuan suffix, and 2 shows a new-member count with
        // its own unit string. Any other type sets neither the value nor the bar, leaving whatever
        // the recycled holder last showed.
        if (vipDetailItem.getCharttype() == 0){
            holder.item_turn_money.setText(vipDetailItem.getConsume() + mContext.getString(R.string.turnover_yuan));
            // Casting to int truncates the percentage, e.g. 66.7 becomes 66.
            holder.item_turnover_bar.setProgress((int) vipDetailItem.getConsumePer());
        }else if (vipDetailItem.getCharttype() == 1){
            holder.item_turn_money.setText(vipDetailItem.getCharge() + mContext.getString(R.string.turnover_yuan));
            holder.item_turnover_bar.setProgress((int) vipDetailItem.getChargePer());
        }else if (vipDetailItem.getCharttype() == 2){
            holder.item_turn_money.setText(vipDetailItem.getNewMember() + mContext.getString(R.string.vip_detail_wei));
            holder.item_turnover_bar.setProgress((int) vipDetailItem.getNewMemberPer());
        }

    }

    @Override
    public VipDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching to the parent; the RecyclerView attaches the row itself.
        VipDetailViewHolder viewHolder = new VipDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_detail, parent, false));
        return viewHolder;
    }

    class VipDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView item_turn_tv , item_turn_day , item_turn_money ;
        private ProgressBar item_turnover_bar ;

        public VipDetailViewHolder(View itemView) {
            super(itemView);
            item_turnover_bar = (ProgressBar) itemView.findViewById(R.id.item_turnover_bar);
            item_turn_tv = (TextView) itemView.findViewById(R.id.item_turn_tv);
            item_turn_money = (TextView) itemView.findViewById(R.id.item_turn_money);
            item_turn_day = (TextView) itemView.findViewById(R.id.item_turn_day);
        }
    }

    public interface OnSelectLinstener {
        void select(ShopInfo info);
    }

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }
}
