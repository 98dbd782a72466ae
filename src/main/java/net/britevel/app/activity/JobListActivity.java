/*
 * Lists the shop's roles in a two-column grid and opens JobInfoActivity for the tapped one. Each
 * resume fetches the role list, stores it in JobManager and refreshes the grid. Only after that
 * request succeeds does it fetch the permission data, which is also stored in JobManager. The
 * tapped role travels as a serialized extra together with its index, which JobInfoActivity uses to
 * find the same entry in JobManager.getJobs().
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.Serializable;

import net.britevel.app.R;
import net.britevel.app.adapter.JobAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.JobManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/**
 * 角色分类
 */
public class JobListActivity extends BaseActivity {
    private RecyclerView jobList;
    private JobAdapter jobAdapter;
    private LinearLayout activityJobList;
    private TitleView jobTitle;

    /**
     * back() stores the parsed data, and updateUI() with code 0 redraws the grid and then calls
     * getPermissions, so permissions are never requested when the role list fails.
     */
    public void getJob(){
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if(dataInfo != null){
                    JobManager.setJob(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String message) {
                if (code ==0){
                    // notifyDataSetChanged redraws from the list object handed to the adapter in
                    // initView.
                    jobAdapter.notifyDataSetChanged();
                    getPermissions();
                }
            }
        }, true, this, false, "Api/chooseshop/getJobList", "shopId=" + UserInfoManager.getInstance().getShopId());
    }

    /**
     * Only back() does work here; updateUI ignores the result code, so nothing is shown whether
     * the request succeeds or fails.
     */
    public void getPermissions(){
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if(dataInfo != null){
                    JobManager.setPermissionJson(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String message) {

            }
        }, true, this, false, "Api/chooseshop/permissions", "shopId=" + UserInfoManager.getInstance().getShopId());
    }
    private void initView(){
        activityJobList = (LinearLayout) findViewById(R.id.activity_job_list);
        jobList = (RecyclerView) findViewById(R.id.job_list);
        jobTitle = (TitleView) findViewById(R.id.job_title);

        jobTitle.setLeftImage(R.drawable.img_left);
        jobTitle.setTitleText(getString(R.string.job_job));
        jobTitle.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CommonUtil.setTop(activityJobList,this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        jobList.setLayoutManager(gridLayoutManager);
        // The adapter receives the list that JobManager.getJobs() returns at this point.
        jobAdapter = new JobAdapter(this, JobManager.getJobs());
        jobList.setAdapter(jobAdapter);
        jobAdapter.setAreaItemOnClick(new JobAdapter.JobItemOnClick() {
            @Override
            public void itemClick(RelativeLayout tv, int potition) {
                Intent intent = new Intent();
                intent.setClass(JobListActivity.this,JobInfoActivity.class);
                Bundle bundle = new Bundle();
                // The index is passed alongside the role so the detail screen can compare against
                // this same JobManager entry.
                bundle.putSerializable("job",(Serializable) JobManager.getJobs().get(potition));
                bundle.putInt("position",potition);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume reloads the roles after returning from JobInfoActivity, where a
        // save may have changed them.
        getJob();
    }
}
