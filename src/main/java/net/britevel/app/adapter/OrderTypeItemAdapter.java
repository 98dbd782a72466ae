/*
 * Shows a list of OrderTypeItem records in a RecyclerView, one item_ordertype row each, and hands
 * the tapped record to a registered OnSelectLinstener. onBindViewHolder fills the order id, price
 * and formatted time for every row. It then decides which sub-blocks are visible, and which label
 * and value go in the second text line, by comparing the item's type string against fixed
 * literals. The adapter works on the caller's list directly, so the caller must notify the adapter
 * after changing that list.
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
import net.britevel.app.entiy.OrderTypeItem;
import net.britevel.app.utils.CommonUtil;

public class OrderTypeItemAdapter extends RecyclerView.Adapter<OrderTypeItemAdapter.ShopViewHolder> {

    private Context mContext;
    private List<OrderTypeItem> orderTypeItems;
    private int lastPosition = 0;

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    private OnSelectLinstener onSelectLinstener;


    /**
     * A null list is replaced by an empty one, so getItemCount returns 0 instead of failing; a
     * non-null list is kept as the same instance, not copied.
     */
    public OrderTypeItemAdapter(Context context, List<OrderTypeItem> orderTypeItems) {
        this.mContext = context;
        if (null == orderTypeItems) {
            this.orderTypeItems = new ArrayList<>();
        } else {
            this.orderTypeItems = orderTypeItems;
        }
    }


    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the row gets layout params from the
        // RecyclerView, which then adds the view itself.
        return new ShopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ordertype, parent, false));
    }


    @Override
    public void onBindViewHolder(ShopViewHolder holder, final int position) {
        OrderTypeItem orderTypeItem = orderTypeItems.get(position);
        holder.tv_employee_phone.setText(orderTypeItem.getOid());
        holder.tv_employee_kaidan.setText(orderTypeItem.getPrice());
        // Reads the same entry as orderTypeItem again by position and formats its time with
        // CommonUtil.toDateDayString.
        holder.employee_time2.setText(CommonUtil.toDateDayString(orderTypeItems.get(position).getTime()));
        // The reason block is visible only for type 退单品 and hidden for every other type; both
        // branches set visibility explicitly because a recycled row may arrive with either state.
        if ("退单品".equals(orderTypeItem.getType())) {
            holder.tv_employee_case_ll.setVisibility(View.VISIBLE);
            holder.tv_employee_case.setText(orderTypeItem.getReturncase());
        } else {
            holder.tv_employee_case_ll.setVisibility(View.GONE);
        }
        // For 开单 the item_order_case block is hidden and tv_status_type gets employee_givedish;
        // every other type shows the block, whose label and value the following checks fill.
        if ("开单".equals(orderTypeItem.getType())) {
            holder.item_order_case.setVisibility(View.GONE);
            holder.tv_status_type.setText(mContext.getString(R.string.employee_givedish));
        } else {
            holder.item_order_case.setVisibility(View.VISIBLE);
        }
        // The four checks below are separate ifs on distinct literals, so at most one runs per
        // row; each puts a string-resource label in textView2 and the matching value in
        // tv_employee_tv2, here the delete reason.
        if ("废单".equals(orderTypeItem.getType())) {
            holder.textView2.setText(mContext.getString(R.string.employee_case));
            holder.tv_employee_tv2.setText(orderTypeItem.getDelReason());
            holder.tv_status_type.setText(mContext.getString(R.string.employee_givedish));
        }
        // For this type the value shown is the bill user.
        if ("挂帐".equals(orderTypeItem.getType())) {
            holder.textView2.setText(mContext.getString(R.string.employee_guazhang));
            holder.tv_employee_tv2.setText(orderTypeItem.getBillUser());
            holder.tv_status_type.setText(mContext.getString(R.string.employee_givedish));
        }
        // 赠品 and 退单品 both show the dish as the value, but with different label and status strings.
        if ("赠品".equals(orderTypeItem.getType())) {
            holder.textView2.setText(mContext.getString(R.string.employee_zengpin));
            holder.tv_employee_tv2.setText(orderTypeItem.getDish());
            holder.tv_status_type.setText(mContext.getString(R.string.employee_zengdish));
        }
        if ("退单品".equals(orderTypeItem.getType())) {
            holder.textView2.setText(mContext.getString(R.string.employee_tuidanpin));
            holder.tv_employee_tv2.setText(orderTypeItem.getDish());
            holder.tv_status_type.setText(mContext.getString(R.string.employee_tuidandish));
        }

        // The handler captures the position at bind time and passes the item at that index to the
        // listener.
        holder.item_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectLinstener.select(orderTypeItems.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderTypeItems.size();
    }

    /**
     * Caches the row's views, looked up once per inflated view, so binding does not repeat
     * findViewById.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_employee_phone, tv_employee_kaidan, employee_time1, employee_time2, tv_employee_tv2,
                tv_employee_case, tv_status_type, tv_employee_service, textView2;
        private LinearLayout item_employee, employee_time_ll2, ordertype_ll, tv_employee_case_ll, item_order_case;
        private View item_order_line;

        public ShopViewHolder(View itemView) {
            super(itemView);
            item_employee = itemView.findViewById(R.id.item_employee);
            tv_employee_phone = itemView.findViewById(R.id.tv_employee_phone);
            tv_employee_kaidan = itemView.findViewById(R.id.tv_employee_kaidan);
            employee_time1 = itemView.findViewById(R.id.employee_time1);
            employee_time2 = itemView.findViewById(R.id.employee_time2);
            employee_time_ll2 = itemView.findViewById(R.id.employee_time_ll2);
            ordertype_ll = itemView.findViewById(R.id.ordertype_ll);
            item_order_case = itemView.findViewById(R.id.item_order_case);
            item_order_line = itemView.findViewById(R.id.item_order_line);
            tv_status_type = itemView.findViewById(R.id.tv_status_type);
            tv_employee_case = itemView.findViewById(R.id.tv_employee_case);
            tv_employee_case_ll = itemView.findViewById(R.id.tv_employee_case_ll);
            textView2 = itemView.findViewById(R.id.textView2);
            tv_employee_tv2 = itemView.findViewById(R.id.tv_employee_tv2);
        }
    }

    /**
     * Receives the OrderTypeItem of the tapped row.
     */
    public interface OnSelectLinstener {
        void select(OrderTypeItem orderTypeItem);
    }
}
