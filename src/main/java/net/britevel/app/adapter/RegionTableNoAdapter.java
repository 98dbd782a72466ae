/*
 * Binds TurnOverItem records into RecyclerView rows, each showing a period label, an optional
 * sub-label, a value text and a progress bar. The item's type picks how its compact time string is
 * cut into date parts and what goes into the sub-label. Its charttype picks whether the money
 * fields or the order-count fields drive the value text and the bar. The list is kept by
 * reference, so the adapter sees changes the caller makes to the same list object.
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

public class RegionTableNoAdapter extends RecyclerView.Adapter<RegionTableNoAdapter.RegionTableNoViewHolder> {
	/**
	 * Never null, because the constructor swaps a null argument for an empty list.
	 */
	private List<TurnOverItem> mTurnOverList;
	private Context mContext;
	private OnSelectLinstener onSelectLinstener;

	public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
		this.onSelectLinstener = onSelectLinstener;
	}

	public interface OnSelectLinstener {
		void select(ShopInfo shopInfo);
	}

	/**
	 * A null list becomes an empty one, so getItemCount returns 0 and binding needs no null
	 * checks.
	 */
	public RegionTableNoAdapter(Context context, List<TurnOverItem> mTurnOverList) {
		this.mContext = context;
		if (mTurnOverList == null) {
			this.mTurnOverList = new ArrayList<>();
		} else {
			this.mTurnOverList = mTurnOverList;
		}
	}

	@Override
	public RegionTableNoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RegionTableNoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_region_tableno, parent, false));
	}

	@Override
	public void onBindViewHolder(RegionTableNoViewHolder holder, int position) {
		String txt;
		// The time string is read by fixed character positions: 0-4 year, 4-6 month, 6-8 day and
		// 8-10 hour. Integer.parseInt drops leading zeros, so a month field of "03" and a day
		// field of "07" print as year-3-7 with no padding. Each type needs a string long enough
		// for the positions it reads.
		switch (mTurnOverList.get(position).getType()) {
			// Type 1 is an hour bucket: the date goes in the main label and the sub-label spans
			// the whole hour. For example, an hour field of "09" gives "9:00-9:59".
			case 1: {
				int year = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0, 4));
				int month = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
				int day = Integer.parseInt(mTurnOverList.get(position).getTime().substring(6, 8));
				int hour = Integer.parseInt(mTurnOverList.get(position).getTime().substring(8, 10));
				txt = year + "-" + month + "-" + day;
				holder.item_region_tableno_tv.setText(txt);
				holder.item_region_tableno_day.setText(hour + ":00-" + hour + ":59");
			}
			break;
			// Type 2 is a day with a weekday. The unpadded text is parsed back with the yyyy-MM-dd
			// pattern to get a Date, and CommonUtil.getWeekOfDate's number is turned into a name
			// by changeWeek.
			case 2: {
				int year = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0, 4));
				int month = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
				int day = Integer.parseInt(mTurnOverList.get(position).getTime().substring(6, 8));
				txt = year + "-" + month + "-" + day;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sdf.parse(txt);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If parsing failed, date is still null when it is passed on here.
				int week = CommonUtil.getWeekOfDate(date);
				txt = year + "-" + month + "-" + day;
				holder.item_region_tableno_tv.setText(txt);
				holder.item_region_tableno_day.setText(changeWeek(week));
			}
			break;
			// Type 3 shows the date alone. The sub-label is set to "" so that a recycled holder
			// does not keep an hour or weekday from an earlier row.
			case 3: {
				int year = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0, 4));
				int month = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
				int day = Integer.parseInt(mTurnOverList.get(position).getTime().substring(6, 8));
				txt = year + "-" + month + "-" + day;
				holder.item_region_tableno_tv.setText(txt);
				holder.item_region_tableno_day.setText("");
			}
			break;
			// Type 4 reads only the year and month, so it needs just the first 6 characters.
			case 4: {
				int year = Integer.parseInt(mTurnOverList.get(position).getTime().substring(0, 4));
				int month = Integer.parseInt(mTurnOverList.get(position).getTime().substring(4, 6));
				txt = year + "-" + month;
				holder.item_region_tableno_tv.setText(txt);
				holder.item_region_tableno_day.setText("");
			}
			break;
			// Type 5 shows the time string exactly as stored, with no slicing.
			case 5: {
				holder.item_region_tableno_tv.setText(mTurnOverList.get(position).getTime());
				holder.item_region_tableno_day.setText("");
			}
			break;
		}
		// When charttype is 0, the row shows the consume amount with the currency suffix and the
		// bar shows per. Any other value shows the order count and orderper. The cast to int
		// truncates, so a percentage of 37.9 sets the bar to 37.
		if(mTurnOverList.get(position).getCharttype() == 0) {
			holder.item_region_tableno_money.setText(mTurnOverList.get(position).getConsume() + mContext.getString(R.string.turnover_yuan));
			holder.item_region_tableno_bar.setProgress((int)mTurnOverList.get(position).getPer());
		} else {
			holder.item_region_tableno_money.setText((mTurnOverList.get(position).getOrderNum() + ""));
			holder.item_region_tableno_bar.setProgress((int)mTurnOverList.get(position).getOrderper());
		}
	}

	/**
	 * Looks up the four row views once per inflated layout, so each rebind only sets their
	 * contents.
	 */
	class RegionTableNoViewHolder extends RecyclerView.ViewHolder {
		private TextView item_region_tableno_tv;
		private TextView item_region_tableno_money;
		private TextView item_region_tableno_day;
		private ProgressBar item_region_tableno_bar;

		public RegionTableNoViewHolder(View itemView) {
			super(itemView);
			item_region_tableno_bar = (ProgressBar) itemView.findViewById(R.id.item_region_tableno_bar);
			item_region_tableno_tv = (TextView) itemView.findViewById(R.id.item_region_tableno_tv);
			item_region_tableno_money = (TextView) itemView.findViewById(R.id.item_region_tableno_money);
			item_region_tableno_day = (TextView) itemView.findViewById(R.id.item_region_tableno_day);
		}
	}

	@Override
	public int getItemCount() {
		return mTurnOverList.size();
	}

	/**
	 * Turns a weekday number into a label, with 1 for Monday through 7 for Sunday. Any other
	 * number falls to the default branch.
	 */
	public String changeWeek(int week) {
		String ret;
		switch (week) {
			case 1:
				ret = "星期一";
				break;
			case 2:
				ret = "星期二";
				break;
			case 3:
				ret = "星期三";
				break;
			case 4:
				ret = "星期四";
				break;
			case 5:
				ret = "星期五";
				break;
			case 6:
				ret = "星期六";
				break;
			case 7:
				ret = "星期天";
				break;
			default:
				ret = "星期八";
				break;
		}
		return ret;
	}
}
