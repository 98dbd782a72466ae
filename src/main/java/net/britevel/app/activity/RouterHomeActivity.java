/*
 * Shows the shop's routers one at a time, with status colours, a total alarm count and a simulated
 * "optimise" action. onCreate requests the router list; back() stores the parsed result in
 * RouterManager, and a successful updateUI() copies it into the local routers list and selects the
 * first one. The "refresh_router" broadcast re-reads RouterManager, keeping the current selection
 * by id when it still exists. detailstatus is shared by the optimise button, the detail button and
 * the delayed worker, and decides what a tap on the detail button does.
 */
package net.britevel.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.date.ArrayDataDemo;
import net.britevel.app.date.OptionsWindowHelper;
import net.britevel.app.date.widget.CharacterPickerWindow;
import net.britevel.app.entiy.Router;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.RouterManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 路由器首页页面
 */
public class RouterHomeActivity extends BaseActivity {

	private TextView routerOptimalBut;//路由器优化
	private RelativeLayout routerDetailBut;//路由器详情
	private ImageView routerStatus;//路由器状态详情图标
	private TextView routerStatusTv;//路由器状态详情文字
	private ImageView routerStatusIv;//路由器状态图标
	private TextView routerDetailTv;//路由器详情按钮文字
	private ImageView routerDetailIv;//路由器详情按钮图标
	private RelativeLayout viewRlLeft;//左上返回按钮
	private TextView routerStatusNum;//路由器优化缓存大小文字
	private RelativeLayout routerRl;//路由器名字选择栏
	private TextView routerTitle;//路由器名字
	private ImageView routerImage;//是否有告警图片
	private TextView couterNum;//总告警数
	private LinearLayout activityRouterHome;//底色view
	private RelativeLayout couterWarm;//告警中心
	private RelativeLayout couterSetting;//路由器设置
	private RelativeLayout couterEquipment;//设备管理
	private Animation operatinganim;//优化动画效果
	private int routerstatus = 0;//全局路由器状态
	private int detailstatus = 0;//全局路由器详情状态 0详情 1优化中 2优化完成
	/**
	 * Null until the first load or broadcast picks a router. It is replaced by the picker,
	 * refreshUi and the broadcast receiver.
	 */
	private Router mRouter;//当前选中路由器
	/**
	 * 路由器优化开线程
	 */
	Runnable routeroptimal = new Runnable(){
		// Runs on a plain thread so the 3-second wait stays off the UI thread. The result is then
		// posted back to the UI thread.
		public void run() {
			try{
				Thread.sleep(3000);
				runOnUiThread(new Runnable() {
					public void run() {
						// A cancel in the meantime (refreshOptimal) or a router switch
						// (routerRefresh) resets detailstatus to 0. The finished result is then
						// silently dropped.
						if(detailstatus==1){
							routerStatus.clearAnimation();
							routerStatus.setImageResource(R.drawable.img_router_normal);
							routerDetailTv.setText(getString(R.string.router_optimalsuccess));
							routerStatusTv.setText(getString(R.string.router_optimalcache));
							routerStatusNum.setVisibility(View.VISIBLE);
							// The +100-100 cancels out, leaving random*255+1 in [1, 256),
							// truncated to 1..255. For example, 0.5 gives 128.5 and shows "128M".
							int num = (int) (Math.random()*255+100-100+1);
							routerStatusNum.setText(num+"M");
							// State 2 makes the next tap on the detail button hide this number and
							// restore the normal layout.
							detailstatus = 2;
						}
					}
				});
				} catch(InterruptedException e){
					e.printStackTrace();
				}
		}
	};
	/**
	 * Local copy of RouterManager's list, cleared and refilled by refreshUi and the broadcast. The
	 * picker and the equipment screen read it.
	 */
	private ArrayList<Router> routers=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_router_home);
		// initView must run first, because the request callbacks write into the views it looks up.
		initView();
		getHomeData();
	}

	/**
	 * 获得所有路由器 包括总告警信息
	 */
	private void getHomeData() {
		// refreshUi reads RouterManager.getRouters(), so it depends on back() having stored the
		// response there. A non-zero resultCode leaves the screen unfilled.
		CommonUtil.makeThreadGetForUI(new HttpCallBack() {
			@Override
			public void updateUI(int resultCode, String msg) {
				if (resultCode == 0) {
					refreshUi();//调用刷新屏幕
				}
			}

			@Override
			public void back(JSONObject dataInfo, String method) {
				if (dataInfo != null) {
					RouterManager.setRouters(dataInfo);//设置路由器实体类集合到全局单例
				}
			}
		}, true, this, false, "router/router/routerPolling", "shopId=" + UserInfoManager.getInstance().getShopId(), "pollingType=2");
	}

	/**
	 * 初始化控件 定义控件 组合界面
	 */
	private void initView() {
		routerOptimalBut = (TextView) findViewById(R.id.router_optimal_but);
		routerDetailBut = (RelativeLayout) findViewById(R.id.router_detail_but);
		routerStatus = (ImageView) findViewById(R.id.router_status);
		routerStatusTv = (TextView) findViewById(R.id.router_status_tv);
		routerStatusIv = (ImageView) findViewById(R.id.router_status_iv);
		routerDetailTv = (TextView) findViewById(R.id.router_detail_tv);
		routerDetailIv = (ImageView) findViewById(R.id.router_detail_iv);
		viewRlLeft = (RelativeLayout) findViewById(R.id.view_rl_left);
		routerStatusNum = (TextView) findViewById(R.id.router_status_num);
		routerRl = (RelativeLayout) findViewById(R.id.router_rl);
		routerTitle = (TextView) findViewById(R.id.router_title);
		routerImage = (ImageView) findViewById(R.id.router_image);
		couterNum = (TextView) findViewById(R.id.couter_num);
		activityRouterHome = (LinearLayout) findViewById(R.id.activity_router_home);
		couterWarm = (RelativeLayout) findViewById(R.id.couter_warm);
		couterSetting=(RelativeLayout) findViewById(R.id.couter_setting);
		couterEquipment=(RelativeLayout) findViewById(R.id.couter_equipment);
		CommonUtil.setTop(activityRouterHome, this);
		operatinganim = AnimationUtils.loadAnimation(this, R.anim.router_tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatinganim.setInterpolator(lin);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("refresh_router");
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// this activity.
		registerReceiver(broadcast,intentFilter);
		// 告警信息
		couterWarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(RouterHomeActivity.this, AlarmActivity.class);
				startActivity(intent);
			}
		});
		couterSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(RouterHomeActivity.this, RouterSettingActivity.class);
				startActivity(intent);
			}
		});
		couterEquipment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The whole local list goes to the equipment screen under the "shebei" key, not
				// just the selected router.
				intent.putExtra("shebei",routers);
				intent.setClass(RouterHomeActivity.this, RouterEquipmentActivity.class);
				startActivity(intent);
			}
		});
		// 选择路由器
		routerRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ArrayDataDemo.setRouter(routers);
				CharacterPickerWindow window = OptionsWindowHelper.builder(RouterHomeActivity.this, new OptionsWindowHelper.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(String options1, String options2, String options3) {
						// Matching is by display name. If several routers share a name, each match
						// is selected and redrawn in turn, so the last one wins.
						for(Router router:routers){
							if(router.getRouterName().equals(options1)){
								mRouter=router;
								routerRefresh();
							}
						}
					}
				});
				window.setTitleText(getString(R.string.router_select));
				window.setIsShowDay(false);//是否显示天
				window.setIsShowMonth(false);//是否显示月
				if (null != window) {
					window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		//执行优化
		routerOptimalBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button hides itself and state becomes 1, so a second worker cannot be
				// started while one is pending.
				if(operatinganim!=null){
					routerStatus.setImageResource(R.drawable.img_router_optimal);
					routerStatus.startAnimation(operatinganim);
					routerOptimalBut.setVisibility(View.GONE);
					routerStatusIv.setVisibility(View.GONE);
					routerStatusTv.setText(getString(R.string.router_optimaling));
					routerDetailTv.setText(getString(R.string.router_canceloptimal));
					routerDetailIv.setVisibility(View.GONE);
					detailstatus=1;
					new Thread(routeroptimal).start();
				}
			}
		});
		//详情，优化中与优化完成点击事件
		routerDetailBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 opens the detail screen for mRouter. 1 cancels a running optimisation. 2
				// dismisses a finished result. Both 1 and 2 end in state 0 via refreshOptimal.
				switch (detailstatus) {
				case 0://查看详情
					Intent intent=new Intent();
					intent.putExtra("router",mRouter);
					intent.setClass(RouterHomeActivity.this, RouterDetailActivity.class);
					startActivity(intent);
					break;
				case 1://优化中
					// Only the view is stopped here; the sleeping worker keeps running. It sees
					// detailstatus set back to 0 by refreshOptimal and does nothing.
					routerStatus.clearAnimation();
					routerStatus.setImageResource(R.drawable.img_router_normal);
					refreshOptimal();
					break;
				case 2://优化完毕
					routerStatusNum.setVisibility(View.GONE);
					refreshOptimal();
					break;

				default:
					break;
				}
			}
		});
		// 返回
		viewRlLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcast);
		// refreshUi sets this to 2 before finishing on an empty list; leaving the screen by any
		// path stores 1.
		AppConstant.pollingType=1;
	}

	/**
	 * 刷新优化中嘚优化快状态
	 */
	private void refreshOptimal(){
		// Restores the detail label, status icon, optimise button and status text. The background
		// colour and status icon image set by routerRefresh are left alone. A status outside 1..3
		// leaves the text as it was.
		detailstatus=0;
		routerDetailTv.setText(getString(R.string.router_detail));
		routerStatusIv.setVisibility(View.VISIBLE);
		routerOptimalBut.setVisibility(View.VISIBLE);
		if (mRouter.getRouterStatus() == 1) {
			routerStatusTv.setText(getString(R.string.router_normal));
		} else if (mRouter.getRouterStatus() == 2) {
			routerStatusTv.setText(getString(R.string.router_warm));
		} else if (mRouter.getRouterStatus() == 3) {
			routerStatusTv.setText(getString(R.string.router_error));
		}
	}

	/**
	 * 刷新UI
	 */
	private void refreshUi(){
		// Clearing first keeps routers an exact copy of RouterManager's list rather than growing
		// on each load.
		routers.clear();
		routers.addAll(RouterManager.getRouters());
		if(routers.size()>=1){
			mRouter=routers.get(0);
			routerRefresh();
		}else{
			// With no routers there is nothing to show, so the screen closes after the toast.
			AppConstant.pollingType=2;
			ToastUtils.show(R.string.router_norouter);
			finish();
		}
	}

	/**
	 * 刷新路由器信息
	 */
	private void routerRefresh() {
		// Redraws everything for mRouter; the caller must set it first. The alarm count is the
		// global RouterManager.allalarm, not the selected router's. For example, 3 shows "3"
		// followed by the router_tai text, and the alarm image appears.
		routerTitle.setText(mRouter.getRouterName());
		// 是否有总告警信息
		if (RouterManager.allalarm > 0) {
			couterNum.setText(RouterManager.allalarm+getString(R.string.router_tai));
			routerImage.setVisibility(View.VISIBLE);
		} else {
			couterNum.setText("0"+getString(R.string.router_tai));
			routerImage.setVisibility(View.GONE);
		}
		//路由器详情优化快默认设置
		detailstatus=0;
		// Any optimisation in progress or finished is reset to the plain detail state here.
		routerDetailTv.setText(getString(R.string.router_detail));
		routerStatusIv.setVisibility(View.VISIBLE);
		routerStatusNum.setVisibility(View.GONE);
		// 路由器状态信息
		switch (mRouter.getRouterStatus()) {
		case 1:// 正常
			routerStatusTv.setText(getString(R.string.router_normal));
			activityRouterHome.setBackgroundResource(R.color.color_1B88EE);
			routerStatusIv.setImageResource(R.drawable.img_router);
			// Only a normal router (status 1) offers optimisation; warning and error states hide
			// the button.
			routerOptimalBut.setVisibility(View.VISIBLE);
			break;
		case 2:// 警告
			routerStatusTv.setText(getString(R.string.router_warm));
			activityRouterHome.setBackgroundResource(R.color.color_FFC801);
			routerStatusIv.setImageResource(R.drawable.img_router_warm);
			routerOptimalBut.setVisibility(View.GONE);
			break;
		case 3://错误
			routerStatusTv.setText(getString(R.string.router_error));
			activityRouterHome.setBackgroundResource(R.color.color_EA3B44);
			routerStatusIv.setImageResource(R.drawable.img_router_error);
			routerOptimalBut.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * 刷新路由器广播
	 */
	BroadcastReceiver broadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The list is rebuilt from RouterManager, then mRouter is re-pointed to the fresh
			// object with the same id so its status is current.
			routers.clear();
			routers.addAll(RouterManager.getRouters());
			// Set when the previous selection is still in the refreshed list; otherwise the first
			// router is selected.
			boolean temp=false;
			for(Router router:routers){
				// Before the first load has set mRouter there is nothing to match, so the first
				// entry is taken below.
				if(mRouter!=null&&router.getRouterId()==mRouter.getRouterId()){
					mRouter=router;
					temp=true;
				}
			}
			if(!temp){
				// An empty refreshed list leaves the screen as it is.
				if(routers.isEmpty()){
					return;
				}
				mRouter = routers.get(0);
			}
			routerRefresh();
		}
	};
}
