/*
 * Shows a shop's member list in a RecyclerView and lets the user reload it in full, narrow it with
 * a filter pop, or search it by name, with pull-to-refresh and page-by-page loading. Each fetch
 * goes through getMemberData or getMemberDataNoUI, which send the same Api/Vip/getMember query.
 * Their back callback hands the JSON to MemberManager, and their updateUI callback reads the
 * matching list back into mListBeans, the list the adapter was built on. What each refresh or
 * load-more asks for depends on the page index start, the static filter values isConsum, isMoney,
 * isbirth and nowSelect, and whether the search bar is showing. Opening the filter pop dims the
 * window and stops loading more until the pop is dismissed.
 */
package net.britevel.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.adapter.MemberAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.MemberData;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.MemberManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.AnimUtil;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.widget.ScreenPop;
import net.britevel.app.widget.TitleView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the search cancel and clear buttons, and as the filter pop's
 * dismiss listener once the pop has been shown.
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {


    private TitleView mmemberTitleview;
    private RecyclerView mmemberRecycle;
    private RelativeLayout mrlSerchEmployee;
    private Button mbtSerchCancel;
    private EditText metMemberName;
    private RelativeLayout mrlSerchClear;
    private LinearLayout mmemberNosearch;
    private LinearLayout activityMember;
    private MemberAdapter mMemberAdapter;
    private ScreenPop mScreenPop;
    /**
     * Backing list handed to the adapter in initView; every reload clears and refills this same
     * instance rather than assigning a new one.
     */
    private List<MemberData.ListBean> mListBeans = new ArrayList<>();
    private String jsonMessage;
    private Animation searchshowaction;
    private Animation searchhiddenaction;
    /**
     * Request types for getMemberData: 0 loads the full list, SCREEN the filtered list and SEARCH
     * the name search, and each picks which MemberManager list is read back.
     */
    private final static int SEARCH = 2;
    private final static int SCREEN = 1;
    /**
     * Filter values are kept static and read on every refresh and load-more; onDestroy sets them
     * back to 0 so the next visit starts without a filter.
     */
    public static int isConsum = 0;
    public static int isMoney = 0;
    public static int isbirth = 0;
    /**
     * Page index last requested, with 0 as the first page; each new full, filter or search load
     * resets it to 0.
     */
    private int start = 0;
    private XRefreshView xRefreshView;
    /**
     * Selected level ids, serialized by Gson into the levelId JSON array; an empty list sends no
     * array at all.
     */
    public static List<Integer> nowSelect = new ArrayList<>();
    /**
     * Window attributes last fetched for dimming; onDismiss reuses them, so it relies on
     * showPopFormBottom having set them first.
     */
    private WindowManager.LayoutParams params;

    /**
     * The query string joins each value as it stands: levelIds shows as "null" when absent.
     */
    public void getMemberData(final int type, final JSONArray levelIds, final int consume,
                              final int amount, final int birthday, final String search, final int page) {
        // back passes the raw response to MemberManager tagged with type, and updateUI then reads
        // back the list for that same type, so updateUI relies on back having stored it. A null
        // response stores nothing, and updateUI then shows whatever that list already held.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {

            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    MemberManager.setMemberData(dataInfo, type);
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // Any type other than 0, SCREEN or SEARCH leaves the shown list untouched.
                switch (type) {
                    case 0:
                        mListBeans.clear();
                        mListBeans.addAll(MemberManager.getListBeans());
                        mMemberAdapter.notifyDataSetChanged();
                        break;
                    case SCREEN:
                        mListBeans.clear();
                        mListBeans.addAll(MemberManager.getScreenListBeans());
                        mMemberAdapter.notifyDataSetChanged();
                        break;
                    case SEARCH:
                        mListBeans.clear();
                        mListBeans.addAll(MemberManager.getSearchListBeans());
                        mMemberAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }, true, MemberActivity.this, false, "Api/Vip/getMember", "shopId=" + UserInfoManager.getInstance().getShopId(), "levelId=" + levelIds, "consume=" + consume,
                "amount=" + amount, "birthday=" + birthday, "search=" + search, "page=" + page);
    }

    //分页获取数据
    public void getMemberDataNoUI(final JSONArray levelIds, final int consume,
                                  final int amount, final int birthday, final String search, final int page, final int type) {
        // Unlike getMemberData, this always stores the response as type 0 and reads rows from
        // MemberManager's current list; the type argument only picks between appending and
        // replacing.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {

            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    MemberManager.setMemberData(dataInfo, 0);
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // Type 1 appends each returned row at the position getAdapterItemCount gives at
                // that moment, keeping the rows already shown and the returned order; any other
                // value replaces the whole list.
                if (type == 1) {
                    for (int i = 0; i < MemberManager.getCurrentListBeans().size(); i++) {
                        mMemberAdapter.insert(MemberManager.getCurrentListBeans().get(i), mMemberAdapter.getAdapterItemCount());
                    }
                } else {
                    mListBeans.clear();
                    mListBeans.addAll(MemberManager.getCurrentListBeans());
                    mMemberAdapter.notifyDataSetChanged();
                }
            }
        }, true, MemberActivity.this, false, "Api/Vip/getMember", "shopId=" + UserInfoManager.getInstance().getShopId(), "levelId=" + levelIds, "consume=" + consume,
                "amount=" + amount, "birthday=" + birthday, "search=" + search, "page=" + page);
    }

    private void initPopView() {
        // Confirming the filter in the pop copies MemberManager's filtered list straight into the
        // shown list, with no request sent from here.
        mScreenPop = new ScreenPop(MemberActivity.this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListBeans.clear();
                mListBeans.addAll(MemberManager.getScreenListBeans());
                mMemberAdapter.notifyDataSetChanged();
                // The filtered list is its page 0, so paging starts again from there.
                start = 0;
                xRefreshView.setLoadComplete(false);
            }
        });
        // Restores full window brightness on dismiss; showPopFormBottom later replaces this
        // listener with the activity itself, which does the same and also re-enables loading more.
        mScreenPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                params = MemberActivity.this.getWindow().getAttributes();
                params.alpha = 1.0f;
                MemberActivity.this.getWindow().setAttributes(params);
            }
        });
    }

    private void initView() {
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        mmemberTitleview = (TitleView) findViewById(R.id.member_titleview);
        mmemberRecycle = (RecyclerView) findViewById(R.id.member_recycle);
        mmemberRecycle.setHasFixedSize(true);
        mMemberAdapter = new MemberAdapter(this, mListBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mmemberRecycle.setLayoutManager(linearLayoutManager);
        mmemberRecycle.setAdapter(mMemberAdapter);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setAutoLoadMore(true);
        mMemberAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                // Runs half a second later; if the next page index would reach getTotal(), no
                // request is sent and the footer is marked complete. E.g. with getTotal() of 3 and
                // start at 2, 3 >= 3 stops, while start at 1 moves on to page 2.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((start + 1) >= MemberManager.getMemberData().getTotal()) {
                            xRefreshView.stopLoadMore(false);
                            xRefreshView.setLoadComplete(true);
                        } else {
                            start++;
                            // The level ids become a JSON string and then a JSONArray; a parse
                            // failure leaves jsonArray null, which sends the same levelId=null as
                            // having no selection.
                            String json = new Gson().toJson(nowSelect);
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Keeps the typed name only while the search bar is visible, so paging
                            // through search results asks for more of the same search; otherwise
                            // the search is empty.
                            String searchText = mrlSerchEmployee.getVisibility() == View.VISIBLE
                                    ? metMemberName.getText().toString() : "";
                            if (json == null || json.equals("[]")) {

                                getMemberDataNoUI(null, isConsum, isMoney, isbirth, searchText, start, 1);

                            } else {

                                getMemberDataNoUI(jsonArray, isConsum, isMoney, isbirth, searchText, start, 1);
                            }
                            // An empty current page marks the footer complete; otherwise the
                            // footer is only stopped and stays ready for the next page.
                            if (MemberManager.getCurrentListBeans().size() == 0) {
                                xRefreshView.setLoadComplete(true);
                            } else {
                                xRefreshView.stopLoadMore(false);
                            }
                        }
                    }
                }, 500);
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down refresh restarts from page 0 with the current filter values but never
                // the search text, and replaces the shown list instead of appending.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start = 0;
                        String json = new Gson().toJson(nowSelect);
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (json == null || json.equals("[]")) {
                            getMemberDataNoUI(null, isConsum, isMoney, isbirth, "", start, 0);

                        } else {
                            getMemberDataNoUI(jsonArray, isConsum, isMoney, isbirth, "", start, 0);
                        }
                        // Clears the completed state, so load-more works again after a refresh
                        // that follows reaching the last page.
                        xRefreshView.stopRefresh();
                        xRefreshView.setLoadComplete(false);
                    }
                }, 100);
            }
        });

        activityMember = (LinearLayout) findViewById(R.id.activity_member);
        mrlSerchEmployee = (RelativeLayout) findViewById(R.id.rl_serch_employee);
        mbtSerchCancel = (Button) findViewById(R.id.bt_serch_cancel);
        mbtSerchCancel.setOnClickListener(this);
        metMemberName = (EditText) findViewById(R.id.et_member_name);
        metMemberName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows the no-search hint and empties the list; any other text
                // starts a new search on every change, so each keystroke sends a request.
                if (TextUtils.isEmpty(metMemberName.getText())) {
                    mmemberNosearch.setVisibility(View.VISIBLE);
                    mListBeans.clear();
                    mMemberAdapter.notifyDataSetChanged();
                } else {
                    mmemberNosearch.setVisibility(View.GONE);
                    search(metMemberName.getText().toString());
                }
            }
        });

        mrlSerchClear = (RelativeLayout) findViewById(R.id.rl_serch_clear);
        mrlSerchClear.setOnClickListener(this);
        mmemberNosearch = (LinearLayout) findViewById(R.id.member_nosearch);
        mmemberTitleview.setLeftImage(R.drawable.img_left);
        mmemberTitleview.getRight2().setVisibility(View.VISIBLE);
        mmemberTitleview.setRightImage2View(R.drawable.img_search);
        mmemberTitleview.setRightText(getString(R.string.label_filter_info));
        mmemberTitleview.setTitleText(getString(R.string.member_name));
        mmemberTitleview.setLeftImageOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchshowaction = AnimationUtils.loadAnimation(this, R.anim.search_alpha_in);
        searchhiddenaction = AnimationUtils.loadAnimation(this, R.anim.search_alpha_out);
        mmemberTitleview.setRightImage2Onclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening search empties the list and the box; setting the text to empty also runs
                // afterTextChanged with an empty box, which shows the same hint and clears the
                // list again.
                mrlSerchEmployee.setVisibility(View.VISIBLE);
                mrlSerchEmployee.startAnimation(searchshowaction);
                mmemberNosearch.setVisibility(View.VISIBLE);
                metMemberName.setText("");
                mListBeans.clear();
                mMemberAdapter.notifyDataSetChanged();
                // The cancel button is enabled only 100 ms after the bar opens, and the cancel
                // handler disables it again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mbtSerchCancel.setEnabled(true);
                    }
                }, 100);
            }
        });
        mmemberTitleview.setRightTextOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopFormBottom(v);
                // Loading more is turned off while the filter pop is open; dismissing the pop
                // turns it back on.
                xRefreshView.setPullLoadEnable(false);
            }
        });
        initPopView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_serch_cancel:
                // Cancelling hides the bar and reloads page 0 of the full, unfiltered list; start
                // is reset first so load-more continues from that page.
                mrlSerchEmployee.setVisibility(View.GONE);
                mrlSerchEmployee.startAnimation(searchhiddenaction);
                mmemberNosearch.setVisibility(View.GONE);
                mbtSerchCancel.setEnabled(false);
                mListBeans.clear();
                start = 0;
                getMemberData(0, null, 0, 0, 0, "", start);
                mMemberAdapter.notifyDataSetChanged();
                xRefreshView.setLoadComplete(false);
                break;
            case R.id.rl_serch_clear:
                metMemberName.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        initView();
        // The first load asks for the full list with no filter, no search and page 0.
        getMemberData(0, null, 0, 0, 0, "", start);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static filter state so it does not carry into the next time this screen is
        // created.
        nowSelect.clear();
        isConsum = 0;
        isMoney = 0;
        isbirth = 0;
    }

    @Override
    public void onDismiss() {
        // Re-enables loading more after the filter pop closes, then restores full brightness with
        // the params that showPopFormBottom saved before it registered this listener.
        xRefreshView.stopLoadMore(true);
        xRefreshView.setPullLoadEnable(true);
        params.alpha = 1f;
        this.getWindow().setAttributes(params);
    }

    private void search(final String text) {
        start = 0;
        // Searching resets paging to the first page and clears the footer's completed state so
        // more pages can load.
        getMemberData(SEARCH, null, 0, 0, 0, text, start);
        xRefreshView.setLoadComplete(false);
    }

    public void showPopFormBottom(View view) {
        mScreenPop.refreshData();
        int contentHeight = mScreenPop.getcontentviewHeight();
        // fromYDelta is the content height plus 50, negated; e.g. a height of 400 gives -450,
        // which AnimUtil uses as the starting offset of the slide-in.
        int fromYDelta = -contentHeight - 50;
        mScreenPop.showAsDropDown(view, 0, 30);
        mScreenPop.getContentView().startAnimation(AnimUtil.createInAnimation(this, fromYDelta));
        // Dims the window to 70% while the pop is open; onDismiss sets alpha back to 1 with these
        // same params.
        params = MemberActivity.this.getWindow().getAttributes();
        params.alpha = 0.7f;
        MemberActivity.this.getWindow().setAttributes(params);
        // Registered after each show, replacing the listener set in initPopView, so every later
        // dismiss goes to onDismiss.
        mScreenPop.setOnDismissListener(this);
    }


}
