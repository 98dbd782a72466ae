/*
 * Renders Statistics entries as item_areastatistics rows: a coloured CircleView, a name, a count
 * or amount, and a percentage. Two switches pick the text. Each entry's getIntenttype chooses how
 * the name is built and whether the image is hidden. The adapter-wide showType, set through
 * setShowType, chooses between order count with getPer and consumption with getMoneyPer. Taps on a
 * row go to the StatisticsItemClick listener with the row position.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.entiy.Statistics;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.CircleView;

public class StatisticsAreaAdapter extends RecyclerView.Adapter<StatisticsAreaAdapter.StatisticsAreaHolder> {
    private ArrayList<Statistics> statisticslist;
    private Context mContext;
    private StatisticsItemClick statisticsItemClick;
    /**
     * Any value other than 1 takes the amount branch in onBindViewHolder, and a change shows only
     * after the rows are redrawn.
     */
    private int showType = 1;//1是桌次，2是额度

    public StatisticsAreaAdapter(Context context, ArrayList<Statistics> statisticslist) {
        mContext = context;
        if (statisticslist == null) {
            this.statisticslist = new ArrayList<Statistics>();
        } else {
            this.statisticslist = statisticslist;
        }
    }

    /**
     * Formats with one decimal place, at least one integer digit and no grouping, for example
     * 12.345 gives "12.3" and 7 gives "7.0".
     */
    private String decimalFormat(double num) {
        DecimalFormat df = new DecimalFormat("######0.0");
        String newnum = df.format(num);
        return newnum;
    }

    @Override
    public int getItemCount() {
        return statisticslist.size();
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public void onBindViewHolder(StatisticsAreaHolder holder, final int position) {
        Statistics statistics = statisticslist.get(position);
        // Sets the count percentage first. Types 0 and 1 overwrite it below, while type 2 keeps
        // this getPer value.
        holder.itemStatisticsPercentage.setText(decimalFormat(statistics.getPer()) + "%");
        holder.itemStatisticsImg.setBgColor(statistics.getColor());

        // Type 0 shows the area name. Type 1 joins the area id with the statistics_persontable
        // text. Type 2 hides itemImageview and shows consumption whatever showType is. Other types
        // keep only the percentage and colour set above.
        if (statistics.getIntenttype() == 0) {
            holder.itemStatisticsArea.setText(statistics.getAreaName());
            // Count mode shows getOrderNum through NumberFormatUtils.getInt with getPer; the other
            // mode shows getConsume through getPrice with the turnover_yuan suffix and
            // getMoneyPer.
            if (showType == 1) {
                holder.itemStatisticsNum.setText(NumberFormatUtils.getInt(statistics.getOrderNum()) + mContext.getString(R.string.statistics_personper));
                holder.itemStatisticsPercentage.setText(decimalFormat(statistics.getPer()) + "%");
            } else {
                holder.itemStatisticsNum.setText(NumberFormatUtils.getPrice(statistics.getConsume()) + mContext.getString(R.string.turnover_yuan));
                holder.itemStatisticsPercentage.setText(decimalFormat(statistics.getMoneyPer()) + "%");
            }
        } else if (statistics.getIntenttype() == 1) {

            holder.itemStatisticsArea.setText(statistics.getAreaId() + mContext.getString(R.string.statistics_persontable));
            if (showType == 1) {
                holder.itemStatisticsNum.setText(NumberFormatUtils.getInt(statistics.getOrderNum()) + mContext.getString(R.string.statistics_personper));
                holder.itemStatisticsPercentage.setText(decimalFormat(statistics.getPer()) + "%");
            } else {
                holder.itemStatisticsNum.setText(NumberFormatUtils.getPrice(statistics.getConsume()) + mContext.getString(R.string.turnover_yuan));
                holder.itemStatisticsPercentage.setText(decimalFormat(statistics.getMoneyPer()) + "%");
            }
        } else if (statistics.getIntenttype() == 2) {
            holder.itemImageview.setVisibility(View.GONE);
            holder.itemStatisticsArea.setText(statistics.getAreaName());
            holder.itemStatisticsNum.setText(NumberFormatUtils.getPrice(statistics.getConsume()) + mContext.getString(R.string.turnover_yuan));
        }
        holder.llStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used directly, so setStatisticsItemClick must be called before
                // any row can be tapped.
                statisticsItemClick.ItemOnClick(position);
            }
        });
    }

    @Override
    public StatisticsAreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_areastatistics, parent, false);
        // Puts each row view on a software layer, so that row, including its CircleView, is drawn
        // without hardware acceleration.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        StatisticsAreaHolder viewHolder = new StatisticsAreaHolder(view);
        return viewHolder;
    }

    /**
     * Redraws from the list held since construction; the argument only decides whether the redraw
     * happens. A null or empty list skips it, and new data shows only if it is in that same list,
     * changed in place.
     */
    public void setRefeshData(ArrayList<Statistics> statisticslist) {
        if (statisticslist != null && statisticslist.size() != 0) {
            notifyDataSetChanged();
        }
    }

    public void setStatisticsItemClick(StatisticsItemClick statisticsItemClick) {
        this.statisticsItemClick = statisticsItemClick;
    }


    class StatisticsAreaHolder extends RecyclerView.ViewHolder {
        private TextView itemStatisticsPercentage, itemStatisticsArea, itemStatisticsNum;
        private CircleView itemStatisticsImg;
        private LinearLayout llStatistics;
        private ImageView itemImageview;

        /**
         * Finds each row view once per holder for reuse on every bind.
         */
        public StatisticsAreaHolder(View itemView) {
            super(itemView);
            itemStatisticsPercentage = (TextView) itemView.findViewById(R.id.item_statistics_percentage);
            itemStatisticsArea = (TextView) itemView.findViewById(R.id.item_statistics_area);
            itemStatisticsNum = (TextView) itemView.findViewById(R.id.item_statistics_num);
            itemStatisticsImg = (CircleView) itemView.findViewById(R.id.item_statistics_img);
            llStatistics = (LinearLayout) itemView.findViewById(R.id.ll_statistics);
            itemImageview = (ImageView) itemView.findViewById(R.id.item_imageview);

        }


    }

    public interface StatisticsItemClick {
        void ItemOnClick(int position);
    }

}
