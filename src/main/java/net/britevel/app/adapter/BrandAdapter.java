/*
 * Shows brands as expandable rows, each holding two nested vertical RecyclerViews of ShopAdapter:
 * one for the brand's direct shops and one for its franchise shops, each with a count. Tapping the
 * header toggles the shop section and the arrow, then reports the row position through
 * OnSelect2Linstener. Tapping the brand row saves its id in shared preferences, starts
 * MenuActivity and, if set, notifies OnSelectBrandLinstener. Picking a shop in either nested list
 * records it in mshopInfo, forwards it through OnSelectLinstener and overwrites the saved brand id
 * with an empty string. The OnSelect2Linstener and OnSelectLinstener calls have no null check, so
 * both must be set before rows can be tapped.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.activity.MenuActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.Brand;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.utils.CommonUtil;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ShopViewHolder> {
    private int lastPosition = 0;
    private OnSelectLinstener onSelectLinstener;
    private OnSelect2Linstener onSelect2Linstener;
    /**
     * Holds the most recently picked shop from any row's nested lists; every row writes to this
     * one field.
     */
    private ShopInfo mshopInfo = null;
    private List<Brand> brandList;
    private Context mContext;
    private OnSelectBrandLinstener mOnSelectBrandLinstener;

    /**
     * A null list becomes an empty ArrayList, so getItemCount returns 0; otherwise the caller's
     * list is kept by reference.
     */
    public BrandAdapter(Context mContext, List<Brand> shopInfoList) {
        this.mContext = mContext;
        if (null == shopInfoList) {
            this.brandList = new ArrayList<>();
        } else {
            this.brandList = shopInfoList;
        }
    }
    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ShopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_brand, parent, false));

    }

    @Override
    public void onBindViewHolder(final ShopViewHolder holder, final int position) {
        final Brand brand = brandList.get(position);
        holder.tvShopName.setText(brand.getName());
        // Each count is the size of the list joined with the selectshop_home string, so three
        // direct shops show "3" followed by that text.
        holder.directTv.setText(brand.getDirects().size()+mContext.getString(R.string.selectshop_home));
        holder.franchiseTv.setText(brand.getFranchises().size()+mContext.getString(R.string.selectshop_home));
        // Each bind builds a fresh LinearLayoutManager and ShopAdapter for both nested lists. A
        // layout manager can serve only one RecyclerView, so the two lists need separate managers.
        LinearLayoutManager ll = new LinearLayoutManager(mContext);
        ll.setOrientation(RecyclerView.VERTICAL);
        holder.brandDirect.setLayoutManager(ll);
        ShopAdapter shopAdapter=new ShopAdapter(mContext,brand.getDirects());
        holder.brandDirect.setAdapter(shopAdapter);

        LinearLayoutManager ll2 = new LinearLayoutManager(mContext);
        ll2.setOrientation(RecyclerView.VERTICAL);
        holder.brandFranchise.setLayoutManager(ll2);
        ShopAdapter shopAdapter2=new ShopAdapter(mContext,brand.getFranchises());
        holder.brandFranchise.setAdapter(shopAdapter2);
        // If the shop section is visible, a tap hides it, shows the down arrow and shows
        // brandView; otherwise it does the reverse. Both branches report the same captured
        // position. The expanded state is held only in the holder's view visibility.
        holder.itemshopRlR1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.selectShop.getVisibility() == View.VISIBLE) {
                    holder.selectShop.setVisibility(View.GONE);
                    holder.brandImage.setImageResource(R.drawable.img_down_blue);
                    holder.brandView.setVisibility(View.VISIBLE);
                    onSelect2Linstener.select(position);
                } else {
                    holder.selectShop.setVisibility(View.VISIBLE);
                    holder.brandImage.setImageResource(R.drawable.img_up_blue);
                    holder.brandView.setVisibility(View.GONE);
                    onSelect2Linstener.select(position);
                }
            }
        });
        // The brand id is saved before MenuActivity starts; the optional brand listener is called
        // afterwards and only when it is non-null.
        holder.itembrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.saveSharedPrefrences(AppConstant.BRAND_ID_KEY,brand.getBrandid());
                mContext.startActivity(new Intent(mContext, MenuActivity.class));
                if (mOnSelectBrandLinstener!=null){
                    mOnSelectBrandLinstener.selectBrand(brand);
                }
            }
        });
     // Choosing a direct shop stores it, passes it to the outer listener and then blanks the saved
     // brand id. A saved brand choice and a shop choice therefore replace each other in
     // preferences.
     shopAdapter.setOnSelectLinstener(new ShopAdapter.OnSelectLinstener() {
           @Override
           public void select(ShopInfo shopInfo) {
               mshopInfo=shopInfo;
               BrandAdapter.this.onSelectLinstener.select(mshopInfo);
               CommonUtil.saveSharedPrefrences(AppConstant.BRAND_ID_KEY,"");
           }
       });
     // Same handling for the franchise list, so a shop picked from either list takes the same
     // path.
     shopAdapter2.setOnSelectLinstener(new ShopAdapter.OnSelectLinstener() {
           @Override
           public void select(ShopInfo shopInfo) {
               mshopInfo=shopInfo;
               BrandAdapter.this. onSelectLinstener.select(mshopInfo);
               CommonUtil.saveSharedPrefrences(AppConstant.BRAND_ID_KEY,"");
           }
       });
    }
    @Override
    public int getItemCount() {
        return brandList.size();
    }
    /**
     * Despite its parameter name, this sets the header-toggle callback that receives the row
     * position.
     */
    public void setOnSelect2Linstener(OnSelect2Linstener onSelectLinstener) {
        this.onSelect2Linstener = onSelectLinstener;
    }
    public void setOnSelectBrandLinstener(OnSelectBrandLinstener onSelectBrandLinstener) {
        mOnSelectBrandLinstener = onSelectBrandLinstener;
    }

    public interface OnSelect2Linstener {
        void select(int i);
    }
    public interface OnSelectLinstener {
        void select(ShopInfo shopInfo);
    }
    public interface OnSelectBrandLinstener{
       void selectBrand(Brand brand);
    }
    class ShopViewHolder extends RecyclerView.ViewHolder {

        private TextView tvShopName;
        private RelativeLayout itemshopRlR1;
        private LinearLayout selectShop;
        private RecyclerView brandDirect,brandFranchise;
       private ImageView brandImage;
       private TextView franchiseTv,directTv;
       private LinearLayout rlContent;
       private View  brandView;
        private RelativeLayout itembrand;
        /**
         * Resolves all row views once, including both nested RecyclerViews whose adapters are
         * replaced on each bind.
         */
        public ShopViewHolder(View itemView) {
            super(itemView);
          tvShopName=itemView.findViewById(R.id.tv_shop_name);
            rlContent=itemView.findViewById(R.id.rl_content);
            brandImage=itemView.findViewById(R.id.brand_image);
            franchiseTv=itemView.findViewById(R.id.franchise_tv);
            directTv=itemView.findViewById(R.id.direct_tv);
            brandDirect=itemView.findViewById(R.id.brand_direct);
            brandFranchise=itemView.findViewById(R.id.brand_franchise);
            selectShop=itemView.findViewById(R.id.select_shop);
            itemshopRlR1=itemView.findViewById(R.id.itemshop_rl_r1);
            brandView=itemView.findViewById(R.id.brand_view);
            itembrand=itemView.findViewById(R.id.itembrand);
        }
    }
}
