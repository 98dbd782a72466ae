/*
 * Binds a list of TurnOverItem records to RecyclerView rows. Each row shows a period label, a
 * formatted figure with its unit, and a progress bar. The item's type decides how the digit string
 * from getTime() is cut into year, month, day and hour fields. For the week type, the date is
 * rebuilt and passed through CommonUtil.getWeekOfDate and changeWeek to get a Chinese weekday
 * name. A second switch on the item's chart type then picks which value and which percentage fill
 * the text and the bar.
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
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.entiy.TurnOverItem;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

public class TurnOverAdapter extends RecyclerView.Adapter<TurnOverAdapter.TurnOverViewHolder> {

    /**
     * Backing rows, held by reference and not copied; never null after construction, because a
     * null argument is replaced by an empty list.
     */
    private List<TurnOverItem> mTurnOverList;
    private Context mContext;

    public TurnOverAdapter(Context context, List<TurnOverItem> turnOverList) {
        mContext = context;
        if (turnOverList == null)
            mTurnOverList = new ArrayList<TurnOverItem>();
        else
            mTurnOverList = turnOverList;
    }
    /**
     * 转换星期
     */
    public String changeWeek(int weekDay) {
        // Maps 1 to Monday through 7 to Sunday; any other value, including 0 or a negative,
        // matches no case and returns the empty string.
        String weekStr = "";
        switch (weekDay) {
            case 1:
                weekStr = "星期一";
                break;
            case 2:
                weekStr = "星期二";
                break;
            case 3:
                weekStr = "星期三";
                break;
            case 4:
                weekStr = "星期四";
                break;
            case 5:
                weekStr = "星期五";
                break;
            case 6:
                weekStr = "星期六";
                break;
            case 7:
                weekStr = "星期天";
                break;
        }
        return weekStr;
    }
    @Override
    public int getItemCount() {
        return mTurnOverList.size();
    }

    @Override
    public void onBindViewHolder(TurnOverViewHolder holder, int position) {

        // The type decides how getTime() is sliced, and each branch needs the string to be long
        // enough for its substrings, or substring throws. Types 1 and 6 need at least ten
        // characters, types 2 and 3 need eight, and type 4 needs six. A type outside 1 to 6 sets
        // neither date label, so a recycled holder keeps the labels from its earlier row.
        switch (mTurnOverList.get(position).getType()){

            case 1:  //时
            case 6:
                // Fixed positions: characters 0-3 are the year, 4-5 the month, 6-7 the day and 8-9
                // the hour. parseInt drops leading zeros, so month digits "03" and hour digits
                // "09" show as 3 and 9.
                int year = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0,4));
                int month = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
                int day = Integer.parseInt(mTurnOverList.get(position).getTime().substring(6, 8));
                int hour = Integer.parseInt(mTurnOverList.get(position).getTime().substring(8, 10));
                String time = year + "-" + month + "-" + day ;
                holder.itemTurnTv.setText(time);
                // Expands the hour into a whole-hour range, e.g. hour 14 gives "14:00-14:59".
                holder.itemTurnDay.setText(hour + ":00-" + hour + ":59");
                break;
            case 2://周
                int year_w = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0,4));
                int month_w = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
                int day_w = Integer.parseInt(mTurnOverList.get(position).getTime().substring(6, 8));
                // Joined without zero padding; SimpleDateFormat still reads one-digit month and
                // day fields between the dashes, so the yyyy-MM-dd pattern below accepts this
                // text.
                String time_w = year_w + "-" + month_w + "-" + day_w ;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                Date date = null;
                try {
                    date = sdf.parse(time_w);
                } catch (ParseException e) {
                    // On a parse failure only the stack trace is printed, and date is still null
                    // when it is passed on.
                    e.printStackTrace();
                }
                int  j = CommonUtil.getWeekOfDate(date);
                // The weekday name goes into the second label in place of an hour range.
                String week = changeWeek(j);
                String time_new = year_w + "-" + month_w + "-" + day_w ;
                holder.itemTurnTv.setText(time_new);
                holder.itemTurnDay.setText(week);
                break;

            case 3:
                int year_m = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0,4));
                int month_m = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
                int day_m = Integer.parseInt(mTurnOverList.get(position).getTime().substring(6, 8));
                String time_m = year_m + "-" + month_m + "-" + day_m ;
                holder.itemTurnTv.setText(time_m);
                // Cleared on purpose, because a recycled holder may still show a weekday or hour
                // range from another row.
                holder.itemTurnDay.setText("");
                break;
            case 4://月
                int year_m2 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0,4));
                int month_m2 = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
                // Only the year and month are read here, so six characters of time are enough.
                String time_m2 = year_m2 + "-" + month_m2 ;
                holder.itemTurnTv.setText(time_m2);
                holder.itemTurnDay.setText("");
                break;
            case 5:
                // Shown exactly as stored, with no parsing, so any length or format is accepted.
                String time_d = mTurnOverList.get(position).getTime();
                holder.itemTurnTv.setText(time_d);
                holder.itemTurnDay.setText("");
                break;

        }
        // Independent of the type switch above. Chart type 0 shows consumption in yuan with its
        // per value on the bar, 1 shows an order count with its own percentage, and 2 shows a
        // recorded amount with its percentage. Any other value leaves the text and bar from the
        // holder's previous binding.
        int charttype = mTurnOverList.get(position).getCharttype();
        switch (charttype){
            case  0:
                holder.itemTurnMoney.setText(NumberFormatUtils.getPrice(mTurnOverList.get(position).getConsume()) +mContext.getString(R.string.turnover_yuan));
                // The int cast drops any fraction, so a percentage of 42.9 fills the bar to 42.
                holder.itemTurnoverBar.setProgress(((int)mTurnOverList.get(position).getPer()));
                break;
            case  1:
                holder.itemTurnMoney.setText(NumberFormatUtils.getInt(mTurnOverList.get(position).getOrderNum())+ mContext.getString(R.string.statistics_personper));
                holder.itemTurnoverBar.setProgress(((int)mTurnOverList.get(position).getOrderper()));
                break;
            case  2:
                holder.itemTurnMoney.setText(NumberFormatUtils.getPrice(mTurnOverList.get(position).getRecordAmount()) +mContext.getString(R.string.turnover_yuan));
                holder.itemTurnoverBar.setProgress(((int)mTurnOverList.get(position).getRecordPer()));
                break;

        }
        // The image view is hidden on every row, whatever the type.
        holder.itemImageview.setVisibility(View.GONE);
    }

    @Override
    public TurnOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row gets its layout params.
        TurnOverViewHolder viewHolder = new TurnOverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_turnover, parent, false));
        return viewHolder;
    }

    /**
     * Looks up the row's views once per inflated item_turnover view, so binding does no
     * findViewById calls.
     */
    class TurnOverViewHolder extends RecyclerView.ViewHolder {
       private ProgressBar itemTurnoverBar;
       private TextView itemTurnTv , itemTurnMoney , itemTurnDay ;
       private ImageView itemImageview ;

        public TurnOverViewHolder(View itemView) {
            super(itemView);
            itemTurnoverBar = (ProgressBar) itemView.findViewById(R.id.item_turnover_bar);
            itemTurnTv = (TextView) itemView.findViewById(R.id.item_turn_tv);
            itemTurnMoney = (TextView) itemView.findViewById(R.id.item_turn_money);
            itemTurnDay = (TextView) itemView.findViewById(R.id.item_turn_day);
            itemImageview = (ImageView) itemView.findViewById(R.id.item_imageview);
        }
    }

    public interface OnSelectLinstener {
        void select(ShopInfo info);
    }



}
