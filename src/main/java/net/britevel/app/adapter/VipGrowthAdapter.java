/*
 * Binds VipGrowth records to item_turnover rows that show a period label, a value, a unit and a
 * progress bar. Each item's type decides how its time digits are split into date fields. For the
 * week type, the date is turned into a Chinese weekday through CommonUtil.getWeekOfDate and
 * changeWeek. The unit label follows each item's own chart type, but the bar follows the
 * adapter-wide chartType set through setChartType. The two are chosen separately, so both must
 * match the data for a row to read consistently.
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
import net.britevel.app.entiy.VipGrowth;
import net.britevel.app.utils.CommonUtil;

public class VipGrowthAdapter extends RecyclerView.Adapter<VipGrowthAdapter.TurnOverViewHolder> {

    private List<VipGrowth> mVipGrowthOverList;
    private Context mContext;
    /**
     * Adapter-wide choice of which percentage drives the bar: 0 is recharge, 1 is per, 2 is people
     * count. It defaults to 0 and is separate from each item's own chart type.
     */
    private int chartType = 0 ;   //用来控制progress

    public VipGrowthAdapter(Context context, List<VipGrowth> vipGrowthOverList) {
        mContext = context;
        if (vipGrowthOverList == null)
            mVipGrowthOverList = new ArrayList<VipGrowth>();
        else
            mVipGrowthOverList = vipGrowthOverList;
    }
    /**
     * 转换星期
     */
    public String changeWeek(int weekDay) {
        // 1 through 7 map to Monday through Sunday; any other number returns the empty string.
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
        return mVipGrowthOverList.size();
    }

    @Override
    public void onBindViewHolder(TurnOverViewHolder holder, int position) {

        VipGrowth item = mVipGrowthOverList.get(position);

        // Types 1 and 6 need at least ten characters, 2 and 3 need eight, and 4 needs six; a
        // shorter string makes substring throw. Types 5 and 7 show the text as it is. Any other
        // type leaves the date labels of a recycled holder untouched.
        switch (item.getType()){

            case 1:  //时
            case 6:
                // Characters 0-3 are the year, 4-5 the month, 6-7 the day and 8-9 the hour;
                // parseInt strips leading zeros, so "07" shows as 7.
                int year = Integer.parseInt(item.getTime().substring(0,4));
                int month = Integer.parseInt(item.getTime().substring(4, 6));
                int day = Integer.parseInt(item.getTime().substring(6, 8));
                int hour = Integer.parseInt(item.getTime().substring(8, 10));
                String time = year + "-" + month + "-" + day ;
                holder.itemTurnTv.setText(time);
                // Hour 9 becomes the range "9:00-9:59".
                holder.itemTurnDay.setText(hour + ":00-" + hour + ":59");
                break;
            case 2://周
                int year_w = Integer.parseInt(item.getTime().substring(0,4));
                int month_w = Integer.parseInt(item.getTime().substring(4, 6));
                int day_w = Integer.parseInt(item.getTime().substring(6, 8));
                // Joined without padding; the yyyy-MM-dd parser still reads one-digit month and
                // day fields between the dashes.
                String time_w = year_w + "-" + month_w + "-" + day_w ;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                Date date = null;
                try {
                    date = sdf.parse(time_w);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int  j = CommonUtil.getWeekOfDate(date);
                // The weekday name takes the place of the hour range in the second label.
                String week = changeWeek(j);
                String time_new = year_w + "-" + month_w + "-" + day_w ;
                holder.itemTurnTv.setText(time_new);
                holder.itemTurnDay.setText(week);
                break;

            case 3:
                int year_m = Integer.parseInt(item.getTime().substring(0,4));
                int month_m = Integer.parseInt(item.getTime().substring(4, 6));
                int day_m = Integer.parseInt(item.getTime().substring(6, 8));
                String time_m = year_m + "-" + month_m + "-" + day_m ;
                holder.itemTurnTv.setText(time_m);
                // Cleared because the holder may carry a weekday or hour range from an earlier
                // row.
                holder.itemTurnDay.setText("");
                break;
            case 4://月
                int year_m2 = Integer.parseInt(item.getTime().substring(0,4));
                int month_m2 = Integer.parseInt(item.getTime().substring(4, 6));
                String time_m2 = year_m2 + "-" + month_m2 ;
                holder.itemTurnTv.setText(time_m2);
                holder.itemTurnDay.setText("");
                break;
            case 5:
            case 7:
                String time_d = item.getTime();
                holder.itemTurnTv.setText(time_d);
                holder.itemTurnDay.setText("");
                break;

        }
        // Logs each bound item's chart type under the tag "opp".
        CommonUtil.debug("opp","kkk:" + item.getCharttype());
        holder.itemTurnMoney.setText(item.getNum());
        // Chart type 2 gets no unit. Every other value, not only 0 and 1, gets the yuan suffix.
        if (item.getCharttype() == 2){
            holder.itemTurnUnit.setText("");
        }else {
            holder.itemTurnUnit.setText(mContext.getString(R.string.turnover_yuan));
        }
        // A chartType other than 0, 1 or 2 leaves the bar at the progress from the holder's
        // previous binding.
        switch (chartType){
            case  0:
                // The truncating cast turns 58.6 into 58.
                holder.itemTurnoverBar.setProgress(((int)item.getReChargePer()));
                break;
            case  1:
                holder.itemTurnoverBar.setProgress(((int)item.getPer()));
                break;
            case  2:
                holder.itemTurnoverBar.setProgress(((int)item.getPeopleNumPer()));
                break;
        }
        holder.itemImageview.setVisibility(View.GONE);
    }

    @Override
    public TurnOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TurnOverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_turnover, parent, false));
    }

    class TurnOverViewHolder extends RecyclerView.ViewHolder {
       private ProgressBar itemTurnoverBar;
       private TextView itemTurnTv , itemTurnMoney , itemTurnDay , itemTurnUnit;
       private ImageView itemImageview ;

        public TurnOverViewHolder(View itemView) {
            super(itemView);
            itemTurnoverBar = (ProgressBar) itemView.findViewById(R.id.item_turnover_bar);
            itemTurnTv = (TextView) itemView.findViewById(R.id.item_turn_tv);
            itemTurnMoney = (TextView) itemView.findViewById(R.id.item_turn_money);
            itemTurnDay = (TextView) itemView.findViewById(R.id.item_turn_day);
            itemTurnUnit = (TextView) itemView.findViewById(R.id.item_turn_unit);
            itemImageview = (ImageView) itemView.findViewById(R.id.item_imageview);
        }
    }

    /**
     * Affects only later bindings; rows already on screen keep their bars until they are rebound,
     * for example after notifyDataSetChanged.
     */
    public void setChartType(int chartType) {
        this.chartType = chartType;
    }
}
