/*
 * Shows each DisountListEntity as one item_cuisine row: a name, and a price with a "-¥" prefix.
 * The name gets the discount percentage appended when the entry is flagged as discounted. The list
 * is kept by reference and must not be null, because getItemCount calls size on it directly.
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
import net.britevel.app.entiy.remote.order.DisountListEntity;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;

public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.CuisineHolder> {
    private Context mContext;
    private List<DisountListEntity> detailList;

    public DiscountAdapter(Context mContext, List<DisountListEntity> detailList) {
        this.mContext = mContext;
        this.detailList = detailList;
    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }

    @Override
    public void onBindViewHolder(CuisineHolder holder, int i) {
        DisountListEntity disountListEntity = detailList.get(i);
        String isDiscount = TextUtils.valueOfNoNull(disountListEntity.getIsDiscount());
        String name = disountListEntity.getName();
        double discount = NumberFormatUtils.obj2double(disountListEntity.getDiscount(), 0);
        // The suffix needs both a flag equal to exactly "1" and a discount above zero.
        // valueOfNoNull turns the raw flag into a string before the comparison. The discount,
        // formatted by getPrice, is wrapped in parentheses with a percent sign.
        if (isDiscount.equals("1") && discount > 0)
            name += "(" + NumberFormatUtils.getPrice(discount) + "%)";
        holder.tvCuisineName.setText(name);
        // The "-¥" prefix is added to every row, whatever getPrice returns.
        holder.tvCuisineNumber.setText("-¥" + NumberFormatUtils.getPrice(disountListEntity.getPrice()));
    }

    @Override
    public CuisineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CuisineHolder viewHolder = new CuisineHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cuisine, parent, false));
        return viewHolder;
    }


    class CuisineHolder extends RecyclerView.ViewHolder {
        private TextView tvCuisineName;
        private TextView tvCuisineNumber;
        private ImageView ivCuisineType;

        public CuisineHolder(View itemView) {
            super(itemView);
            tvCuisineName = (TextView) itemView.findViewById(R.id.tv_cuisine_name);
            tvCuisineNumber = (TextView) itemView.findViewById(R.id.tv_cuisine_number);
            ivCuisineType = (ImageView) itemView.findViewById(R.id.iv_cuisine_type);
        }
    }

}
