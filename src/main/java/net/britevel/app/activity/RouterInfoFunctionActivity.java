/*
 * Shows the status of one router and offers detail, settings and reboot actions, with settings and
 * reboot gated by a password. onCreate reads the device entity from the launching intent, binds
 * the views and fetches router/getRouterInfo; pulling the swipe layout fetches again. Each network
 * callback stores the raw JSON text in a field from back and parses it with Gson in updateUI.
 * Password-gated actions all go through showPasswordDialog, whose type argument picks what runs
 * once the typed text matches the stored "pwd" preference. A successful reboot shows a toast, then
 * two seconds later opens MenuActivity and finishes this screen.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.DeviceInfoEntity;
import net.britevel.app.entiy.remote.router.RouterInfoEntity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.TitleView;
import net.britevel.app.widget.dialog.PasswordRouterDialog;
import net.britevel.app.widget.dialog.RebootRouterDialog;
import net.britevel.app.widget.dialog.UpdateRouterDialog;

import org.json.JSONObject;

/*
 *功能：路由功能界面
 */
public class RouterInfoFunctionActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RouterInfoFunctionActiv";
    private TitleView routerDetailTitle;
    private SwipeRefreshLayout srlRouterDetail;
    private TextView txvUploadSpeed;
    private TextView txvDownloadSpeed;
    private TextView txvNetworkStatus;
    private TextView txvRouterModel;
    private TextView txvSystemVersion;
    private TextView txvIpAddress;
    private TextView txvLanAddress;
    private TextView txvNetworkCompany;
    private TextView txvUploadBandwidth;
    private TextView txvDownloadBandwidth;
    private LinearLayout llViewDetails;
    private LinearLayout llSettingManeger;
    private LinearLayout llRebootRouter;
    private LinearLayout llVersionUpgrade;
    /**
     * Device passed in by the launching intent. It may stay null, and then every request and extra
     * sends a single space as the router id.
     */
    private DeviceInfoEntity.DeviceEntity mInfoEntity;
    /**
     * Holds the most recently created password dialog. showPasswordDialog replaces it on each
     * call, so the cancel button dismisses only that latest one.
     */
    private PasswordRouterDialog passwordRouterDialog;
    /**
     * Built lazily on the first reboot click and reused on every later click.
     */
    private RebootRouterDialog rebootDialog;
    private UpdateRouterDialog updateDialog;
    /**
     * Raw JSON text saved by back and parsed later in updateUI. It keeps the previous response
     * when a callback brings no data, so that response is shown again.
     */
    private String routerInfoData = "";
    /**
     * Same hand-off between back and updateUI, used for the reboot call's response.
     */
    private String rebootInfoData = "";

    /**
     * 获取路由器详情
     */
    private void getRouterDetailInfo() {
        // Sends a GET to router/getRouterInfo with the shop id and router id as key=value strings.
        // The flags after the callback are passed to CommonUtil unchanged.
        CommonUtil.makeThreadGetForSmart(new HttpCallBack() {

            @Override
            public void back(JSONObject dataInfo, String method) {
                // Only a non-null payload replaces the stored text, so a call without data leaves
                // the previous response in place.
                if (dataInfo != null) {
                    routerInfoData = TextUtils.valueOfNoNull(dataInfo.toString());
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // The refresh spinner is stopped before parsing, so it ends even when nothing can
                // be parsed.
                srlRouterDetail.setRefreshing(false);
                // Gson maps the stored JSON onto RouterInfoEntity. A null result skips the whole
                // block and leaves every view as it was.
                RouterInfoEntity routerDetailEntity = new Gson().fromJson(routerInfoData, RouterInfoEntity.class);
                if (routerDetailEntity != null) {
                    String alias = TextUtils.valueOfNoNull(routerDetailEntity.getAlias());
                    routerDetailTitle.setTitleText(alias);
                    String hver = TextUtils.valueOfNoNull(routerDetailEntity.getHver());
                    txvRouterModel.setText(hver);
                    String sver = TextUtils.valueOfNoNull(routerDetailEntity.getSver());
                    txvSystemVersion.setText(sver);
                    TextUtils.valueOfNoNull(routerDetailEntity.getMac());
                    String status = TextUtils.valueOfNoNull(routerDetailEntity.getStatus());
                    // Status codes map to a label and a colour: "1" is normal and "2" is
                    // disconnected. "3" and any other value show as unstable.
                    switch (status) {
                        case "1":
                            txvNetworkStatus.setText(R.string.label_connect_normal);
                            txvNetworkStatus.setTextColor(getResources().getColor(R.color.color_01B891));
                            break;
                        case "2":
                            txvNetworkStatus.setText(R.string.label_disconnected);
                            txvNetworkStatus.setTextColor(getResources().getColor(R.color.color_EA3B44));
                            break;
                        case "3":
                            txvNetworkStatus.setText(R.string.label_network_instability);
                            txvNetworkStatus.setTextColor(getResources().getColor(R.color.color_FFB118));
                            break;
                        default:
                            txvNetworkStatus.setText(R.string.label_network_instability);
                            txvNetworkStatus.setTextColor(getResources().getColor(R.color.color_FFB118));
                            break;
                    }
                    TextUtils.valueOfNoNull(routerDetailEntity.getConnectType());
                    String wanlIp = TextUtils.valueOfNoNull(routerDetailEntity.getWanIp());
                    txvIpAddress.setText(wanlIp);
                    TextUtils.valueOfNoNull(routerDetailEntity.getMask());
                    String gateway = TextUtils.valueOfNoNull(routerDetailEntity.getGateway());
                    txvLanAddress.setText(gateway);
                    TextUtils.valueOfNoNull(routerDetailEntity.getDns());
                    String isp = TextUtils.valueOfNoNull(routerDetailEntity.getISP());
                    // The literal "nil" from the server clears the operator text instead of
                    // showing that word.
                    if (isp.equals("nil")) {
                        txvNetworkCompany.setText(null);
                    } else {
                        txvNetworkCompany.setText(isp);
                    }
                    String bandwidhthUpload = TextUtils.valueOfNoNull(routerDetailEntity.getBandwidthUpload());
                    // label_mbps is a format string that takes the bandwidth as its single
                    // argument. For example, a value of 100 fills its placeholder with "100".
                    txvUploadBandwidth.setText(String.format(getString(R.string.label_mbps), bandwidhthUpload));
                    String bandwidthDownload = TextUtils.valueOfNoNull(routerDetailEntity.getBandwidthDownload());
                    txvDownloadBandwidth.setText(String.format(getString(R.string.label_mbps), bandwidthDownload));
                    String speedUpload = TextUtils.valueOfNoNull(routerDetailEntity.getSpeedUpload());
                    // Speeds are shown exactly as received, without the Mbps format used for
                    // bandwidth.
                    txvUploadSpeed.setText(speedUpload);
                    String speedDownload = TextUtils.valueOfNoNull(routerDetailEntity.getSpeedDownload());
                    txvDownloadSpeed.setText(speedDownload);
                    TextUtils.valueOfNoNull(routerDetailEntity.getMemUsage());
                    TextUtils.valueOfNoNull(routerDetailEntity.getCpuUsage());
                    TextUtils.valueOfNoNull(routerDetailEntity.getHdUsage());
                }
            }

        }, true, this, false,
                "router/getRouterInfo",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "routerId=" + (mInfoEntity != null ? TextUtils.valueOfNoNull(mInfoEntity.getRouterId()) :
                        " "));
    }

    private void initView() {
        //头部
        routerDetailTitle = (TitleView) findViewById(R.id.router_detail_title);
        // The back arrow goes through onBackPressed rather than finish, so the normal back
        // handling runs.
        routerDetailTitle.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Placeholder title that stays until updateUI replaces it with the fetched alias.
        routerDetailTitle.setTitleText(getString(R.string.label_router_name));
        srlRouterDetail = (SwipeRefreshLayout) findViewById(R.id.srl_router_detail);
        srlRouterDetail.setColorSchemeResources(R.color.color_1B88EE);
        // Each pull re-runs the same fetch, and its updateUI turns the spinner off again.
        srlRouterDetail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRouterDetailInfo();
            }
        });
        //上传速度
        txvUploadSpeed = (TextView) findViewById(R.id.txv_upload_speed);
        //下载速度
        txvDownloadSpeed = (TextView) findViewById(R.id.txv_download_speed);
        //网络状态
        txvNetworkStatus = (TextView) findViewById(R.id.txv__network_status);
        //路由器型号
        txvRouterModel = (TextView) findViewById(R.id.txv_router_model);
        //系统版本
        txvSystemVersion = (TextView) findViewById(R.id.txv__system_version);
        //ip地址
        txvIpAddress = (TextView) findViewById(R.id.txv_ip_address);
        //局域网地址
        txvLanAddress = (TextView) findViewById(R.id.txv_lan_address);
        //网络运营商
        txvNetworkCompany = (TextView) findViewById(R.id.txv_network_company);
        //上传带宽
        txvUploadBandwidth = (TextView) findViewById(R.id.txv_upload_bandwidth);
        //下载带宽
        txvDownloadBandwidth = (TextView) findViewById(R.id.txv_download_bandwidth);
        llViewDetails = (LinearLayout) findViewById(R.id.ll_view_details);
        llSettingManeger = (LinearLayout) findViewById(R.id.ll_setting_maneger);
        llRebootRouter = (LinearLayout) findViewById(R.id.ll_reboot_router);
        llVersionUpgrade = (LinearLayout) findViewById(R.id.ll_version_upgrade);
        //监听器
        llViewDetails.setOnClickListener(this);
        // This activity is the listener, and onClick tells the rows apart by view id.
        llSettingManeger.setOnClickListener(this);
        llRebootRouter.setOnClickListener(this);
        llVersionUpgrade.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_view_details://查看详情

                // Opens RouterInfoDetailActivity with the router id under the "RouterId" key. No
                // password is asked for this row.
                Intent intent = new Intent(this, RouterInfoDetailActivity.class);
                intent.putExtra("RouterId", mInfoEntity != null ? TextUtils.valueOfNoNull(mInfoEntity.getRouterId()):" ");
                startActivity(intent);
                break;
            case R.id.ll_setting_maneger://设置管理
                // Type 0 makes a matching password open the settings screen.
                showPasswordDialog(0);
                break;
            case R.id.ll_reboot_router://重启路由
                // The reboot dialog is built once and then reused. Its buttons check the field for
                // null before dismissing.
                if (rebootDialog == null) {
                    RebootRouterDialog.Builder rebootBuilder = new RebootRouterDialog.Builder(this);
                    rebootBuilder.setLeftOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (rebootDialog != null) {
                                rebootDialog.dismiss();
                            }
                        }
                    });
                    rebootBuilder.setRightOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (rebootDialog != null) {
                                rebootDialog.dismiss();
                            }
                            // Confirming the reboot still needs the password. Type 1 sends the
                            // reboot request once the password matches.
                            showPasswordDialog(1);
                        }
                    });
                    rebootDialog = rebootBuilder.create();
                    // Touches outside the dialog do not close it, so the user has to pick a
                    // button.
                    rebootDialog.setCanceledOnTouchOutside(false);
                }
                rebootDialog.show();
                break;
            case R.id.ll_version_upgrade://版本升级
                if (updateDialog == null) {
                    UpdateRouterDialog.Builder updateBuilder = new UpdateRouterDialog.Builder(this);
                    updateBuilder.setLeftOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (updateDialog != null) {
                                updateDialog.dismiss();
                            }
                        }
                    });
                    updateBuilder.setRightOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (updateDialog != null) {
                                updateDialog.dismiss();
                            }
                            showPasswordDialog(2);
                        }
                    });
                    updateDialog = updateBuilder.create();
                    updateDialog.setCanceledOnTouchOutside(false);
                }
                updateDialog.show();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_info_function);
        Intent intent = getIntent();
        if (intent != null) {
            // The device entity arrives as a Parcelable under DeviceInfoDetailActivity's key.
            // Without that extra, mInfoEntity stays null.
            mInfoEntity = intent.getParcelableExtra(DeviceInfoDetailActivity.INTENT_DEVICE_INFO);
        }
        // Views must be bound before the fetch starts, because updateUI writes into them.
        initView();
        getRouterDetailInfo();
    }

    /**
     * 重启路由
     */
    private void rebootRouter() {
        // POSTs router/reboot with the same shop and router id strings as the info request.
        CommonUtil.makeThreadPostForSmart(new HttpCallBack() {

            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    rebootInfoData = TextUtils.valueOfNoNull(dataInfo.toString());
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // The reply must carry a boolean res for the reboot to count as done. If that
                // field is missing it stays false and the path is treated as failure.
                Result result = new Gson().fromJson(rebootInfoData, Result.class);
                if (result != null && result.isRes()) {

                    showToastWithImg(getString(R.string.router_function_loading));
                    // Sends message 1 to timeHandler with a 2000 ms delay. Its handler then leaves
                    // for MenuActivity.
                    timeHandler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    // On failure, the message passed to updateUI is shown as it is.
                    ToastUtils.show(message);
                }
            }

        }, true, this, false,
                "router/reboot",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "routerId=" + (mInfoEntity != null ? TextUtils.valueOfNoNull(mInfoEntity.getRouterId()) :
                        " "));
    }

    /**
     * Builds a fresh password dialog on every call. The type picks what a correct password
     * unlocks: 0 opens the settings screen, 1 reboots and 2 calls updaterRouterVersion. A wrong
     * password keeps the dialog open, shows a hint and empties the input.
     */
    private void showPasswordDialog(final int type) {
        PasswordRouterDialog.Builder passwordBuilder = new PasswordRouterDialog.Builder(this);
        passwordBuilder.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordRouterDialog != null) {
                    passwordRouterDialog.dismiss();
                }
            }
        });
        passwordBuilder.setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pswContent = passwordBuilder.getPswContent();
                // The entry has to equal the "pwd" shared preference exactly, letter case
                // included.
                String pwd = TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences("pwd"));
                if (pswContent.equals(pwd)) {
                    if (passwordRouterDialog != null) {
                        passwordRouterDialog.dismiss();
                    }
                    switch (type) {
                        case 0:
                            Intent intent = new Intent(RouterInfoFunctionActivity.this, RouteSettingManagerActivity.class);
                            // Like the other paths, this falls back to a single space when no
                            // device entity arrived. The extra key here is "Router", while the
                            // detail screen uses "RouterId".
                            intent.putExtra("Router", mInfoEntity != null ? TextUtils.valueOfNoNull(mInfoEntity.getRouterId()) : " ");
                            startActivity(intent);
                            break;
                        case 1:
                            rebootRouter();
                            break;
                        case 2:
                            updaterRouterVersion();
                            break;
                    }

                } else {
                    ToastUtils.show(R.string.label_text_input_psw_note);
                    // Clearing the field lets the user try again in the same dialog.
                    passwordBuilder.getEdtPassword().setText(null);
                }
            }
        });
        passwordRouterDialog = passwordBuilder.create();
        passwordRouterDialog.setCanceledOnTouchOutside(false);
        passwordRouterDialog.show();
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. It reacts only to what == 1, which is sent after a successful reboot.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(RouterInfoFunctionActivity.this, MenuActivity.class);
                    if (mInfoEntity != null){
                        // MenuActivity gets the whole device entity under "Router", not just its
                        // id. The extra is left out when there is no entity.
                        intent.putExtra("Router",mInfoEntity);
                    }
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back from the menu does not
                    // return here.
                    finish();
                    break;
            }
        }

        ;
    };

    private void updaterRouterVersion() {
    }

    /**
     * 对外提示
     */
    private void showToastWithImg(@NonNull String info) {
        // Shows a short, centred toast built from the loading layout, with the given text set in
        // its txv_loading view.
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = getLayoutInflater().inflate(R.layout.toast_loading_layout, null);
        TextView txvLoading = (TextView) view.findViewById(R.id.txv_loading);
        txvLoading.setText(info);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Gson fills res by field name through reflection, so the field must keep the name of the
     * reply key.
     */
    private static class Result {
        private boolean res;

        public boolean isRes() {
            return res;
        }

        public void setRes(boolean res) {
            this.res = res;
        }
    }

}
