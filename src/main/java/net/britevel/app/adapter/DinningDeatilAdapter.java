/*
 * Binds a list of DiningDetailItem rows into item_turnover views, one row per list entry. Each row
 * gets a period label built from the item's packed time string, and the item's type decides how
 * that string is read. Each row also gets a progress bar and a figure, chosen by the adapter-wide
 * showType. When showType is 1 the row shows the order count and the bar comes from getPer; for
 * any other value it shows the formatted consume amount and the bar comes from getMoneyPer.
 * setShowType only changes the field, so rows show the new mode once they are bound again.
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
import net.britevel.app.entiy.DiningDetailItem;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

public class DinningDeatilAdapter extends RecyclerView.Adapter<DinningDeatilAdapter.TurnOverViewHolder> {
    private int lastPosition = 0;
    private Context mContext;
    private List<DiningDetailItem> mDiningDetailItems;
    private OnSelectLinstener onSelectLinstener;

    /**
     * A null list is replaced by a new empty list, so getItemCount returns 0 instead of throwing.
     * A non-null list is kept by reference, so later changes to it appear only after the caller
     * notifies the adapter.
     */
    public DinningDeatilAdapter(Context context, List<DiningDetailItem> mDiningDetailItems) {
        this.mContext = context;
        if (mDiningDetailItems == null) {
            this.mDiningDetailItems = new ArrayList();
        } else {
            this.mDiningDetailItems = mDiningDetailItems;
        }
    }

    /**
     * Maps 1 to 7 onto weekday labels, and every other value onto the fixed label set just above.
     * Only case 2 of onBindViewHolder calls it, with the result of CommonUtil.getWeekOfDate.
     */
    public String changeWeek(int i) {
        String week = "星期八";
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

    public int getItemCount() {
        return this.mDiningDetailItems.size();
    }
    /**
     * 1 selects the order-count display; any other value selects the money display.
     */
    private int showType = 1;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void onBindViewHolder(DinningDeatilAdapter.TurnOverViewHolder holder, int position) {
        DiningDetailItem item = (DiningDetailItem) this.mDiningDetailItems.get(position);
        String beginSubString;
        // Types 1 and 6 read year, month, day and hour; type 2 reads year, month and day and adds
        // a weekday; type 3 reads year, month and day; type 4 reads year and month; type 5 shows
        // the string unparsed. For any other type neither text view is written, so a recycled row
        // keeps its previous text.
        switch (item.getType()) {
            case 1:
            case 6:
                // Characters 4-6 and 6-8 hold month and day despite the local names, and 8-10 hold
                // the hour. parseInt drops leading zeros, so an hour field of "09" shows as
                // "9:00-9:59". A time shorter than ten characters, or one with non-digits, throws
                // here.
                beginSubString = ((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(0, 4);
                int year = Integer.parseInt(((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(4, 6));
                int month = Integer.parseInt(((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(6, 8));
                int hour = Integer.parseInt(((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(8, 10));
                holder.item_turn_tv.setText(Integer.parseInt(beginSubString) + "-" + year + "-" + month);
                holder.item_turn_day.setText(hour + ":00-" + hour + ":59");
                break;
            case 2:
                beginSubString = ((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(0, 4);
                int monthForDay = Integer.parseInt(((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(4, 6));
                int dayForWeek = Integer.parseInt(((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(6, 8));
                // If parsing fails, the exception is only printed and date stays null when it is
                // passed to getWeekOfDate.
                Date date = null;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(Integer.parseInt(beginSubString) + "-" + monthForDay + "-" + dayForWeek);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int thisDay = CommonUtil.getWeekOfDate(date);
                holder.item_turn_tv.setText(Integer.parseInt(beginSubString) + "-" + monthForDay + "-" + dayForWeek);
                holder.item_turn_day.setText(changeWeek(thisDay));
                break;
            case 3:
                holder.item_turn_tv.setText(Integer.parseInt(((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(0, 4)) + "-" + Integer.parseInt(((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(4, 6)) + "-" + Integer.parseInt(((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(6, 8)));
                holder.item_turn_day.setText("");
                break;
            case 4:
                holder.item_turn_tv.setText(Integer.parseInt(((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(0, 4)) + "-" + Integer.parseInt(((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime().substring(4, 6)));
                holder.item_turn_day.setText("");
                break;
            case 5:
                holder.item_turn_tv.setText(((DiningDetailItem) this.mDiningDetailItems.get(position)).getTime());
                holder.item_turn_day.setText("");
                break;
        }
        // The cast to int truncates the percentage, so 42.9 fills the bar to 42.
        if(showType==1){
            holder.item_turnover_bar.setProgress((int) ((DiningDetailItem) this.mDiningDetailItems.get(position)).getPer());
            holder.item_turn_money.setText(item.getOrderNum() + mContext.getString(R.string.statistics_personper));
        }else {
            holder.item_turnover_bar.setProgress((int) ((DiningDetailItem) this.mDiningDetailItems.get(position)).getMoneyPer());
            holder.item_turn_money.setText(NumberFormatUtils.getPrice(((DiningDetailItem) this.mDiningDetailItems.get(position)).getConsume()) + "元");
          }

        // The image is hidden on every bind, so this layout's icon never shows in this list.
        holder.item_imageview.setVisibility(View.GONE);

    }

    public DinningDeatilAdapter.TurnOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // still passed so the layout params from item_turnover apply.
        return new TurnOverViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_turnover, parent, false));
    }

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    class TurnOverViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar item_turnover_bar;
        private TextView item_turn_tv;
        private TextView item_turn_money;

        private TextView item_turn_day;
        private ImageView item_imageview;

        public TurnOverViewHolder(View itemView) {
            super(itemView);
            this.item_turnover_bar = (ProgressBar) itemView.findViewById(R.id.item_turnover_bar);
            this.item_turn_tv = (TextView) itemView.findViewById(R.id.item_turn_tv);
            this.item_turn_money = (TextView) itemView.findViewById(R.id.item_turn_money);
            this.item_turn_day = (TextView) itemView.findViewById(R.id.item_turn_day);
            this.item_imageview = (ImageView) itemView.findViewById(R.id.item_imageview);
        }
    }

    public interface OnSelectLinstener {
        void select(ShopInfo shopInfo);
    }
}
