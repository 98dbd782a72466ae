/*
 * Shows one row per turnover entry: a date-style label built from the entry's compact time string
 * according to its type, plus an amount text and a progress bar. The chart type chooses which
 * amount fields fill the text and the bar. A null list becomes an empty one, so the item count is
 * always defined.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.entiy.TurnOverItem;
import net.britevel.app.utils.CommonUtil;

/**
 * 营业详情适配器
 */
public class DiningDetailAdapter extends RecyclerView.Adapter<DiningDetailAdapter.DiningDetailViewHolder> {

    /**
     * Never null after construction. A list passed in is used as is, not copied, so changes to it
     * show up once the adapter is notified.
     */
    private List<TurnOverItem> mTurnOverList;
    private Context mContext;

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    private OnSelectLinstener onSelectLinstener;

    /**
     * Callback contract carrying a selected ShopInfo, stored through the setter above.
     */
    public interface OnSelectLinstener {
        void select(ShopInfo shopInfo);
    }

    /**
     * A null list is replaced with an empty one so getItemCount can call size() without a null
     * check.
     */
    public DiningDetailAdapter(Context context, List<TurnOverItem> turnOverList) {
        mContext = context;
        if (turnOverList == null) {
            mTurnOverList = new ArrayList<>();
        } else {
            mTurnOverList = turnOverList;
        }
    }

    @Override
    public DiningDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiningDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dining_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DiningDetailViewHolder holder, final int position) {
        // The time string is read as packed digits: year in positions 0–3, month 4–5, day 6–7,
        // hour 8–9. Parsing to int drops leading zeros, so month "07" prints as 7.
        switch (mTurnOverList.get(position).getType()) {
            case 1:
                // Type 1 is hourly and needs at least ten digits. An hour of "09" becomes the
                // range "9:00-9:59".
                int s1 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0, 4));
                int s2 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
                int s3 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(6, 8));
                int s4 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(8, 10));

                String str = s1 + "-" + s2 + "-" + s3;
                holder.item_dining_tv.setText(str);
                holder.item_dining_day.setText(s4 + ":00-" + s4 + ":59");
                break;
            case 2:

                // Type 2 rebuilds the date text and parses it with a yyyy-MM-dd pattern to get the
                // weekday. That pattern accepts the unpadded month and day produced here.
                s1 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0, 4));
                s2 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
                s3 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(6, 8));

                str = s1 + "-" + s2 + "-" + s3;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse(str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The weekday number from getWeekOfDate is turned into a label by changeWeek
                // below.
                int data = CommonUtil.getWeekOfDate(date);

                str = s1 + "-" + s2 + "-" + s3;
                holder.item_dining_tv.setText(str);
                holder.item_dining_day.setText(changeWeek(data));
                break;
            case 3:

                // Type 3 shows the date alone and clears the second line so a recycled holder does
                // not keep an old weekday or hour range.
                s1 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0, 4));
                s2 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
                s3 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(6, 8));
                str = s1 + "-" + s2 + "-" + s3;
                holder.item_dining_tv.setText(str);
                holder.item_dining_day.setText("");

                break;
            case 4:

                // Type 4 needs only the first six digits and shows year and month.
                s1 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0, 4));
                s2 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
                str = s1 + "-" + s2;
                holder.item_dining_tv.setText(str);
                holder.item_dining_day.setText("");
                break;
            case 5:

                // Type 5 shows the time string unchanged.
                holder.item_dining_tv.setText(mTurnOverList.get(position).getTime());
                holder.item_dining_day.setText("");
                break;
        }

        // Chart type 0 appends the per-person suffix and fills the bar from getPer. Any other
        // value shows the bare order count and uses getOrderper. The int cast drops the fraction,
        // so 37.9 draws as 37.
        if (mTurnOverList.get(position).getCharttype() == 0) {
            holder.item_dining_money.setText(mTurnOverList.get(position).getOrderNum() + mContext.getString(R.string.statistics_personper));
            holder.item_dining_bar.setProgress((int)mTurnOverList.get(position).getPer());

        } else {
            holder.item_dining_money.setText(mTurnOverList.get(position).getOrderNum() + "");
            holder.item_dining_bar.setProgress((int)mTurnOverList.get(position).getOrderper());

        }

    }


    @Override
    public int getItemCount() {
        return mTurnOverList.size();
    }

    /**
     * Looks up the four views once per holder so that binding only sets values.
     */
    class DiningDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView item_dining_tv, item_dining_day, item_dining_money;
        private ProgressBar item_dining_bar;

        public DiningDetailViewHolder(View itemView) {
            super(itemView);
            item_dining_bar = (ProgressBar) itemView.findViewById(R.id.item_dining_bar);
            item_dining_tv = (TextView) itemView.findViewById(R.id.item_dining_tv);
            item_dining_money = (TextView) itemView.findViewById(R.id.item_dining_money);
            item_dining_day = (TextView) itemView.findViewById(R.id.item_dining_day);
        }
    }


    /**
     * Maps 1 to the Monday label through 7 to the Sunday label. Any other number gets the default
     * label.
     */
    public String changeWeek(int i) {
        String s;
        switch (i) {
            case 1:
                s = "星期一";
                break;
            case 2:
                s = "星期二";
                break;
            case 3:
                s = "星期三";
                break;
            case 4:
                s = "星期四";
                break;
            case 5:
                s = "星期五";
                break;
            case 6:
                s = "星期六";
                break;
            case 7:
                s = "星期天";
                break;
            default:
                s = "星期八";
                break;
        }

        return s;
    }

}
