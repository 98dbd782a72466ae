/*
 * Shows Job entries as rows, each with the job's name, an "(open/total)" permission count and a
 * 1-based row number. The list given to the constructor is kept by reference. setRefeshData
 * replaces that list wholesale and redraws every row. A click on a row's RelativeLayout goes to
 * the listener set through setAreaItemOnClick, along with the position the row was bound at.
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

import net.britevel.app.R;
import net.britevel.app.entiy.Job;

public class JobAdapter extends RecyclerView.Adapter<JobAdapter.StaffMenuHolder> {

    /**
     * Backing list for every row; never null after construction, because a null argument is
     * replaced with an empty list.
     */
    private  ArrayList<Job> jobliset  ;
    private  Context mContext;
    private  int clickTemp=-1;

    public void setAreaItemOnClick(JobItemOnClick jobItemOnClick) {
        this.jobItemOnClick = jobItemOnClick;
    }

    /**
     * May stay null, in which case row clicks are ignored.
     */
    private JobAdapter.JobItemOnClick jobItemOnClick;

    public JobAdapter(Context context, ArrayList<Job> jobs) {
        mContext = context;
        if (jobs == null) {
            jobliset = new ArrayList<>();
        } else {
            jobliset = jobs;
        }
    }

    public void setSeclection(int position ) {
        clickTemp=position;
    }

    /**
     * Null or empty input returns early, so the current rows stay and no refresh happens;
     * otherwise the given list replaces the old one by reference.
     */
    public void setRefeshData(ArrayList<Job> jobs){
        if (jobs == null || jobs.size() == 0)
            return;
        if (jobliset != null){
            jobliset = jobs;
        }
        notifyDataSetChanged();
    }

    @Override
    public StaffMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final  StaffMenuHolder viewHolder= new StaffMenuHolder(LayoutInflater.from(mContext).inflate(R.layout.item_jobs,
                parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final StaffMenuHolder holder, final int position) {
        // Rows are numbered from 1, so position 0 shows "1" and position 4 shows "5".
        final int num=position+1;
        // Any exception while filling the row ends binding early; views set before it keep their
        // new text, and the rest keep what the recycled holder showed.
        try{
            holder.item_job_name.setText(jobliset.get(position).getName());
            // With an open count of 3 and a total of 5, the text is the job_open string followed
            // by "(3/5)".
            holder.item_job_permission.setText(mContext.getString(R.string.job_open) + "(" + jobliset.get(position).getOpenpermission() + "/" + jobliset.get(position).getPermissionnum() + ")");
            holder.item_job_num.setText(""+num);
            holder.item_job.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jobItemOnClick != null) {
                        // The position passed is the one captured when the row was bound, not
                        // looked up again on click.
                        jobItemOnClick.itemClick(holder.item_job,position);
                    }
                }
            });
        }catch (Exception e){
            return;
        }
    }

    @Override
    public int getItemCount() {
        return jobliset.size();
    }

    public interface JobItemOnClick {
        void itemClick(RelativeLayout view, int position);
    }

    class StaffMenuHolder extends RecyclerView.ViewHolder {

        protected TextView item_job_name;
        protected TextView item_job_permission;

        protected TextView item_job_num;

        protected RelativeLayout item_job;


        public StaffMenuHolder(View itemView) {

            super(itemView);

            item_job_name = (TextView) itemView.findViewById(R.id.item_job_name);

            item_job_permission=(TextView)itemView.findViewById(R.id.item_job_permission);

            item_job_num=(TextView)itemView.findViewById(R.id.item_job_num);

            item_job = (RelativeLayout) itemView.findViewById(R.id.item_job);


        }
    }

}
