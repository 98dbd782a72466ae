/*
 * Lists JobTitle names as selectable item_job rows and reports taps through the AreaItemOnClick
 * callback. The selected row is tracked by index in clickTemp and drawn with the highlight
 * background and white text; other rows use the plain colours. setSeclection only records the
 * index, so the caller must re-bind rows, for example with notifyDataSetChanged, before the new
 * highlight appears.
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
import net.britevel.app.entiy.JobTitle;

public class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.EmployeeHolder> {
    private Context mContext;
    private ArrayList<JobTitle> joblist;
    private AreaItemOnClick areaItemOnClick;
    /**
     * -1 matches no row, so nothing is highlighted until setSeclection is called.
     */
    private int clickTemp = -1;

    public void setAreaItemOnClick(AreaItemOnClick areaItemOnClick) {
        this.areaItemOnClick = areaItemOnClick;
    }

    /**
     * A null list becomes empty so getItemCount returns 0; otherwise the caller's list is used by
     * reference.
     */
    public EmployeeAdapter(Context context, ArrayList<JobTitle> jobs) {
        this.mContext = context;
        if (jobs == null) {
            this.joblist = new ArrayList();
        } else {
            this.joblist = jobs;
        }
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }


    public EmployeeAdapter.EmployeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EmployeeAdapter.EmployeeHolder viewHolder = new EmployeeAdapter.EmployeeHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_job, parent, false));
        return viewHolder;
    }

    public void onBindViewHolder(final EmployeeAdapter.EmployeeHolder holder, final int posotion) {
        // Any exception while binding is caught and ignored, leaving the row with whatever was set
        // before the failure.
        try {
            holder.typeName.setText(((JobTitle) this.joblist.get(posotion)).getName());
            // The listener captures the position at bind time, so if items move without a re-bind,
            // the callback receives the old index. With no callback set, taps do nothing.
            holder.job_type_lv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (areaItemOnClick != null) {
                        areaItemOnClick.itemClick(holder.job_type_lv, posotion);
                    }
                }
            });

            if (clickTemp == posotion) {  // 高亮当前选中的position
                holder.job_type_lv.setBackgroundResource(R.drawable.staff_job_item);
                holder.typeName.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.job_type_lv.setBackgroundResource(R.color.color_1B88EE);
                holder.typeName.setTextColor(mContext.getResources().getColor(R.color.color_CDE7FF));
            }
        } catch (Exception e) {
        }

    }

    public int getItemCount() {
        return this.joblist.size();
    }

    class EmployeeHolder extends RecyclerView.ViewHolder {
        protected TextView typeName;
        protected LinearLayout job_type_lv;

        public EmployeeHolder(View itemView) {
            super(itemView);
            this.typeName = (TextView) itemView.findViewById(R.id.job_type);
            this.job_type_lv = (LinearLayout) itemView.findViewById(R.id.job_type_lv);
        }
    }

    public interface AreaItemOnClick {
        void itemClick(LinearLayout view, int position);
    }
}
