/*
 * Lists the return records for one returned dish. onCreate reads the title, time text, reason
 * text, a summary ReturnCase and the query filters from the intent, builds the views, then
 * requests the records for the shop. The callback stores the parsed reply in ReturnDishManager,
 * appends its rows to the adapter's list and calls refreshUI. refreshUI fills the header from the
 * passed ReturnCase and shows or hides the empty view.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.adapter.ReturnDetailAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.ReturnCase;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.ReturnDishManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/*
 * 退菜明细界面
 */

public class ReturnDetailActivity extends BaseActivity {
    private TitleView returnDetailTitleview;
    private TextView returnDetailText;
    private TextView tvReturnReason,tvReturnNumber,tvReturnAmount;
    private RecyclerView rvReturnPeople;
    private LinearLayout includeNodata,llReturnDetail;
    private String itemName="";  //点击item传进的item名称
    private String timeType="";  //点击item传进的时间参数
    private String returncase="";  //头部退菜明细item
    /**
     * Taken from the intent and used only for the header's count and amount. The list rows come
     * from the request instead.
     */
    private ReturnCase returnDish = null;  //退菜实体类对象
    private ReturnDetailAdapter returnDetailAdapter;
    /**
     * The adapter holds this same list, so rows are added here and then announced with
     * notifyDataSetChanged.
     */
    private ArrayList<ReturnCase> returnCases = new ArrayList<ReturnCase>();
    /**
     * Both are sent as query parameters. onCreate sets them to 1 when the intent has no value for
     * them.
     */
    private long startTime = 0;
    private long endTime = 0;
    private String gid="";
    private String packageId="";
    private String reasonId="";
    /**
     * Requests the records filtered by reason, gid, packageId and the time range.
     */
    private void getReturnGoodList(){
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject resultInfo, String tag) {
                if(resultInfo!=null){
                    ReturnDishManager.setReturn(resultInfo);
                }
            }

            @Override
            public void updateUI(int result, String msg) {

                // Results are appended, never cleared first. Calling this more than once would
                // duplicate rows. The manager holds this reply's rows only on success.
                ArrayList<ReturnCase> returnCasesDis = ReturnDishManager.getReturnCases();
                // Rows are added only when result is 0 and the manager has at least one row.
                if(result==0 && returnCasesDis!=null && !returnCasesDis.isEmpty()){
                    returnCases.addAll(returnCasesDis);
                }

                // Runs on failure too, so the header is filled even when no rows arrive.
                refreshUI();
            }
        }
        ,true, this, false, "Api/Turnover/getReturnLog",
                "shopId="+ UserInfoManager.getInstance().getShopId()
                ,"reasonId="+reasonId
                ,"gid="+gid
                ,"packageId="+packageId
                ,"startTime="+startTime
                ,"endTime="+endTime);
    }

    private void initView(){
        llReturnDetail = (LinearLayout) findViewById(R.id.ll_return_detail);
        returnDetailTitleview = (TitleView) findViewById(R.id.return_detail_titleview);
        returnDetailTitleview.setTitleText(itemName);
        returnDetailTitleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        returnDetailText = (TextView) findViewById(R.id.return_detail_text);
        returnDetailText.setText(timeType);

        tvReturnReason = (TextView) findViewById(R.id.tv_return_reason);
        tvReturnNumber = (TextView) findViewById(R.id.tv_return_number);
        tvReturnAmount = (TextView) findViewById(R.id.tv_return_amount);
        rvReturnPeople = (RecyclerView) findViewById(R.id.rv_return_people);
        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);

        CommonUtil.setTop(llReturnDetail,this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvReturnPeople.setLayoutManager(linearLayoutManager);

        // Built over returnCases, which getReturnGoodList fills later.
        returnDetailAdapter=new ReturnDetailAdapter(this,returnCases);
        rvReturnPeople.setAdapter(returnDetailAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_detail);
        Intent intent = getIntent();
        if(intent!=null){
            itemName=intent.getStringExtra("itemname");
            timeType=intent.getStringExtra("timetype");
            returncase=intent.getStringExtra("returncase");
            returnDish = (ReturnCase) intent.getSerializableExtra("returndish");
            // Both timestamps fall back to 1 when the extra is absent.
            startTime = intent.getLongExtra("startTime",1);
            endTime = intent.getLongExtra("endTime",1);
            gid = intent.getStringExtra("gid");
            packageId = intent.getStringExtra("packageId");
            reasonId = intent.getStringExtra("reasonId");
        }
        // Runs after the extras are read, because it puts itemName and timeType into the title and
        // the text view.
        initView();
        getReturnGoodList();
    }

    private void refreshUI(){
        tvReturnReason.setText(returncase);
        // The count is rounded to a whole number. For example, 2.5 shows as 3.
        tvReturnNumber.setText(""+ Math.round(returnDish.getReturnnum()));
        // consume is held as a string. It is parsed to a double and then formatted by
        // CommonUtil.DecimalFormat.
        tvReturnAmount.setText(CommonUtil.DecimalFormat(Double.parseDouble(returnDish.getConsume())));
        // The empty view depends only on the rows in the list. The header is filled either way.
        if(returnCases.isEmpty()){
            includeNodata.setVisibility(View.VISIBLE);
        }else {
            includeNodata.setVisibility(View.GONE);
        }
        returnDetailAdapter.notifyDataSetChanged();
    }
}
