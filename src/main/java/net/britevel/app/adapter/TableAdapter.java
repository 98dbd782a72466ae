/*
 * Shows Table entries as item_turnover rows, each with the table name, a ProgressBar and a count
 * or amount chosen by showType. Taps reach the OnSelectLinstener by two routes. The whole row view
 * is wired to this adapter's onClick, which reads the position from the view tag set at bind time.
 * The rl_content layout gets its own listener that passes the bound position directly.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.Table;
import net.britevel.app.utils.NumberFormatUtils;

public class TableAdapter extends RecyclerView.Adapter<TableAdapter.TurnOverViewHolder> implements View.OnClickListener {
    private List<Table> mTableOverList;
    private Context mContext;
    private OnSelectLinstener onSelectLinstener;
    private int showType = 1;//1是桌次，2是额度

    public TableAdapter(Context context, List<Table> mTableOverList) {
        mContext = context;
        if (mTableOverList == null) {
            this.mTableOverList = new ArrayList<>();
        } else {
            this.mTableOverList = mTableOverList;
        }
    }

    @Override
    public int getItemCount() {
        return mTableOverList.size();
    }

    @Override
    public void onBindViewHolder(TurnOverViewHolder holder, final int position) {
        Table tableEntity = mTableOverList.get(position);
        holder.item_turn_tv.setText(tableEntity.getTableName());
        // Progress is the share truncated to an int, so 37.9 becomes 37. A showType other than 1
        // or 2 keeps this getPer value and leaves item_turn_money as last set.
        holder.item_turnover_bar.setProgress((int) tableEntity.getPer());

        switch (showType) {
            case 1:
                holder.item_turnover_bar.setProgress((int) tableEntity.getPer());
                holder.item_turn_money.setText(NumberFormatUtils.getInt(tableEntity.getOrderNum()) + mContext.getString(R.string.statistics_personper));
                break;
            // Amount mode drives the bar from getMoneyPer and shows consumption with a literal 元
            // suffix instead of a string resource.
            case 2:
                holder.item_turnover_bar.setProgress((int) tableEntity.getMoneyPer());
                holder.item_turn_money.setText(NumberFormatUtils.getPrice(tableEntity.getConsume())+"元");
                break;
        }

        // The tag holds the position as an Integer, which onClick casts back, so it must be set
        // here before the row can be tapped.
        holder.itemView.setTag(position);
        holder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used directly, so setOnSelectLinstener must be called before
                // rl_content can be tapped; the whole-row route in onClick skips the call when no
                // listener is set.
                onSelectLinstener.select(position);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (onSelectLinstener != null) {
            onSelectLinstener.select((Integer) v.getTag());
        }
    }

    @Override
    public TurnOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_turnover, parent, false);
        // Every new row view uses this adapter as its click listener, so one listener object
        // serves all rows and relies on the tag for the position.
        view.setOnClickListener(this);
        return new TurnOverViewHolder(view);
    }

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    class TurnOverViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar item_turnover_bar;
        private TextView item_turn_tv, item_turn_money, item_turn_day;
        private RelativeLayout rl_content;

        /**
         * Looks up the bar, the text views and rl_content once per holder, so binding only updates
         * them.
         */
        public TurnOverViewHolder(View itemView) {
            super(itemView);
            item_turnover_bar = (ProgressBar) itemView.findViewById(R.id.item_turnover_bar);
            item_turn_tv = (TextView) itemView.findViewById(R.id.item_turn_tv);
            item_turn_money = (TextView) itemView.findViewById(R.id.item_turn_money);
            item_turn_day = (TextView) itemView.findViewById(R.id.item_turn_day);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    //点击选中的监听接口
    public interface OnSelectLinstener {
        public void select(int position);
    }
}
