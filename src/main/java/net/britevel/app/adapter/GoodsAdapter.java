/*
 * Lists Good entries as rows with a name, a percentage bar and label, a quantity with unit, a real
 * price and a gift count. Row clicks go through one View.OnClickListener, the adapter itself, set
 * on every inflated row. onBindViewHolder stores the bound position in the row view's tag, and
 * onClick reads it back to report the view and position to the ItemClickLinstener, if one is set.
 * getGoodOverList returns the backing list object itself, which is the list passed to the
 * constructor unless that was null.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.Good;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.utils.NumberFormatUtils;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.TurnOverViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<Good> mGoodOverList;
    private OnSelectLinstener onSelectLinstener;
    /**
     * Holds only the most recently inflated row view; it is overwritten on each onCreateViewHolder
     * call.
     */
    private View mView;
    private ItemClickLinstener itemClickLinstener;

    /**
     * Pattern "######0.0" gives exactly one decimal digit and at least one integer digit, e.g.
     * 12.34 gives "12.3" and 5 gives "5.0". It uses the default locale's decimal separator.
     */
    private String decimalFormat(double num) {
        DecimalFormat df = new DecimalFormat("######0.0");
        String newnum = df.format(num);
        return newnum;
    }

    public List<Good> getGoodOverList() {
        return mGoodOverList;
    }

    public GoodsAdapter(Context context, List<Good> mGoodOverList) {
        this.mContext = context;
        if (mGoodOverList == null) {
            this.mGoodOverList = new ArrayList<>();
        } else {
            this.mGoodOverList = mGoodOverList;
        }
    }

    @Override
    public int getItemCount() {
        return mGoodOverList.size();
    }

    @Override
    public void onBindViewHolder(TurnOverViewHolder holder, int position) {
        Good goodEntity = mGoodOverList.get(position);
        holder.item_turn_tv.setText(goodEntity.getGoodName());
        // The bar gets the truncated int while the label keeps one decimal, so 37.8 shows a bar at
        // 37 and the text "37.8%".
        holder.item_turnover_bar.setProgress((int) goodEntity.getPer());
        holder.item_percent.setText(decimalFormat(goodEntity.getPer()) + "%");
        holder.item_turn_money.setText(NumberFormatUtils.getInt(goodEntity.getOrderNum()) + goodEntity.getUnit());
        holder.item_realmoney.setText(NumberFormatUtils.getPrice(goodEntity.getRealPrice()));
        String giveNum = goodEntity.getGiveNum();
        // The gift text is set on every bind, but its container shows only when the parsed count
        // is above 0.0.
        holder.txvgift.setText(giveNum);
        if (NumberFormatUtils.obj2double(giveNum, 0.0) > 0.0) {
            holder.llgift.setVisibility(View.VISIBLE);
        } else {
            holder.llgift.setVisibility(View.GONE);
        }

        // Re-tagged on every bind, so a recycled row reports its current position when tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        if (itemClickLinstener != null) {
            // Reads back the Integer stored by onBindViewHolder; taps are ignored while no
            // listener is set.
            itemClickLinstener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public TurnOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_categroy, parent, false);
        // The listener is attached once per created view; position comes from the tag, not from
        // the holder.
        mView.setOnClickListener(this);
        TurnOverViewHolder turnHolder = new TurnOverViewHolder(mView);
        return turnHolder;
    }

    public void setItemClickLinstener(ItemClickLinstener itemClickLinstener) {
        this.itemClickLinstener = itemClickLinstener;
    }

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    public interface OnSelectLinstener {
        void select(ShopInfo shopInfo);
    }

    class TurnOverViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar item_turnover_bar;
        private TextView item_turn_tv, item_turn_money, item_realmoney, item_percent, item_turn_unit;
        private LinearLayout llgift;
        private TextView txvgift;

        public TurnOverViewHolder(View itemView) {
            super(itemView);
            item_turnover_bar = (ProgressBar) itemView.findViewById(R.id.item_turnover_bar);
            item_turn_tv = (TextView) itemView.findViewById(R.id.item_turn_tv);
            item_turn_money = (TextView) itemView.findViewById(R.id.item_turn_money);
            item_realmoney = (TextView) itemView.findViewById(R.id.item_realmoney);
            item_percent = (TextView) itemView.findViewById(R.id.item_percent);
            llgift = itemView.findViewById(R.id.ll_gift);
            txvgift = itemView.findViewById(R.id.item_gift);
        }
    }

    /**
     * Reports the tapped row view and the position stored in its tag.
     */
    public interface ItemClickLinstener {
        void onItemClick(View view, int position);
    }
}
