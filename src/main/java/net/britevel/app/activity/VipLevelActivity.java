/*
 * Shows a shop's member levels as a list and a pie chart, switching between member counts and
 * total charges per level. onCreate binds the views, then getData fetches the levels for the
 * current shop; its callback stores them in VipLevelManager, copies them into vipLevels, refreshes
 * the adapter and redraws the chart through generateData. The two tab listeners set every level's
 * type to 0 or 1 and reset the centre texts text1 and text2, which generateData reads, so those
 * texts must be set before it runs. Tapping a row opens VipDetailActivity for that level.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.adapter.VipLevelAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.PieManager;
import net.britevel.app.entiy.VipLevel;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.manager.VipLevelManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.StringUtil;

import org.json.JSONObject;

public class VipLevelActivity extends BaseActivity {

    private LinearLayout activity_vip_level;
    private RelativeLayout vip_num, vip_money;
    private TextView vip_num_tv, vip_money_tv;
    private View vip_num_view, vip_money_view;
    private RecyclerView viplevel_recyclerview;
    /**
     * The adapter is built on this same list instance, and every refresh empties and refills it in
     * place with clear and addAll.
     */
    private ArrayList<VipLevel> vipLevels = new ArrayList<>();
    private VipLevelAdapter vipLevelAdapter;
    private RelativeLayout viplevel_rl_left;
    private TextView viplevel_num;
    /**
     * text1 is the data set label and the first line of the pie's centre text, and text2 is the
     * total shown under it. Both stay null until updateUI or a tab click sets them, and
     * generateData calls text1.length(), so it must not run before then.
     */
    private String text1, text2;
    private PieChart viplevelPiechartview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_level);
        initView();
        getData();
    }

    /**
     * Builds one slice per level, in list order, each with that level's color. Type 0 uses the
     * member count and type 1 the total charge; a level of any other type adds a color but no
     * entry.
     */
    private void generateData() {
        int count = vipLevels.size(); // 饼块数目
        List<PieEntry> pieEntryList = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            colors.add(vipLevels.get(i).getColor());
            switch (vipLevels.get(i).getType()) {
                case 0:
                    // For example, a level with num 12 under type 0 yields an entry of value 12.0.
                    pieEntryList.add(new PieEntry((float) vipLevels.get(i).getNum()));
                    break;
                case 1:
                    pieEntryList.add(new PieEntry((float) vipLevels.get(i).getTotalCharge()));
                    break;
            }
        }

        PieDataSet pieDataSet = new PieDataSet(pieEntryList, text1);
        // The helper gets the data set before its colors are set; the colors are then applied to
        // that same object.
        PieManager.initPieChart(viplevelPiechartview, pieDataSet);
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);

        pieData.setValueFormatter(new PercentFormatter());  // 设置百分制显示
        pieData.setValueTextSize(10f);  // 设置数据文字大小
        pieData.setValueTextColor(Color.WHITE); // 设置数据文字颜色


        // 设置饼中间文字
        String s = text1 + "\n" + text2;
        // s joins the two texts with a line break, and text1.length() is the offset of that break.
        // For example, "Total" and "42" give "Total\n42" with offset 5.
        viplevelPiechartview.setCenterText(PieManager.generateCenterSpannableText(s, text1.length()));
        viplevelPiechartview.setData(pieData);
    }

    /**
     * Requests the shop's cumulative level data from "Api/vip/getCumulative". back stores the
     * result only when dataInfo is non-null. updateUI does not check code, so it rebuilds the list
     * and chart from whatever VipLevelManager currently holds and always resets the centre texts
     * to the count view.
     */
    private void getData() {
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    VipLevelManager.setVipLevels(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String msg) {
                vipLevels.clear();
                vipLevels.addAll(VipLevelManager.getVipLevels());
                vipLevelAdapter.notifyDataSetChanged();
                text1 = getString(R.string.vip_numtotal);
                // For example, a total_ordernum of 41.6 is rounded to 42 and becomes the text
                // "42".
                text2 = Math.round(VipLevelManager.total_ordernum) + "";
                generateData();
            }
        }, true, this, false, "Api/vip/getCumulative", "shopId=" + UserInfoManager.getInstance().getShopId());
    }

    private void initView() {
        activity_vip_level = (LinearLayout) findViewById(R.id.activity_vip_level);
        vip_num = (RelativeLayout) findViewById(R.id.vip_num);
        vip_money = (RelativeLayout) findViewById(R.id.vip_money);
        vip_num_tv = (TextView) findViewById(R.id.vip_num_tv);
        vip_money_tv = (TextView) findViewById(R.id.vip_money_tv);
        vip_num_view = findViewById(R.id.vip_num_view);
        vip_money_view = findViewById(R.id.vip_money_view);
        viplevel_recyclerview = (RecyclerView) findViewById(R.id.viplevel_recyclerview);
        viplevel_num = (TextView) findViewById(R.id.viplevel_num);
        viplevel_rl_left = (RelativeLayout) findViewById(R.id.viplevel_rl_left);
        CommonUtil.setTop(activity_vip_level, this);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        viplevel_recyclerview.setLayoutManager(ll);

        // Stops the RecyclerView from taking part in nested scrolling.
        viplevel_recyclerview.setNestedScrollingEnabled(false);
        vipLevelAdapter = new VipLevelAdapter(VipLevelActivity.this, vipLevels);
        viplevel_recyclerview.setAdapter(vipLevelAdapter);
        vipLevelAdapter.setVipLevelItemClick(new VipLevelAdapter.VipLevelItemClick() {
            @Override
            public void itemOnClick(int potition) {
                Intent intent = new Intent(VipLevelActivity.this, VipDetailActivity.class);
                Bundle bundle = new Bundle();
                // Both values are turned into strings by concatenation, so a null level name is
                // sent as "null".
                bundle.putString("levelId",vipLevels.get(potition).getLevelId() + "");
                bundle.putString("levelName",vipLevels.get(potition).getLevelName() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Count tab: highlights its own tab, dims the money tab and sets every level to type 0, so
        // the adapter and the pie both switch to member counts. The texts are set before
        // generateData, which reads them.
        vip_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vip_num_view.setVisibility(View.VISIBLE);
                vip_num_tv.setTextColor(getResources().getColor(R.color.white));
                vip_money_view.setVisibility(View.GONE);
                vip_money_tv.setTextColor(getResources().getColor(R.color.color_CDE7FF));

                for (VipLevel vipLevel : vipLevels) {
                    vipLevel.setType(0);
                }

                text1 = getString(R.string.vip_numtotal);
                text2 = "" + Math.round(VipLevelManager.total_ordernum);
                viplevel_num.setText(getString(R.string.vip_person));
                vipLevelAdapter.notifyDataSetChanged();
                generateData();
            }
        });
        // Money tab: the mirror of the count tab with type 1. The centre shows the total charge
        // formatted by StringUtil.getFloatDotStr, and the list header shows the payment label.
        vip_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vip_num_view.setVisibility(View.GONE);
                vip_num_tv.setTextColor(getResources().getColor(R.color.color_CDE7FF));
                vip_money_view.setVisibility(View.VISIBLE);
                vip_money_tv.setTextColor(getResources().getColor(R.color.white));

                for (VipLevel vipLevel : vipLevels) {
                    vipLevel.setType(1);
                }
                text1 = getString(R.string.statistics_all_pay);
                text2 = StringUtil.getFloatDotStr(VipLevelManager.total + "");
                viplevel_num.setText(getString(R.string.statistics_paynum_tv));
                vipLevelAdapter.notifyDataSetChanged();
                generateData();
            }
        });
        viplevel_rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The chart view is only found at the end of initView, so generateData must not be called
        // before initView finishes.
        viplevelPiechartview = (PieChart) findViewById(R.id.viplevelPiechartview);
    }
}
