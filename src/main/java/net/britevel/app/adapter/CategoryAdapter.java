/*
 * Lists category items as item_categroy rows with the name, the original and real prices (each
 * followed by "元"), and the real share as a percentage. Tapping a row's content reports its
 * position through OnSelectLinstener. setCategoryList replaces the backing list reference, and the
 * caller must then have RecyclerView rebind.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.remote.CategoryItemEntity;
import net.britevel.app.utils.NumberFormatUtils;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.TurnOverViewHolder> {

    private OnSelectLinstener onSelectLinstener;
    /**
     * The empty initial list is always replaced by the constructor argument, so the constructor
     * needs a non-null list for getItemCount to work.
     */
    private List<CategoryItemEntity> mCategoryList = new ArrayList<>();
    private Context mContext;

    public CategoryAdapter(Context mContext, List<CategoryItemEntity> mCategoryList) {
        this.mContext = mContext;
        this.mCategoryList = mCategoryList;
    }

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    public interface OnSelectLinstener {
        void select(int i);
    }

    @Override
    public TurnOverViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new TurnOverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_categroy, parent, false));

    }

    /**
     * The "######0.0" pattern keeps at least one integer digit and exactly one fraction digit, so
     * 12.34 becomes "12.3" and 5 becomes "5.0".
     */
    private String DecimalFormat(double num) {
        DecimalFormat df = new DecimalFormat("######0.0");
        String newnum = df.format(num);
        return newnum;
    }

    @Override
    public void onBindViewHolder(final TurnOverViewHolder holder, final int position) {
        holder.item_turn_tv.setText(mCategoryList.get(position).getName());
        holder.item_turn_money.setText(NumberFormatUtils.getPrice(mCategoryList.get(position).getOriginalPrice()) + "元");
        holder.item_percent.setText(DecimalFormat(mCategoryList.get(position).getRealPer()) + "%");
        // The click captures this bind's position and calls the listener without a null check, so
        // setOnSelectLinstener must be called before rows can be tapped.
        holder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectLinstener.select(position);
            }
        });
        holder.item_realmoney.setText(NumberFormatUtils.getPrice(mCategoryList.get(position).getRealPrice()) + "元");
        // The gift section is hidden with GONE on every bind, so recycled rows never show it.
        holder.ll_gift.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    class TurnOverViewHolder extends RecyclerView.ViewHolder {

        private TextView item_turn_tv;
        private TextView item_turn_money;
        private TextView item_percent;
        private TextView item_realmoney;
        private ImageView item_imageview;
        private LinearLayout rl_content;
        private LinearLayout ll_gift;

        /**
         * Resolves the row's views once per holder; item_imageview is looked up but not set during
         * binding.
         */
        public TurnOverViewHolder(View itemView) {
            super(itemView);
            item_turn_tv = itemView.findViewById(R.id.item_turn_tv);
            item_turn_money = itemView.findViewById(R.id.item_turn_money);
            item_imageview = itemView.findViewById(R.id.item_imageview);
            item_percent = itemView.findViewById(R.id.item_percent);
            item_realmoney = itemView.findViewById(R.id.item_realmoney);
            ll_gift = itemView.findViewById(R.id.ll_gift);
            rl_content = itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the caller must trigger a
     * refresh for new data to appear.
     */
    public void setCategoryList(List<CategoryItemEntity> categoryList) {
        mCategoryList = categoryList;
    }

}
