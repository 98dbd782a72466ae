/*
 * Shows Router names as a menu in which at most one row is highlighted. The highlighted row is the
 * one whose position equals the index given to setSeclection. A tap passes the row's layout and
 * position to AreaItemOnClick, and the adapter does not change the selection itself, so the caller
 * sets the new selection and refreshes the list.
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
import net.britevel.app.entiy.Router;

public class RouterEquipmentMenuAdapter extends RecyclerView.Adapter<RouterEquipmentMenuAdapter.StaffMenuHolder> {
	private ArrayList<Router> routers;
	private Context mContext;
	/**
	 * -1 matches no row, because adapter positions start at 0, so no row is highlighted until a
	 * selection is set.
	 */
	private int clickTemp = -1;


	public void setAreaItemOnClick(AreaItemOnClick areaItemOnClick) {
		this.areaItemOnClick = areaItemOnClick;
	}


	public interface AreaItemOnClick {
		void itemClick(LinearLayout view, int position);
	}

	private AreaItemOnClick areaItemOnClick;


	public RouterEquipmentMenuAdapter(Context context, ArrayList<Router> routers) {
		this.mContext = context;
		if (routers == null) {
			this.routers = new ArrayList<>();
		} else {
			this.routers = routers;
		}
	}

	// 设置选中项
	public void setSeclection(int position) {
		// Only stores the index. The highlight moves when rows are bound again, for example after
		// notifyDataSetChanged.
		this.clickTemp = position;
	}


	/**
	 * A null or empty list is ignored and the current rows stay. Otherwise the held list reference
	 * is replaced and every row is rebound.
	 */
	public void setRefeshData(ArrayList<Router> routers) {
		if ((routers == null) || (routers.size() == 0)) {
			return;
		}
		if (this.routers != null) {
			this.routers = routers;
		}
		notifyDataSetChanged();
	}


	@Override
	public StaffMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		StaffMenuHolder viewHolder = new StaffMenuHolder(LayoutInflater.from(mContext).inflate(R.layout.item_job, parent, false));

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final StaffMenuHolder holder, final int position) {
		holder.typeName.setText(routers.get(position).getRouterName());

		holder.job_type_lv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before a listener is set are ignored, not failed.
				if (areaItemOnClick != null) {
					areaItemOnClick.itemClick(holder.job_type_lv, position);
				}
			}
		});

		// Both branches set the background and the text color, so a recycled holder never keeps
		// the highlight from another position.
		if (clickTemp == position) {
			holder.job_type_lv.setBackgroundResource(R.drawable.staff_job_item);
			holder.typeName.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.job_type_lv.setBackgroundResource(R.color.color_1B88EE);
			holder.typeName.setTextColor(mContext.getResources().getColor(R.color.color_CDE7FF));
		}
	}

	@Override
	public int getItemCount() {
		return routers.size();
	}

	/**
	 * Holds the name label and its clickable container from item_job. The container is the view
	 * passed to the click callback.
	 */
	class StaffMenuHolder extends RecyclerView.ViewHolder {

		protected TextView typeName;
		protected LinearLayout job_type_lv;


		public StaffMenuHolder(View itemView) {
			super(itemView);
			typeName = (TextView) itemView.findViewById(R.id.job_type);
			job_type_lv = (LinearLayout) itemView.findViewById(R.id.job_type_lv);

		}
	}

}
