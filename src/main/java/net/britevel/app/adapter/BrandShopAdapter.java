/*
 * Fills BaseQuickAdapter rows that rank a brand's shops. For each BrandShopEntity, the shop name
 * comes from the shop map cached by UserInfoManager. The rank is the 1-based layout position, and
 * the recorded amount, consumption, order count and person count are formatted through
 * NumberFormatUtils. The constructors only pass their layout id and data on to the base adapter.
 */
package net.britevel.app.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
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
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;

/**
 * 品牌的所有门店的entityAdapter
 */

public class BrandShopAdapter extends BaseQuickAdapter<BrandShopEntity, BaseViewHolder> {

    /**
     * Each constructor forwards its layout resource and/or data list unchanged to
     * BaseQuickAdapter.
     */
    public BrandShopAdapter(@LayoutRes int layoutResId, @Nullable List<BrandShopEntity> data) {
        super(layoutResId, data);
    }

    public BrandShopAdapter(@Nullable List<BrandShopEntity> data) {
        super(data);
    }

    public BrandShopAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandShopEntity item) {
        // Layout position is 0-based, so the rank shown below is position + 1; the first row shows
        // 1.
        int position = helper.getLayoutPosition();
        LinearLayout llShopInfo= helper.getView(R.id.ll_brand_shop);
        TextView txvShopName = helper.getView(R.id.txv_shop_name);

        // The name is set only when the cached map is non-null; the lookup key is the shop id run
        // through valueOfNoNull.
        Map<String, ShopInfo> cacheShopMap = UserInfoManager.getCacheShopMap();
        if (null != cacheShopMap) {
            // A shop id missing from the cached map gives a null ShopInfo, so the name is left blank.
            ShopInfo info = cacheShopMap.get(TextUtils.valueOfNoNull(item.getShopId()));
            txvShopName.setText(null != info ? TextUtils.valueOfNoNull(info.getName()) : "");
        }

        TextView txvShopSort = helper.getView(R.id.txv_shop_sort);
        txvShopSort.setText(NumberFormatUtils.getInt(position + 1));

        TextView txvRealSum = helper.getView(R.id.txv_real_sum);
        // The real-sum column shows recordAmount and the consume column shows consume, both with
        // price formatting.
        txvRealSum.setText(NumberFormatUtils.getPrice(item.getRecordAmount()));

        TextView txvConsumeSum = helper.getView(R.id.txv_consume_sum);
        txvConsumeSum.setText(NumberFormatUtils.getPrice(item.getConsume()));

        TextView txvValidSum = helper.getView(R.id.txv_valid_sum);
        // The valid-sum column holds the order count, and the people column holds the person
        // count, both formatted as integers.
        txvValidSum.setText(NumberFormatUtils.getInt(item.getOrderNum()));

        TextView txvPeopleSum = helper.getView(R.id.txv_people_sum);
        txvPeopleSum.setText(NumberFormatUtils.getInt(item.getPerson()));
    }
}
