/*
 * Shows turnover split by category for one period chosen by the user. getTableData requests
 * "Api/Turnover/getCateList" with the shop id and the period code in `type`. Its callback's back
 * method parses the reply into categoryEntityList, fills each item's share of the summed real and
 * original prices, and stores the formatted totals; updateUI reads those fields to set the
 * empty-state view, the three total labels and the adapter. The six DateChooseView buttons set
 * `type` and reload. Tapping a row opens CategtoyChildActivity when the row has sub-categories,
 * otherwise CategtoyDetailActivity, and passes `type` along in both cases.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import net.britevel.app.R;
import net.britevel.app.adapter.CategoryAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.StringConstant;
import net.britevel.app.entiy.Category;
import net.britevel.app.entiy.remote.CategoryEntity;
import net.britevel.app.entiy.remote.CategoryItemEntity;
import net.britevel.app.entiy.remote.CategoryTotalEntity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.CustomPopWindow;
import net.britevel.app.widget.DateChooseView;

import org.json.JSONObject;

public class CategoryActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout llTitle;
    private ImageView imgLeft;
    private TextView txvTitle;
    private ImageView imgNote;
    private LinearLayout llMiddle;
    private RelativeLayout viewRlImageRight;
    private ImageView imgMiddle;
    private TextView txvMiddle;
    private ImageView imgRight;
    private LinearLayout activityGoods;
    private RecyclerView goodRecycleview;
    private LinearLayout includeNodata;
    private TextView txvCost;
    private TextView txvDerate;
    private TextView txvReceivable;
    private DateChooseView goodDatechooseview;
    private CategoryAdapter categoryAdapter;
    /**
     * Given to the adapter when it is built, but back replaces this reference with the parsed
     * list, so updateUI hands the new list to the adapter again.
     */
    private ArrayList<CategoryItemEntity> categoryEntityList = new ArrayList<>();
    private CustomPopWindow notePopWindow;

    /**
     * Current period code, using the codes listed on getTableData; 1 (today) until a date button
     * is pressed. Row taps forward it as the "type" extra.
     */
    private int type = 1;
    /**
     * The three totals hold strings formatted by getPrice for direct display; if a reply has no
     * total they keep the values from the previous load.
     */
    private String originalPrice = "0";//总成本
    private String wholeOrderReducion = "0";//总折扣
    private String realPrice = "0";//总应收

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categroy);

        initView();
        // The first load always uses the default period, today.
        getTableData(type);

    }


    /**
     * 获取详细信息
     *
     * @param type 1：今日；2：本周；3：本月；4：今年；5：曾经；6：昨日
     */
    private void getTableData(final int type) {

        // The request sends two parameters, the shop id from UserInfoManager and the period code.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {

            @Override
            public void back(JSONObject dataInfo, String method) {
                // A null reply leaves the list and totals from the previous load in place.
                if (dataInfo != null) {
                    Gson gson = new Gson();
                    CategoryEntity categoryEntity = gson.fromJson(dataInfo.toString(), CategoryEntity.class);
                    if (categoryEntity != null) {
                        // getList must return an ArrayList or null for this cast to succeed; null
                        // becomes an empty list so updateUI can call size() on it.
                        categoryEntityList = categoryEntity.getList() != null
                                ? (ArrayList<CategoryItemEntity>) categoryEntity.getList()
                                : new ArrayList<CategoryItemEntity>();
                        if (categoryEntityList != null && !categoryEntityList.isEmpty()) {
                            double totalReal = 0;
                            double totalOrigi = 0;
                            // The first pass sums every item's real and original price, and the
                            // second stores each item's percentage of those sums. Example: real
                            // prices 30 and 70 give a total of 100, so realPer becomes 30 and 70.
                            for (CategoryItemEntity itemEntity : categoryEntityList) {
                                double realPrice = NumberFormatUtils.obj2double(itemEntity.getRealPrice(), 0);
                                double originalPrice = NumberFormatUtils.obj2double(itemEntity.getOriginalPrice(), 0);
                                totalReal += realPrice;
                                totalOrigi += originalPrice;
                            }
                            for (CategoryItemEntity itemEntity : categoryEntityList) {
                                double realPrice = NumberFormatUtils.obj2double(itemEntity.getRealPrice(), 0);
                                double originalPrice = NumberFormatUtils.obj2double(itemEntity.getOriginalPrice(), 0);
                                // When a total is 0 the division is skipped and that percentage is
                                // not set on any item.
                                if (totalReal > 0) {
                                    itemEntity.setRealPer((realPrice / totalReal) * 100);
                                }
                                if (totalOrigi > 0) {
                                    itemEntity.setOriginalPer((originalPrice / totalOrigi) * 100);
                                }
                            }
                        }
                        // Totals come from the reply's own total object, not from the sums
                        // computed above.
                        CategoryTotalEntity categoryTotalEntity = categoryEntity.getTotal();
                        if (categoryTotalEntity != null) {
                            originalPrice = NumberFormatUtils.getPrice(categoryTotalEntity.getOriginalPrice());
                            realPrice = NumberFormatUtils.getPrice(categoryTotalEntity.getRealPrice());
                            wholeOrderReducion = NumberFormatUtils
                                    .getPrice(categoryTotalEntity.getWholeOrderReducion());
                        }
                    }
                }
            }

            @Override
            public void updateUI(int result, String msg) {
                // Only result 0 updates the empty-state view and the totals. The adapter refresh
                // below runs for every result.
                if (result == 0) {
                    if (categoryEntityList.size() == 0) {
                        includeNodata.setVisibility(View.VISIBLE);
                    } else {
                        includeNodata.setVisibility(View.GONE);
                    }
                    txvCost.setText(originalPrice);
                    txvDerate.setText(wholeOrderReducion);
                    txvReceivable.setText(realPrice);
                }
                // Needed because back may have swapped categoryEntityList for a new object that
                // the adapter has not seen.
                categoryAdapter.setCategoryList(categoryEntityList);
                categoryAdapter.notifyDataSetChanged();
            }

        }, true, this, false, "Api/Turnover/getCateList", "shopId=" + UserInfoManager.getInstance().getShopId(),
                "type=" + type);

    }


    private void initView() {
        llTitle = (RelativeLayout) findViewById(R.id.ll_title);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        txvTitle = (TextView) findViewById(R.id.txv_title);
        imgNote = (ImageView) findViewById(R.id.img_note);
        llMiddle = (LinearLayout) findViewById(R.id.ll_middle);
        viewRlImageRight = (RelativeLayout) findViewById(R.id.view_rl_Image_right);
        imgMiddle = (ImageView) findViewById(R.id.img_middle);
        txvMiddle = (TextView) findViewById(R.id.txv_middle);
        imgRight = (ImageView) findViewById(R.id.img_right);
        findViewById(R.id.ll_back).setOnClickListener(this);
        imgRight.setVisibility(View.GONE);
        imgMiddle.setVisibility(View.GONE);
        imgMiddle.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        imgNote.setOnClickListener(this);

        // The title comes from a string resource rather than the layout.
        txvTitle.setText(getString(R.string.categroy));

        txvCost = (TextView) findViewById(R.id.txv_cost);
        txvDerate = (TextView) findViewById(R.id.txv_derate);
        txvReceivable = (TextView) findViewById(R.id.txv_receivable);
        goodDatechooseview = (DateChooseView) findViewById(R.id.category_datechooseview);
        activityGoods = (LinearLayout) findViewById(R.id.activity_category);
        goodRecycleview = (RecyclerView) findViewById(R.id.category_recycleview);
        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);

        CommonUtil.setTop(activityGoods, this);

        // Rows are stacked vertically.
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        goodRecycleview.setLayoutManager(ll);

        categoryAdapter = new CategoryAdapter(this, categoryEntityList);
        goodRecycleview.setAdapter(categoryAdapter);
        categoryAdapter.setOnSelectLinstener(new CategoryAdapter.OnSelectLinstener() {

            @Override
            public void select(int position) {
                Intent intent = new Intent();
                intent.setClass(CategoryActivity.this, CategtoyDetailActivity.class);
                // The cast requires CategoryItemEntity to be Parcelable. position indexes
                // categoryEntityList, which img_middle can reverse in place.
                intent.putExtra(StringConstant.SELECT_CATEGORY, (Parcelable) categoryEntityList.get(position));
                intent.putExtra("type", type);
                CategoryItemEntity item = categoryEntityList.get(position);
                // The SELECT_CATEGORY and "type" extras already set stay on the intent when the
                // target is switched to the child screen.
                if (item.getChild() != null && !item.getChild().isEmpty()) {
                    // a category with sub-categories lists them first
                    Category category = new Category();
                    category.setCategoryName(item.getName());
                    category.getCategoryChildren().addAll(item.getChild());
                    intent.setClass(CategoryActivity.this, CategtoyChildActivity.class);
                    // CategtoyChildActivity reads this extra with getSerializableExtra, so
                    // Category has to be Serializable.
                    intent.putExtra("category", category);
                }
                startActivity(intent);
            }
        });

        // Each date button stores its code in `type` before reloading, so later row taps forward
        // the same period: today 1, week 2, month 3, year 4, history 5, yesterday 6.
        goodDatechooseview.setTodayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 1;
                getTableData(type);
            }
        });
        goodDatechooseview.setWeekOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 2;
                getTableData(type);
            }
        });
        goodDatechooseview.setMonthOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 3;
                getTableData(type);
            }
        });
        goodDatechooseview.setYearOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 4;
                getTableData(type);
            }
        });
        goodDatechooseview.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 5;
                getTableData(type);
            }
        });
        goodDatechooseview.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 6;
                getTableData(type);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area and the left icon both leave the screen the same way.
            case R.id.ll_back:
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.img_note:
                //帮助文档
                View contentView = LayoutInflater.from(this).inflate(R.layout.note_view_category, null);
                contentView.findViewById(R.id.viewBlank).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notePopWindow != null) {
                            notePopWindow.dissmiss();
                        }
                    }
                });

                // The popup is built on the first tap and reused for later taps.
                if (notePopWindow == null) {
                    notePopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(contentView)
                            .setBgDarkAlpha(0.7f)
                            .enableBackgroundDark(true)
                            .create();
                }

                // The popup is shown anchored below the help icon.
                notePopWindow.showAsDropDown(imgNote);
                break;
            case R.id.img_middle:
                // 倒序排列排序
                Collections.reverse(categoryEntityList);
                categoryAdapter.notifyDataSetChanged();
                break;
        }
    }

}
