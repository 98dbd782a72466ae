/*
 * Shows Alarm entries in a RecyclerView, one item_alarm row each, with the name, the time, a
 * coloured status label and an optional router prefix. The constructor swaps a null list for an
 * empty one. Rows are bound by position straight from the list the caller passed in, so later
 * changes to that list show only after RecyclerView is told to rebind.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.Alarm;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.TurnOverViewHolder> {
    private int lastPosition = 0;
    private OnSelectLinstener onSelectLinstener;
    private List<Alarm> alarms;
    private Context mContext;

    /**
     * A null list becomes a new empty ArrayList, so getItemCount returns 0 instead of throwing. A
     * non-null list is kept by reference, so the caller and the adapter share it.
     */
    public AlarmAdapter(Context mContext,List<Alarm> alarms) {
        this.mContext=mContext;
        if (null ==alarms){
           this.alarms = new ArrayList<>();
        }else {
            this.alarms = alarms;
        }
    }
    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }
    public interface OnSelectLinstener {
        void select(int i);
    }

    @Override
    public TurnOverViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new TurnOverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(final AlarmAdapter.TurnOverViewHolder holder, final int position) {
      // Every field here is read through alarms.get(position), using the position RecyclerView
      // passes for this bind.
      holder.item_alarmnam.setText(alarms.get(position).getName());
      holder.item_time.setText(alarms.get(position).getTime());
        // Only statuses 2 and 3 set the label here: 2 gets the router_warm text in color_FFC801,
        // and 3 gets the router_error text in color_EA3B44.
        if (alarms.get(position).getStatus()==2){
            holder.item_alarmstatus.setTextColor(mContext.getResources().getColor(R.color.color_FFC801));
            holder.item_alarmstatus.setText(mContext.getString(R.string.router_warm));
        }else if (alarms.get(position).getStatus()==3){
            holder.item_alarmstatus.setTextColor(mContext.getResources().getColor(R.color.color_EA3B44));
            holder.item_alarmstatus.setText(mContext.getString(R.string.router_error));
        }
        // A from value of 0 hides the router text with GONE, so it takes no space in the row. Any
        // other value shows the router name followed by " |  ", so a router named R1 shows as "R1
        // |  ".
        if (alarms.get(position).getFrom()==0){
            holder.item_alarmrouter.setVisibility(View.GONE);
        }else {
            holder.item_alarmrouter.setVisibility(View.VISIBLE);
            holder.item_alarmrouter.setText(alarms.get(position).getRouter()+" |  ");
        }
    }
    @Override
    public int getItemCount() {
        return alarms.size();
    }
    class TurnOverViewHolder extends RecyclerView.ViewHolder {

        private TextView item_alarmnam,item_alarmrouter,item_time,item_alarmstatus;
        /**
         * Looks up the four text views once per holder, so each later bind reuses them instead of
         * searching the layout again.
         */
        public TurnOverViewHolder(View itemView) {
            super(itemView);
            item_alarmnam=itemView.findViewById(R.id.item_alarmnam);
            item_alarmrouter=itemView.findViewById(R.id.item_alarmrouter);
            item_time=itemView.findViewById(R.id.item_time);
            item_alarmstatus=itemView.findViewById(R.id.item_alarmstatus);
        }
    }
}
