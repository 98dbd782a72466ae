package net.britevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.britevel.app.R;
import net.britevel.app.activity.MemberActivity;
import net.britevel.app.entiy.MemberData;
import net.britevel.app.utils.CommonUtil;

/**
 * Shows member levels as toggleable cards; selection lives in each card view's selected state and
 * is read back through tv_map.
 */
public class PopUpCardAdapter extends RecyclerView.Adapter<PopUpCardAdapter.PopUpCardHolder> {

    private Context mContext;
    private List<MemberData.DataBean> cards;
    private HashMap<Integer, View> tv_map = new HashMap<>();
    private List<Integer> selectCards = new ArrayList<>();
    private OnSelectLinstener mOnSelectLinstener;

    public void setOnSelectLinstener(OnSelectLinstener onSelectLinstener) {
        this.mOnSelectLinstener = onSelectLinstener;
    }

    /**
     * The list is stored without a null check, so a null list makes getItemCount() throw.
     */
    public PopUpCardAdapter(Context context, List cards) {
        this.mContext = context;
        this.cards = cards;
    }

    @Override
    public PopUpCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopUpCardHolder(LayoutInflater.from(mContext).inflate(R.layout.item_popup_screen, parent, false));
    }

    @Override
    public void onBindViewHolder(final PopUpCardHolder holder, final int position) {
        holder.mItem_card.setText("" + cards.get(position).getMemberLevel());
        /** Tag the TextView with its position and keep it in the map for later lookup */
        holder.mItem_card.setTag(position);
        // A recycled view is dropped from the position it showed before and stored under the
        // position it shows now, so getSelectCards and resetCards only see current views.
        tv_map.values().remove(holder.mItem_card);
        tv_map.put(position, holder
                .mItem_card);/** push position to the hashMap with the TextView holder of it; */
        // Preselects cards whose level id is in MemberActivity.nowSelect; selection is cleared
        // first, so a recycled view does not keep a selected state from another position.
        holder.mItem_card.setSelected(false);
        for (int selectedLevelId : MemberActivity.nowSelect) {
            CommonUtil.debug("opp", MemberActivity.nowSelect.size() + "opopop" + selectedLevelId);
            if (cards.get(position).getLevelId() == selectedLevelId) {
                holder.mItem_card.setSelected(true);
            }
        }


        holder.mItem_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** Callback to MemberActivity */
                mOnSelectLinstener.select(position);
                /** Change the check status */
                int key = (int) holder.mItem_card
                        .getTag();/** get the position of the TextView clicked ;*/
                // The tag was set to this position during the same bind, so this comparison is
                // true unless the view has since been rebound.
                if (key == position) {
                    if (holder.mItem_card.isSelected()) {
                        holder.mItem_card.setSelected(false);
                    } else {
                        holder.mItem_card.setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * 重置所有的卡状态。
     */

    public void resetCards() {


        // Clears selection on every tracked view, then empties the map so the next binds register
        // views again.
        if (tv_map != null) {
            Iterator<Map.Entry<Integer, View>> iter = tv_map
                    .entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, View> entry = iter.next();
                int key = entry.getKey();

                View tv = entry.getValue();
                tv.setSelected(false);

            }
        }
        tv_map.clear();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    class PopUpCardHolder extends RecyclerView.ViewHolder {
        private final TextView mItem_card;

        public PopUpCardHolder(View itemView) {
            super(itemView);
            mItem_card = (TextView) itemView.findViewById(R.id.item_card);


        }
    }

    /**
     * 获取所有被选择的卡
     *
     * @return level ids of the selected cards
     */

    public List<Integer> getSelectCards() {
        // Rebuilt on each call; the same list object is returned every time, so a caller keeping
        // it sees it change on the next call.
        if (selectCards == null) {
            selectCards = new ArrayList<>();
        }
        selectCards.clear();
        if (tv_map != null) {
            Iterator<Map.Entry<Integer, View>> iter = tv_map
                    .entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, View> entry = iter.next();
                int key = entry.getKey();

                TextView tv = (TextView) entry.getValue();
                if (tv.isSelected()) {
                    // Maps the view back to its card through the position tag set in
                    // onBindViewHolder, returning level ids rather than positions.
                    selectCards.add(cards.get((int) tv.getTag()).getLevelId());
                }

            }
        }
        return selectCards;

    }

    public interface OnSelectLinstener {
        void select(int postion);
    }
}
