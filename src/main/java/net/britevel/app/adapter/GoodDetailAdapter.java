/*
 * Renders a trend list of GoodDetailItem rows, one per time bucket, each with a date label, a
 * second label, a value and a progress bar. The item's type decides how its compact digit time
 * string is cut into labels. Chart type 0 shows a sales quantity with its unit, a gift bar and a
 * gift count; chart type 1 shows a money amount. setShowType picks original prices (0) or real
 * prices (anything else, default 1) for chart type 1, and it affects rows bound after the call.
 * The listener passed to setOnSelectLinstener is stored but never read.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.GoodDetailItem;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.StringUtil;

/***
 * 单个项目详情趋势
 */
public class GoodDetailAdapter extends RecyclerView.Adapter<GoodDetailAdapter.TurnOverViewHolder> {
    private Context mContext;
    /**
     * Typed as CategotyDeatilAdapter's listener interface, not the interface declared in this
     * class.
     */
    private CategotyDeatilAdapter.OnSelectLinstener onSelectLinstener;
    private List<GoodDetailItem> goodDetailItem;
    /**
     * Any value other than 0 selects real price and real percentage in chart type 1 rows.
     */
    private int showType = 1;

    public GoodDetailAdapter(Context context, List<GoodDetailItem> CategtoyDetailItem) {
        this.mContext = context;
        if (CategtoyDetailItem == null) {
            this.goodDetailItem = new ArrayList<>();

        } else {
            this.goodDetailItem = CategtoyDetailItem;
        }
    }

    //修改星期几
    public String changeWeek(int day) {
        String s = "";
        switch (day) {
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

    @Override
    public int getItemCount() {
        return goodDetailItem.size();
    }

    @Override
    public void onBindViewHolder(TurnOverViewHolder holder, int position) {
        GoodDetailItem goodItem = goodDetailItem.get(position);
        int s1;
        int s2;

        // Placeholder; every handled type overwrites it before use.
        String str = "0000-00-00";
        // Types outside 1 to 6 match no case, so both labels keep whatever the recycled holder
        // showed.
        switch (goodItem.getType()) {
            case 1://小时类型
            case 6:
                // Types 1 and 6 need at least 10 digits: year, month, day, then hour. Each part
                // goes through Integer.parseInt, so leading zeros are dropped, e.g. month "05"
                // shows as 5.
                s1 = Integer.parseInt(goodItem.getTime().substring(0, 4));
                s2 = Integer.parseInt(goodItem.getTime().substring(4, 6));
                int s3 = Integer.parseInt(goodItem.getTime().substring(6, 8));
                int s4 = Integer.parseInt(goodItem.getTime().substring(8, 10));
                str = s1 + "-" + s2 + "-" + s3;
                holder.item_turn_tv.setText(str);
                // Builds an hour range from the hour digits; "09" gives "9:00-9:59".
                holder.item_turn_day.setText(s4 + ":00" + "-" + s4 + ":" + "59");
                break;
            case 2://当天的日期
                s1 = Integer.parseInt(goodItem.getTime().substring(0, 4));
                s2 = Integer.parseInt(goodItem.getTime().substring(4, 6));
                s3 = Integer.parseInt(goodItem.getTime().substring(6, 8));
                str = s1 + "-" + s2 + "-" + s3;
                // Re-parses the unpadded date text to find the weekday. If parsing fails, the
                // stack trace is printed and date stays null.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse(str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The weekday number from CommonUtil goes through changeWeek, which names only
                // values 1 to 7.
                int data = CommonUtil.getWeekOfDate(date);
                str = s1 + "-" + s2 + "-" + s3;
                holder.item_turn_tv.setText(str);
                holder.item_turn_day.setText(changeWeek(data));
                break;
            case 3://天类型
                s1 = Integer.parseInt(goodItem.getTime().substring(0, 4));
                s2 = Integer.parseInt(goodItem.getTime().substring(4, 6));
                s3 = Integer.parseInt(goodItem.getTime().substring(6, 8));
                str = s1 + "-" + s2 + "-" + s3;
                holder.item_turn_tv.setText(str);
                // Cleared so a recycled holder does not keep the weekday or hour text of an
                // earlier row.
                holder.item_turn_day.setText("");

                break;
            // Month buckets use the first 6 digits, giving year and unpadded month, e.g. "…07"
            // shows as 7.
            case 4://月类型
                s1 = Integer.parseInt(goodItem.getTime().substring(0, 4));
                s2 = Integer.parseInt(goodItem.getTime().substring(4, 6));
                str = s1 + "-" + s2;
                holder.item_turn_tv.setText(str);
                holder.item_turn_day.setText("");
                break;
            // Year buckets show the time string unchanged.
            case 5://年类型
                str = goodItem.getTime();
                holder.item_turn_tv.setText(str);
                holder.item_turn_day.setText("");
                break;
        }
        // Chart type 0: the primary bar is the order percentage and the secondary bar the gift
        // percentage. The int cast truncates both, so 42.9 becomes 42.
        if (goodItem.getCharttype() == 0) {
            //数量

            holder.item_turn_money.setText(StringUtil.getFloatDotStr(goodItem.getSalesNum()) + goodItem.getUnit());

            holder.item_turnover_bar.setProgress((int)goodItem.getOrderper());
            holder.item_turnover_bar.setSecondaryProgress((int)goodItem.getGivePer());

            // The gift count is formatted as an integer string, then parsed back with default 0.
            // The gift row shows only when that value is above 0.
            String giveNum = NumberFormatUtils.getInt(goodItem.getGiveNum());
            if (NumberFormatUtils.obj2int(giveNum, 0) > 0) {
                holder.llGift.setVisibility(View.VISIBLE);
                holder.txvGiftNumber.setText(giveNum);

            } else {
                holder.llGift.setVisibility(View.GONE);
            }
        } else if (goodItem.getCharttype() == 1) {


            String salesMoney = NumberFormatUtils.getPrice(showType == 0 ? goodItem.getOriginalPrice() : goodItem.getRealPrice());
            holder.item_turn_money.setText(salesMoney + mContext.getString(R.string.turnover_yuan));

            holder.item_turnover_bar.setProgress((int)(showType == 0 ? goodItem.getOriginalPer() : goodItem.getRealPer()));
            // Secondary progress is reset so a gift bar from a recycled chart type 0 row does not
            // stay visible.
            holder.item_turnover_bar.setSecondaryProgress(0);

            holder.llGift.setVisibility(View.GONE);

        }
        // The image is hidden for every row.
        holder.item_imageview.setVisibility(View.GONE);
    }

    @Override
    public TurnOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TurnOverViewHolder turnHolder = new TurnOverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_turnover, parent, false));
        return turnHolder;
    }

    public void setOnSelectLinstener(CategotyDeatilAdapter.OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public interface OnSelectLinstener {
        void select(ShopInfo shopInfo);
    }

    class TurnOverViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar item_turnover_bar;
        private TextView item_turn_tv, item_turn_money, item_turn_day;
        private ImageView item_imageview;
        private LinearLayout llGift;
        private TextView txvGiftNumber;

        public TurnOverViewHolder(View itemView) {
            super(itemView);
            item_turnover_bar = (ProgressBar) itemView.findViewById(R.id.item_turnover_bar);
            item_turn_tv = (TextView) itemView.findViewById(R.id.item_turn_tv);
            item_turn_money = (TextView) itemView.findViewById(R.id.item_turn_money);
            item_turn_day = (TextView) itemView.findViewById(R.id.item_turn_day);
            item_imageview = (ImageView) itemView.findViewById(R.id.item_imageview);
            llGift = itemView.findViewById(R.id.ll_gift);
            txvGiftNumber = itemView.findViewById(R.id.txv_gift_number);
        }
    }

}
