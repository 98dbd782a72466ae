/*
 * Lists statistics per time bucket as item_region_tableno rows, each with a date label, an
 * optional sub-label, and a progress bar with a value text. onBindViewHolder decodes the item's
 * compact time string according to its type code: 1 and 6 show an hour range, 2 a weekday, 3 a
 * day, 4 a month and 5 a year. setShowType switches later binds between order-count mode (1, the
 * default) and money mode (any other value). The mode drives both the bar and the value text.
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
import net.britevel.app.entiy.RegionDetail;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

public class RegionDetailAdapter extends RecyclerView.Adapter<RegionDetailAdapter.RegionDetailViewHolder> {
    private Context mContext;
    private List<RegionDetail> regionDetailList;
    /**
     * 1 selects order-count mode; any other value selects money mode.
     */
    private int showType = 1;
    private OnSelectLinstener onSelectLinstener;

    public RegionDetailAdapter(Context context, List<RegionDetail> regionDetail) {
        mContext = context;
        if (null == regionDetail) {
            regionDetailList = new ArrayList<>();
        } else {
            regionDetailList = regionDetail;
        }
    }


    /**
     * Maps 1 to 7 onto fixed weekday labels, 1 giving 星期一 and 7 giving 星期天; any other input gets
     * the 星期八 fallback instead of an exception.
     */
    public String changeWeek(int weekDay) {

        String weekToday = "";
        switch (weekDay) {
            case 1:
                weekToday = ("星期一");
                break;
            case 2:
                weekToday = ("星期二");
                break;
            case 3:
                weekToday = ("星期三");
                break;
            case 4:
                weekToday = ("星期四");
                break;
            case 5:
                weekToday = ("星期五");
                break;
            case 6:
                weekToday = ("星期六");
                break;
            case 7:
                weekToday = ("星期天");
                break;

            default:
                weekToday = ("星期八");
                break;
        }
        return weekToday;
    }

    @Override
    public int getItemCount() {
        return regionDetailList.size();
    }

    @Override
    public void onBindViewHolder(RegionDetailViewHolder holder, int position) {

        int year = 0, month = 0, day = 0, hour = 0;
        RegionDetail item = regionDetailList.get(position);
        String time = item.getTime();
        switch (item.getType()) {
            // Types 1 and 6 share this branch by falling through.
            case 1:
                //类型为小时的时候
            case 6:
                // Ten or more characters are read as a four-digit year followed by two digits each
                // for month, day and hour; eight or nine characters use a two-digit year. Shorter
                // strings leave all four at 0, which shows 0-0-0 and 0:00-0:59.
                if (time.length() >= 10) {
                    year = Integer.parseInt(time.substring(0, 4));
                    month = Integer.parseInt(time.substring(4, 6));
                    day = Integer.parseInt(time.substring(6, 8));
                    hour = Integer.parseInt(time.substring(8, 10));
                } else if (time.length() >= 8) {
                    year = Integer.parseInt(time.substring(0, 2));
                    month = Integer.parseInt(time.substring(2, 4));
                    day = Integer.parseInt(time.substring(4, 6));
                    hour = Integer.parseInt(time.substring(6, 8));
                }
                // Parsing to int drops leading zeros, so month digits 07 and hour digits 09 print
                // as 7 and 9, and the range reads 9:00-9:59.
                String dateText = year + "-" + month + "-" + day;
                holder.item_region_tableno_tv.setText(dateText);
                holder.item_region_tableno_day.setText(hour + ":00-" + hour + ":59");
                break;
            // Weekday rows need at least eight characters in year-month-day order; a shorter
            // string makes substring throw.
            case 2:
                //星期的时候
                year = Integer.parseInt(time.substring(0, 4));
                month = Integer.parseInt(time.substring(4, 6));
                day = Integer.parseInt(time.substring(6, 8));
                dateText = year + "-" + month + "-" + day;
                //按照指定格式将日期字符串转换为日期对象
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The unpadded date text still parses with yyyy-MM-dd; if parsing fails, the stack
                // trace is printed and date stays null.
                Date date = null;//定义时间类型
                try {
                    date = sdf.parse(dateText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The returned number becomes a label through changeWeek.
                int weekOfDate = CommonUtil.getWeekOfDate(date);

                dateText = year + "-" + month + "-" + day;
                holder.item_region_tableno_tv.setText(dateText);
                holder.item_region_tableno_day.setText(changeWeek(weekOfDate));
                break;
            // Day rows show only the date and clear the sub-label, since the view may be recycled
            // from an hour or weekday row.
            case 3:
                //类型为天的时候
                year = Integer.parseInt(time.substring(0, 4));
                month = Integer.parseInt(time.substring(4, 6));
                day = Integer.parseInt(time.substring(6, 8));
                dateText = year + "-" + month + "-" + day;
                holder.item_region_tableno_tv.setText(dateText);
                holder.item_region_tableno_day.setText("");
                break;
            // Month rows slice the string directly, so leading zeros stay and month digits 07
            // remain 07, unlike the parsed branches.
            case 4:
                //类型为月的时候
                dateText=time.substring(0, 4)+"-"+time.substring(4, 6);
                holder.item_region_tableno_tv.setText(dateText);
                holder.item_region_tableno_day.setText("");
                break;
            // Year rows show the raw string unchanged.
            case 5:
                //类型为年的时候
                holder.item_region_tableno_tv.setText(time);
                holder.item_region_tableno_day.setText("");
                break;
            default:
                break;
        }
        // Mode 1 shows the order count with the statistics_personper suffix and uses getPer as
        // progress. Any other mode shows getConsume formatted by NumberFormatUtils.getPrice with a
        // 元 suffix and uses getMoneyPer. The int casts drop any fractional part.
        if (showType == 1) {
            holder.item_region_tableno_bar.setProgress((int) item.getPer());
            holder.item_region_tableno_money.setText(item.getOrderNum() + mContext.getString(R.string.statistics_personper));
        } else {
            holder.item_region_tableno_money.setText(NumberFormatUtils.getPrice(item.getConsume()) +  "元");
            holder.item_region_tableno_bar.setProgress((int) item.getMoneyPer());
        }
    }

    @Override
    public RegionDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the RecyclerView supplies layout params
        // and adds the view itself.
        return new RegionDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_region_tableno, parent, false));
    }

    /**
     * Caches the bar and the three text views of a row.
     */
    class RegionDetailViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar item_region_tableno_bar;
        private TextView item_region_tableno_tv, item_region_tableno_money, item_region_tableno_day;

        public RegionDetailViewHolder(View itemView) {
            super(itemView);
            item_region_tableno_bar = itemView.findViewById(R.id.item_region_tableno_bar);
            item_region_tableno_tv = itemView.findViewById(R.id.item_region_tableno_tv);
            item_region_tableno_money = itemView.findViewById(R.id.item_region_tableno_money);
            item_region_tableno_day = itemView.findViewById(R.id.item_region_tableno_day);
        }
    }

    public interface OnSelectLinstener {
        void select(ShopInfo shopInfo);
    }

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    /**
     * Takes effect only for rows bound after this call, since no refresh is triggered here.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }
}
