/*
 * Lists the payment entries of an order as item_pay_method rows, each showing the method name and
 * its amount prefixed with ¥. A null list becomes an empty one, so the adapter then shows no rows.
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
import net.britevel.app.entiy.OrderModel;

public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodAdapter.PayMethodHolder> {
    private List<OrderModel.DataBean.ListBean.PayBean> payList;
    private Context mContext;

    public PayMethodAdapter(Context context, List<OrderModel.DataBean.ListBean.PayBean> payList) {
        this.mContext = context;
        this.payList = payList == null ? new ArrayList<OrderModel.DataBean.ListBean.PayBean>() : payList;
    }

    @Override
    public PayMethodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PayMethodAdapter.PayMethodHolder viewHolder = new PayMethodAdapter.PayMethodHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pay_method, null));

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(PayMethodHolder holder, int position) {
        // Any exception while reading or setting the entry is caught and ignored, leaving that
        // row's texts as they were.
        try {
            holder.item_pauy_method.setText(payList.get(position).getName());
            // The amount is joined as plain text, so a pay number of 12.5 shows as ¥12.5 with no
            // extra formatting.
            holder.item_pay_amount.setText("¥" + payList.get(position).getPayNum());
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        return payList.size();
    }

    class PayMethodHolder extends RecyclerView.ViewHolder {
        protected TextView item_pauy_method, item_pay_amount;

        public PayMethodHolder(View itemView) {
            super(itemView);
            item_pauy_method = (TextView) itemView.findViewById(R.id.item_pauy_method);
            item_pay_amount = (TextView) itemView.findViewById(R.id.item_pay_amount);
        }
    }
}
