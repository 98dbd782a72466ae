/*
 * Fills each row of a BaseQuickAdapter list from one DiscountDetailEntity: a colour dot, the name,
 * the percentage rounded to one place, the count and the price in yuan. The colour and the divider
 * depend on the row's layout position, not on the item.
 */
package net.britevel.app.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.remote.DiscountDetailEntity;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.widget.CircleView;

public class DiscountAnaysisAdapter extends BaseQuickAdapter<DiscountDetailEntity, BaseViewHolder> {


    public DiscountAnaysisAdapter(@LayoutRes int layoutResId, @Nullable List<DiscountDetailEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountDetailEntity item) {
        int pos = helper.getLayoutPosition();
        // INVISIBLE rather than GONE keeps the divider's space on the first row while hiding it.
        helper.getView(R.id.view_line).setVisibility(pos == 0 ? View.INVISIBLE : View.VISIBLE);

        LinearLayout linearLayout = helper.getView(R.id.ll_discounts);
        CircleView circleView = helper.getView(R.id.cimg_color);
        // Colours are picked by position, so the list must have no more rows than
        // CommonUtil.COLORS has entries, or this index throws.
        circleView.setBgColor(CommonUtil.COLORS[pos]);


        TextView tvType = helper.getView(R.id.txv_discount_type);
        tvType.setText(TextUtils.valueOfNoNull(item.getName()));

        TextView tvPercent = helper.getView(R.id.txv_discount_percentage);
        // Float.valueOf converts the percent before it is rounded with 1 as the precision
        // argument; the percent-sign string resource is then appended.
        tvPercent.setText(NumberFormatUtils.getRoundPoint(Float.valueOf(item.getPercent()), 1)
                + mContext.getString(R.string.label_percent_sign));

        TextView tvNum = helper.getView(R.id.txv_discount_num);
        tvNum.setText(TextUtils.valueOfNoNull(item.getNum()));

        TextView tvPrice = helper.getView(R.id.txv_discount_count);
        tvPrice.setText(NumberFormatUtils.getPrice(item.getPrice()) + mContext.getString(R.string.turnover_yuan));
    }
}
