/*
 * Lets the user pick which child permissions of one permission group a job gets, then writes the
 * choice back to the job held by JobInfoActivity. The group arrives as a serialized intent extra
 * along with its index in the job's list. Each row toggle and the select-all control flip child
 * isselect flags, keep the group's selected count in step and redraw the count/total label, while
 * reLoadUI derives the select-all icon from that count. Nothing reaches the job until the confirm
 * button replaces the group's children and count and shifts the job's overall open-permission
 * count by the difference.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.adapter.JobDetailAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.PermissionsChild;
import net.britevel.app.entiy.PermissionsInfo;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.widget.TitleView;

/**
 * 岗位权限细化
 */
public class JobDetailActivity extends BaseActivity {

    //根布局
    private RelativeLayout activityJobDetail;
    //recycleview
    private RecyclerView jobDetailRecycleview;
    //标题
    private TitleView jobDetailTitle;
    //说明已获得权限
    private TextView jobdetailPerissions;
    //全选
    private RelativeLayout jobDetailSelectall;
    //状态
    private ImageView jobdetailImageview;
    //文字说明
    private TextView jobDetailSelectallTv;
    //确认
    private Button jobdetailQudeing;

    //传过来的权限内容
    private PermissionsInfo mpermissionsInfo;

    /**
     * Index of this group within the job's permission list; the confirm handler uses this field,
     * not the row position that the select callback receives.
     */
    private int position = 0;

    public void initView() {
        // The extras must be read first, because reLoadUI and the label below both dereference
        // mpermissionsInfo.
        Intent intent = getIntent();
        if (!(intent == null)) {
            mpermissionsInfo = (PermissionsInfo) intent.getSerializableExtra("permissions");
            position = intent.getIntExtra("position", 0);
        }
        activityJobDetail = (RelativeLayout) findViewById(R.id.activity_job_detail);
        jobDetailRecycleview = (RecyclerView) findViewById(R.id.job_detail_recycleview);
        jobDetailTitle = (TitleView) findViewById(R.id.job_detail_title);
        jobdetailPerissions = (TextView) findViewById(R.id.jobdetail_perissions);
        jobDetailSelectall = (RelativeLayout) findViewById(R.id.job_detail_selectall);
        jobdetailImageview = (ImageView) findViewById(R.id.jobdetail_imageview);
        jobDetailSelectallTv = (TextView) findViewById(R.id.job_detail_selectall_tv);
        jobdetailQudeing = (Button) findViewById(R.id.jobdetail_qudeing);

        //判断全选按钮的状态
        reLoadUI();
        // The label is the job_detail string followed by selected/total and a closing parenthesis,
        // e.g. 3/5).
        jobdetailPerissions.setText(getString(R.string.job_detail) + mpermissionsInfo.getGetperissionnum() + "/" + mpermissionsInfo.getPermissionsChild().size() + ")");//文字内容


        jobDetailTitle.setLeftImage(R.drawable.img_left);
        jobDetailTitle.setTitleText(getString(R.string.job_changeperissions));
        jobDetailTitle.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommonUtil.setTop(activityJobDetail, this);

        //设置展示内容
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        jobDetailRecycleview.setLayoutManager(ll);
        //列表适配器
        final JobDetailAdapter perissionslistAdapter = new JobDetailAdapter(getApplicationContext(), mpermissionsInfo.getPermissionsChild());
        jobDetailRecycleview.setAdapter(perissionslistAdapter);
        perissionslistAdapter.setOnSelectLinstener(new JobDetailAdapter.OnSelectLinstener() {
            @Override
            public void select(PermissionsChild permissionsChild, int position) {
                //判断选择的状态
                if (permissionsChild.getIsselect() == 0) {//未选中
                    permissionsChild.setIsselect(1);
                    // The count is adjusted incrementally rather than recounted, so it stays
                    // correct only while every change goes through these handlers.
                    mpermissionsInfo.setGetperissionnum(mpermissionsInfo.getGetperissionnum() + 1);
                } else if (permissionsChild.getIsselect() == 1) {//选中
                    permissionsChild.setIsselect(0);
                    mpermissionsInfo.setGetperissionnum(mpermissionsInfo.getGetperissionnum() - 1);
                }

                jobdetailPerissions.setText(getString(R.string.job_detail) + mpermissionsInfo.getGetperissionnum() + "/" + mpermissionsInfo.getPermissionsChild().size() + ")");//文字内容
                perissionslistAdapter.notifyDataSetChanged();
                //判断全选按钮的状态
                reLoadUI();
            }
        });

        jobDetailSelectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 5 of 5 selected clears all and sets 0, while 3 of 5 selects all and
                // sets 5. An empty group has count 0, so it takes the select-all branch, stays at
                // 0 and shows the selected icon.
                if (mpermissionsInfo.getGetperissionnum() == mpermissionsInfo.getPermissionsChild().size() && mpermissionsInfo.getGetperissionnum() != 0) {//全是选择状态
                    //切换为未全选状态
                    jobdetailImageview.setImageResource(R.drawable.img_noselect);
                    mpermissionsInfo.setGetperissionnum(0);
                    for (PermissionsChild permissionsChild : mpermissionsInfo.getPermissionsChild()) {
                        permissionsChild.setIsselect(0);
                    }
                } else {//未全选,进行全选
                    jobdetailImageview.setImageResource(R.drawable.img_select);
                    mpermissionsInfo.setGetperissionnum(mpermissionsInfo.getPermissionsChild().size());
                    for (PermissionsChild permissionsChild : mpermissionsInfo.getPermissionsChild()) {
                        permissionsChild.setIsselect(1);
                    }
                }


                jobdetailPerissions.setText(getString(R.string.job_detail) + mpermissionsInfo.getGetperissionnum() + "/" + mpermissionsInfo.getPermissionsChild().size() + ")");//文字内容
                perissionslistAdapter.notifyDataSetChanged();
            }
        });
        //点击效果

        jobdetailQudeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更换值，退出
                if (JobInfoActivity.getJob() != null && mpermissionsInfo != null) {
                    // Example: the job has 12 open permissions and this group had 4 and now has 6,
                    // so temp is 12-4=8 and the stored total becomes "14". openpermission is held
                    // as a string, so it is parsed and rebuilt.
                    int temp = Integer.parseInt(JobInfoActivity.getJob().getOpenpermission()) - JobInfoActivity.getJob().getPermissionsInfos().get(position).getGetperissionnum();
                    JobInfoActivity.getJob().getPermissionsInfos().get(position).setPermissionsChild(mpermissionsInfo.getPermissionsChild());
                    JobInfoActivity.getJob().getPermissionsInfos().get(position).setGetperissionnum(mpermissionsInfo.getGetperissionnum());
                    JobInfoActivity.getJob().setOpenpermission(temp + mpermissionsInfo.getGetperissionnum() + "");
                }

                // The screen closes whether or not the job was updated; when the job or
                // mpermissionsInfo is null, nothing is written back.
                JobDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        initView();
    }

    /**
     * 刷新ui
     */
    public void reLoadUI() {
        // Shows the selected icon only when every child is selected and there is at least one; an
        // empty group always shows unselected here.
        if (mpermissionsInfo.getGetperissionnum() == mpermissionsInfo.getPermissionsChild().size() && mpermissionsInfo.getGetperissionnum() != 0) {//全是选择状态
            jobdetailImageview.setImageResource(R.drawable.img_select);
        } else {//未全选状态
            jobdetailImageview.setImageResource(R.drawable.img_noselect);
        }
    }
}
