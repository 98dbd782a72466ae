/*
 * Shows a shop's staff as a grid under a horizontal row of job tabs. onCreate starts a chain of
 * requests: the job list is fetched first, and only a result code of 0 leads to the staff request,
 * whose completion calls refreshData. refreshData rebuilds the tabs as a leading "all" tab plus
 * one tab per job, grouping staff by role name. jobs and staffs are the same list objects the
 * adapters hold, so they are cleared and refilled in place, then the adapters are notified.
 */
package net.britevel.app.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.adapter.StaffAdapter;
import net.britevel.app.adapter.StaffMenuAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.Job;
import net.britevel.app.entiy.Staff;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.StaffManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;

import org.json.JSONObject;

public class StaffActivity extends BaseActivity {

	private RecyclerView staffRecycleJob, staffRecycleStaff;
	private LinearLayout activityStaff;
	private RelativeLayout staffRlChange;
	/**
	 * Both lists are handed to the adapters in initView and are never reassigned. Changes to them
	 * only show after notifyDataSetChanged.
	 */
	private ArrayList<Job> jobs = new ArrayList<Job>();
	private ArrayList<Staff> staffs = new ArrayList<Staff>();
	private StaffAdapter staffAdapter;
	private LinearLayout includeNodata;

	private StaffMenuAdapter staffMenuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff);
		
		// Requests start before initView runs. refreshData uses both adapters, which only exist
		// once initView has run.
		getJobList();
		initView();
	}

	public void getJobList() {
		CommonUtil.makeThreadGetForUI(new HttpCallBack() {

			@Override
			public void back(JSONObject dataInfo, String method) {
				if (dataInfo != null) {
					StaffManager.setJob(dataInfo);
				}

			}

			@Override
			public void updateUI(int code, String message) {
				// Any non-zero code stops the chain, so the staff list is never requested and the
				// tabs stay empty.
				if (code == 0) {
					getStaffList();
				}
			}
		}, true, this, false,
				"Api/chooseshop/getJobList", "shopId="
						+ UserInfoManager.getInstance().getShopId());

	}

	public void getStaffList() {

		CommonUtil.makeLoginThreadPostForUI(new HttpCallBack() {

			@Override
			public void back(JSONObject dataInfo, String method) {
				if (dataInfo != null) {
					StaffManager.setManagerStaff(dataInfo);
				}

			}

			@Override
			public void updateUI(int code, String message) {
				// Runs for every result code. On failure it rebuilds from whatever StaffManager
				// already holds.
				refreshData();
			}
		}, false, this, false,
				"shop/getStaffList", "shopId="
						+ UserInfoManager.getInstance().getShopId());
	}

	public void initView() {
		staffRecycleJob = (RecyclerView) findViewById(R.id.staff_recycle_job);
		staffRecycleStaff = (RecyclerView) findViewById(R.id.staff_recycle_staff);
		activityStaff = (LinearLayout) findViewById(R.id.activity_staff);
		staffRlChange = (RelativeLayout) findViewById(R.id.staff_rl_change);

		includeNodata = (LinearLayout) findViewById(R.id.include_nodata);

		if (Build.VERSION.SDK_INT == 19) {
			activityStaff.setPadding(0, CommonUtil.getStatusBarHeight(this), 0,
					0);
		}
		LinearLayoutManager jobManager = new LinearLayoutManager(this);
		jobManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		staffRecycleJob.setLayoutManager(jobManager);
		staffMenuAdapter= new StaffMenuAdapter(this, jobs);
		staffRecycleJob.setAdapter(staffMenuAdapter);

		GridLayoutManager staffManager = new GridLayoutManager(this, 2);
		staffRecycleStaff.setLayoutManager(staffManager);

		staffAdapter = new StaffAdapter(this, staffs);
		staffRecycleStaff.setAdapter(staffAdapter);
		
		// Tab 0 is the "all" tab that refreshData adds in front of the server's jobs.
		staffMenuAdapter.setSeclection(0);
		staffMenuAdapter.setAreaItemOnClick(new StaffMenuAdapter.AreaItemOnClick() {

			@Override
			public void itemClick(LinearLayout tv, int postion) {
				staffMenuAdapter.setSeclection(postion);
				staffMenuAdapter.notifyDataSetChanged();
				// Copies the tapped job's staff into the shared list rather than replacing it, so
				// the grid adapter keeps seeing the same list.
				staffs.clear();
				staffs.addAll(jobs.get(postion).getChildstaffs());
				staffAdapter.notifyDataSetChanged();
				
				if (staffs == null||staffs.isEmpty()) {
					includeNodata.setVisibility(View.VISIBLE);
				} else {
					includeNodata.setVisibility(View.GONE);
				}

			}
		});
		
		staffRlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	finish();
            }
        });

	}

	public void refreshData() {

		// Both lists are emptied first so repeated calls do not duplicate tabs or staff.
		staffs.clear();
		jobs.clear();

		// First tab holds all staff
		Job firstjob = new Job();
		firstjob.setName(getString(R.string.staff_text_all));
		firstjob.setChildstaffs(StaffManager.getStaffs());
		jobs.add(firstjob);

		jobs.addAll(StaffManager.getJobs());
		// Group staff under each job by matching role name
		for (int i = 1; i < jobs.size(); i++) {
			ArrayList<Staff> childstaffs = new ArrayList<Staff>();
			for (int j = 0; j < StaffManager.getStaffs().size(); j++) {
				if (StaffManager.getStaffs().get(j).getRolename()
						.equals(jobs.get(i).getName())) {
					childstaffs.add(StaffManager.getStaffs().get(j));
				}
			}
			jobs.get(i).setChildstaffs(childstaffs);
		}
		
		
		// The grid shows the "all" tab's staff after each refresh.
		staffs.addAll(jobs.get(0).getChildstaffs());
		staffAdapter.notifyDataSetChanged();
		staffMenuAdapter.notifyDataSetChanged();
		
	}

}
