/*
 * Shows EmployeeMenu categories as a list of type names and highlights the selected row. The
 * selection is only the index stored by setSeclection, and each bind compares its position with
 * that index to choose the background and text colour. Taps go to the optional AreaItemOnClick
 * listener with the row's container and position. The adapter never changes the selection itself,
 * so the caller must call setSeclection and refresh the adapter to move the highlight.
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
import net.britevel.app.entiy.EmployeeMenu;

/***
 * 岗位分类
 */
public class EmployeeMenuAdapter extends RecyclerView.Adapter <EmployeeMenuAdapter.EmployeeHolder>{
    private Context mContext;
    private ArrayList<EmployeeMenu> employeeMenus;
    private AreaItemOnClick areaItemOnClick;
    public interface AreaItemOnClick {
        /**
         * Gets the tapped row's container view so the caller can act on it directly, along with
         * its position.
         */
        void itemClick(LinearLayout areaView, int position);
    }
    public void setAreaItemOnClick(AreaItemOnClick areaItemOnClick) {
        this.areaItemOnClick = areaItemOnClick;
    }
    public EmployeeMenuAdapter(Context context, ArrayList<EmployeeMenu> employeeMenus) {
        this.mContext = context;
        if (employeeMenus == null) {
            this.employeeMenus = new ArrayList<>();
        } else {
            this.employeeMenus = employeeMenus;
        }
    }
    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until
     * setSeclection is called.
     */
    private int clickTemp = -1;
    /**
     * Only stores the index; rows change colour when they are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }
    @Override
    public EmployeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final EmployeeHolder viewHolder = new EmployeeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_job, parent, false));
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final EmployeeHolder holder, final int position) {
        holder.typeName.setText(employeeMenus.get(position).getTypeName());
        holder.job_type_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if (areaItemOnClick != null) {
                    areaItemOnClick.itemClick(holder.job_type_lv, position);
                }
            }
        });
        // Both branches set the background and text colour. This keeps a recycled holder from
        // keeping the highlight of the row it showed before.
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
        return employeeMenus.size();
    }

    class EmployeeHolder extends RecyclerView.ViewHolder {
        protected TextView typeName;
        protected LinearLayout job_type_lv;

        public EmployeeHolder(View itemView) {
            super(itemView);
            typeName = (TextView) itemView.findViewById(R.id.job_type);
            job_type_lv = (LinearLayout) itemView.findViewById(R.id.job_type_lv);
        }
    }
}
