/*
 * Binds a list of Good records to RecyclerView rows inflated from item_cuisine, showing each
 * good's name, its order count prefixed with "x", and a marker image chosen by type.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.Good;

public class CuisineAdapter extends RecyclerView.Adapter<CuisineAdapter.CuisineHolder>{

	private Context mContext;
	private List<Good> detailList;
	/**
	 * The list is kept by reference without a null check, so it must be non-null when getItemCount
	 * runs.
	 */
	public CuisineAdapter(Context context, List<Good> detailList) {
		this.mContext = context;
		this.detailList = detailList;
	}
	
	@Override
	public int getItemCount() {
		return detailList.size();
	}

	@Override
	public void onBindViewHolder(CuisineHolder holder, int position) {
		holder.tv_cuisine_name.setText(detailList.get(position).getGoodName());
		// An order count of 3 shows as "x3".
		holder.tv_cuisine_number.setText("x" + detailList.get(position).getOrderNum());
		// Type 0 hides the marker with INVISIBLE so the row keeps its layout, while types 1 and 2
		// show it with the img_return or img_send background. Other types leave whatever
		// visibility and background the recycled holder had.
		if (detailList.get(position).getType() == 0) {
			holder.iv_cuisine_type.setVisibility(View.INVISIBLE);
		}else if (detailList.get(position).getType() == 1) {
			holder.iv_cuisine_type.setVisibility(View.VISIBLE);
			holder.iv_cuisine_type.setBackgroundResource(R.drawable.img_return);
		}else if (detailList.get(position).getType() == 2) {
			holder.iv_cuisine_type.setVisibility(View.VISIBLE);
			holder.iv_cuisine_type.setBackgroundResource(R.drawable.img_send);
		}
	}

	@Override
	public CuisineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CuisineHolder viewHolder = new CuisineHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cuisine, parent, false));
		return viewHolder;
	}

	class CuisineHolder extends RecyclerView.ViewHolder{

		protected TextView tv_cuisine_name,tv_cuisine_number;
		private ImageView iv_cuisine_type;
		public CuisineHolder(View itemView) {
			super(itemView);
			tv_cuisine_name = (TextView) itemView.findViewById(R.id.tv_cuisine_name);
			tv_cuisine_number = (TextView) itemView.findViewById(R.id.tv_cuisine_number);
			iv_cuisine_type = (ImageView) itemView.findViewById(R.id.iv_cuisine_type);
		}
	}
}
