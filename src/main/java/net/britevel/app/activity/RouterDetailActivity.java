/*
 * Shows one router's status. A Router passed in the "router" extra supplies the page title and the
 * id used to request "router/router/getRouterStatus". The callback's back method stores seven
 * string fields from the returned JSON through routerData. updateUI with result 0 copies those
 * same fields into the TextViews through refreshUi, so the fields are the state shared between
 * parsing and display. Without a router extra the title is not set and no request is made.
 */
package net.britevel.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.Router;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/*
路由器详情页面
 */
public class RouterDetailActivity extends BaseActivity {

    private static final String TAG = "路由器详情页面";
    private TitleView routerdetailTitleview;
    private TextView routerdetailUpload;
    private TextView routerdetailDownload;
    private TextView routerModel;
    private TextView routerSystem;
    private TextView routerMac;
    private TextView routerCpuload;
    private TextView routerMemorystate;
    private LinearLayout routerdetailActivity;
    private TextView routerCpu;
    private TextView routerMemory;
    private Router mrouter;
    /**
     * Written by routerData and read by refreshUi; they stay null until a response has been
     * parsed.
     */
    private String upload;
    private String download;
    private String hd;
    private String system;
    private String mac;
    private String cpuUsage;
    private String memUsage;

    private void getHomeData(int routerId) {
            final boolean isRefreshUI = true;
            CommonUtil.makeThreadGetForUI(new HttpCallBack() {
                @Override
                public void updateUI(int reselt, String content) {
                    if (reselt == 0) {

                        refreshUi();
                    }
                }

                @Override
                public void back(JSONObject jsonobject, String tag) {

                    // A null JSON object skips parsing and leaves the stored fields as they were.
                    if (null != jsonobject){
                        routerData(jsonobject);
                    }
                }
            }, isRefreshUI, this, false, "router/router/getRouterStatus",
                    "shopId=" + UserInfoManager.getInstance().getShopId(),
                    "routerId=" + routerId);
    }

    private void initView() {
        routerdetailTitleview = (TitleView) findViewById(R.id.routerdetail_titleview);
        routerdetailUpload = (TextView) findViewById(R.id.routerdetail_upload);
        routerdetailDownload = (TextView) findViewById(R.id.routerdetail_download);
        routerModel = (TextView) findViewById(R.id.router_model);
        routerSystem = (TextView) findViewById(R.id.router_system);
        routerMac = (TextView) findViewById(R.id.router_mac);
        routerCpuload = (TextView) findViewById(R.id.router_cpuload);
        routerMemorystate = (TextView) findViewById(R.id.router_memorystate);
        routerdetailActivity = (LinearLayout) findViewById(R.id.routerdetail_activity);
        CommonUtil.setTop(routerdetailActivity,this);
        // The title and the request both need mrouter, so initView must run only after onCreate
        // has read the extras.
        if (mrouter != null) {
            routerdetailTitleview.setTitleText(mrouter.getRouterName());
            getHomeData(mrouter.getRouterId());
        }

        // The listener is set on the whole title view, so a tap anywhere on it closes the page.
        routerdetailTitleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_detail);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mrouter = (Router) extras.get("router");
        }
        initView();
    }

    public void refreshUi() {
        routerdetailUpload.setText(upload);
        routerdetailDownload.setText(download);
        routerModel.setText(hd);
        routerSystem.setText(system);
        routerMac.setText(mac);
        routerCpuload.setText(cpuUsage);
        routerMemorystate.setText(memUsage);
    }

    /**
     * optString gives an empty string for a missing key, so absent values show as blank text; the
     * catch only logs the error together with the received JSON.
     */
    public void routerData(JSONObject jsonKeyData){
        try {
            upload = jsonKeyData.optString("upload");
            download = jsonKeyData.optString("download");
            hd = jsonKeyData.optString("hd");
            system = jsonKeyData.optString("system");
            mac = jsonKeyData.optString("mac");
            cpuUsage = jsonKeyData.optString("cpuUsage");
            memUsage = jsonKeyData.optString("memUsage");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "routerData: "+e.toString()+"路由器详情数据解析错误 -> "+jsonKeyData);
        }
    }
}
