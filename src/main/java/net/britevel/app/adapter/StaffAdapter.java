/*
 * Lists Staff entries as item_staff rows showing a running number, the name, and the role and
 * phone, each prefixed by a string resource. The list comes from the constructor, where null
 * becomes an empty list. It can be swapped through setRefeshData, which also redraws every row.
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
import net.britevel.app.entiy.Staff;

public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.StaffMenuHolder> {
    private Context mContext;
    private ArrayList<Staff> stafflist;
    private int clickTemp = -1;
    private AreaItemOnClick areaItemOnClick;

    public void setAreaItemOnClick(AreaItemOnClick areaItemOnClick) {
        this.areaItemOnClick = areaItemOnClick;
    }


    public StaffAdapter(Context context, ArrayList<Staff> staffs) {
        mContext = context;
        if (staffs == null) {
            stafflist = new ArrayList<Staff>();
        } else {
            stafflist = staffs;
        }
    }


    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * Only a non-null, non-empty list replaces the current one and triggers notifyDataSetChanged;
     * null or an empty list leaves the old rows showing.
     */
    public void setRefeshData(ArrayList<Staff> staffs) {
        if (staffs != null && staffs.size() != 0) {
            if (stafflist != null) {
                stafflist = staffs;

            }
            notifyDataSetChanged();
        }
    }

    @Override
    public StaffMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StaffMenuHolder viewHolder = new StaffMenuHolder(LayoutInflater.from(mContext).inflate(R.layout.item_staff, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final StaffMenuHolder holder, final int position) {
        // Rows are numbered from 1, so position 0 shows "1" and position 4 shows "5".
        int num = position + 1;
        holder.item_staff_name.setText(stafflist.get(position).getName());
        // Each label joins the resource text directly to the value, for example the staff_rolename
        // text followed by the role name, with no separator added.
        holder.item_staff_role.setText(mContext.getString(R.string.staff_rolename) + stafflist.get(position).getRolename());
        holder.item_staff_tel.setText(mContext.getString(R.string.staff_tel) + stafflist.get(position).getTel());
        // Joining with "" passes a String, because setText given a bare int would read it as a
        // string resource id.
        holder.item_staff_num.setText("" + num);


    }

    @Override
    public int getItemCount() {
        return stafflist.size();
    }

    class StaffMenuHolder extends RecyclerView.ViewHolder {
        protected TextView item_staff_name;
        protected TextView item_staff_role;
        protected TextView item_staff_tel;
        protected TextView item_staff_num;

        /**
         * Binds the four text views once per holder, so each rebind only sets text.
         */
        public StaffMenuHolder(View itemView) {
            super(itemView);
            item_staff_name = (TextView) itemView.findViewById(R.id.item_staff_name);
            item_staff_role = (TextView) itemView.findViewById(R.id.item_staff_role);
            item_staff_tel = (TextView) itemView.findViewById(R.id.item_staff_tel);
            item_staff_num = (TextView) itemView.findViewById(R.id.item_staff_num);

        }


    }

    public interface AreaItemOnClick {
        void itemClick(LinearLayout view, int position);
    }
}
