/*
 * Shows one role's permission groups, lets the user turn every permission on or off at once, and
 * posts the chosen permission ids for that role. The role arrives as a serialized "job" extra and
 * is kept in the static mjob. The list adapter, the select-all handler, reload() and
 * postPermissions() all read and change mjob, and getJob() exposes it outside the class. The
 * "position" extra indexes JobManager.getJobs(), and that entry is the reference state used when
 * select-all is switched off. onResume calls reload(), so the counter text and select-all icon are
 * recomputed from mjob each time the screen comes back to the foreground.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.adapter.PerissionslistAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.Job;
import net.britevel.app.entiy.PermissionsChild;
import net.britevel.app.entiy.PermissionsInfo;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.JobManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.TitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色详情
 */
public class JobInfoActivity extends BaseActivity {
    private TitleView jobInfoTitle;
    private LinearLayout activityJobInfo;
    private TextView jobinfoName;
    private TextView jobinfoPerissions;
    private RecyclerView jobinfoRecyclerview;
    private Button jobinfoQudeing;
    private RelativeLayout jobinfoSelect;
    /**
     * Static, so it outlives this activity instance and holds whichever role was opened most
     * recently; it stays null until initView first runs.
     */
    private static Job mjob = null;
    private PerissionslistAdapter perissionslistAdapter;
    private ImageView jobinfoImageview;

    /**
     * Index of this role in JobManager.getJobs(); falls back to 0 when the extra is absent.
     */
    private int position =0;
    public static Job getJob(){
        return mjob;
    }

    private void initView() {
        Intent intent = getIntent();
        if(intent != null){
            mjob = (Job) intent.getSerializableExtra("job");
            position = intent.getIntExtra("position",0);
        }
        jobInfoTitle = (TitleView) findViewById(R.id.job_info_title);
        activityJobInfo = (LinearLayout) findViewById(R.id.activity_job_info);
        jobinfoName = (TextView) findViewById(R.id.jobinfo_name);
        jobinfoPerissions = (TextView) findViewById(R.id.jobinfo_perissions);
        jobinfoRecyclerview = (RecyclerView) findViewById(R.id.jobinfo_recyclerview);
        jobinfoQudeing = (Button) findViewById(R.id.jobinfo_qudeing);
        jobinfoSelect = (RelativeLayout) findViewById(R.id.jobinfo_select);
        jobinfoImageview = (ImageView) findViewById(R.id.job_info_imageview);
        // The counter is the resource text followed by open/total and a closing bracket, e.g. 3 of
        // 5 open gives the prefix plus "3/5)".
        jobinfoPerissions.setText(getString(R.string.job_perissionsall) + mjob.getOpenpermission() + "/" + mjob.getPermissionnum() + ")");
        jobInfoTitle.setLeftImage(R.drawable.img_left);
        jobInfoTitle.setTitleText(mjob.getName());
        jobInfoTitle.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CommonUtil.setTop(activityJobInfo, this);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        jobinfoRecyclerview.setLayoutManager(ll);
        // The adapter is given mjob's own group list, so the in-place edits made by the select-all
        // handler appear once notifyDataSetChanged is called.
        perissionslistAdapter = new PerissionslistAdapter(getApplicationContext(), mjob.getPermissionsInfos());
        jobinfoRecyclerview.setAdapter(perissionslistAdapter);
        perissionslistAdapter.setOnSelectLinstener(new PerissionslistAdapter.OnSelectLinstener() {
            @Override
            public void select(PermissionsInfo permissionsInfo, int position) {
                Intent intent = new Intent();
                intent.setClass(JobInfoActivity.this, JobDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("permissions", permissionsInfo);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        jobinfoSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When every permission is already open, the tap turns select-all off by copying
                // back the state of the matching JobManager entry rather than clearing everything.
                if (mjob.getOpenpermission().equals(mjob.getPermissionnum())) {
                    //判断和上一个页面保存的数据是否相同
                    if(mjob.getPermissionnum().equals(JobManager.getJobs().get(position).getOpenpermission())){
                        jobinfoImageview.setImageResource(R.drawable.img_select);
                    }else{
                        jobinfoImageview.setImageResource(R.drawable.img_noselect);
                    }
                    //点击全选时不选角色 1/1会变成0/1
                    mjob.setOpenpermission(JobManager.getJobs().get(position).getOpenpermission());
                    //全选后保留在详情休息的选择
                    for (int i = 0; i < mjob.getPermissionsInfos().size(); i++) {
                        ArrayList<PermissionsChild> g = mjob.getPermissionsInfos().get(i).getPermissionsChild();
                        for (int j = 0; j < g.size(); j++) {
                            // Children are matched by group index i and child index j, so mjob and
                            // the reference entry must have groups and children in the same order
                            // and counts.
                            int tempisselect =JobManager.getJobs().get(position).getPermissionsInfos().get(i).getPermissionsChild().get(j).getIsselect();
                            mjob.getPermissionsInfos().get(i).getPermissionsChild().get(j).setIsselect(tempisselect);
                        }
                        // The per-group selected count is copied too, keeping it consistent with
                        // the restored child flags.
                        mjob.getPermissionsInfos().get(i).setGetperissionnum(JobManager.getJobs().get(position).getPermissionsInfos().get(i).getGetperissionnum());
                    }

                } else {
                    jobinfoImageview.setImageResource(R.drawable.img_select);
                    // The open count becomes the total, every child is flagged 1, and each group's
                    // count becomes its child count, e.g. a group with 4 children gets 4.
                    mjob.setOpenpermission(mjob.getPermissionnum());
                    for (PermissionsInfo permissionsInfo : mjob.getPermissionsInfos()) {
                        ArrayList<PermissionsChild> list = permissionsInfo.getPermissionsChild();
                        for (PermissionsChild permissionsChild : list) {
                            permissionsChild.setIsselect(1);
                        }
                        permissionsInfo.setGetperissionnum(permissionsInfo.getPermissionsChild().size());
                    }
                }

                if (perissionslistAdapter != null) {
                    perissionslistAdapter.notifyDataSetChanged();
                    jobinfoPerissions.setText(getString(R.string.job_perissionsall) + mjob.getOpenpermission() + "/" + mjob.getPermissionnum() + ")");
                }
            }
        });

        jobinfoQudeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postPermissions();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_info);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so state changed while another
        // screen was on top is redrawn here.
        reload();
    }

    private void postPermissions() {
        // One flat array holding both child ids and group ids; only an isselect value of 1 counts
        // as chosen.
        JSONArray jsonArray = new JSONArray();
        if (mjob != null) {
            for (PermissionsInfo permissionsInfo : mjob.getPermissionsInfos()) {

                int temp = 0;
                //记录二级里面选择的数量
                for (PermissionsChild permissionsChild : permissionsInfo.getPermissionsChild()) {

                    if (permissionsChild.getIsselect() ==1) {

                        temp++;

                        jsonArray.put(permissionsChild.getId());
                    }
                }
                // A group's id is added after its chosen children, and only if at least one child
                // was chosen: children A=1, B=0, C=1 of group G give [A, C, G].
                if (temp != 0) {
                    jsonArray.put(permissionsInfo.getId());
                }
            }
        }

        JSONObject object = new JSONObject();
        try {
            object.put("permissions", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent as three form fields, with the permission array serialized to a JSON string. On
        // code 0 a success toast appears and the screen closes; otherwise a failure toast appears
        // and the screen stays open.
        CommonUtil.makeThreadPostForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {

            }

            @Override
            public void updateUI(int code, String message) {

                if(code ==0){
                    ToastUtils.show(R.string.job_success);
                    finish();
                }else{
                    ToastUtils.show(R.string.job_failed);
                }
            }
        }, true, this, false, "Api/chooseshop/setPermissions", "shopId=" + UserInfoManager.getInstance().getShopId(), "permissions=" + jsonArray.toString(), "roleId=" + mjob.getId());

    }


    private void reload() {

        if (perissionslistAdapter != null) {
            perissionslistAdapter.notifyDataSetChanged();
            jobinfoPerissions.setText(getString(R.string.job_perissionsall) + mjob.getOpenpermission() + "/" + mjob.getPermissionnum() + ")");
        }
        // The icon shows selected only when the open count equals the total.
        if (mjob.getOpenpermission().equals(mjob.getPermissionnum())) {
            jobinfoImageview.setImageResource(R.drawable.img_select);
        } else {
            jobinfoImageview.setImageResource(R.drawable.img_noselect);
        }
    }
}
