/*
 * Shows alarms in two tabs: the router tab is filled from AlarmManager.getRouterAlarms and the
 * equipment tab from getEquipmentAlarms. One switch serves both tabs, and its on/off state is
 * stored in shared preferences under "alarm_router" or "alarm_equipment", depending on which tab
 * is selected. onCreate builds the views, registers a receiver for "refresh_alarm" and starts a
 * polling request; the request's JSON goes to AlarmManager.setAlarms, and refreshUi then rebuilds
 * the list and the two count badges. pollingType is 3 while the activity is alive and is set back
 * to 1 in onDestroy.
 */
package net.britevel.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.adapter.AlarmAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.Alarm;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.AlarmManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

public class AlarmActivity extends BaseActivity {
    private TitleView alarmTitleview;
    private RecyclerView alarmRecyclerview;
    private LinearLayout alarmEquipmentBut;
    private LinearLayout alarmRouterBut;
    private ImageView routerSwitch;
    private TextView routerRouternum;
    private TextView alarmEquipmentrnum;
    private RelativeLayout alarmEquipmentpoint;
    private RelativeLayout routerRouterpoint;
    private TextView alarmRouter;
    private TextView alarmEquipment;
    private TextView alarmWarm;
    /**
     * The adapter is built over this list, and the code only ever clears and refills this same
     * instance before calling notifyDataSetChanged.
     */
    private ArrayList<Alarm> alarms = new ArrayList<>();
    private AlarmAdapter alarmAdapter;
    private LinearLayout activityAlarm;


    private void initView() {
        alarmRouterBut = (LinearLayout) findViewById(R.id.alarm_router_but);
        alarmEquipmentBut = (LinearLayout) findViewById(R.id.alarm_equipment_but);
        alarmRouter = (TextView) findViewById(R.id.alarm_router);
        alarmEquipment = (TextView) findViewById(R.id.alarm_equipment);
        routerRouterpoint = (RelativeLayout) findViewById(R.id.router_routerpoint);
        alarmEquipmentpoint = (RelativeLayout) findViewById(R.id.alarm_equipmentpoint);
        routerRouternum = (TextView) findViewById(R.id.router_routernum);
        alarmEquipmentrnum = (TextView) findViewById(R.id.alarm_equipmentrnum);
        activityAlarm = (LinearLayout) findViewById(R.id.activity_alarm);
        alarmTitleview = (TitleView) findViewById(R.id.alarm_titleview);
        alarmRecyclerview = (RecyclerView) findViewById(R.id.alarm_recyclerview);
        routerSwitch = (ImageView) findViewById(R.id.router_switch);
        alarmWarm = (TextView) findViewById(R.id.alarm_warm);

        CommonUtil.setTop(activityAlarm, this);
        alarmTitleview.setTitleText(getString(R.string.router_tips));
        // The router tab starts selected. Each tab listener selects its own button and deselects
        // the other, so exactly one tab is selected at any time.
        alarmRouterBut.setSelected(true);
        alarmRouter.setSelected(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        alarmRecyclerview.setLayoutManager(linearLayoutManager);
        alarmAdapter = new AlarmAdapter(this, alarms);
        alarmRecyclerview.setAdapter(alarmAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_alarm");
        // Paired with unregisterReceiver in onDestroy. Each "refresh_alarm" broadcast received in
        // between calls refreshUi.
        registerReceiver(broadcast, filter);


        alarmRouterBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarmRouterBut.setSelected(true);
                alarmRouter.setSelected(true);
                alarmEquipmentBut.setSelected(false);
                alarmEquipment.setSelected(false);
                alarmWarm.setText(getString(R.string.router_alarmtips));
                // Cleared first so that switching tabs replaces the rows instead of appending to
                // the other tab's alarms.
                alarms.clear();
                alarms.addAll(AlarmManager.getRouterAlarms());
                alarmAdapter.notifyDataSetChanged();
                // Only a stored "0" shows the switch as off; any other stored value shows it as
                // on.
                if (CommonUtil.getSharedPrefrences("alarm_router").equals("0")) {
                    routerSwitch.setSelected(false);
                } else {
                    routerSwitch.setSelected(true);
                }
            }
        });

        alarmEquipmentBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarmEquipmentBut.setSelected(true);
                alarmEquipment.setSelected(true);
                alarmRouterBut.setSelected(false);
                alarmRouter.setSelected(false);
                alarmWarm.setText(getString(R.string.router_equipmenttips));
                alarms.clear();
                alarms.addAll(AlarmManager.getEquipmentAlarms());
                alarmAdapter.notifyDataSetChanged();
                // The constant is on the left here, so a null preference value gives false and the
                // switch shows as on.
                if ("0".equals(CommonUtil.getSharedPrefrences("alarm_equipment"))) {
                    routerSwitch.setSelected(false);
                } else {
                    routerSwitch.setSelected(true);
                }
            }
        });

        routerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the preference of whichever tab is selected. Because only one tab is
                // selected, only one of the two branches acts. For example, with the router tab
                // active and the switch on, a tap turns the switch off and saves "alarm_router" as
                // "0".
                if (alarmRouterBut.isSelected()) {
                    if (routerSwitch.isSelected()) {
                        routerSwitch.setSelected(false);
                        CommonUtil.saveSharedPrefrences("alarm_router", "0");
                    } else {
                        routerSwitch.setSelected(true);
                        CommonUtil.saveSharedPrefrences("alarm_router", "1");
                    }
                }
                if (alarmEquipmentBut.isSelected()) {
                    if (routerSwitch.isSelected()) {
                        routerSwitch.setSelected(false);
                        CommonUtil.saveSharedPrefrences("alarm_equipment", "0");

                    } else {
                        routerSwitch.setSelected(true);
                        CommonUtil.saveSharedPrefrences("alarm_equipment", "1");
                    }
                }
            }
        });
        alarmTitleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        initView();
        getData();
        // Set after the request is started and reset to 1 in onDestroy.
        AppConstant.pollingType = 3;
    }


    private void getData() {
        // The callback's back stores any non-null JSON in AlarmManager, and updateUI with index 0
        // redraws the screen. The request goes to the routerPolling path with this shop's id and
        // pollingType=3.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject data, String flag) {
                // When data is null, AlarmManager keeps whatever it already held, so a later
                // refreshUi shows those older alarms.
                if (data != null) AlarmManager.setAlarms(data);
            }

            @Override
            public void updateUI(int index, String stf) {
                if (index == 0) refreshUi();
            }
        }, true, this, false, "router/router/routerPolling",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "pollingType=3 ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcast);
        AppConstant.pollingType = 1;
    }

    /**
     * Refills the list from the selected tab and re-reads that tab's switch preference, so the
     * switch matches the tab after a poll or a broadcast. The badge counts are taken from
     * AlarmManager, independent of the selected tab.
     */
    private void refreshUi() {
        alarms.clear();
        if (alarmRouterBut.isSelected()) {
            alarms.addAll(AlarmManager.getRouterAlarms());
            if (CommonUtil.getSharedPrefrences("alarm_router").equals("0")) {
                routerSwitch.setSelected(false);
            } else {
                routerSwitch.setSelected(true);
            }
        }
        if (alarmEquipmentBut.isSelected()) {
            alarms.addAll(AlarmManager.getEquipmentAlarms());
            if (CommonUtil.getSharedPrefrences("alarm_equipment").equals("0")) {
                routerSwitch.setSelected(false);
            } else {
                routerSwitch.setSelected(true);
            }
        }
        alarmAdapter.notifyDataSetChanged();

        // A badge is shown only for a nonzero count. For example, routerAlarmCount 2 shows the
        // router badge with "2", and printerAlarmCount 0 hides the equipment badge.
        if (AlarmManager.routerAlarmCount != 0) {
            routerRouterpoint.setVisibility(View.VISIBLE);
            routerRouternum.setText(AlarmManager.routerAlarmCount + "");
        } else {
            routerRouterpoint.setVisibility(View.GONE);
        }
        if (AlarmManager.printerAlarmCount != 0) {
            alarmEquipmentpoint.setVisibility(View.VISIBLE);
            alarmEquipmentrnum.setText(AlarmManager.printerAlarmCount + "");
        } else {
            alarmEquipmentpoint.setVisibility(View.GONE);
        }
    }

    /**
     * Created when the activity is constructed, so it already exists when initView registers it.
     */
    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUi();
        }
    };
}
