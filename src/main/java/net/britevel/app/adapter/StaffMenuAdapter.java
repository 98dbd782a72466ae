/*
 * Lists Job entries as item_job rows and forwards row taps to an AreaItemOnClick listener. The one
 * row whose position equals clickTemp is highlighted. For a tap to show as highlighted,
 * setSeclection must be followed by a redraw such as notifyDataSetChanged, because it only stores
 * the position. setRefeshData swaps in a new job list and redraws.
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
import net.britevel.app.entiy.Job;

public class StaffMenuAdapter extends RecyclerView.Adapter<StaffMenuAdapter.StaffMenuHolder> {
    private Context mContext;
    private ArrayList<Job> joblist;//工种列表
    /**
     * Position of the highlighted row. -1 matches no position, so at first no row is highlighted.
     */
    private int clickTemp = -1;
    private AreaItemOnClick areaItemOnClick;

    public void setAreaItemOnClick(AreaItemOnClick areaItemOnClick) {
        this.areaItemOnClick = areaItemOnClick;
    }


    public StaffMenuAdapter(Context context, ArrayList<Job> jobs) {
        mContext = context;
        if (jobs == null) {
            joblist = new ArrayList<Job>();
        } else {
            joblist = jobs;
        }
    }


    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * A null or empty list is ignored: the old jobs stay and nothing is redrawn.
     */
    public void setRefeshData(ArrayList<Job> jobs) {
        if (jobs != null && jobs.size() != 0) {
            if (joblist != null) {
                joblist = jobs;

            }
            notifyDataSetChanged();
        }
    }

    @Override
    public StaffMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StaffMenuHolder viewHolder = new StaffMenuHolder(LayoutInflater.from(mContext).inflate(R.layout.item_job, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final StaffMenuHolder holder, final int position) {
        holder.typeName.setText(joblist.get(position).getName());
        // The listener gets the row's layout and the position captured at bind time; taps made
        // before setAreaItemOnClick is called do nothing.
        holder.job_type_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaItemOnClick != null) {
                    areaItemOnClick.itemClick(holder.job_type_lv, position);
                }
            }
        });
        // Both branches set the background and the text colour, so a recycled holder that was
        // highlighted is reset when it is bound to another row.
        if (clickTemp == position) {
            holder.job_type_lv.setBackgroundResource(R.drawable.staff_job_item);
            holder.typeName.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.job_type_lv.setBackgroundResource(R.color.color_1B88EE);
            holder.typeName.setTextColor(mContext.getResources().getColor(R.color.color_CDE7FF));
        }
    }

    @Override
    public int getItemCount() {
        return joblist.size();
    }

    class StaffMenuHolder extends RecyclerView.ViewHolder {
        protected TextView typeName;
        protected LinearLayout job_type_lv;

        public StaffMenuHolder(View itemView) {
            super(itemView);
            typeName = (TextView) itemView.findViewById(R.id.job_type);
            job_type_lv = (LinearLayout) itemView.findViewById(R.id.job_type_lv);

        }


    }

    public interface AreaItemOnClick {
        void itemClick(LinearLayout view, int position);
    }
}
