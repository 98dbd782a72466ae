/*
 * Lets the user pick which shop or brand the app works with. initView shows a brand list with a
 * brand/shop toggle when UserInfoManager.isBoss is 1, and otherwise only the shop list. A shop
 * tapped in either list goes to selectshop, which stores it, sets the PermissionsManager job and
 * calls changeShop to reload permissions. What follows depends on the "title" extra read in
 * onCreate. Going back, or swiping back, checks the access token and sends the user to
 * LoginActivity when it is blank.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.britevel.app.R;
import net.britevel.app.adapter.BrandAdapter;
import net.britevel.app.adapter.ShopAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.Brand;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.PermissionsManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 店铺切换界面
 */
public class SelectShopActivity extends BaseActivity {

    /**
     * Both lists are filled in initView and only one is visible at a time: rvShop shows
     * UserInfoManager's shop list and rvBrandshop shows its brand list.
     */
    private RecyclerView rvShop, rvBrandshop;
    private LinearLayout activitySelectShop;
    private RelativeLayout selectshopRlBack;
    private ShopInfo mShopInfo;
    private LinearLayout selectBrand;
    private Button butBrand, butNobrand;
    /**
     * Filled from the "title" extra in onCreate. selectshop compares it with the change-shop and
     * choose-shop strings, so any other title makes a pick update state only.
     */
    private String titleName = "";
    private LinearLayout includeNodata;

    /**
     * Moves the Recycler view to a particular position.
     *
     * @param manager                LinearLayoutManager used by the Recycler view
     * @param recyclerView_verticals recycler view in which the move has to be made
     * @param postion                position
     */
    public static void moveToPosition(LinearLayoutManager manager,
                                      RecyclerView recyclerView_verticals, int postion) {
        // Picks one of three scroll strategies by comparing the target with the visible range. The
        // range comes from the layout manager, so it must be the manager attached to this
        // RecyclerView.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (postion <= firstItem) {
            // Target is at or above the first visible item
            recyclerView_verticals.scrollToPosition(postion);
        } else if (postion <= lastItem) {
            // getChildAt indexes only attached children, so the child index is the target minus
            // the first visible position. For example, with first 3 and target 5 it is child 2,
            // and scrolling by its top brings that row to the top of the list.
            int top = recyclerView_verticals.getChildAt(postion - firstItem)
                    .getTop();
            recyclerView_verticals.scrollBy(0, top);
        } else {
            // Below the visible range, scrollToPosition only brings the item into view, not
            // necessarily to the top.
            recyclerView_verticals.scrollToPosition(postion);
        }
    }

    /**
     * With isBrand false, requests the access list for the current shop. With isBrand true,
     * requests the brand navigation list for the id stored under BRAND_ID_KEY. A non-null response
     * replaces PermissionsManager's permission data, and updateUI ignores the result code.
     */
    private void changeShop(final boolean isBrand) {
        if (!isBrand) {
            //切换到店铺时清空 BRAND_ID_KEY
            CommonUtil.saveSharedPrefrences(AppConstant.BRAND_ID_KEY, "");
        }

        CommonUtil.makeThreadGetForUI(new HttpCallBack() {

            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    PermissionsManager.setPermissionJson(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String message) {
            }
        }, true, this, false, isBrand ? "Api/Chooseshop/getBrandNaviList" : "Api/ChooseShop/accesslist", "shopId="
                + (isBrand ? CommonUtil.getSharedPrefrences(AppConstant.BRAND_ID_KEY) : UserInfoManager.getInstance().getShopId()));

    }

    private void initView() {
        rvShop = (RecyclerView) findViewById(R.id.rv_shop);
        rvBrandshop = (RecyclerView) findViewById(R.id.rv_brandshop);
        activitySelectShop = (LinearLayout) findViewById(R.id.activity_select_shop);
        selectshopRlBack = (RelativeLayout) findViewById(R.id.selectshop_rl_back);
        selectBrand = (LinearLayout) findViewById(R.id.select_brand);
        butBrand = (Button) findViewById(R.id.but_brand);
        butNobrand = (Button) findViewById(R.id.but_nobrand);

        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);

        // Only on API 19 is the root padded by the status-bar height, so content starts below the
        // status bar.
        if (Build.VERSION.SDK_INT == 19) {
            activitySelectShop.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        }
        // Bosses start on the brand list. The no-data view is only ever made visible here, and the
        // toggle listeners below keep it in step afterwards.
        if (UserInfoManager.isBoss == 1) {
            selectBrand.setVisibility(View.VISIBLE);
            rvBrandshop.setVisibility(View.VISIBLE);
            rvShop.setVisibility(View.GONE);

            if (UserInfoManager.getInstance().getBrandList().size() == 0) {
                includeNodata.setVisibility(View.VISIBLE);
            }
        } else {
            selectBrand.setVisibility(View.GONE);
            rvBrandshop.setVisibility(View.GONE);
            rvShop.setVisibility(View.VISIBLE);
            if (UserInfoManager.getInstance().getShopList().size() == 0) {
                includeNodata.setVisibility(View.VISIBLE);
            }
        }
        // The brand tab starts selected to match the brand list shown first. For non-bosses the
        // toggle row is hidden.
        butBrand.setSelected(true);

        butBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                butBrand.setSelected(true);
                butNobrand.setSelected(false);
                rvBrandshop.setVisibility(View.VISIBLE);
                rvShop.setVisibility(View.GONE);

                if (UserInfoManager.getInstance().getBrandList().size() == 0) {
                    includeNodata.setVisibility(View.VISIBLE);
                } else {
                    includeNodata.setVisibility(View.GONE);
                }
            }
        });

        butNobrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                butBrand.setSelected(false);
                butNobrand.setSelected(true);
                rvBrandshop.setVisibility(View.GONE);
                rvShop.setVisibility(View.VISIBLE);

                if (UserInfoManager.getInstance().getShopList().size() == 0) {
                    includeNodata.setVisibility(View.VISIBLE);
                } else {
                    includeNodata.setVisibility(View.GONE);
                }
            }
        });

        selectshopRlBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // 门店数据
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置布局管理器
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvShop.setLayoutManager(manager);
        ShopAdapter shopAdapter = new ShopAdapter(getApplicationContext(),
                UserInfoManager.getInstance().getShopList());
        rvShop.setAdapter(shopAdapter);

        // 品牌门店数据
        final LinearLayoutManager brandManger = new LinearLayoutManager(this);
        // 设置布局管理器
        brandManger.setOrientation(LinearLayoutManager.VERTICAL);
        rvBrandshop.setLayoutManager(brandManger);
        final BrandAdapter branAadapter = new BrandAdapter(this, UserInfoManager.getInstance().getBrandList());
        rvBrandshop.setAdapter(branAadapter);

        // Starts as the currently stored shop and is replaced by each pick in selectshop.
        mShopInfo = UserInfoManager.getInstance().getmShopInfo();
        shopAdapter.setOnSelectLinstener(new ShopAdapter.OnSelectLinstener() {
            @Override
            public void select(ShopInfo shopInfo) {
                // 选择门店点击事件
                selectshop(shopInfo);
            }
        });
        branAadapter.setOnSelectLinstener(new BrandAdapter.OnSelectLinstener() {
            @Override
            public void select(ShopInfo shopInfo) {
                selectshop(shopInfo);
            }
        });

        branAadapter.setOnSelect2Linstener(new BrandAdapter.OnSelect2Linstener() {
            @Override
            public void select(int position) {
                moveToPosition(brandManger, rvBrandshop, position);
            }
        });

        branAadapter.setOnSelectBrandLinstener(new BrandAdapter.OnSelectBrandLinstener() {
            @Override
            public void selectBrand(Brand brand) {
                // A brand pick clears the stored shop. changeShop then reads the brand id from
                // preferences, not from the Brand argument, so that id must already be saved when
                // this runs.
                UserInfoManager.getInstance().setmShopInfo(null);
                changeShop(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A blank or whitespace-only token means the session is gone. All preferences are cleared
        // and this screen finishes after starting LoginActivity, so back never returns to a screen
        // that needs a login.
        String accessToken = UserInfoManager.getInstance().getAccessToken();
        // 如果是登陆过期之类的,需要强制跳转到登陆界面
        if (TextUtils.isEmptyOrOnlyWhiteSpace(accessToken)) {
            CommonUtil.clearAllPreference();
            Intent gotoLogin = new Intent();
            gotoLogin.setClass(this, LoginActivity.class);
            startActivity(gotoLogin);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop);
        Intent intent = getIntent();
        if (intent != null) {
            titleName = TextUtils.valueOfNoNull(intent.getStringExtra("title"));
        }
        initView();
    }

    @Override
    public boolean supportSlideBack() {
        // Slide-back is offered, through the base class, only when the token is blank. With a
        // valid token it is always off, so leaving goes through onBackPressed.
        String accessToken = UserInfoManager.getInstance().getAccessToken();
        // 如果是登陆过期之类的,需要强制跳转到登陆界面
        if (TextUtils.isEmptyOrOnlyWhiteSpace(accessToken)) {
            return super.supportSlideBack();
        } else {
            return false;
        }
    }

    /**
     * 选择门店事件
     *
     * @param shopInfo 选中的门店
     */
    public void selectshop(ShopInfo shopInfo) {
        mShopInfo = shopInfo;
        // Resets the alarm request time to 0 under a key built from the shop id UserInfoManager
        // reports before the new shop is stored on the next line.
        CommonUtil.saveSharedPrefrences(AppConstant.ALARM_Request_Time_KEY + UserInfoManager.getInstance().getShopId(), (long) 0);
        UserInfoManager.getInstance().setmShopInfo(mShopInfo);
        // Bosses get the fixed job "Boss". Everyone else takes the role name of the chosen shop,
        // so shopInfo must not be null here.
        if (NumberFormatUtils.obj2int(UserInfoManager.isBoss, 0) == 1) {
            PermissionsManager.Job = "Boss";
        } else {
            PermissionsManager.Job = mShopInfo.getRoleName();
        }
        // Clears the saved brand id and reloads the shop access list. The steps below do not use
        // that response.
        changeShop(false);
        // A change-shop title only shows a toast naming the shop. A choose-shop title opens
        // MenuActivity if UserInfoManager has a shop, or else shows an error.
        if (getString(R.string.login_changeshop).equals(titleName)) {
            ToastUtils.show(getString(R.string.login_back, mShopInfo.getName()));
        } else if (getString(R.string.login_chooseshop).equals(titleName)) {
            if (UserInfoManager.getInstance().hasShop()) {
                startActivity(new Intent(this, MenuActivity.class));
            } else {
                ToastUtils.show(R.string.login_error_shop);
            }
        }
    }
}
