/*
 * Adapts CategtoyDetailItem records to RecyclerView rows inflated from item_turnover, one row per
 * time bucket. onBindViewHolder first turns each item's compact time string into a label whose
 * layout depends on getType, filling item_turn_tv and item_turn_day. It then uses getCharttype to
 * pick original or real price, plus the matching percentage, for the amount text and progress bar.
 * changeWeek supplies the weekday label for type 2 rows, and the row image is hidden on every
 * bind.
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
import net.britevel.app.entiy.CategtoyDetailItem;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.StringUtil;

public class CategotyDeatilAdapter extends RecyclerView.Adapter<CategotyDeatilAdapter.TurnOverViewHolder>{

	private int lastPosition = 0;
	private Context mContext;
	private ArrayList<CategtoyDetailItem> CategtoyDetailItem;
	
	public interface OnSelectLinstener{
		public void select(ShopInfo shop);
	}
	
	/**
	 * A null list becomes an empty one so getItemCount is 0; otherwise the caller's list is used
	 * directly.
	 */
	public CategotyDeatilAdapter(Context context, ArrayList<CategtoyDetailItem> CategtoyDetailItem ) {
		this.mContext=context;
		
		if(CategtoyDetailItem == null){
			this.CategtoyDetailItem = new ArrayList<CategtoyDetailItem>();
		}else {
			this.CategtoyDetailItem = CategtoyDetailItem;
		}
	
		
	}

	@Override
	public TurnOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TurnOverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_turnover, parent, false));
	}

	@Override
	public void onBindViewHolder(TurnOverViewHolder holder, final int position) {
		// The time string is read by fixed offsets: characters 0-4 are the year, 4-6 the month,
		// 6-8 the day and 8-10 the hour, so it must be at least as long as the widest field its
		// type reads.
		switch (CategtoyDetailItem.get(position).getType()) {
		case 1:
		case 6:
			//日期+小时
			int s1 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(0, 4));
			int s2 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(4, 6));
			int s3 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(6, 8));
			// parseInt drops leading zeros, so an hour field of "09" gives 9 and the second label
			// reads "9:00-9:59"; month and day lose their zeros the same way.
			int s4 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(8, 10));
			String str= s1 +"-"+s2+"-"+s3;
			
			holder.item_turn_tv.setText(str);
			
			str= s4 +":00-"+s4+":59";
			
			holder.item_turn_day.setText(str);

			break;
		case 2:
			//日期+星期
			int s11 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(0, 4));
			int s21 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(4, 6));
			int s31 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(6, 8));
			
			String strTime= s11 +"-"+s21+"-"+s31;
			// Parsing accepts the unpadded month and day because SimpleDateFormat ignores the
			// letter count of a numeric field when a delimiter follows it. On a ParseException the
			// stack trace is printed and date stays null.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date=null;
			try {
				date = sdf.parse(strTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int data = CommonUtil.getWeekOfDate(date);
			
			strTime= s11 +"-"+s21+"-"+s31;
			
			holder.item_turn_tv.setText(strTime);
			holder.item_turn_day.setText(changeWeek(data));
			break;
		case 3:
			//日期
			int s12 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(0, 4));
			int s22 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(4, 6));
			int s32 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(6, 8));
			String strt= s12 +"-"+s22+"-"+s32;
			
			holder.item_turn_tv.setText(strt);
			// Types 3 to 5 clear the second label so a recycled holder does not keep a weekday or
			// hour text from an earlier row.
			holder.item_turn_day.setText("");
			break;
		case 4:
			//年+月
			int s13 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(0, 4));
			int s23 = Integer.parseInt(CategtoyDetailItem.get(position).getTime().substring(4, 6));
			
			String strt1= s13 +"-"+s23;
			
			holder.item_turn_tv.setText(strt1);
			holder.item_turn_day.setText("");
			break;
		case 5:
			//年
			holder.item_turn_tv.setText(CategtoyDetailItem.get(position).getTime());
			holder.item_turn_day.setText("");
			break;

		default:
			break;
		}
		
		//数据为原价
		if(CategtoyDetailItem.get(position).getCharttype()==0){
			// Chart type 0 pairs the original price with getoPer, and type 1 pairs the real price
			// with getrPer. The price is joined onto an empty string before formatting, and the
			// progress cast drops any fraction.
			holder.item_turn_money.setText( StringUtil.getFloatDotStr( "" + CategtoyDetailItem.get(position).getOriginalPrice()) + mContext.getString(R.string.turnover_yuan));
			holder.item_turnover_bar.setProgress((int) CategtoyDetailItem.get(position).getoPer());
		}else if(CategtoyDetailItem.get(position).getCharttype()==1){
			holder.item_turn_money.setText( StringUtil.getFloatDotStr( "" + CategtoyDetailItem.get(position).getRealPrice()) + mContext.getString(R.string.turnover_yuan));
			holder.item_turnover_bar.setProgress((int) CategtoyDetailItem.get(position).getrPer());
		}
		// Hidden on every bind, so no row of this adapter shows the image.
		holder.item_imageview.setVisibility(View.GONE);
	}
	
	/**
	 * Maps 1 to 7 onto weekday labels from Monday through Sunday, for the value that
	 * CommonUtil.getWeekOfDate returns for type 2 rows; any other value falls to the default
	 * label.
	 */
	public String changeWeek(int day){
		String str = "";
		
		switch (day) {
		case 1:
			str ="星期一";
			break;
		case 2:
			str ="星期二";
			break;
		case 3:
			str ="星期三";
			break;
		case 4:
			str ="星期四";
			break;
		case 5:
			str ="星期五";
			break;
		case 6:
			str ="星期六";
			break;
		case 7:
			str ="星期天";
			break;

		default:
			str ="星期八";
			break;
		}
		return str;
	}

	@Override
	public int getItemCount() {
		return CategtoyDetailItem.size();
	}

	
	class TurnOverViewHolder extends RecyclerView.ViewHolder {

		private ProgressBar item_turnover_bar;
		private TextView item_turn_tv,item_turn_money,item_turn_day;
		private ImageView item_imageview;

		public TurnOverViewHolder(View itemView) {
			super(itemView);
			item_turnover_bar = (ProgressBar) itemView.findViewById(R.id.item_turnover_bar);
			item_turn_tv=(TextView) itemView.findViewById(R.id.item_turn_tv);
			item_turn_money=(TextView) itemView.findViewById(R.id.item_turn_money);
			item_turn_day=(TextView) itemView.findViewById(R.id.item_turn_day);
			item_imageview=(ImageView) itemView.findViewById(R.id.item_imageview);
		}
	}

	private OnSelectLinstener onSelectLinstener;
	public void setOnSelectLinstener(OnSelectLinstener select){
		onSelectLinstener= select;
	}


}
