/*
 * Shows ReturnCase items as rows with the goods name, a progress bar filled from the maximum
 * percentage and the return count with a unit suffix. Tapping a row passes its position to
 * OnSelectLinstener. The click handler calls the listener without a null check, so it has to be
 * set before the list can be tapped.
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
import net.britevel.app.entiy.ReturnCase;

public class ReturnListAdapter extends RecyclerView.Adapter<ReturnListAdapter.TurnOverViewHolder> {
	private List<ReturnCase> ReturnCaseList;
	private Context mContext;
	private OnSelectLinstener onSelectLinstener;

	public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
		this.onSelectLinstener = onSelectLinstener;
	}

	public interface OnSelectLinstener {
		void select(int position);
	}

	/**
	 * A null list becomes an empty ArrayList, so the item count is 0 and not a failure.
	 */
	public ReturnListAdapter(Context context, List<ReturnCase> ReturnCaseList) {
		this.mContext = context;
		if ((ReturnCaseList == null)) {
			this.ReturnCaseList = new ArrayList<>();
		} else {
			this.ReturnCaseList = ReturnCaseList;
		}
	}

	@Override
	public int getItemCount() {
		return ReturnCaseList.size();
	}

	@Override
	public void onBindViewHolder(TurnOverViewHolder holder, final int position) {

		ReturnCase item = ReturnCaseList.get(position);
		holder.tv_turn_name.setText(item.getgName());
		// The cast truncates the percentage, so 66.7 fills the bar to 66.
		holder.bar_return_list.setProgress((int) item.getMaxPer());
		// Math.round rounds half up, so a count of 2.5 shows as 3 and 2.4 shows as 2.
		holder.tv_turn_number.setText( Math.round(item.getReturnnum()) + mContext.getString(R.string.statistics_fen));


		// A new listener is set on every bind and replaces the one left on a recycled view, so a
		// tap always reports the position this holder was last bound to.
		holder.item_turn_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSelectLinstener.select(position);
			}
		});

	}

	/**
	 * Holds the bar, the two labels and the clickable row container from item_return_list.
	 */
	class TurnOverViewHolder extends RecyclerView.ViewHolder {
		private ProgressBar bar_return_list;
		private TextView tv_turn_name;
		private TextView tv_turn_number;
		private RelativeLayout item_turn_rl;
		public TurnOverViewHolder(View itemView) {
			super(itemView);
			bar_return_list = (ProgressBar) itemView.findViewById(R.id.bar_return_list);
			tv_turn_name = (TextView) itemView.findViewById(R.id.tv_turn_name);
			tv_turn_number = (TextView) itemView.findViewById(R.id.tv_turn_number);
			item_turn_rl = (RelativeLayout) itemView.findViewById(R.id.item_turn_rl);
		}
	}

	@Override
	public TurnOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TurnOverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_return_list, parent, false));
	}
}
