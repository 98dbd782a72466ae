/*
 * Shows ReturnCase records as rows listing a staff name, a formatted time and a total count with a
 * unit suffix from resources. There is no click handling, so the list is display-only.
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
import net.britevel.app.entiy.ReturnCase;
import net.britevel.app.utils.TimeUtil;

public class ReturnDetailAdapter extends RecyclerView.Adapter<ReturnDetailAdapter.TurnPeopleViewHolder> {
    private Context mContext;
    private List<ReturnCase> returnPeopleList;

    /**
     * A null list is replaced with an empty one, so the adapter shows zero rows instead of failing
     * in getItemCount.
     */
    public ReturnDetailAdapter(Context context, List<ReturnCase> returnPeopleList) {
        this.mContext = context;
        if ((returnPeopleList == null)) {
            this.returnPeopleList = new ArrayList<>();
        } else {
            this.returnPeopleList = returnPeopleList;
        }
    }

    @Override
    public int getItemCount() {
        return returnPeopleList.size();
    }

    @Override
    public void onBindViewHolder(TurnPeopleViewHolder holder, int position) {
        holder.tv_people_name.setText(returnPeopleList.get(position).getStaffName());
        // Concatenating with "" turns the time value into a String before it is handed to
        // TimeUtil.timedate, which takes a string argument.
        holder.tv_people_time.setText(TimeUtil.timedate(returnPeopleList.get(position).getTime() + ""));
        // The unit suffix comes from the statistics_fen string resource, so the text follows the
        // device locale.
        holder.tv_people_number.setText(returnPeopleList.get(position).getTotalNum() + mContext.getString(R.string.statistics_fen));

    }

    @Override
    public TurnPeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TurnPeopleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_return_people, parent, false));
    }

    /**
     * Holds the three text views found in item_return_people, so lookups happen once per inflated
     * row and not on every bind.
     */
    class TurnPeopleViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_people_name;
        private TextView tv_people_time;
        private TextView tv_people_number;

        public TurnPeopleViewHolder(View itemView) {
            super(itemView);
            tv_people_name = (TextView) itemView.findViewById(R.id.tv_people_name);
            tv_people_time = (TextView) itemView.findViewById(R.id.tv_people_time);
            tv_people_number = (TextView) itemView.findViewById(R.id.tv_people_number);
        }
    }
}
