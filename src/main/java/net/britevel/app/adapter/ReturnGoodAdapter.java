/*
 * Lists return reasons as rows, each with a colored circle, the reason text, a figure and a
 * percentage. showType decides whether the figure and percentage come from the count fields or the
 * price fields. A tap on a row passes its position to the ReturnGoodItemClick callback, so that
 * callback has to be set before rows can be tapped.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.entiy.ReturnCase;
import net.britevel.app.entiy.Statistics;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.CircleView;

public class ReturnGoodAdapter extends RecyclerView.Adapter<ReturnGoodAdapter.StatisticsAreaHolder> {
	private Context mContext;
	private ArrayList<ReturnCase> returncaselist;
	private int showType = 1; // 1:数量 其他:金额

	public void setReturnGoodItemClick(ReturnGoodItemClick returnGoodItemClick) {
		this.returnGoodItemClick = returnGoodItemClick;
	}

	/**
	 * Called from the row click listener, which does not check it for null.
	 */
	private ReturnGoodItemClick returnGoodItemClick;




	/**
	 * Only stores the mode, so rows already on screen keep the old figures until they are bound
	 * again, for example after notifyDataSetChanged.
	 */
	public void setShowType(int showType) {
		this.showType = showType;
	}


	/**
	 * A null list is replaced with an empty one, so getItemCount returns 0.
	 */
	public ReturnGoodAdapter(Context context, ArrayList<ReturnCase> returncaselist) {
		this.mContext = context;
		if ((returncaselist == null)) {
			this.returncaselist = new ArrayList<>();
		} else {
			this.returncaselist = returncaselist;
		}
	}

	@Override
	public int getItemCount() {
		return returncaselist.size();
	}

	@Override
	public void onBindViewHolder(StatisticsAreaHolder holder, final int position) {
		// The whole bind runs inside a catch-all block, so an exception in any step stops the
		// binding for that row and nothing is reported.
		try {
			ReturnCase item = returncaselist.get(position);
			holder.itemStatisticsImg.setBgColor(NumberFormatUtils.obj2int(item.getColor(), 0));
			holder.itemStatisticsArea.setText(item.getReturncase());
			// In count mode the row shows the integer return number with its unit and per with one
			// decimal. In the other mode it shows the formatted price with the currency label and
			// moneyPer.
			if (showType == 1) {
				holder.itemStatisticsNum.setText(NumberFormatUtils.getInt(item.getReturnnum()) + mContext.getString(R.string.statistics_fen));
				holder.itemStatisticsPercentage.setText(NumberFormatUtils.getRoundPoint(item.getPer(), 1) + "%");
			} else {
				holder.itemStatisticsNum.setText(NumberFormatUtils.getPrice(item.getReturnprice()) + mContext.getString(R.string.label_yuan));
				holder.itemStatisticsPercentage.setText(NumberFormatUtils.getRoundPoint(item.getMoneyPer(), 1) + "%");
			}
			// The listener captures the position this row was bound at and replaces any listener
			// left on a recycled view.
			holder.llReturnGood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnGoodItemClick.itemOnclick(position);
				}
			});
		} catch (Exception e) {
		}

	}

	@Override
	public StatisticsAreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_areastatistics_good, parent, false);
		// Draws the row in a software layer, so its views, including the CircleView, are drawn
		// without hardware acceleration.
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		StatisticsAreaHolder viewHolder = new StatisticsAreaHolder(view);
		return viewHolder;
	}


	/**
	 * Returns early on a null or empty argument. Otherwise it asks the RecyclerView to rebind
	 * every row from the list the adapter already holds.
	 */
	public void setRefeshData(ArrayList<Statistics> returncaselist) {
		if ((returncaselist == null) || (returncaselist.size() == 0)) {
			return;
		}

		notifyDataSetChanged();
	}


	/**
	 * Caches the row's text views, circle and clickable container from item_areastatistics_good.
	 */
	class StatisticsAreaHolder extends RecyclerView.ViewHolder {

		private TextView itemStatisticsPercentage;
		private TextView itemStatisticsArea;
		private TextView itemStatisticsNum;
		private CircleView itemStatisticsImg;
		private LinearLayout llReturnGood;


		StatisticsAreaHolder(View itemView) {
			super(itemView);
			itemStatisticsPercentage = (TextView) itemView.findViewById(R.id.item_statistics_percentage);
			itemStatisticsArea = (TextView) itemView.findViewById(R.id.item_statistics_area);
			itemStatisticsNum = (TextView) itemView.findViewById(R.id.item_statistics_num);
			itemStatisticsImg = (CircleView) itemView.findViewById(R.id.item_statistics_img);
			llReturnGood=(LinearLayout)itemView.findViewById(R.id.ll_return_good);
		}
	}
	/**
	 * Receives the adapter position of the tapped row.
	 */
	public interface ReturnGoodItemClick{
		void itemOnclick(int position);
	}


}
