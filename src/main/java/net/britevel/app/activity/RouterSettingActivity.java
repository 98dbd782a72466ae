/*
 * Lists the shop's routers in a vertical RecyclerView. onCreate binds the views, hands the routers
 * list to RouterSettingAdapter and then requests router/router/getShopConfiguration for the
 * current shop. back parses the response into that same list, and updateUI tells the adapter to
 * redraw only when the code is 0.
 */
package net.britevel.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.adapter.RouterSettingAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.Router;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.widget.TitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *路由列表界面
 */
public class RouterSettingActivity extends BaseActivity {

    private LinearLayout activityRouterSetting;
    private TitleView routerTitle;
    private RecyclerView routerRecyclerview;
    private RouterSettingAdapter routerSettingAdapter;
    /**
     * Shared with the adapter by reference, so it is filled in place rather than replaced.
     */
    private ArrayList<Router> routers = new ArrayList<>();

    /**
     *获取路由器数据
     */
    private void getData() {
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    // A null payload skips parsing and leaves the previous list in place.
                    resolutionData(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // Any nonzero code leaves the adapter without a notification, even if back already
                // changed the list.
                if (code == 0) {
                    refreshUi();
                }
            }
        }, true, this, false,
                "router/router/getShopConfiguration",
                "shopId=" + UserInfoManager.getInstance().getShopId());
    }

    private void initView() {
        routerTitle = (TitleView)findViewById( R.id.router_title );
        routerRecyclerview = (RecyclerView)findViewById( R.id.router_recyclerview);
        activityRouterSetting = (LinearLayout)findViewById( R.id.activity_router_setting );
        CommonUtil.setTop( activityRouterSetting, this );
            routerTitle.setTitleText(getString(R.string.router_setting ));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        routerRecyclerview.setLayoutManager( linearLayoutManager );
        routerSettingAdapter = new RouterSettingAdapter( this,routers );
        routerRecyclerview.setAdapter( routerSettingAdapter );
      routerTitle.setLeftImageOnclick(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_router_setting);
        initView();
        // The fetch starts after initView, so the adapter exists by the time refreshUi runs.
        getData();

    }

    private void refreshUi() {
            routerSettingAdapter.notifyDataSetChanged();
    }

    /**
     * 数据解析
     */
    private void resolutionData(JSONObject dataInfo) {
        // The list is cleared first, so a reload replaces old entries instead of adding to them. A
        // reply without "list" therefore leaves it empty.
        routers.clear();
        try {
            if (dataInfo.has("list")) {
                JSONArray jsonArray = dataInfo.getJSONArray( "list" );
                for (int i = 0; i < jsonArray.length(); i++) {
                    Router router = new Router();
                    // Each item needs all five keys with suitable types. routerId, status and
                    // rateLimit are read as ints.
                    JSONObject obj = jsonArray.getJSONObject( i );
                    router.setRouterName( obj.getString( "routerName" ) );
                    router.setRouterId( obj.getInt( "routerId" ) );
                    router.setRouterStatus( obj.getInt( "status" ) );
                    router.setRouterIp( obj.getString( "routerIp" ) );
                    router.setRateLimit( obj.getInt( "rateLimit" ) );
                    routers.add( router );
                }
            }
        } catch (JSONException e) {
            // A bad item ends the loop here and keeps the routers parsed before it. For example,
            // if item 2 of 3 has no routerIp, only item 1 remains.
            e.printStackTrace();
        }
    }
}
