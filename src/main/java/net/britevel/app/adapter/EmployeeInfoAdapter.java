/*
 * Binds a list of EmployeeInfo records to RecyclerView rows, one row per employee. Each row shows
 * the name, phone, role, a 1-based row number and six summary values read from the entity. The
 * constructor swaps a null list for an empty one, so counting and binding always have a list to
 * read. A tap on a row's container passes that row's staff name, staff id and position to the
 * listener given to setEmployeeItemOnClick. That setter must be called before any row can be
 * tapped, because onClick calls the listener directly.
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
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.EmployeeInfo;

public class EmployeeInfoAdapter extends RecyclerView.Adapter<EmployeeInfoAdapter.EmployeeInfoHolder> {
    private Context mContext;
    /**
     * Kept as the caller's own list object, so later changes to that list appear after the adapter
     * is notified.
     */
    private List<EmployeeInfo> employeeList;
    private EmployeeInfoItemOnClick employeeItemOnClick;

    public void setEmployeeItemOnClick(EmployeeInfoItemOnClick employeeItemOnClick) {
        this.employeeItemOnClick = employeeItemOnClick;
    }

    public interface EmployeeInfoItemOnClick {
        /**
         * Receives the staff name and staff id read from the list at tap time, plus the adapter
         * position captured when the row was bound.
         */
        void ItemOnClick(String employeeName, String employeeId, int position);
    }

    public EmployeeInfoAdapter(Context context, List<EmployeeInfo> employeeList) {
        this.mContext = context;
        // A null list becomes an empty list, so getItemCount returns 0 instead of failing.
        if (employeeList == null) {
            this.employeeList = new ArrayList<>();
        } else {
            this.employeeList = employeeList;
        }
    }

    @Override
    public EmployeeInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but attachToRoot false, because RecyclerView
        // attaches the row view itself.
        EmployeeInfoHolder holder = new EmployeeInfoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_employee_info, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(EmployeeInfoHolder holder, final int position) {
        holder.tv_employee_name.setText(employeeList.get(position).getStaffName());
        holder.tv_employee_phone.setText(employeeList.get(position).getMobile());
        holder.tv_employee_zhiwei.setText(employeeList.get(position).getRoleName());

        // Shows position plus one, so position 0 displays "1". Adding "" makes a String, so
        // setText takes text and does not treat the int as a resource id.
        holder.tv_employee_num.setText((position + 1) + "");

        holder.tv_employee_givenum.setText(employeeList.get(position).getGiveGoodsCount());
        holder.tv_employee_givemoney.setText(employeeList.get(position).getTypeGive());
        holder.tv_employee_tui.setText(employeeList.get(position).getReturnGoodsCount());
        holder.tv_employee_return_money.setText(employeeList.get(position).getTypeReturn());

        holder.tv_employee_kaidan.setText(employeeList.get(position).getOpenOrderMoney());
        holder.tv_employee_ordernum.setText(employeeList.get(position).getTypeOpen());

        // A new listener is attached on every bind, replacing the one from the holder's previous
        // position. The tap therefore reports the position from the latest bind.
        holder.item_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                employeeItemOnClick.ItemOnClick(employeeList.get(position).getStaffName(),
                        employeeList.get(position).getStaffId(),
                        position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return employeeList.size();
    }

    /***
     * 开单员工数据显示适配器
     */
    class EmployeeInfoHolder extends RecyclerView.ViewHolder {
        private TextView tv_employee_name, tv_employee_phone, tv_employee_zhiwei,
                tv_employee_num, tv_employee_givenum, tv_employee_givemoney, tv_employee_tui, tv_employee_return_money,
                tv_employee_kaidan, tv_employee_ordernum;
        /**
         * Outer container of the row; taps on it trigger the click callback.
         */
        private LinearLayout item_employee;

        public EmployeeInfoHolder(View itemView) {
            super(itemView);
            tv_employee_name = (TextView) itemView.findViewById(R.id.tv_employee_name);
            tv_employee_phone = (TextView) itemView.findViewById(R.id.tv_employee_phone);
            tv_employee_zhiwei = (TextView) itemView.findViewById(R.id.tv_employee_zhiwei);

            tv_employee_num = (TextView) itemView.findViewById(R.id.tv_employee_num);
            tv_employee_givenum = (TextView) itemView.findViewById(R.id.tv_employee_givenum);
            tv_employee_givemoney = (TextView) itemView.findViewById(R.id.tv_employee_givemoney);
            tv_employee_tui = (TextView) itemView.findViewById(R.id.tv_employee_tui);
            tv_employee_return_money = (TextView) itemView.findViewById(R.id.tv_employee_return_money);
            tv_employee_kaidan = (TextView) itemView.findViewById(R.id.tv_employee_kaidan);
            tv_employee_ordernum = (TextView) itemView.findViewById(R.id.tv_employee_ordernum);
            item_employee = (LinearLayout) itemView.findViewById(R.id.item_employee);


        }
    }
}
