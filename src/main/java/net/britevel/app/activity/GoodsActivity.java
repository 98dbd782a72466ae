/*
 * Shows a paged, sortable and searchable sales statistics list for either goods or packages, with
 * totals for original price, discount and amount received above it. Every reload goes through
 * getData, which resets to page 1 and calls getGoodDatas. getGoodDatas sends the current date
 * range, sort order, page and search word, and its callback stores the parsed result in
 * GoodManager before redrawing through getRefreshUI. The date buttons, sort icon, search box,
 * pull-to-refresh and scroll listener all change the shared fields type, salesNum, search and
 * nowpage before requesting. The launching intent sets wheretype, which picks both the endpoint
 * and the title, so it must be set before initView and the first request.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.adapter.GoodsAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.StringConstant;
import net.britevel.app.entiy.Good;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.GoodManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.widget.CustomPopWindow;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.EndlessRecyclerOnScrollListener;
import net.britevel.app.widget.HeaderViewRecyclerAdapter;

import org.json.JSONObject;

/**
 * Handles clicks on the title bar icons registered in initView; list rows, date buttons and search
 * controls use their own listeners.
 */
public class GoodsActivity extends BaseActivity implements View.OnClickListener {

    //原价
    private TextView txvCostTitle;
    private TextView txvCost;
    //折扣优惠
    private TextView txvDerateTitle;
    private TextView txvDerate;
    //实收
    private TextView txvReceivableTitle;
    private TextView txvReceivable;
    private LinearLayout llMainContent;
    private DateChooseView goodDatechooseview;
    private LinearLayout activityGoods;
    private RecyclerView goodRecycleview;
    private RelativeLayout goodSerchRl;
    private Button goodSerchBt;
    private LinearLayout goodNosearch;
    private EditText goods_edt;
    private RelativeLayout goodSerchClear;
    private LinearLayout includeNodata;
    private SwipeRefreshLayout refreshLayout;
    private GoodsAdapter goodsAdapter;
    private HeaderViewRecyclerAdapter stringAdapter;
    private RelativeLayout itemLoad;
    private LinearLayout loadLoding;
    private TextView loadFinish;
    private CustomPopWindow notePopWindow;
    private RelativeLayout llTitle;
    private ImageView imgLeft;
    private TextView txvTitle;
    private ImageView imgNote;
    private LinearLayout llMiddle;
    private RelativeLayout viewRlImageRight;
    private ImageView imgMiddle;
    private TextView txvMiddle;
    private ImageView imgRight;

    //数据集合
    private ArrayList<Good> goods = new ArrayList<>();

    /**
     * Date range sent to the server: the date chooser sets 1 today, 2 week, 3 month, 4 year, 5
     * history and 6 yesterday; it starts at 1.
     */
    private int type = 1;
    //排序方式
    private int salesNum = 1;

    /**
     * Current page; getData resets it to 1 and each accepted response overwrites it with the
     * server's page, so page 1 means the list is replaced rather than appended.
     */
    private int nowpage = 1;
    /**
     * Total pages reported by the last accepted response; compared with nowpage to decide whether
     * more can be loaded.
     */
    private int total;
    /**
     * 0 selects goods, any other value packages; it is read from the launching intent's "type"
     * extra, which is unrelated to the date range field named type.
     */
    private int wheretype;
    /**
     * False while a request is in flight and true once its result is drawn; load-more acts only
     * when it is true, so one page request runs at a time. A non-zero result leaves it false until
     * a later reload succeeds.
     */
    private boolean mIsRefreshing = false;
    // Number of the latest request; responses to older requests are ignored.
    private volatile int requestSeq = 0;
    /**
     * Search word sent with every request; empty outside search mode.
     */
    private String search = "";

    /**
     * 刷新时清除数据
     */
    private void getData() {
        // Resets the flag that getRefreshUI sets on the last page, since a reload starts a new
        // paging sequence.
        EndlessRecyclerOnScrollListener.loading = false;
        nowpage = 1;
        getGoodDatas(type, nowpage, salesNum);
    }

    /**
     * The type and page arguments go to the server unchanged. The search string is taken from the
     * field as typed; CommonUtil encodes it.
     */
    private void getGoodDatas(final int type, int page, final int salesnum) {
        mIsRefreshing = false;//不能再进行刷新
        // A new number makes every earlier request's callbacks stale; both callbacks check it, so
        // an old response can neither overwrite GoodManager data nor stop the spinner for a newer
        // request.
        final int seq = ++requestSeq;
        String url = "";
        // The endpoint depends only on wheretype.
        if (wheretype == 0) {
            url = "Api/Turnover/getGoodsStatistic";
        } else {
            url = "Api/Turnover/getPackageStatistic";
        }
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // A null payload leaves GoodManager, nowpage and total unchanged.
                if (dataInfo != null) {
                    GoodManager.setFoods(dataInfo);
                    nowpage = GoodManager.nowpage;
                    total = GoodManager.totalpage;
                }
            }

            @Override
            public void updateUI(int result, String msg) {
                if (seq != requestSeq) {
                    return;
                }
                // Only result 0 redraws; any other result keeps the current list on screen, though
                // the spinner still stops.
                if (result == 0) {
                    getRefreshUI();
                }
                refreshLayout.setRefreshing(false);//关闭刷新
            }
        }, true, this, false, url, "shopId="+ UserInfoManager.getInstance().getShopId(), "type="+type, "salesNum="+salesnum, "page="+page, "search=" + search);
    }

    /**
     * 刷新ui
     */
    private void getRefreshUI() {
        //获取头布局上数据
        txvCost.setText(CommonUtil.DecimalFormat(GoodManager.originalPrice));
        txvDerate.setText(CommonUtil.DecimalFormat(GoodManager.wholeOrderReducion));
        txvReceivable.setText(CommonUtil.DecimalFormat(GoodManager.realPrice));


        // Example: with pages 1 and 2 of 3 loaded, nowpage is 2, so page 2's rows are appended; a
        // reload reports page 1 and the list is rebuilt from scratch.
        if(nowpage == 1){
            goods.clear();
        }
        // 赋值
        goods.addAll(GoodManager.getFoods());
        // goods was handed to GoodsAdapter at construction and is only changed in place, never
        // reassigned, so notifying that adapter redraws the rows.
        goodsAdapter.notifyDataSetChanged();
        mIsRefreshing = true;//刷新结束
        // In search mode (search button enabled), an empty result shows the no-search panel
        // instead of the general no-data panel.
        if (goods.isEmpty()) {//为空
            includeNodata.setVisibility(View.VISIBLE);
            if (goodSerchBt.isEnabled()) {
                goodNosearch.setVisibility(View.VISIBLE);
                includeNodata.setVisibility(View.GONE);
            }
        } else {//不为空
            includeNodata.setVisibility(View.GONE);
            goodNosearch.setVisibility(View.GONE);
        }
        // Example: total 3 with nowpage 3 shows the finished footer and sets the flag, while
        // nowpage 2 keeps the loading footer visible. Total 0 with nowpage 1 also counts as the
        // last page.
        if (nowpage >= total) {//最后一页加载已经完毕
            loadLoding.setVisibility(View.GONE);
            loadFinish.setVisibility(View.VISIBLE);
            EndlessRecyclerOnScrollListener.loading = true;
            itemLoad.setVisibility(View.GONE);
        } else {//没有加载完毕
            loadLoding.setVisibility(View.VISIBLE);
            loadFinish.setVisibility(View.GONE);
            EndlessRecyclerOnScrollListener.loading = false;
            itemLoad.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        txvCostTitle = (TextView) findViewById(R.id.txv_cost_title);
        txvCost = (TextView) findViewById(R.id.txv_cost);
        txvDerateTitle = (TextView) findViewById(R.id.txv_derate_title);
        txvDerate = (TextView) findViewById(R.id.txv_derate);
        txvReceivableTitle = (TextView) findViewById(R.id.txv_receivable_title);
        txvReceivable = (TextView) findViewById(R.id.txv_receivable);
        llMainContent = (LinearLayout) findViewById(R.id.ll_main_content);
        goodDatechooseview = (DateChooseView) findViewById(R.id.good_datechooseview);
        activityGoods = (LinearLayout) findViewById(R.id.activity_goods);
        goodRecycleview = (RecyclerView) findViewById(R.id.good_recycleview);
        goodSerchRl = (RelativeLayout) findViewById(R.id.good_serch_rl);
        goodSerchBt = (Button) findViewById(R.id.good_serch_bt);
        goodNosearch = (LinearLayout) findViewById(R.id.good_nosearch);
        goods_edt = (EditText) findViewById(R.id.goods_edt);
        goodSerchClear = (RelativeLayout) findViewById(R.id.good_serch_clear);
        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        // The search bar and no-search panel start hidden; the search icon in the title bar
        // reveals them.
        goodSerchRl.setVisibility(View.GONE);
        goodNosearch.setVisibility(View.GONE);
        CommonUtil.setTop(activityGoods, this);

        //初始化下拉刷新
        refreshLayout.setColorSchemeResources(R.color.color_1B88EE);
        // Pull-to-refresh reloads page 1 with the current range, sort and search word.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        //设置recyclerview
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        goodRecycleview.setLayoutManager(ll);
        // The RecyclerView shows the footer wrapper, but data changes are still signalled on
        // goodsAdapter.
        goodsAdapter = new GoodsAdapter(this, goods);
        stringAdapter = new HeaderViewRecyclerAdapter(goodsAdapter);
        goodRecycleview.setAdapter(stringAdapter);
        //加载底部
        View view = LayoutInflater.from(this).inflate(R.layout.item_load_more, goodRecycleview, false);
        stringAdapter.addFooterView(view);
        itemLoad = (RelativeLayout) view.findViewById(R.id.item_load);
        loadLoding = (LinearLayout) view.findViewById(R.id.load_loding);
        loadFinish = (TextView) view.findViewById(R.id.load_finish);
        // Hidden until getRefreshUI learns whether more pages exist.
        itemLoad.setVisibility(View.GONE);

        //点击事件
        goodsAdapter.setItemClickLinstener(new GoodsAdapter.ItemClickLinstener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent();
                //传递选中项
                intent.putExtra(StringConstant.SELECT_GOOD, goodsAdapter.getGoodOverList().get(position));
                intent.putExtra("wheretype", wheretype);//标示级别
                // The outgoing "type" extra carries the date range, whereas the incoming "type"
                // extra was read into wheretype.
                intent.putExtra("type", type);
                intent.setClass(GoodsActivity.this, GoodDetailActivity.class);
                startActivity(intent);
            }
        });

        //日期筛选点击事件
        goodDatechooseview.setTodayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                // Each date button sets its range code and reloads from page 1, keeping the sort
                // and search word.
                type = 1;
                getData();
            }
        });
        goodDatechooseview.setWeekOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 2;
                getData();
            }
        });
        goodDatechooseview.setMonthOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 3;
                getData();
            }
        });
        goodDatechooseview.setYearOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 4;
                getData();
            }
        });
        goodDatechooseview.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 5;
                getData();
            }
        });
        goodDatechooseview.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 6;
                getData();
            }
        });
        // The search button's enabled state doubles as the search-mode flag that getRefreshUI
        // checks for empty results.
        goodSerchBt.setEnabled(false);
        //搜索点击效果
        final Animation searchHiddenAction = AnimationUtils.loadAnimation(this, R.anim.search_alpha_out);
        // Leaving search restores the header and date chooser, resets the sort to 1 and clears the
        // search word before reloading.
        goodSerchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTitle.setVisibility(View.VISIBLE);
                goodSerchRl.setVisibility(View.GONE);
                goodSerchRl.startAnimation(searchHiddenAction);
                llMainContent.setVisibility(View.VISIBLE);
                goodDatechooseview.setVisibility(View.VISIBLE);
                goodNosearch.setVisibility(View.GONE);
                goodSerchBt.setEnabled(false);
                //取消
                salesNum = 1;
                search = "";
                getData();
            }
        });
        //点击清除搜索框
        goodSerchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing keeps search mode but drops the word, so the reload returns the
                // unfiltered list with sort code 0.
                goods_edt.setText("");
                salesNum = 0;
                search = "";
                getData();
            }
        });
        //搜索框输入监听
        goods_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; both hold the new text here.
                String searchWord = goods_edt.getText().toString();
                // Empty or whitespace-only text shows the no-search panel and sends no request, so
                // the previous results remain in the list behind it.
                if (TextUtils.isEmptyOrOnlyWhiteSpace(searchWord)) {//如果为空
                    llTitle.setVisibility(View.GONE);
                    goodNosearch.setVisibility(View.VISIBLE);
                } else {//搜索
                    goodNosearch.setVisibility(View.GONE);
                    // Searching uses sort code 0, the same as clearing the box.
                    salesNum = 0;
                    // Each keystroke with text restarts from page 1. Responses can return in any
                    // order; only the response to the latest request is shown.
                    search = searchWord;
                    getData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //recycllerview的滑动监听
        goodRecycleview.addOnScrollListener(new EndlessRecyclerOnScrollListener(ll) {
            @Override
            public void onLoadMore(int currentPage) {
                if (mIsRefreshing) {
                    itemLoad.setVisibility(View.VISIBLE);
                    if (nowpage < total) {//下一页有数据
                        nowpage += 1;
                        getGoodDatas(type, nowpage, salesNum);
                    }
                }
            }
        });


        // These views are looked up after the listeners above are set; this works because those
        // listeners only touch llTitle when clicked, after initView returns.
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
        imgLeft.setOnClickListener(this);
        imgNote.setOnClickListener(this);
        imgMiddle.setVisibility(View.GONE);
        imgMiddle.setOnClickListener(this);
        imgRight.setOnClickListener(this);

        // A wheretype other than 0 or 1 keeps whatever title the layout defines.
        if (wheretype == 0) {
            txvTitle.setText(R.string.good_name);//菜品
        } else if (wheretype == 1) {
            txvTitle.setText(R.string.good_package);//套餐
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.img_note://说明
                // A new content view is inflated on every click, but the popup is built only on
                // the first click and reused after that.
                View contentView = LayoutInflater.from(this).inflate(R.layout.note_view_package, null);
                //处理popWindow 显示内容
                contentView.findViewById(R.id.viewBlank).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notePopWindow != null) {
                            notePopWindow.dissmiss();
                        }
                    }
                });
                if (notePopWindow == null) {
                    notePopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(contentView)
                            .setBgDarkAlpha(0.7f)
                            .enableBackgroundDark(true)
                            .create();
                }
                notePopWindow.showAsDropDown(imgNote);
                break;
            case R.id.img_right://搜索
                // Entering search hides the header, totals and date chooser, shows the search bar
                // and no-search panel, and empties the field.
                llTitle.setVisibility(View.GONE);
                //搜索显示动画
                Animation searchshowaction = AnimationUtils.loadAnimation(GoodsActivity.this, R.anim.search_alpha_in);
                goodSerchRl.setVisibility(View.VISIBLE);
                goodSerchRl.startAnimation(searchshowaction);
                goodDatechooseview.setVisibility(View.GONE);
                llMainContent.setVisibility(View.GONE);
                goodNosearch.setVisibility(View.VISIBLE);
                goods_edt.setText("");
                // The search-mode flag turns on 100 ms later, posted on a Handler created on the
                // UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goodSerchBt.setEnabled(true);
                    }
                },100);
                break;
            case R.id.img_middle://排序
                // Toggles between sort codes 1 and 2; any other value, such as 0 after a search,
                // becomes 1.
                if (salesNum == 1) {
                    salesNum = 2;
                } else {
                    salesNum = 1;
                }
                getData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);

        // wheretype must be set before initView picks the title and before the first request picks
        // the endpoint.
        Intent intent = getIntent();
        if (!(intent == null)) {
            wheretype = intent.getIntExtra("type", 0);
        }
        initView();
        // The first load uses type 1, page 1 and sort 1 directly instead of going through getData.
        getGoodDatas(type, nowpage, salesNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nowpage = 1;
    }
}
