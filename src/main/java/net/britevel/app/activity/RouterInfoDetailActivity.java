/*
 * Shows one router's hardware and network details, fetched for the id passed in the "RouterId"
 * intent extra. back() stores the response's data object as a raw JSON string; updateUI() stops
 * the refresh spinner, parses that string with Gson into RouterInfoEntity and fills the text
 * views. Pull-to-refresh repeats the same request. routerInfoData is not cleared between requests,
 * so a request whose back() gets null redraws the last stored response.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.remote.router.RouterInfoEntity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/**
 * 路由信息详情页面
 */

public class RouterInfoDetailActivity extends BaseActivity {
	// 头部控件
	private TitleView routerDetailTitle;
	// 底部控件
	private SwipeRefreshLayout srlRouterDetail;
	private TextView txvRouterName;
	private TextView txvRouterModel;
	private TextView txvSystemVersion;
	private TextView txvMacAddress;
	private TextView txvCpuContent;
	private TextView txvCpuStatus;
	private TextView txvRamInfo;
	private TextView txvRamStatus;
	private TextView txvUploadBandwidth;
	private TextView txvDownloadBandwidth;
	private TextView txvNetworkCompany;
	private TextView txvConnectType;
	private TextView txvIpAddress;
	private TextView txvDnsInfo;
	private TextView txvGatewayAddress;
	//数据
	private String routerInfoData = "";
	/**
	 * Read once in onCreate and sent as the routerId query parameter on every request.
	 */
	private String routerId = "";

	/**
	 * 获取路由信息
	 */

	private void getRouterInfoDetail() {
		CommonUtil.makeThreadGetForSmart(new HttpCallBack() {
			@Override
			public void updateUI(int resultCode, String msg) {
				// The spinner is stopped and the stored data is parsed whatever resultCode is;
				// only a null entity skips filling the views.
				srlRouterDetail.setRefreshing(false);
				RouterInfoEntity routerDetailEntity = new Gson()
						.fromJson(routerInfoData, RouterInfoEntity.class);
				if (routerDetailEntity != null) {
					String routerName=TextUtils.valueOfNoNull(routerDetailEntity.getAlias());
					txvRouterName.setText(routerName);
					String  routerModel=TextUtils.valueOfNoNull(routerDetailEntity.getHver());
					txvRouterModel.setText(routerModel);
					String systemVersion=TextUtils.valueOfNoNull(routerDetailEntity.getSver());
					txvSystemVersion.setText(systemVersion);
					String macAddress=TextUtils.valueOfNoNull(routerDetailEntity.getMac());
					txvMacAddress.setText(macAddress);
					TextUtils.valueOfNoNull(routerDetailEntity.getStatus());
					//路由连接方式
					String connectType=TextUtils.valueOfNoNull(routerDetailEntity.getConnectType());
					txvConnectType.setText(connectType);
					String wanlIp=TextUtils.valueOfNoNull(routerDetailEntity.getWanIp());
					txvIpAddress.setText(wanlIp);
					TextUtils.valueOfNoNull(routerDetailEntity.getMask());
					String GateWayAddress=TextUtils.valueOfNoNull(routerDetailEntity.getGateway());
					txvGatewayAddress.setText(GateWayAddress);
					String dns=TextUtils.valueOfNoNull(routerDetailEntity.getDns());
					txvDnsInfo.setText(dns);
					String networkCompany=TextUtils.valueOfNoNull(routerDetailEntity.getISP());
					// A literal "nil" from the server is shown as blank text instead.
					if(networkCompany.equals("nil")){
						txvNetworkCompany.setText(null);
					}else {
						txvNetworkCompany.setText(networkCompany);
					}
					String uploadBandwidth=TextUtils.valueOfNoNull(routerDetailEntity.getBandwidthUpload());
					// The bandwidth string is substituted into the label_mbps format. For example,
					// "100" fills its placeholder.
					txvUploadBandwidth.setText(String.format(getString(R.string.label_mbps),uploadBandwidth));
					String downloadBandwidth=TextUtils.valueOfNoNull(routerDetailEntity.getBandwidthDownload());
					txvDownloadBandwidth.setText(String.format(getString(R.string.label_mbps),downloadBandwidth));
					TextUtils.valueOfNoNull(routerDetailEntity.getSpeedUpload());
					TextUtils.valueOfNoNull(routerDetailEntity.getSpeedDownload());
					String menInfo=TextUtils.valueOfNoNull(routerDetailEntity.getMemInfo());
					txvRamInfo.setText(menInfo);
					String cpuStatus=TextUtils.valueOfNoNull(routerDetailEntity.getCpuUsage());
					// CPU usage is shown as received, while RAM usage below gets the
					// label_percent_sign text appended. For example, "45" becomes "45" plus that
					// sign.
					txvCpuStatus.setText(cpuStatus+"");
					String cpuContent=TextUtils.valueOfNoNull(routerDetailEntity.getCpuInfo());
					txvCpuContent.setText(cpuContent);
					String ramStatus=TextUtils.valueOfNoNull(routerDetailEntity.getMemUsage());
					txvRamStatus.setText(ramStatus+getString(R.string.label_percent_sign));
				}
			}
			@Override
			public void back(JSONObject dataInfo, String method) {
				if (dataInfo != null) {
					// Only the raw string is kept here. Parsing and view updates are left to
					// updateUI.
					routerInfoData = TextUtils.valueOfNoNull(dataInfo.toString());
				}
			}
		}, true, this, false, "router/getRouterInfo", "shopId=" + UserInfoManager.getInstance().getShopId(), "routerId=" + routerId);
	}

	private void initView() {
		// 头部控件
		routerDetailTitle = (TitleView) findViewById(R.id.router_detail_title);
		routerDetailTitle.setLeftImageOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		routerDetailTitle.setTitleText(getString(R.string.label_text_view_details));
		// 底部控件
		srlRouterDetail = (SwipeRefreshLayout) findViewById(R.id.srl_router_detail);//下拉刷新控件
		srlRouterDetail.setColorSchemeResources(R.color.color_1B88EE);
		// A pull simply re-issues the same request; updateUI turns the spinner off when it
		// completes.
		srlRouterDetail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getRouterInfoDetail();//刷新路由器信息详情
			}
		});
		txvRouterName = (TextView) findViewById(R.id.txv_router_name);//路由器名称
		txvRouterModel = (TextView) findViewById(R.id.txv_router_model);//路由器型号
		txvSystemVersion = (TextView) findViewById(R.id.txv__system_version);//系统版本
		txvMacAddress = (TextView) findViewById(R.id.txv_mac_address);//路由器mac地址
		txvCpuContent = (TextView) findViewById(R.id.txv_cpu_content);//CPU型号
		txvCpuStatus = (TextView) findViewById(R.id.txv_cpu_status);//CPU状态
		txvRamInfo = (TextView) findViewById(R.id.txv_ram_info);//内存信息
		txvRamStatus = (TextView) findViewById(R.id.txv_ram_status);//RAM状态
		txvUploadBandwidth = (TextView) findViewById(R.id.txv_upload_bandwidth);//上传带宽
		txvDownloadBandwidth = (TextView) findViewById(R.id.txv_download_bandwidth);//下载带宽
		txvNetworkCompany = (TextView) findViewById(R.id.txv_network_company);//宽带运营商
		txvConnectType = (TextView) findViewById(R.id.txv_connect_type);//连接类型
		txvIpAddress = (TextView) findViewById(R.id.txv_ip_address);//IP地址
		txvDnsInfo = (TextView) findViewById(R.id.txv_dns_info);//DNS信息
		txvGatewayAddress = (TextView) findViewById(R.id.txv_gateway_address);//网关地址
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_router_info_detail);
		Intent intent = getIntent();
		if (intent != null) {
			// Must be read before the first request, because the request query is built from
			// routerId.
			routerId = TextUtils.valueOfNoNull(intent.getStringExtra("RouterId"));
		}
		initView();//初始化控件
		// Runs after initView because updateUI writes into srlRouterDetail and the text views
		// found there.
		getRouterInfoDetail();//获取路由详情
	}
}
