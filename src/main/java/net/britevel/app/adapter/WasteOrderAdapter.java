/*
 * Binds WasteOrder records to item_wasteorder rows that show the order id, the consumed amount in
 * yuan and the user name. Tapping a row hands its WasteOrder to the OnSelectLinstener set through
 * setOnSelectLinstener.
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
import net.britevel.app.entiy.WasteOrder;

public class WasteOrderAdapter extends RecyclerView.Adapter<WasteOrderAdapter.StatisticsAreaHolder> {

    private Context mContext;
    private OnSelectLinstener onSelectLinstener;
    /**
     * Held by reference; a null argument becomes an empty list.
     */
    private ArrayList<WasteOrder> wastelist;

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    public WasteOrderAdapter(Context context, ArrayList<WasteOrder> touhanglist) {
        mContext = context;
        if (touhanglist == null)
            wastelist = new ArrayList<WasteOrder>();
        else
            wastelist = touhanglist;
    }

    public void setRefeshData(ArrayList<WasteOrder> touhanglist) {
        // Requests a full rebind of every row only when the argument is non-null and non-empty;
        // otherwise nothing happens.
        if (touhanglist != null && touhanglist.size() != 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public StatisticsAreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching; the RecyclerView adds the row itself.
        StatisticsAreaHolder viewHolder = new StatisticsAreaHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wasteorder, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StatisticsAreaHolder holder, final int position) {
        holder.item_waste_order.setText(wastelist.get(position).getOid());
        // The consume value is joined to the yuan string as it is, with no number formatting.
        holder.item_waste_money.setText(wastelist.get(position).getConsume() + mContext.getString(R.string.turnover_yuan));
        holder.item_waste_waiter.setText(wastelist.get(position).getUname());
        // Each bind installs a fresh listener that uses the position captured at bind time. The
        // listener must be set before any tap, because select is called without a null check.
        holder.item_waste_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectLinstener.select(wastelist.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return wastelist.size();
    }

    class StatisticsAreaHolder extends RecyclerView.ViewHolder {
        protected TextView item_waste_waiter, item_waste_order, item_waste_money;
        private LinearLayout item_waste_ll;

        public StatisticsAreaHolder(View itemView) {
            super(itemView);
            item_waste_waiter = (TextView) itemView.findViewById(R.id.item_waste_waiter);
            item_waste_order = (TextView) itemView.findViewById(R.id.item_waste_order);
            item_waste_money = (TextView) itemView.findViewById(R.id.item_waste_money);
            item_waste_ll = (LinearLayout) itemView.findViewById(R.id.item_waste_ll);

        }
    }

    /**
     * Receives the WasteOrder of the tapped row.
     */
    public interface OnSelectLinstener {
        void select(WasteOrder order);
    }


}
