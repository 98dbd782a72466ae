/*
 * Displays order list entries in a refreshable list built on the andview BaseRecyclerAdapter. Each
 * row shows the creation time formatted from a seconds-based timestamp, the price followed by a
 * currency string resource, the serial number, and VIP and fid markers. The adapter holds one list
 * reference; setData replaces it wholesale, while insert, remove and clear hand that list to the
 * base class helpers. Taps are forwarded with the bean and its position to one optional
 * OnSelectLinstener.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.remote.OrderListEntity;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ViewUtil;

public class OrderAdapter extends BaseRecyclerAdapter<OrderAdapter.MyViewHolder> {
    private final Context context;
    private int smallCardHeight;
    private int largeCardHeight;
    private List<OrderListEntity.ListInfoEnity.OrderDetailEntity.ListBean> listBeens;
    private OnSelectLinstener onSelectLinstenern;


    /**
     * A null list becomes an empty ArrayList. The two card heights are converted from dp to pixels
     * once, here.
     */
    public OrderAdapter(Context context, List<OrderListEntity.ListInfoEnity.OrderDetailEntity.ListBean> listBeen) {
        this.context = context;
        if (listBeen == null) {
            listBeens = new ArrayList<>();
        } else {
            this.listBeens = listBeen;
        }
        largeCardHeight = ViewUtil.dip2px(context, 150);
        smallCardHeight = ViewUtil.dip2px(context, 100);
    }

    public void clear() {
        clear(listBeens);

    }


    /**
     * orderTime is taken as seconds since the epoch in decimal text and multiplied by 1000 because
     * Date expects milliseconds; "60", for example, becomes 60000 ms. A null or non-numeric value
     * makes Long.parseLong throw NumberFormatException. A new SimpleDateFormat is built on each
     * call, using the default locale and time zone.
     */
    private String fotmatDateTime(String orderTime, String format) {
        SimpleDateFormat sdr = new SimpleDateFormat(format);
        long lcc = Long.parseLong(orderTime);
        return sdr.format(new Date(lcc * 1000L));
    }

    @Override
    public int getAdapterItemCount() {
        return listBeens.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every data row uses the same view type, 0.
        return 0;
    }

    @Override
    public MyViewHolder getViewHolder(View view) {
        return new MyViewHolder(view, false);
    }

    public void insert(OrderListEntity.ListInfoEnity.OrderDetailEntity.ListBean ListBean, int position) {
        insert(listBeens, ListBean, position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myFinanceHolder, final int position, boolean isItem) {
        final OrderListEntity.ListInfoEnity.OrderDetailEntity.ListBean listBean = listBeens.get(position);
        /*订单时间*/
        String orderTime = listBean.getCreateTime();
        String StringorderTime = fotmatDateTime(orderTime, "MM-dd HH:mm");
        myFinanceHolder.mItem_order_time.setText(StringorderTime);
        /*订单金额*/
        myFinanceHolder.mItem_waste_money.setText(NumberFormatUtils.getPrice(listBean.getPrice()) + context.getString(R.string.turnover_yuan));
        /*流水号*/
        myFinanceHolder.item_order_number.setText(TextUtils.valueOfNoNull(listBean.getSerialNum()));

        // Only the exact string "1" shows the VIP marker. Any other value sets it to GONE, which
        // removes it from the layout.
        if (TextUtils.valueOfNoNull(listBean.getIsVip()).equals("1")) {
            myFinanceHolder.order_isVip.setVisibility(View.VISIBLE);
        } else {
            myFinanceHolder.order_isVip.setVisibility(View.GONE);
        }

        // fid is parsed as an int with 0 as the fallback argument, and only a positive value shows
        // order_isWeCat.
        if (NumberFormatUtils.obj2int(listBean.getFid(),0) > 0){
            myFinanceHolder.order_isWeCat.setVisibility(View.VISIBLE);
        } else {
            myFinanceHolder.order_isWeCat.setVisibility(View.GONE);
        }

        // The bean is stored as the row's tag, so code holding only the view can get back its
        // order.
        myFinanceHolder.itemView.setTag(listBean);
        myFinanceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onSelectLinstenern) {
                    onSelectLinstenern.select(listBean, position);
                }
            }
        });

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        MyViewHolder vh = new MyViewHolder(v, true);
        return vh;
    }

    public void remove(int position) {
        remove(listBeens, position);
    }

    /**
     * Replaces the held list reference with the given list and redraws all rows.
     */
    public void setData(List<OrderListEntity.ListInfoEnity.OrderDetailEntity.ListBean> list) {
        this.listBeens = list;
        notifyDataSetChanged();
    }

    public void setOnSelectLinstener(OnSelectLinstener linstener) {
        this.onSelectLinstenern = linstener;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mItem_order_time;
        private final TextView mItem_waste_money;
        private final TextView item_order_number;
        private ImageView order_isVip;
        private ImageView  order_isWeCat;

        public MyViewHolder(View itemView, boolean isItem) {
            super(itemView);
            mItem_order_time = (TextView) itemView.findViewById(R.id.item_order_time);
            mItem_waste_money = (TextView) itemView.findViewById(R.id.item_waste_money);
            item_order_number = (TextView) itemView.findViewById(R.id.item_order_number);
            order_isVip = (ImageView) itemView.findViewById(R.id.order_isVip);
            order_isWeCat = (ImageView) itemView.findViewById(R.id.order_isWeCat);

        }

        /**
         * Returns null for any position past the end of the current list instead of throwing.
         */
        public OrderListEntity.ListInfoEnity.OrderDetailEntity.ListBean getItem(int position) {
            return position < listBeens.size() ? listBeens.get(position) : null;
        }
    }

    public interface OnSelectLinstener {
        void select(OrderListEntity.ListInfoEnity.OrderDetailEntity.ListBean ListBean, int postion);
    }
}
