/*
 * Fills the legend rows of a brand share chart, one per BrandShopEntity. Each row gets a colour
 * dot chosen by position from CommonUtil.COLORS and the shop name from UserInfoManager's cached
 * map. Depending on chartType, it shows either the shop's share and count of orders or its share
 * and amount of revenue. setChartType only stores the mode, so the caller must rebind the rows
 * after changing it.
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
import java.util.Map;

import net.britevel.app.R;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.entiy.remote.BrandShopEntity;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.widget.CircleView;

/**
 * 品牌营收比例的Adapter
 */

public class BrandTurnoverAdapter extends BaseQuickAdapter<BrandShopEntity, BaseViewHolder> {

    private int chartType = 1;// 1 订单占比    2 营收占比

    public BrandTurnoverAdapter(@LayoutRes int layoutResId, @Nullable List<BrandShopEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandShopEntity item) {
        int position = helper.getLayoutPosition();
        // The divider is hidden only on the first row, and INVISIBLE keeps its space so the rows
        // stay aligned.
        helper.getView(R.id.view_line).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        LinearLayout llDiscount = (LinearLayout) helper.getView(R.id.ll_discounts);

        CircleView cvColor = helper.getView(R.id.cimg_color);
        // Row i uses COLORS[i], matching the i-th chart colour. This requires the list to have no
        // more entries than COLORS.
        cvColor.setBgColor(CommonUtil.COLORS[position]);

        TextView txvName = helper.getView(R.id.txv_discount_type);
        Map<String, ShopInfo> cacheShopMap = UserInfoManager.getCacheShopMap();
        if (null != cacheShopMap) {
            // A shop id missing from the cached map gives a null ShopInfo and an empty name.
            ShopInfo info = cacheShopMap.get(TextUtils.valueOfNoNull(item.getShopId()));
            txvName.setText(null != info ? TextUtils.valueOfNoNull(info.getName()) : "");
        }
        TextView txvPercent = helper.getView(R.id.txv_discount_percentage);

        TextView txvCount = helper.getView(R.id.txv_discount_num);
        // The count view is hidden with GONE in every row, so only the percentage and the sum are
        // shown.
        txvCount.setVisibility(View.GONE);

        TextView txvSum = helper.getView(R.id.txv_discount_count);

        // Any chartType other than 1 takes the revenue branch. Both percentages go through
        // getRoundPoint with 1 and end with the label_percent_sign string.
        if (chartType == 1) { //订单数量占比
            txvPercent.setText(NumberFormatUtils.getRoundPoint(item.getNumberPer(),1)+mContext.getString(R.string.label_percent_sign));
            txvSum.setText(NumberFormatUtils.getInt(item.getOrderNum())+"单");
        }else{//  营收占比
            txvPercent.setText(NumberFormatUtils.getRoundPoint(item.getMoneyPer(),1)+mContext.getString(R.string.label_percent_sign));
            txvSum.setText(NumberFormatUtils.getPrice(item.getRecordAmount())+mContext.getString(R.string.turnover_yuan));
        }
    }

    /**
     * Rows already on screen keep their old text until they are bound again.
     */
    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

}
