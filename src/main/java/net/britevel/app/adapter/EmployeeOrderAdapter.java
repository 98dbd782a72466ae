/*
 * Lists order categories (OrderTypeInfo), one row each, with the type name, a formatted total and
 * a nested vertical list of that category's order items. OrderTypeItemAdapter serves each nested
 * list, and every bind builds a new layout manager and child adapter for it. Tapping a nested item
 * opens OrderDetailActivity with the item's oid as the "oid" extra. The last row hides its
 * item_employee_view. setOnSelectLinstener and setType only store their values, and
 * onBindViewHolder reads none of them.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.activity.OrderDetailActivity;
import net.britevel.app.entiy.OrderTypeInfo;
import net.britevel.app.entiy.OrderTypeItem;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.utils.CommonUtil;

/***
 * 开单员工的 子项目单个接单分类项目
 */
public class EmployeeOrderAdapter extends RecyclerView.Adapter<EmployeeOrderAdapter.ShopViewHolder> {
    private Context mContext;
    private List<OrderTypeInfo> orderTypeInfos;
    private OnSelectLinstener onSelectLinstener;
    /**
     * The three type labels start as empty strings and change only through setType.
     */
    private String typeGive = "";
    private String typeReturn = "";
    private String typeWaste = "";

    public EmployeeOrderAdapter(Context context, List<OrderTypeInfo> orderTypeInfos) {
        this.mContext = context;
        if (orderTypeInfos == null) {
            this.orderTypeInfos = new ArrayList<>();
        } else {
            this.orderTypeInfos = orderTypeInfos;
        }
    }

    @Override
    public int getItemCount() {
        return orderTypeInfos.size();
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        holder.tvTypeName.setText(orderTypeInfos.get(position).getTypeName());
        // The price string is parsed to a double and then formatted by CommonUtil.DecimalFormat.
        // If parsing throws, for example on non-numeric text, the exception is swallowed and the
        // total text is left as it was.
        try {
            holder.tvTotalAmount.setText(CommonUtil.DecimalFormat(Double.parseDouble(orderTypeInfos.get(position).getTypeprice())));
        } catch (Exception e) {
        }
        // Logs the row's child item list under the "opp" tag, calling toString on whatever
        // getChildeOrderTypeItem returns.
        CommonUtil.debug("opp", orderTypeInfos.get(position).getChildeOrderTypeItem().toString());
        // A fresh LinearLayoutManager and child adapter are created on each bind, so a recycled
        // nested list is rebuilt for the current category.
        LinearLayoutManager ll = new LinearLayoutManager(mContext);
        holder.rvOrderType.setLayoutManager(ll);
        OrderTypeItemAdapter orderTypeItemAdapter = new OrderTypeItemAdapter(mContext, orderTypeInfos.get(position).getChildeOrderTypeItem());
        holder.rvOrderType.setAdapter(orderTypeItemAdapter);

        orderTypeItemAdapter.setOnSelectLinstener(new OrderTypeItemAdapter.OnSelectLinstener() {
            @Override
            public void select(OrderTypeItem orderTypeItem) {
                // Starts the detail screen from the context given to the constructor, passing the
                // tapped child item's oid.
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("oid", orderTypeItem.getOid());
                mContext.startActivity(intent);
            }
        });
        // Only the final row hides item_employee_view; with 3 categories, only position 2 does.
        // INVISIBLE keeps its space in the layout.
        if (position == orderTypeInfos.size() - 1) {
            holder.itemEmployeeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShopViewHolder shopHolder = new ShopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_employee_order, parent, false));
        return shopHolder;
    }

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    public void setType(String typeGive, String typeReturn, String typeWaste) {
        this.typeGive = typeGive;
        this.typeReturn = typeReturn;
        this.typeWaste = typeWaste;
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTypeName, tvTotalAmount;
        private RecyclerView rvOrderType;
        private View itemEmployeeView;

        public ShopViewHolder(View itemView) {
            super(itemView);
            tvTypeName = (TextView) itemView.findViewById(R.id.tv_type_name);
            tvTotalAmount = (TextView) itemView.findViewById(R.id.tv_total_amount);
            rvOrderType = (RecyclerView) itemView.findViewById(R.id.rv_order_type);
            itemEmployeeView = itemView.findViewById(R.id.item_employee_view);
        }
    }

    public interface OnSelectLinstener {
        /**
         * Callback type that takes a ShopInfo.
         */
        void select(ShopInfo shopInfo);
    }
}
