/*
 * Lists the sub-categories of the Category received in the "category" extra, and lets the title
 * bar's right icon flip their order. categoryChildren is the adapter's backing list. It is cleared
 * and refilled in place so the adapter always sees the current order. Tapping a row builds a
 * CategoryItemEntity from that child and opens CategtoyDetailActivity, forwarding the period code
 * this screen received.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.adapter.CategoryChildAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.StringConstant;
import net.britevel.app.entiy.Category;
import net.britevel.app.entiy.CategoryChild;
import net.britevel.app.entiy.remote.CategoryItemEntity;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.widget.TitleView;

public class CategtoyChildActivity extends BaseActivity {
    /**
     * Display order: 0 keeps the order of category.getCategoryChildren(), 1 reverses it.
     */
    private int sort=0;
    private TitleView categroychild_titleview;
    private LinearLayout activity_categtoy_child;
    private RecyclerView categroychild_recyclerview;
    private CategoryChildAdapter categoryChildAdapter;
    /**
     * This list is never reassigned, because the adapter was built with this exact instance.
     */
    private ArrayList<CategoryChild> categoryChildren= new ArrayList<>();
    private Category category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categtoy_child);
        initView();
    }

    private void initView() {
        // The extra must be present, since category is used right away with no null check.
        category= (Category) getIntent().getSerializableExtra("category");
        CommonUtil.debug("opp", category.toString());
        activity_categtoy_child = (LinearLayout) findViewById(R.id.activity_categtoy_child);
        categroychild_titleview = (TitleView) findViewById(R.id.categroychild_titleview);

        categroychild_recyclerview = (RecyclerView) findViewById(R.id.categroychild_recyclerview);

        categroychild_titleview.setLeftImage(R.drawable.img_left);
        categroychild_titleview.setTitleText(category.getCategoryName());
        categroychild_titleview.setRightImageView(R.drawable.img_title_right);

        CommonUtil.setTop(activity_categtoy_child, this);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        categroychild_recyclerview.setLayoutManager(ll);
        // The first fill uses the given order, which matches the initial sort of 0.
        categoryChildren.clear();
        categoryChildren.addAll(category.getCategoryChildren());
        categoryChildAdapter = new CategoryChildAdapter(this, categoryChildren);
        categroychild_recyclerview.setAdapter(categoryChildAdapter);

        categoryChildAdapter.setOnSelectLinstener(new CategoryChildAdapter.OnSelectLinstener() {


            @Override
            public void select(int position) {
                // The position is that of the shown (possibly reversed) list.
                CategoryChild categoryChild= categoryChildren.get(position);
                // The detail screen reads a CategoryItemEntity: name and id, and the period.
                CategoryItemEntity category =new CategoryItemEntity();
                category.setName(categoryChild.getCategoryName());
                category.setId(categoryChild.getId());
                Intent intent=new Intent();
                intent.setClass(CategtoyChildActivity.this, CategtoyDetailActivity.class);
                intent.putExtra(StringConstant.SELECT_CATEGORY,category);
                // Forwards the period code from CategoryActivity, or 1 when the extra is absent.
                intent.putExtra("type", getIntent().getIntExtra("type", 1));
                startActivity(intent);
            }

        });

        categroychild_titleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        categroychild_titleview.setRightImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1, then rebuilds the shown list to match.
                if (sort ==0){
                    sort =1;
                }else {
                    sort =0;
                }
                getData();
            }
        });


    }

    private void getData() {
        categoryChildren.clear();
        if (sort==0){
            categoryChildren.addAll(category.getCategoryChildren());
            categoryChildAdapter.notifyDataSetChanged();

        }else {
            // Walks the source backwards. With 3 children the indexes added are 2, 1, 0.
            for (int i = category.getCategoryChildren().size()-1; i > -1; i--) {
                categoryChildren.add(category.getCategoryChildren().get(i));

            }
            categoryChildAdapter.notifyDataSetChanged();
        }
    }
}
