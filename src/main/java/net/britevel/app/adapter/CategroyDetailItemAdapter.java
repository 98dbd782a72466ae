/*
 * Feeds an ExpandableListView from a list of CategtoyDetail groups, each holding its own list of
 * CategtoyDetailItem children. Group rows show a name, original and real price with a unit string,
 * a type icon and an up or down arrow; child rows show a name and the same two prices. Both row
 * kinds recycle convertView and keep their looked-up views in a ViewHolder stored as the view's
 * tag. Ids are plain positions, so hasStableIds reports false.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.entiy.CategtoyDetail;
import net.britevel.app.entiy.CategtoyDetailItem;
import net.britevel.app.utils.CommonUtil;

public class CategroyDetailItemAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private ArrayList<CategtoyDetail> mCategtoyDetails;

	/**
	 * The list is stored as given, with no copy or null check, so it must be non-null before the
	 * list view asks for counts.
	 */
	public CategroyDetailItemAdapter(Context context, ArrayList<CategtoyDetail> categtoyDetails) {
		this.mContext = context;
		this.mCategtoyDetails = categtoyDetails;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the group first, then the child within that group's list; getChildrenCount reads
		// the same inner list, so positions it reports stay in range here.
		return mCategtoyDetails.get(groupPosition).getCategtoyDetailItem().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row is inflated and its views looked up once; later calls reuse the holder from
		// the tag instead of searching again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_categroy_child_item, parent, false);
			viewHolder.itemNameChild = (TextView) convertView.findViewById(R.id.item_name_child);
			viewHolder.itemOriginalpriceChild = (TextView) convertView.findViewById(R.id.item_originalprice_child);
			viewHolder.itemRealpricepriceChild = (TextView) convertView.findViewById(R.id.item_realpriceprice_child);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CategtoyDetailItem categtoyDetailItem = mCategtoyDetails.get(groupPosition).getCategtoyDetailItem().get(childPosition);
		viewHolder.itemNameChild.setText(categtoyDetailItem.getName());
		viewHolder.itemOriginalpriceChild.setText(CommonUtil.DecimalFormat(categtoyDetailItem.getOriginalPrice()) +mContext.getString( R.string.turnover_yuan));
		viewHolder.itemRealpricepriceChild.setText(CommonUtil.DecimalFormat(categtoyDetailItem.getRealPrice()) +mContext.getString( R.string.turnover_yuan));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mCategtoyDetails.get(groupPosition).getCategtoyDetailItem().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mCategtoyDetails.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mCategtoyDetails.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_categroy_parent_item, parent, false);
			viewHolder.itemType = (ImageView) convertView.findViewById(R.id.item_type);
			viewHolder.itemIv = (ImageView) convertView.findViewById(R.id.item_iv);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.itemOriginalprice = (TextView) convertView.findViewById(R.id.item_originalprice);
			viewHolder.itemRealpriceprice = (TextView) convertView.findViewById(R.id.item_realpriceprice);
			viewHolder.item_view = convertView.findViewById(R.id.item_view);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Any exception while filling the row is logged under the "opp" tag and the row is still
		// returned, keeping whatever was set before the failure.
		try {
			CategtoyDetail categtoyDetail = mCategtoyDetails.get(groupPosition);
			viewHolder.itemName.setText(categtoyDetail.getName());
			viewHolder.itemOriginalprice.setText(CommonUtil.DecimalFormat(categtoyDetail.getOriginalPrice()) +mContext.getString( R.string.turnover_yuan));
			viewHolder.itemRealpriceprice.setText(CommonUtil.DecimalFormat(categtoyDetail.getRealPrice()) +mContext.getString( R.string.turnover_yuan));
			// Type 1 groups show the arrow and item_view. Type 2 hides the arrow with INVISIBLE,
			// which keeps its space, and removes item_view with GONE, which frees its space.
			if (categtoyDetail.getType() == 1) {
				viewHolder.itemType.setImageResource(R.drawable.img_categroy_type1);
				viewHolder.itemIv.setVisibility(View.VISIBLE);
				viewHolder.item_view.setVisibility(View.VISIBLE);
			}else if(categtoyDetail.getType() == 2) {
				viewHolder.itemType.setImageResource(R.drawable.img_categroy_type2);
				viewHolder.itemIv.setVisibility(View.INVISIBLE);
				viewHolder.item_view.setVisibility(View.GONE);
			}
			
			// The arrow image follows isExpanded even when the arrow is invisible, so it is
			// already right if a recycled row turns type 1.
			if(isExpanded){
				viewHolder.itemIv.setImageResource(R.drawable.img_categroy_up);
			} else{
				viewHolder.itemIv.setImageResource(R.drawable.img_categroy_down);
			}
		} catch (Exception e) {
			CommonUtil.debug("opp", e.toString());
		}
			
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are reported as not selectable, so the list treats child rows as disabled
		// items.
		return false;
	}
	
	/**
	 * One holder type serves both row kinds: group rows fill only the group fields and child rows
	 * only the child fields, leaving the rest null.
	 */
	private class ViewHolder{
		ImageView itemType, itemIv;
		TextView itemName, itemNameChild, itemOriginalprice, itemOriginalpriceChild, itemRealpriceprice, itemRealpricepriceChild;
		View item_view;
	}
	
}
