/*
 * Binds a list of PermissionsChild entries into navigation cells that show a name and an icon, and
 * routes taps to an activity chosen by each entry's numeric id. onBindViewHolder first sets the
 * text from getName. It then switches on the id to pick the icon; some cases also replace the text
 * or resize the image. Last, it attaches a click listener that switches on the same id to set the
 * Intent's target class and extras before calling startActivity on the adapter's context. The 5051
 * entry also shows a badge count built from popNum and a per-shop stored long, and a tap on it
 * resets the stored count to zero. Ids that match no case get only their name: no icon is set for
 * them, and a tap does nothing.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.activity.BrandTurnoverActivity;
import net.britevel.app.activity.CategoryActivity;
import net.britevel.app.activity.DeviceHomeActivity;
import net.britevel.app.activity.DiscountActivity;
import net.britevel.app.activity.EmployeeStsActivity;
import net.britevel.app.activity.GoodsActivity;
import net.britevel.app.activity.JobListActivity;
import net.britevel.app.activity.MemberActivity;
import net.britevel.app.activity.OrderActivity;
import net.britevel.app.activity.ReturnGoodsActivity;
import net.britevel.app.activity.StaffActivity;
import net.britevel.app.activity.StatisticsActivity;
import net.britevel.app.activity.TableStatisticsActivity;
import net.britevel.app.activity.TurnoverActivity;
import net.britevel.app.activity.VipGrowthActivity;
import net.britevel.app.activity.VipLevelActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.PermissionsChild;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

public class NavigationiItemAdapter extends RecyclerView.Adapter<NavigationiItemAdapter.ShopViewHolder> {
    /**
     * Holds the caller's list instance itself rather than a copy, so getItemCount and every bind
     * read whatever that list holds at the time.
     */
    private List<PermissionsChild> permissionsInfos;
    private Context mContext;

    /**
     * Badge count for the 5051 entry, kept as a string and parsed with NumberFormatUtils.obj2int
     * using 0 as the fallback argument. The initial "0" keeps the badge hidden unless the stored
     * per-shop count is positive.
     */
    private String popNum = "0";
    
    /**
     * A null list is replaced by an empty ArrayList, so getItemCount and onBindViewHolder never
     * have to handle null.
     */
    public NavigationiItemAdapter(Context mcContext, List<PermissionsChild> permissionsInfos) {
        super();
        this.mContext = mcContext;
        if (permissionsInfos == null) {
            this.permissionsInfos = new ArrayList<>();
        } else {
            this.permissionsInfos = permissionsInfos;
        }
    }

    @Override
    public int getItemCount() {
        return permissionsInfos.size();
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, final int position) {
        // A fresh Intent is created on each bind and captured by the click listener below. The
        // listener only sets its class and extras at tap time, so the Intent stays blank until the
        // row is clicked.
        final Intent intent = new Intent();
        // The name is set before the switch so that cases 5013 and 5023 can overwrite it with
        // their own fixed text.
        holder.itemNavigationText.setText(permissionsInfos.get(position).getName());
        switch (permissionsInfos.get(position).getId()) {
            case 5051:
                //设备管理 5051
                long num = CommonUtil.getPrefrencesLong(AppConstant.ALARM_Number_KEY + UserInfoManager.getInstance().getShopId());
                // The badge shows when either source is positive, and the stored count takes
                // priority over popNum. For example, num=3 with popNum "5" shows "3", and num=0
                // with popNum "5" shows "5". When both are zero the badge becomes INVISIBLE, which
                // still keeps its space in the layout.
                if (NumberFormatUtils.obj2int(popNum, 0) > 0 || num > 0){
                    holder.txvPop.setVisibility(View.VISIBLE);
                    holder.txvPop.setText(num > 0 ? num + "" : popNum);
                }else {
                    holder.txvPop.setVisibility(View.INVISIBLE);
                }
                holder.itemNavigationImg.setImageResource(R.drawable.ic_router_device);
                break;
            case 2095:
                //员工管理 2095
                holder.itemNavigationImg.setImageResource(R.drawable.img_number);
                break;
            case 5001:
                //岗位设置 5001
                holder.itemNavigationImg.setImageResource(R.drawable.img_number_em);
                break;
            case 5003:
                //考勤统计 5003
                holder.itemNavigationImg.setImageResource(R.drawable.img_number_togther);
                break;
            case 5011:
                //分类管理 5011
                holder.itemNavigationImg.setImageResource(R.drawable.img_dish_type);
                break;
            case 5012:
                //单点商品管理 5012
                RelativeLayout.LayoutParams eachparams = (RelativeLayout.LayoutParams) holder.itemNavigationImg.getLayoutParams();
                eachparams.width = CommonUtil.dp2px(mContext, 30);
                eachparams.height = CommonUtil.dp2px(mContext, 20);
                eachparams.topMargin = CommonUtil.dp2px(mContext, 13);
                eachparams.bottomMargin = CommonUtil.dp2px(mContext, 3);
                holder.itemNavigationImg.setLayoutParams(eachparams);
                holder.itemNavigationImg.setBackgroundResource(R.drawable.img_dish_each);
                break;
            case 5013:
                //退单品管理 5013
                holder.itemNavigationText.setText("退单品");
                holder.itemNavigationImg.setImageResource(R.drawable.img_dish_back);
                break;
            case 5014:
                //套餐管理 5014
                RelativeLayout.LayoutParams tongjiparams = (RelativeLayout.LayoutParams) holder.itemNavigationImg.getLayoutParams();
                tongjiparams.width = CommonUtil.dp2px(mContext, 32);
                tongjiparams.height = CommonUtil.dp2px(mContext, 22);
                tongjiparams.topMargin = CommonUtil.dp2px(mContext, 11);
                tongjiparams.bottomMargin = CommonUtil.dp2px(mContext, 3);
                holder.itemNavigationImg.setLayoutParams(tongjiparams);
                holder.itemNavigationImg.setBackgroundResource(R.drawable.img_package);
                break;
            case 5015:
                //优惠 5015
                holder.itemNavigationImg.setImageResource(R.drawable.img_discountitem);
                break;
            case 5021:
                //营业总计 5021
                holder.itemNavigationImg.setImageResource(R.drawable.img_order_money);
                break;
            case 5023:
                //订单查询 5023
                holder.itemNavigationText.setText("订单查询");
                holder.itemNavigationImg.setImageResource(R.drawable.img_order_feidan);
                break;
            case 5024:
                //销售统计 5024
                holder.itemNavigationImg.setImageResource(R.drawable.img_order_number);
                break;
            case 5025:
                //品类统计 5025
                holder.itemNavigationImg.setImageResource(R.drawable.img_order_area);
                break;
            case 5026:
                //台位统计 5026
                holder.itemNavigationImg.setImageResource(R.drawable.img_order_table);
                break;
            case 5027:
                //支付统计 5027
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.itemNavigationImg.getLayoutParams();
                params.width = CommonUtil.dp2px(mContext, 32);
                params.height = CommonUtil.dp2px(mContext, 22);
                params.topMargin = CommonUtil.dp2px(mContext, 13);
                holder.itemNavigationImg.setLayoutParams(params);
                holder.itemNavigationImg.setBackgroundResource(R.drawable.img_order_pay);
                break;
            case 5031:
                //会员趋势
                RelativeLayout.LayoutParams qushiparams = (RelativeLayout.LayoutParams) holder.itemNavigationImg.getLayoutParams();
                qushiparams.width = CommonUtil.dp2px(mContext, 34);
                qushiparams.height = CommonUtil.dp2px(mContext, 21);
                qushiparams.topMargin = CommonUtil.dp2px(mContext, 15);
                holder.itemNavigationImg.setLayoutParams(qushiparams);
                holder.itemNavigationImg.setBackgroundResource(R.drawable.img_vip_qushi);
                break;
            case 5032:
                //会员等级
                holder.itemNavigationImg.setImageResource(R.drawable.img_vip_type);
                break;
            case 5033:
                //会员列表
                holder.itemNavigationImg.setImageResource(R.drawable.img_vip_list);
                break;
        }
        // The listener reads the id again at tap time, using the position captured when the row
        // was bound, and uses it to pick the target screen.
        holder.itemNavigationRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (permissionsInfos.get(position).getId()) {
                    case 5051:
                        //设备管理 5051
                        CommonUtil.saveSharedPrefrences(AppConstant.ALARM_Number_KEY + UserInfoManager.getInstance().getShopId(), 0L);
                        intent.setClass(mContext, DeviceHomeActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 2095:
                        //员工管理 2095
                        intent.setClass(mContext, StaffActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5001:
                        //岗位设置 5001
                        intent.setClass(mContext, JobListActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5003:
                        //考勤统计 5003
                        intent.setClass(mContext, EmployeeStsActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5011:
                        //分类管理 5011
                        intent.setClass(mContext, CategoryActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5012:
                        //单点商品管理 5012
                        intent.setClass(mContext, GoodsActivity.class);
                        // GoodsActivity serves two entries and tells them apart by the "type"
                        // extra: 0 for 5012 here and 1 for 5014 below.
                        intent.putExtra("type", 0);
                        mContext.startActivity(intent);
                        break;
                    case 5013:
                        //退单品管理 5013
                        intent.setClass(mContext, ReturnGoodsActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5014:
                        //套餐管理 5014
                        intent.setClass(mContext, GoodsActivity.class);
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                        break;
                    case 5015:
                        //优惠 5015
                        intent.setClass(mContext, DiscountActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5021:
                        //营业总计 5021
                        if (UserInfoManager.checkIsBrand()) {
                            intent.setClass(mContext, BrandTurnoverActivity.class);
                        } else {
                            intent.setClass(mContext, TurnoverActivity.class);
                        }
                        mContext.startActivity(intent);
                        break;
                    case 5023:
                        //订单查询 5023
                        if (UserInfoManager.checkIsBrand()) {
                            // The "isBrand" extra is added, with the string "1", only for brand
                            // users. Otherwise OrderActivity receives no such extra at all.
                            intent.putExtra("isBrand","1");
                        }
                        intent.setClass(mContext, OrderActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5024:
                        //销售统计 5024
                        intent.setClass(mContext, StatisticsActivity.class);
                        // StatisticsActivity is shared by three entries through the "type" extra:
                        // 1 for 5024, 0 for 5025 and 2 for 5027.
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                        break;
                    case 5025:
                        //品类统计 5025
                        intent.setClass(mContext, StatisticsActivity.class);
                        intent.putExtra("type", 0);
                        mContext.startActivity(intent);
                        break;
                    case 5026:
                        //台位统计 5026
                        intent.setClass(mContext, TableStatisticsActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5027:
                        //支付统计 5027
                        intent.setClass(mContext, StatisticsActivity.class);
                        intent.putExtra("type", 2);
                        mContext.startActivity(intent);
                        break;
                    case 5031:
                        //会员趋势 5031
                        intent.setClass(mContext, VipGrowthActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5032:
                        //会员等级 5032
                        intent.setClass(mContext, VipLevelActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5033:
                        //会员列表 5033
                        intent.setClass(mContext, MemberActivity.class);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params, while RecyclerView adds the view itself. The inflater comes from mContext, not
        // from the parent's context.
        ShopViewHolder vh = new ShopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_navigation_item, parent, false));
        return vh;
    }

    /**
     * Looks up the four row views once per inflated row. itemNavigationRl is the tap target and
     * txvPop is the badge; the RelativeLayout cast requires that item_navigation_rl is a
     * RelativeLayout.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {

        private TextView itemNavigationText;
        private ImageView itemNavigationImg;
        private RelativeLayout itemNavigationRl;
        private TextView txvPop;

        private ShopViewHolder(View itemView) {
            super(itemView);
            itemNavigationText = (TextView) itemView.findViewById(R.id.item_navigation_text);
            txvPop = (TextView) itemView.findViewById(R.id.txv_pop);
            itemNavigationImg = (ImageView) itemView.findViewById(R.id.item_navigation_img);
            itemNavigationRl = (RelativeLayout) itemView.findViewById(R.id.item_navigation_rl);
        }
    }

    /**
     * Only stores the value; no notify call is made, so the badge reflects it the next time the
     * 5051 row is bound. The method is package-private, so only code in this package can call it.
     */
    void setPopNum(String num){
        this.popNum = num;
    }
}
