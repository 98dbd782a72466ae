/*
 * Fills member cards in a pull-to-refresh list built on BaseRecyclerAdapter. Each card shows name,
 * phone and balance, the last charge and last consumption with their dates, totals charged and
 * consumed, and member level. Money values pass through CommonUtil.DecimalFormat and get the
 * turnover_yuan string appended. Under a staggered grid, cards alternate between two fixed heights
 * computed once in the constructor. The backing list is shared with the base class's insert,
 * remove and clear helpers and is replaced outright by setData.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.MemberData;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.ViewUtil;

public class MemberAdapter extends BaseRecyclerAdapter<MemberAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Pixel heights for 150dp and 100dp cards, converted once using the constructor's context.
     */
    private int largeCardHeight;
    private int smallCardHeight;

    /**
     * Never null after the constructor, which substitutes an empty list for null; setData can
     * later swap in another list.
     */
    private List<MemberData.ListBean> mListBeans;

    public MemberAdapter(Context context, List<MemberData.ListBean> mListBeans) {
        this.context = context;
        if (mListBeans == null){
            this.mListBeans = new ArrayList<>();
        }else {
            this.mListBeans = mListBeans;
        }
        largeCardHeight = ViewUtil.dip2px(context, 150.0F);
        smallCardHeight = ViewUtil.dip2px(context, 100.0F);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, boolean isItem) {
        MemberData.ListBean listBean = mListBeans.get(position);
        // Appending "" turns a null name or phone into the text "null" rather than failing.
        holder.mTv_member_name.setText(listBean.getName()+"");
        holder.mTv_member_phone.setText(listBean.getMobile()+"");
        holder.mTv_member_money.setText(CommonUtil.DecimalFormat(listBean.getAmount())+context.getString(R.string.turnover_yuan));
        // The date string must not be null, since equals is called on it; the exact value
        // "1970-01-01" is shown as "--" instead of a date.
        if (!listBean.getLastChargeTime().equals("1970-01-01")){
            holder.mTv_lastcharge_time.setText(listBean.getLastChargeTime()+"");
        }else {
            holder.mTv_lastcharge_time.setText("--");
        }
        holder.mTv_lastcharge_money.setText(CommonUtil.DecimalFormat(listBean.getLastCharge())+context.getString(R.string.turnover_yuan));
        // Same rule as the last charge date: not null, and "1970-01-01" becomes "--".
        if (!listBean.getLastConsumeTime().equals("1970-01-01")){
            holder.mTv_lastconsume_time.setText(listBean.getLastConsumeTime()+"");
        }else {
            holder.mTv_lastconsume_time.setText("--");
        }
        holder.mTv_lastconsume_money.setText(CommonUtil.DecimalFormat(listBean.getLastConsume())+context.getString(R.string.turnover_yuan));
        holder.mTv_allcharge.setText(CommonUtil.DecimalFormat(listBean.getTotalCharge())+context.getString(R.string.turnover_yuan));
        holder.mTv_allconsume.setText(CommonUtil.DecimalFormat(listBean.getTotalConsume())+context.getString(R.string.turnover_yuan));
        holder.mTv_card_type.setText(listBean.getMemberLevel()+"");

        //单双item设置不同高度 瀑布流
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Heights change only under StaggeredGridLayoutManager; other layout managers keep the
        // height from the item layout.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Odd positions get the large height and even ones the small, so position 0 is 100dp
            // tall, position 1 is 150dp and position 2 is 100dp.
            holder.itemView.getLayoutParams().height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_member_info, parent, false);
        // This path and getViewHolder build the same holder; the isItem flag differs, but the
        // constructor looks up the same ten views either way.
        MyViewHolder vh = new MyViewHolder(v, true);
        return vh;
    }

    @Override
    public MyViewHolder getViewHolder(View view) {
        return new MyViewHolder(view, false);
    }

    /**
     * Passes the adapter's own list to the base class helper of the same name, so
     * getAdapterItemCount sees the change; remove and clear below work the same way.
     */
    public void insert(MemberData.ListBean ListBean, int position) {
        insert(mListBeans, ListBean, position);
    }


    public void remove(int position) {
        remove(mListBeans, position);
    }

    public void clear() {
        clear(mListBeans);
    }

    @Override
    public int getAdapterItemCount() {
        return mListBeans.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every item reports view type 0, so all rows share one layout.
        return 0;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTv_member_name;
        private final TextView mTv_member_phone;
        private final TextView mTv_member_money;
        private final TextView mTv_lastcharge_time;
        private final TextView mTv_lastcharge_money;
        private final TextView mTv_lastconsume_time;
        private final TextView mTv_lastconsume_money;
        private final TextView mTv_allcharge;
        private final TextView mTv_allconsume;
        private final TextView mTv_card_type;

        public MyViewHolder(View itemView, boolean isItem) {
            super(itemView);
            mTv_member_name = ((TextView) itemView.findViewById(R.id.tv_member_name));
            mTv_member_phone = ((TextView) itemView.findViewById(R.id.tv_member_phone));
            mTv_member_money = ((TextView) itemView.findViewById(R.id.tv_member_money));
            mTv_lastcharge_time = ((TextView) itemView.findViewById(R.id.tv_lastcharge_time));
            mTv_lastcharge_money = ((TextView) itemView.findViewById(R.id.tv_lastcharge_money));
            mTv_lastconsume_time = ((TextView) itemView.findViewById(R.id.tv_lastconsume_time));
            mTv_lastconsume_money = ((TextView) itemView.findViewById(R.id.tv_lastconsume_money));
            mTv_allcharge = ((TextView) itemView.findViewById(R.id.tv_allcharge));
            mTv_allconsume = (TextView)itemView.findViewById(R.id.tv_allconsume);
            mTv_card_type = ((TextView) itemView.findViewById(R.id.tv_card_type));
        }

        /**
         * Returns null for a position at or past the end of the list instead of throwing.
         */
        public MemberData.ListBean getItem(int position) {
            if(position < mListBeans.size()){
                return mListBeans.get(position);
            }else {
                return null;
            }
        }
    }


    /**
     * The list is kept by reference and every row is redrawn; unlike the constructor, null is not
     * replaced here, so getAdapterItemCount needs a non-null list.
     */
    public void setData(List<MemberData.ListBean> list){
        mListBeans = list;
        notifyDataSetChanged();
    }

}
