/*
 * Shows order search filter options as a flat list that mixes title rows with selectable rows,
 * choosing the row kind from each OrderSearch's id and type. Tapping a selectable row toggles the
 * selected flag on every entry that shares its id and type. It then reports the tapped position to
 * OrderActivity's static additem or removeitem and redraws the whole list. The list is the
 * caller's own instance, so the selection flags are set directly on the objects the caller holds.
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

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.activity.OrderActivity;
import net.britevel.app.entiy.OrderSearch;
import net.britevel.app.utils.NumberFormatUtils;

public class OrderSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty list from this initializer is replaced by the constructor argument.
     */
    private List<OrderSearch> ordersearchLise = new ArrayList<>();
    private Context mContext;
    private int isUseAll = 0;


    public OrderSearchAdapter(Context context, List<OrderSearch> Item) {
        mContext = context;
        ordersearchLise = Item;
    }

    @Override
    public int getItemCount() {
        return ordersearchLise.size();
    }

    /**
     * 分类有：0--一级分类（标题）
     * 1--普通分类（二级分类）
     */

    @Override
    public int getItemViewType(int position) {
        // A row is a title (type 0) only when its id is "0" and its type is not "memberTypelist".
        // For example, id "0" with type "memberTypelist" is still a selectable row. Both id and
        // type must be non-null, because equals is called on them.
        if (ordersearchLise.get(position).getId().equals("0") && !ordersearchLise.get(position).getType().equals("memberTypelist")) {
            return 0;
        } else {
            return 1;//二级分类
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType already returns 0 or 1, so obj2int passes that value through to the
        // switch.
        int itemViewType = NumberFormatUtils.obj2int(getItemViewType(position), 0);
        switch (itemViewType) {
            case 0: {
                CategoryOne categoryOne = (CategoryOne) holder;
                // The divider above a title is hidden only on the first row, so the list does not
                // open with a line.
                if (0 == position) {
                    categoryOne.viewTitleLine.setVisibility(View.GONE);
                } else {
                    categoryOne.viewTitleLine.setVisibility(View.VISIBLE);
                }

                final OrderSearch category1 = ordersearchLise.get(position);
                categoryOne.cateOneName.setText(category1.getName());
                break;
            }
            case 1: {
                final CategoryTwo categoryTwo = (CategoryTwo) holder;
                final OrderSearch category2 = ordersearchLise.get(position);

                categoryTwo.cateTwoName.setText(category2.getName());
                if (category2.isSelect()) {
                    categoryTwo.ivSelectedImg.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the check mark's space, so the names of
                    // selected and unselected rows stay aligned.
                    categoryTwo.ivSelectedImg.setVisibility(View.INVISIBLE);
                }

                categoryTwo.cateTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loop matches category2 itself as well as any other entry with the
                        // same id and type, so duplicates stay in sync. For example, if positions
                        // 2 and 7 both hold id "12" with the same type, tapping position 2 selects
                        // both, but additem receives only 2.
                        if (category2.isSelect()) {
                            category2.setSelect(false);

                            String id = category2.getId();
                            String type = category2.getType();
                            for (int i = 0; i < ordersearchLise.size(); i++) {
                                if (ordersearchLise.get(i).getId().equals(id) && ordersearchLise.get(i).getType().equals(type)) {
                                    ordersearchLise.get(i).setSelect(false);
                                }
                            }
                            OrderActivity.removeitem(position);
                        } else {
                            category2.setSelect(true);

                            String id = category2.getId();
                            String type = category2.getType();

                            for (int i = 0; i < ordersearchLise.size(); i++) {
                                if (ordersearchLise.get(i).getId().equals(id) && ordersearchLise.get(i).getType().equals(type)) {
                                    ordersearchLise.get(i).setSelect(true);
                                }
                            }
                            OrderActivity.additem(position);
                        }
                        // The whole list is redrawn because the matching entries may sit at any
                        // position.
                        OrderSearchAdapter.this.notifyDataSetChanged();

                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, but getItemViewType only ever returns
        // those two values.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_type1, parent, false);
                viewHolder = new CategoryOne(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_type2, parent, false);
                viewHolder = new CategoryTwo(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Holder for a selectable row. cateTwo is the tap target, and ivSelectedImg is the check mark.
     */
    class CategoryTwo extends RecyclerView.ViewHolder {

        TextView cateTwoName;
        LinearLayout cateTwo;
        ImageView ivSelectedImg;


        public CategoryTwo(View itemView) {
            super(itemView);
            cateTwoName = (TextView) itemView.findViewById(R.id.cate_two_name);
            cateTwo = (LinearLayout) itemView.findViewById(R.id.cate_two);
            ivSelectedImg = (ImageView) itemView.findViewById(R.id.ivSelectedImg);
        }
    }

    /**
     * Holder for a title row, with its name and the divider line that onBindViewHolder hides on
     * the first row.
     */
    private class CategoryOne extends RecyclerView.ViewHolder {
        TextView cateOneName;
        View viewTitleLine;


        CategoryOne(View itemView) {
            super(itemView);
            cateOneName = (TextView) itemView.findViewById(R.id.cate_one_name);
            viewTitleLine = itemView.findViewById(R.id.viewTitleLine);
        }
    }

    private String lastId;


}
