/*
 * Lists ShopInfo entries as item_shop rows that show the shop name and report a tapped shop to a
 * listener. Selection is tracked through lastPosition and each ShopInfo's select flag. A tap on a
 * new row clears the flag on the last row, sets it on the tapped one and redraws the list before
 * the listener is told. Taps do nothing until setOnSelectLinstener has been called.
 */
package net.britevel.app.adapter;

import android.content.Context;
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
import net.britevel.app.entiy.ShopInfo;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {

    private List<ShopInfo> mShopInfoList;
    private Context mContext;
    /**
     * Index of the row picked last. It starts at 0, so the first row counts as picked before any
     * tap.
     */
    private int lastPosition = 0;
    private OnSelectLinstener onSelectLinstener;

    public ShopAdapter(Context context, List<ShopInfo> shopInfoList) {
        mContext = context;
        if (shopInfoList == null) {
            mShopInfoList = new ArrayList<>();
        } else {
            mShopInfoList = shopInfoList;
        }
    }

    @Override
    public int getItemCount() {
        return mShopInfoList.size();
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, final int position) {
        holder.tvShopName.setText(mShopInfoList.get(position).getName());
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectLinstener != null) {
                    // Flags change only when the tapped row differs from the last one. For
                    // example, with lastPosition 0, tapping row 2 clears row 0, sets row 2,
                    // redraws and then stores 2. Tapping row 2 again only calls the listener.
                    if (lastPosition != position) {
                        if (lastPosition >= 0) {
                            mShopInfoList.get(lastPosition).setSelect(false);
                        }
                        mShopInfoList.get(position).setSelect(true);
                        notifyDataSetChanged();
                    }
                    // The listener gets the ShopInfo object itself, not its position, after the
                    // flags are updated.
                    onSelectLinstener.select(mShopInfoList.get(position));
                    lastPosition = position;
                }
            }
        });
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop, parent, false));
    }

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.onSelectLinstener = onSelectLinstener;
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLoacl;
        private TextView tvShopName;
        private RelativeLayout rlContent;

        public ShopViewHolder(View itemView) {
            super(itemView);
            ivLoacl = (ImageView) itemView.findViewById(R.id.iv_loacl);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    //点击选中的监听接口
    public interface OnSelectLinstener {
        void select(ShopInfo shopInfo);
    }
}
