/*
 * Adapts a list of CategoryChild records to RecyclerView rows inflated from item_turnover. Each
 * row shows the category name, a progress bar filled from its per value, and its num formatted
 * with a unit string. Tapping a row hands the row's position to the listener registered through
 * setOnSelectLinstener, so the caller maps it back to its own list.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.CategoryChild;
import net.britevel.app.utils.StringUtil;

public class CategoryChildAdapter extends RecyclerView.Adapter<CategoryChildAdapter.TurnOverViewHolder>{

	private int lastPosition = 0;
	private Context mContext;
	private List<CategoryChild> mCategoryList;

	private OnSelectLinstener onSelectLinstener;
	public void setOnSelectLinstener(OnSelectLinstener select){
		onSelectLinstener=select;
	}

	public interface OnSelectLinstener{
		public void select(int pos);
	}

	/**
	 * A null list is swapped for an empty one, so getItemCount returns 0 instead of dereferencing
	 * null. A non-null list is kept by reference, so later changes to it appear after a notify
	 * call.
	 */
	public CategoryChildAdapter(Context context, List<CategoryChild> mCategoryList ) {
		this.mContext=context;

		if(mCategoryList==null){
			this.mCategoryList=new ArrayList<>();
		}else {
			this.mCategoryList=mCategoryList;
		}
	}

	@Override
	public TurnOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TurnOverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_turnover, parent, false));
	}

	@Override
	public void onBindViewHolder(TurnOverViewHolder holder, final int position) {

		holder.item_turn_tv.setText(mCategoryList.get(position).getCategoryName());
		// The cast drops any fraction, so a per of 42.7 fills the bar to 42.
		holder.item_turnover_bar.setProgress((int) mCategoryList.get(position).getPer());

		holder.item_turn_money.setText(StringUtil.getFloatDotStr(mCategoryList.get(position).getNum()) + mContext.getString(R.string.statistics_fen));

		//item点击事件
		holder.rl_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the value captured when this row was last bound, and the listener
				// must be set before any tap reaches here.
				onSelectLinstener.select(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mCategoryList.size();
	}

	
	class TurnOverViewHolder extends RecyclerView.ViewHolder {

		private ProgressBar item_turnover_bar;
		private TextView item_turn_tv,item_turn_money,item_turn_day;
		private RelativeLayout rl_content;

		public TurnOverViewHolder(View itemView) {
			super(itemView);
			rl_content=(RelativeLayout) itemView.findViewById(R.id.rl_content);
			item_turnover_bar = (ProgressBar) itemView.findViewById(R.id.item_turnover_bar);
			item_turn_tv=(TextView) itemView.findViewById(R.id.item_turn_tv);
			item_turn_money=(TextView) itemView.findViewById(R.id.item_turn_money);
			item_turn_day=(TextView) itemView.findViewById(R.id.item_turn_day);
		}
	}
}
