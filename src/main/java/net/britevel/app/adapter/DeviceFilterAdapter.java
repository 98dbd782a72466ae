/*
 * Shows DeviceFilterEntity records as a two-level filter list: entries whose parentId is blank
 * become headers (view type 0) and the rest become selectable options (view type 1).
 * getItemViewType decides the type, onCreateViewHolder inflates a matching holder,
 * onAttachedToRecyclerView makes headers span a whole GridLayoutManager row, and convert fills
 * each holder. Tapping an option flips its check image and writes the new state into the entity
 * through setSelectd, so selections live in the data list the caller passed in.
 */
package net.britevel.app.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.entiy.local.DeviceFilterEntity;
import net.britevel.app.utils.TextUtils;

public class DeviceFilterAdapter extends BaseQuickAdapter<DeviceFilterEntity, BaseViewHolder> {

    /**
     * Holds the same list reference given to the base class; view types are looked up in it by
     * adapter position.
     */
    private List<DeviceFilterEntity> filterList = new ArrayList<>();


    public DeviceFilterAdapter(@Nullable List<DeviceFilterEntity> data) {
        super(data);
        filterList = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DeviceFilterEntity item) {
        if (helper instanceof CategoryOne) {
            CategoryOne categoryOne = (CategoryOne) helper;
            categoryOne.cateOneName.setText(item.getName());
            int adapterPosition = helper.getAdapterPosition();
            // Only a header at adapter position 0 hides its title line; every other header shows
            // it.
            if (adapterPosition == 0) {
                categoryOne.viewTitleLine.setVisibility(View.GONE);
            } else {
                categoryOne.viewTitleLine.setVisibility(View.VISIBLE);
            }
        } else if (helper instanceof CategoryTwo) {
            final CategoryTwo categoryTwo = (CategoryTwo) helper;
            categoryTwo.cateTwoName.setText(item.getName());

            // The check image's visibility is set from the entity on every bind, so a recycled
            // holder shows the state of its new item.
            boolean isSelectd = item.isSelectd();
            if (isSelectd) {
                categoryTwo.ivSelectedImg.setVisibility(View.VISIBLE);
            } else {
                categoryTwo.ivSelectedImg.setVisibility(View.INVISIBLE);
            }

            // Both listeners are replaced on each bind and capture this bind's item, so a tap
            // updates the entity currently shown. The name and the check image run the same
            // toggle, which reads the image's visibility rather than the flag. The two agree
            // because the bind above set one from the other.
            categoryTwo.cateTwoName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int visibility = categoryTwo.ivSelectedImg.getVisibility();
                    if (visibility == View.VISIBLE) {
                        categoryTwo.ivSelectedImg.setVisibility(View.INVISIBLE);
                        item.setSelectd(false);
                    } else {
                        categoryTwo.ivSelectedImg.setVisibility(View.VISIBLE);
                        item.setSelectd(true);
                    }
                }
            });

            categoryTwo.ivSelectedImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int visibility = categoryTwo.ivSelectedImg.getVisibility();
                    if (visibility == View.VISIBLE) {
                        categoryTwo.ivSelectedImg.setVisibility(View.INVISIBLE);
                        item.setSelectd(false);
                    } else {
                        categoryTwo.ivSelectedImg.setVisibility(View.VISIBLE);
                        item.setSelectd(true);
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        DeviceFilterEntity filterEntity = filterList.get(position);
        // The parentId passes through TextUtils.valueOfNoNull before the check; an empty or
        // whitespace-only value marks a header (0), anything else an option (1).
        String parentId = TextUtils.valueOfNoNull(filterEntity.getParentId());
        return TextUtils.isEmptyOrOnlyWhiteSpace(parentId) ? 0 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // With a grid, headers take the full span count and options one cell each; with
            // spanCount 3, a header fills its own row and options fill rows three at a time.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == 1 ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        View view;
        // getItemViewType here only returns 0 or 1, the two cases handled below.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_type1, parent, false);
                viewHolder = new CategoryOne(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_type2, parent, false);
                viewHolder = new CategoryTwo(view);
                break;
        }
        return viewHolder;
    }

    class CategoryOne extends BaseViewHolder {

        TextView cateOneName;
        View viewTitleLine;

        public CategoryOne(View itemView) {
            super(itemView);
            cateOneName = (TextView) itemView.findViewById(R.id.cate_one_name);
            viewTitleLine = (View) itemView.findViewById(R.id.viewTitleLine);
        }
    }

    class CategoryTwo extends BaseViewHolder {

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
}
