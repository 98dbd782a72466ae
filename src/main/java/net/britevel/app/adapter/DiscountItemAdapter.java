/*
 * Binds Discount entries into the item_turnover row layout. Each row gets a period label decoded
 * from the entry's packed date string according to its type, plus a bar and a figure chosen per
 * entry by its chart type. Chart type 0 shows the price in yuan with the bar from getpPer; chart
 * type 1 shows the count with the bar from getmPer. The mode is read from each entry, so one list
 * can mix both kinds of row.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.britevel.app.R;
import net.britevel.app.entiy.Discount;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

public class DiscountItemAdapter extends RecyclerView.Adapter<DiscountItemAdapter.DiscountViewHolder> {
    /**
     * The constructor always replaces this initial list, either with the caller's list or with a
     * new empty one.
     */
    private ArrayList<Discount> mDiscounts = new ArrayList<>();
    private Context mContext;

    /**
     * A null list becomes empty so getItemCount returns 0. Otherwise the caller's list is used
     * directly, and changes to it show only after a notify call.
     */
    public DiscountItemAdapter(Context context, ArrayList<Discount> tills) {
        this.mContext = context;
        if (tills == null) {
            this.mDiscounts = new ArrayList();
        } else {
            this.mDiscounts = tills;
        }
    }

    /**
     * Maps 1 to 7 onto weekday labels. Any other value yields the empty string, so the day field
     * shows nothing.
     */
    private String changeWeek(int i) {
        String week = "";
        switch (i) {
            case 1:
                return "星期一";
            case 2:
                return "星期二";
            case 3:
                return "星期三";
            case 4:
                return "星期四";
            case 5:
                return "星期五";
            case 6:
                return "星期六";
            case 7:
                return "星期天";
            default:
                return week;
        }
    }

    @Override
    public int getItemCount() {
        return mDiscounts.size();
    }

    @Override
    public void onBindViewHolder(DiscountItemAdapter.DiscountViewHolder holder, int position) {
        // Types 1 and 6 need at least ten digits, types 2 and 3 at least eight, and type 4 at
        // least six; shorter or non-numeric dates throw from substring or parseInt. Type 5 shows
        // the raw string. Any other type leaves both texts as they were on the recycled row.
        switch (mDiscounts.get(position).getType()) {
            case 1:
            case 6:
                // The local names are shifted by one field: year holds characters 4-6 (the month)
                // and month holds 6-8 (the day). For a date ending in "07", the day column reads
                // "7:00-7:59".
                String beginSubString = mDiscounts.get(position).getDate().substring(0, 4);
                int year = Integer.parseInt(mDiscounts.get(position).getDate().substring(4, 6));
                int month = Integer.parseInt(mDiscounts.get(position).getDate().substring(6, 8));
                int hour = Integer.parseInt(mDiscounts.get(position).getDate().substring(8, 10));
                holder.itemTurnTv.setText(Integer.parseInt(beginSubString) + "-" + year + "-" + month);
                holder.itemTurnDay.setText(hour + ":00-" + hour + ":59");
                break;
            case 2:
                // beginSubString, year and month are declared in case 1, but the whole switch
                // shares one scope, so this case assigns them again instead of redeclaring them.
                beginSubString = mDiscounts.get(position).getDate().substring(0, 4);
                year = Integer.parseInt(mDiscounts.get(position).getDate().substring(4, 6));
                month = Integer.parseInt(mDiscounts.get(position).getDate().substring(6, 8));
                // A ParseException is only printed; date then stays null when it is handed to
                // getWeekOfDate.
                Date date = null;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(Integer.parseInt(beginSubString) + "-" + year + "-" + month);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int week1 = CommonUtil.getWeekOfDate(date);
                holder.itemTurnTv.setText(Integer.parseInt(beginSubString) + "-" + year + "-" + month);
                holder.itemTurnDay.setText(changeWeek(week1));
                break;
            case 3:
                holder.itemTurnTv.setText(Integer.parseInt(mDiscounts.get(position).getDate().substring(0, 4)) + "-" + Integer.parseInt(mDiscounts.get(position).getDate().substring(4, 6)) + "-" + Integer.parseInt(mDiscounts.get(position).getDate().substring(6, 8)));
                holder.itemTurnDay.setText("");
                break;
            case 4:
                holder.itemTurnTv.setText(Integer.parseInt(mDiscounts.get(position).getDate().substring(0, 4)) + "-" + Integer.parseInt(mDiscounts.get(position).getDate().substring(4, 6)));
                holder.itemTurnDay.setText("");
                break;
            case 5:
                holder.itemTurnTv.setText(mDiscounts.get(position).getDate());
                holder.itemTurnDay.setText("");
                break;
        }
        // A chart type other than 0 or 1 leaves both the amount text and the bar as the recycled
        // row had them.
        if (mDiscounts.get(position).getCharttype() == 0) {
            // The price is concatenated with an empty string so it reaches getPrice as text.
            holder.itemTurnMoney.setText(NumberFormatUtils.getPrice(mDiscounts.get(position).getPrice() + "") + mContext.getString(R.string.turnover_yuan));
            holder.itemTurnoverBar.setProgress((int) mDiscounts.get(position).getpPer());
        } else if (mDiscounts.get(position).getCharttype() == 1) {
            // getNum is turned into a Double and formatted by getInt, then the count suffix is
            // appended.
            holder.itemTurnMoney.setText(NumberFormatUtils.getInt(Double.valueOf(mDiscounts.get(position).getNum())) + "次");
            holder.itemTurnoverBar.setProgress((int) mDiscounts.get(position).getmPer());
        }

        holder.itemImageview.setVisibility(View.GONE);
    }

    @Override
    public DiscountItemAdapter.DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscountViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_turnover, parent, false));
    }

    class DiscountViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar itemTurnoverBar;
        private TextView itemTurnTv;
        private TextView itemTurnMoney;

        private TextView itemTurnDay;
        private ImageView itemImageview;

        DiscountViewHolder(View itemView) {
            super(itemView);
            itemTurnoverBar = (ProgressBar) itemView.findViewById(R.id.item_turnover_bar);
            itemTurnTv = (TextView) itemView.findViewById(R.id.item_turn_tv);
            itemTurnMoney = (TextView) itemView.findViewById(R.id.item_turn_money);
            itemTurnDay = (TextView) itemView.findViewById(R.id.item_turn_day);
            itemImageview = (ImageView) itemView.findViewById(R.id.item_imageview);
        }
    }
}
