/*
 * Lists Equipment entries with the client name, start time, link type, a model label chosen by
 * client type and a status label chosen by status. For status, the text color and the side stripe
 * use the same color resource, so both show the same state. There is no click handling here.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.Equipment;

public class RouterEquipmentAdapter extends RecyclerView.Adapter<RouterEquipmentAdapter.TurnOverViewHolder> {
	private List<Equipment> equipments;
	private Context mContext;

	/**
	 * Starts at 0 and is not read by any code in this adapter.
	 */
	private int lastPosition = 0;

	private OnSelectLinstener onSelectLinstener;

	public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
		this.onSelectLinstener = onSelectLinstener;
	}

	/**
	 * Callback type for a selected position.
	 */
	public interface OnSelectLinstener {
		void select(int position);
	}

	/**
	 * A null list is replaced with an empty one, so getItemCount returns 0.
	 */
	public RouterEquipmentAdapter(Context context, List<Equipment> equipments) {
		this.mContext = context;
		if ((equipments == null)) {
			this.equipments = new ArrayList<Equipment>();
		} else {
			this.equipments = equipments;
		}
	}

	@Override
	public TurnOverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TurnOverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_routerequipment, parent, false));
	}

	@Override
	public void onBindViewHolder(TurnOverViewHolder holder, final int position) {
		holder.router_name.setText(equipments.get(position).getClientName());
		holder.router_time.setText(equipments.get(position).getStartTime());
		holder.equipment_wifi.setText(equipments.get(position).getLinkType());
		// Client types 1, 2 and 3 each map to their own string resource. Any other value leaves
		// router_model as it was.
		if (equipments.get(position).getClientType() == 1) {
			holder.router_model.setText(mContext.getString(R.string.equipment_shop_type));
		} else if (equipments.get(position).getClientType() == 2) {
			holder.router_model.setText(mContext.getString(R.string.equipment_type2));
		} else if (equipments.get(position).getClientType() == 3) {
			holder.router_model.setText(mContext.getString(R.string.equipment_type3));
		}

		// Statuses 2, 3 and 1 map to the warning, error and normal labels. Each branch sets the
		// text color, the stripe background and the label together, so they stay in step. Any
		// other status changes none of the three.
		if (equipments.get(position).getStatus() == 2) {
			holder.item_alarmstatus.setTextColor(mContext.getResources().getColor(R.color.color_FFC801));
			holder.router_view.setBackgroundResource(R.color.color_FFC801);
			holder.item_alarmstatus.setText(mContext.getString(R.string.router_warm));
		} else if (equipments.get(position).getStatus() == 3) {
			holder.item_alarmstatus.setTextColor(mContext.getResources().getColor(R.color.color_EA3B44));
			holder.router_view.setBackgroundResource(R.color.color_EA3B44);
			holder.item_alarmstatus.setText(mContext.getString(R.string.router_error));
		} else if (equipments.get(position).getStatus() == 1) {
			holder.item_alarmstatus.setTextColor(mContext.getResources().getColor(R.color.color_01B891));
			holder.router_view.setBackgroundResource(R.color.color_01B891);
			holder.item_alarmstatus.setText(mContext.getString(R.string.router_normal));
		}

	}


	@Override
	public int getItemCount() {
		return equipments.size();
	}


	/**
	 * Caches the five text views and the stripe view from item_routerequipment, so they are looked
	 * up only when a row is inflated.
	 */
	class TurnOverViewHolder extends RecyclerView.ViewHolder {
		private TextView router_name;
		private TextView router_model;
		private TextView router_time;
		private TextView equipment_wifi;
		private TextView item_alarmstatus;
		private View router_view;


		public TurnOverViewHolder(View itemView) {
			super(itemView);
			router_name = (TextView) itemView.findViewById(R.id.router_name);
			router_model = (TextView) itemView.findViewById(R.id.router_model);
			router_time = (TextView) itemView.findViewById(R.id.router_time);
			equipment_wifi = (TextView) itemView.findViewById(R.id.equipment_wifi);
			item_alarmstatus = (TextView) itemView.findViewById(R.id.item_alarmstatus);
			router_view = (View) itemView.findViewById(R.id.router_view);

		}
	}
}
