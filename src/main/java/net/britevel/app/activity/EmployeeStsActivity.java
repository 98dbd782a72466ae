/*
 * Shows per-staff figures for one shop and one calendar month, grouped into job-title tabs, with
 * sorting, name search and month navigation. Startup runs in order: onCreate builds the views,
 * then getJob loads job titles, which chains to getEmployeeList. Each employee response lands in
 * EmployeeManager, and refreshData rebuilds the tab list and the visible staff list from there.
 * The list fields are shared in place with the two adapters. calStartDate is the single source of
 * the selected month: the arrows, the picker and setDate all read or write it, and setDate turns
 * it into the request's time range.
 */
package net.britevel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.britevel.app.R;
import net.britevel.app.adapter.EmployeeAdapter;
import net.britevel.app.adapter.EmployeeInfoAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.date.ArrayDataDemo;
import net.britevel.app.date.OptionsWindowHelper;
import net.britevel.app.date.widget.CharacterPickerWindow;
import net.britevel.app.dialog.AlertDialog;
import net.britevel.app.entiy.EmployeeInfo;
import net.britevel.app.entiy.JobTitle;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.EmployeeManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/**
 * Activity that also serves as the click listener for the search cancel button, the clear button,
 * both month arrows and the date label; onClick routes them by view id.
 */
public class EmployeeStsActivity extends BaseActivity implements View.OnClickListener{
    private TitleView employeeTitleview;
    private AlertDialog dialogSetting;
    /**
     * Backing list for the tab adapter, filled only by refreshData. Index 0 is always a synthetic
     * entry holding every employee, and the fetched job titles follow it.
     */
    private ArrayList<JobTitle> jobTitles=new ArrayList<>();
    private EmployeeAdapter employeeAdapter;
    private RecyclerView employeeRecycle;
    private Context context;
    /**
     * Backing list of the staff adapter, which keeps this same reference, so it is only ever
     * cleared and refilled, never reassigned. It holds the current tab's staff or the search
     * matches.
     */
    private ArrayList<EmployeeInfo> employeeInfos=new ArrayList<>();
    private EmployeeInfoAdapter employeeInfoAdapter;
    private RecyclerView employeeRecycleSts;
    private RelativeLayout rlSerchEmployee;
    private Button btSerchCancel;
    private EditText etEmployeeName;
    private RelativeLayout rlSerchClear;
    private LinearLayout employeeLl1;
    private RelativeLayout employeeLl2;
    private Animation SearchHiddenAction;
    private Animation SearchShowAction;
    private LinearLayout employeeNosearch;
    private LinearLayout includeNodata;
    private LinearLayout activityEmployee;
    private RelativeLayout employeeSortRl;
    private TextView employeeSort;
    private ImageView employeeSortIv;
    /**
     * Selects the comparator in refreshSort: 0 and 1 sort by typeOpen ascending and descending, 2
     * and 3 by openOrderMoney ascending and descending. It starts at 1.
     */
    private int sort=1;
    /**
     * Index of the selected tab in jobTitles. It survives refreshData, so a reload keeps showing
     * the same tab.
     */
    private int position=0;
    private ImageView ivLeft,ivRight;
    private TextView tvDate;
    /**
     * Start and end of the selected month in epoch seconds (milliseconds divided by 1000), set by
     * setDate and sent as startTime and endTime.
     */
    private long starttime;
    private long endtime;

    //**************************日期列表**************************
    private Calendar calStartDate = Calendar.getInstance();
    /**
     * Zero-based month copied from calStartDate by getDateForMonth before each arrow step. The
     * picker callback stores a one-based value here, but the arrows reload the field before using
     * it.
     */
    private int iMonthViewCurrentMonth = 0;
    private int iMonthViewCurrentYear = 0;

    /**
     * Month labels from December down to January; the picker builder indexes this list by loop
     * counter, so months appear in descending order.
     */
    private List<String> monthList = new LinkedList<String>() {
        {
            add("12");
            add("11");
            add("10");
            add("9");
            add("8");
            add("7");
            add("6");
            add("5");
            add("4");
            add("3");
            add("2");
            add("1");
        }
    };
    //当前月份日期赋值
    private void getDateForMonth() {
        // Refreshes the working year and month from calStartDate so that setPrevViewItem and
        // setNextViewItem step from the month actually shown.
        iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
        iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
    }
    /**
     * Requests staff logs for the shop and the current starttime to endtime range. back stores
     * non-null data in EmployeeManager, and updateUI then calls refreshData whatever the code is,
     * so a failed request still redraws from what EmployeeManager already holds.
     */
    public void getEmployeeList() {
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    EmployeeManager.setEmployee(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String message) {
                refreshData();
            }
        }, true, EmployeeStsActivity.this, false, "Api/StaffLog/getList", "shopId=" + UserInfoManager.getInstance().getShopId(), "startTime=" + starttime, "endTime=" + endtime);
    }
    /**
     * Loads the shop's job titles into EmployeeManager, then requests the employee list only when
     * updateUI reports code 0, so titles exist before staff are grouped by them.
     */
    public void getJob() {
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    EmployeeManager.setJob(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String message) {
                if (code == 0) {
                    getEmployeeList();
                }
            }
        }, true, EmployeeStsActivity.this, false, "Api/chooseshop/getJobList", "shopId=" + UserInfoManager.getInstance().getShopId());
    }

    /**
     * Binds views and wires every listener and adapter. It ends with setDate, which already
     * requests the employee list once; getJob in onCreate requests it again after the titles
     * arrive.
     */
    public void initView() {
        employeeTitleview = (TitleView) findViewById(R.id.employee_titleview);
        rlSerchEmployee = (RelativeLayout) findViewById(R.id.rl_serch_employee);
        btSerchCancel = (Button) findViewById(R.id.bt_serch_cancel);
        btSerchCancel.setOnClickListener(this);
        etEmployeeName = (EditText) findViewById(R.id.et_employee_name);
        rlSerchClear = (RelativeLayout) findViewById(R.id.rl_serch_clear);
        rlSerchClear.setOnClickListener(this);
        employeeRecycle = (RecyclerView) findViewById(R.id.employee_recycle);
        employeeRecycleSts= (RecyclerView) findViewById(R.id.employee_recycle_sts);
        activityEmployee = (LinearLayout) findViewById(R.id.activity_employee);
        employeeLl1 = (LinearLayout) findViewById(R.id.employee_ll1);
        employeeLl2 = (RelativeLayout) findViewById(R.id.employee_ll2);
        employeeNosearch = (LinearLayout) findViewById(R.id.employee_nosearch);
        includeNodata= (LinearLayout) findViewById(R.id.include_nodata);
        employeeSortRl= (RelativeLayout) findViewById(R.id.employee_sort_rl);
        employeeSort= (TextView) findViewById(R.id.employee_sort);
        employeeSortIv= (ImageView) findViewById(R.id.employee_sort_iv);
        employeeTitleview.setLeftImage(R.drawable.img_left);
        employeeTitleview.setRightImageView(R.drawable.img_title_right);
        employeeTitleview.setRightImage2View(R.drawable.img_search);
        employeeTitleview.setTitleText(getString(R.string.employee_name));
        employeeTitleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        employeeTitleview.setRightImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(EmployeeStsActivity.this);
                View view = inflater.inflate(R.layout.dialog_employee, null);
                //此处view表示 要显示的View，gravity表示对齐的方式
                dialogSetting = new AlertDialog(context, view, Gravity.BOTTOM);
                dialogSetting.addItem(getString(R.string.employee_sort1));
                dialogSetting.addItem(getString(R.string.employee_sort2));
                dialogSetting.addItem(getString(R.string.employee_sort3));
                dialogSetting.addItem(getString(R.string.employee_sort4));

                dialogSetting.show();
                dialogSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialogSetting.dissmiss();
                        // Each option stores its sort code and calls refreshData to re-sort every
                        // tab, then shows the sort bar with the chosen label and an up or down
                        // arrow. Positions 0 to 3 map directly to sort values 0 to 3.
                        switch (position) {
                            case 0://营业额由低到高
                                sort=0;
                                refreshData();
                                employeeSortRl.setVisibility(View.VISIBLE);
                                employeeSort.setText(getString(R.string.employee_sort1));
                                employeeSortIv.setImageResource(R.drawable.img_msgup);
                                break;
                            case 1://营业额由高到低
                                sort=1;
                                refreshData();
                                employeeSortRl.setVisibility(View.VISIBLE);
                                employeeSort.setText(getString(R.string.employee_sort2));
                                employeeSortIv.setImageResource(R.drawable.img_msgdown);
                                break;
                            case 2://由低到高
                                sort=2;
                                refreshData();
                                employeeSortRl.setVisibility(View.VISIBLE);
                                employeeSort.setText(getString(R.string.employee_sort3));
                                employeeSortIv.setImageResource(R.drawable.img_msgup);
                                break;
                            case 3://由高到低
                                sort=3;
                                refreshData();
                                employeeSortRl.setVisibility(View.VISIBLE);
                                employeeSort.setText(getString(R.string.employee_sort4));
                                employeeSortIv.setImageResource(R.drawable.img_msgdown);
                                break;
                        }
                    }
                });
            }
        });
        // Cancel stays disabled while search is closed. It is enabled 100 ms after search opens
        // and disabled again when cancel runs.
        btSerchCancel.setEnabled(false);
        //搜索开启动画：
        SearchShowAction = AnimationUtils.loadAnimation(this, R.anim.search_alpha_in);
        //搜索关闭动画
        SearchHiddenAction = AnimationUtils.loadAnimation(this, R.anim.search_alpha_out);
        // Opening search hides the tab strip and the list header, shows the no-search prompt, and
        // empties the shared list so that stale tab rows are not shown before the user types.
        employeeTitleview.setRightImage2Onclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSerchEmployee.setVisibility(View.VISIBLE);
                rlSerchEmployee.startAnimation(SearchShowAction);
                employeeLl1.setVisibility(View.GONE);
                employeeLl2.setVisibility(View.GONE);
                employeeNosearch.setVisibility(View.VISIBLE);
                etEmployeeName.setText("");
                employeeInfos.clear();
                employeeInfoAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        btSerchCancel.setEnabled(true);
                    }
                }, 100);
            }
        });
        etEmployeeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text restores the prompt and an empty list. Any other text filters the
                // whole employee set through search, on every keystroke.
                if("".equals(etEmployeeName.getText().toString())){
                    employeeNosearch.setVisibility(View.VISIBLE);
                    employeeInfos.clear();
                    employeeInfoAdapter.notifyDataSetChanged();
                }else{
                    employeeNosearch.setVisibility(View.GONE);
                    search(etEmployeeName.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        CommonUtil.setTop(activityEmployee,EmployeeStsActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EmployeeStsActivity.this);
        // Horizontal layout for the job-title tab strip; the staff list below uses a vertical one.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        employeeRecycle.setLayoutManager(linearLayoutManager);
        employeeAdapter = new EmployeeAdapter(this,jobTitles);
        employeeRecycle.setAdapter(employeeAdapter);
        employeeAdapter.setAreaItemOnClick(new EmployeeAdapter.AreaItemOnClick() {
            @Override
            public void itemClick(LinearLayout tv, int postion) {
                // Remembered so that a later refreshData, for example after a month change, keeps
                // this tab selected.
                position=postion;
                employeeAdapter.setSeclection(postion);
                employeeAdapter.notifyDataSetChanged();
                employeeInfos.clear();
                // Copies the tab's child list, which refreshData has already sorted, into the
                // shared list. An empty tab shows the no-data view instead.
                employeeInfos.addAll(jobTitles.get(postion).getChildemployee());
                if(employeeInfos.isEmpty()){
                    includeNodata.setVisibility(View.VISIBLE);
                }else {
                    includeNodata.setVisibility(View.GONE);
                }
                employeeInfoAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager ll = new LinearLayoutManager(EmployeeStsActivity.this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        employeeRecycleSts.setLayoutManager(ll);
        employeeInfoAdapter = new EmployeeInfoAdapter(this,employeeInfos);
        employeeRecycleSts.setAdapter(employeeInfoAdapter);
        employeeInfoAdapter.setEmployeeItemOnClick(new EmployeeInfoAdapter.EmployeeInfoItemOnClick() {
            @Override
            public void ItemOnClick(String staffName,String staffId,int potition) {
                Intent intent=new Intent(EmployeeStsActivity.this,EmployeeDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("staffName",staffName);
                bundle.putString("staffId",staffId);
                // potition indexes employeeInfos, the list the adapter is drawing, so the type
                // fields come from the tapped row whether a tab or a search result is shown.
                bundle.putString("typeGive",employeeInfos.get(potition).getTypeGive());
                bundle.putString("typeReturn",employeeInfos.get(potition).getTypeReturn());
                bundle.putString("typeWaste",employeeInfos.get(potition).getTypeWaste());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Highlights the synthetic all-staff tab at start, matching position's initial value of 0.
        employeeAdapter.setSeclection(0);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvDate = (TextView) findViewById(R.id.tv_date);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        // Pinning the day to 1 keeps the MONTH changes below from rolling over: with the lenient
        // Calendar, day 31 moved to a 30-day month would land in the next month.
        calStartDate.set(Calendar.DAY_OF_MONTH, 1);
        setDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing search restores both headers and calls refreshData to repopulate the list
            // for the remembered tab, since search replaced its contents.
            case R.id.bt_serch_cancel://取消
                rlSerchEmployee.setVisibility(View.GONE);
                rlSerchEmployee.startAnimation(SearchHiddenAction);
                employeeLl1.setVisibility(View.VISIBLE);
                employeeLl2.setVisibility(View.VISIBLE);
                employeeNosearch.setVisibility(View.GONE);
                refreshData();
                btSerchCancel.setEnabled(false);
                break;
            case R.id.rl_serch_clear://清空重写
                etEmployeeName.setText("");
                break;
            case R.id.iv_left://上个月
                // The order is fixed: reload the working fields from calStartDate, step back one
                // month, then setDate to update the label, the range and the data.
                getDateForMonth();
                setPrevViewItem();
                setDate();
                break;
            case R.id.iv_right://下个月
                //调取当前月
                getDateForMonth();
                setNextViewItem();
                setDate();
                break;
            case R.id.tv_date:
                // ArrayDataDemo.DATAs is a static map, so it is cleared and rebuilt on every open
                // to reflect the current year and month.
                Map<String, Map<String, List<String>>> DATAs = ArrayDataDemo.DATAs;
                DATAs.clear();
                Calendar c = Calendar.getInstance();
                int year=c.get(Calendar.YEAR);
                // Counts years from 2010 through the current year inclusive: if the year is
                // 2010+n, years is n+1.
                int years=year-2010+1;
                int month = c.get(Calendar.MONTH) + 1;
                int allYear = 0;
                for (int i = 0; i < years; i++) {
                    //年份
                    Map<String, List<String>> city = new LinkedHashMap<>();
                    for (int j = 0; j < 12; j++) {
                        //月份
                        List<String> data = new ArrayList<>();
                        int nian=0;
                        // Fills a third-level list with the strings "0" up to years-1 for every
                        // month; the selection callback ignores that level's value.
                        for (int k = 0; k < years; k++) {
                            data.add(nian+++"");
                        }
                        // i = 0 is the current year and later iterations go backward, so the map
                        // keys run newest to oldest.
                        allYear=year-i;
                        // Past years get all twelve months. The current year gets only months up
                        // to the present one (month is one-based here): if month is 5, only keys 5
                        // down to 1 are added.
                        if(allYear<year){
                            city.put(monthList.get(j) + "月", data);
                        }else {
                            int stringMonth= Integer.parseInt(monthList.get(j));
                            if(month>=stringMonth){
                                city.put(monthList.get(j) + "月", data);
                            }
                        }
                    }
                    DATAs.put(allYear + "年", city);
                }
                CharacterPickerWindow window = OptionsWindowHelper.builder(this, new OptionsWindowHelper.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(String province, String city, String area) {
                        // Labels carry a suffix character, so splitting on it leaves the number: a
                        // year label yields the year and a month label yields 1 to 12, which is
                        // then made zero-based for Calendar.MONTH.
                        String[] strs = province.split("年");
                        String[] strs2 = city.split("月");
                        iMonthViewCurrentYear = Integer.parseInt(strs[0]);
                        iMonthViewCurrentMonth = Integer.parseInt(strs2[0]);
                        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
                        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth - 1);
                        setDate();
                    }
                });
                window.setIsShowDay(false);
                window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_sts);
        context = this;
        initView();
        // Runs after initView so that both adapters exist before the request callbacks call
        // refreshData.
        getJob();
    }
    /**
     * Rebuilds all tabs from EmployeeManager: a synthetic first tab with every employee, then one
     * tab per fetched job title. It then refills the visible list for the tab at position.
     */
    public void refreshData(){
        employeeInfos.clear();
        jobTitles.clear();
        JobTitle firstjob=new JobTitle();
        firstjob.setName("全部");
        ArrayList<EmployeeInfo> firststaffs=new ArrayList<>();
        // Copies into a new list so that sorting does not reorder the list held by
        // EmployeeManager.
        firststaffs.addAll(EmployeeManager.getEmployees());
        refreshSort(firststaffs);
        firstjob.setChildemployee(firststaffs);
        jobTitles.add(firstjob);
        jobTitles.addAll(EmployeeManager.getJobTitles());
        // Starts at 1 to skip the synthetic tab. Staff are matched by exact equality of role name
        // and title name, so an employee whose role matches no title appears only in the first
        // tab.
        for (int i=1;i<jobTitles.size();i++) {
            ArrayList<EmployeeInfo> childstaffs=new ArrayList<>();
            for (int j = 0; j < EmployeeManager.getEmployees().size(); j++) {
                if(EmployeeManager.getEmployees().get(j).getRoleName().equals(jobTitles.get(i).getName())){
                    childstaffs.add(EmployeeManager.getEmployees().get(j));
                }
            }
            refreshSort(childstaffs);
            jobTitles.get(i).setChildemployee(childstaffs);
        }
        // position is not checked against the rebuilt size; it is assumed to stay within the tab
        // count.
        employeeInfos.addAll(jobTitles.get(position).getChildemployee());
        if(employeeInfos.isEmpty()){
            includeNodata.setVisibility(View.VISIBLE);
        }else {
            includeNodata.setVisibility(View.GONE);
        }
        employeeInfoAdapter.notifyDataSetChanged();
        employeeAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts the given list in place using the comparator chosen by sort. Values are parsed with
     * obj2double, passing 0.00 as the fallback. Example with sort = 1 and typeOpen values 5, 12
     * and 0: the result is 12, 5, 0. Any other sort value leaves the order unchanged.
     */
    private void refreshSort(ArrayList<EmployeeInfo> childstaffs) {
        if(sort==0){
            Collections.sort(childstaffs, new Comparator<EmployeeInfo>() {
                public int compare(EmployeeInfo o1, EmployeeInfo o2) {
                    //按照typeOpen从低到高
                    double s1 = NumberFormatUtils.obj2double(o1.getTypeOpen(), 0.00);
                    double s2 = NumberFormatUtils.obj2double(o2.getTypeOpen(), 0.00);
                    // Returns 1, 0 or -1 from the comparison, so larger values go later; the
                    // descending comparators swap the test.
                    return s1>s2?1:(s1==s2?0:-1);
                }
            });
        }else if(sort==1){
            Collections.sort(childstaffs, new Comparator<EmployeeInfo>() {
                public int compare(EmployeeInfo o1, EmployeeInfo o2) {
                    //按照typeOpen从高到低
                    double s1 = NumberFormatUtils.obj2double(o1.getTypeOpen(), 0.00);
                    double s2 = NumberFormatUtils.obj2double(o2.getTypeOpen(), 0.00);
                    return s1<s2?1:(s1==s2?0:-1);
                }
            });
        }else if(sort==2){
            Collections.sort(childstaffs, new Comparator<EmployeeInfo>() {
                public int compare(EmployeeInfo o1, EmployeeInfo o2) {
                    //按照openOrderMoney从低到高
                    double s1 = NumberFormatUtils.obj2double(o1.getOpenOrderMoney(), 0.00);
                    double s2 = NumberFormatUtils.obj2double(o2.getOpenOrderMoney(), 0.00);
                    return s1>s2?1:(s1==s2?0:-1);
                }
            });
        }else if(sort==3){
            Collections.sort(childstaffs, new Comparator<EmployeeInfo>() {
                public int compare(EmployeeInfo o1, EmployeeInfo o2) {
                    //按照openOrderMoney从高到低
                    double s1 = NumberFormatUtils.obj2double(o1.getOpenOrderMoney(), 0.00);
                    double s2 = NumberFormatUtils.obj2double(o2.getOpenOrderMoney(), 0.00);
                    return s1<s2?1:(s1==s2?0:-1);
                }
            });
        }
    }
    /**
     * Case-sensitive substring match over all employees, regardless of the selected tab. Matches
     * keep EmployeeManager's order, because no sort is applied.
     */
    private void search(String text) {
        employeeInfos.clear();
        for (EmployeeInfo employeeInfo:EmployeeManager.getEmployees()) {
            if(employeeInfo.getStaffName().indexOf(text)!=-1){
                employeeInfos.add(employeeInfo);
            }
        }
        employeeInfoAdapter.notifyDataSetChanged();
    }
    private void setDate() {
        // Builds the label as the year, its suffix, the one-based month with no zero padding, and
        // its suffix.
        String title = calStartDate.get(Calendar.YEAR) + "年" + NumberHelper.monthFormat(calStartDate.get(Calendar.MONTH) + 1) + "月";
        Date date=calStartDate.getTime();
        // Derives the first and last day of the selected month; dividing by 1000 turns
        // milliseconds into the seconds the API receives.
        Date startdate= CommonUtil.getFirstDayOfMonth(date);
        Date enddate= CommonUtil.getLastDayOfMonth(date);
        starttime=startdate.getTime()/1000;
        endtime=enddate.getTime()/1000;
        tvDate.setText(title);
        // Every month change, from the arrows, the picker or initView, ends here and triggers a
        // fresh employee request.
        getEmployeeList();
    }
    /**
     * Steps forward one zero-based month; 11 wraps to 0 and the year increases by one. The result
     * is written back to calStartDate.
     */
    private void setNextViewItem() {
        iMonthViewCurrentMonth++;
        if (iMonthViewCurrentMonth == 12) {
            iMonthViewCurrentMonth = 0;
            iMonthViewCurrentYear++;
        }
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
    }

    /**
     * Steps back one month; 0 wraps to 11 and the year decreases by one. The year is set before
     * the month, and since the day is pinned to 1, no rollover occurs.
     */
    private void setPrevViewItem() {
        iMonthViewCurrentMonth--;
        if (iMonthViewCurrentMonth == -1) {
            iMonthViewCurrentMonth = 11;
            iMonthViewCurrentYear--;
        }
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
    }
    static class NumberHelper {
        static String monthFormat(int month) {
            // The "0" pattern prints the plain integer: 3 gives "3" and 12 gives "12".
            DecimalFormat format = new DecimalFormat("0");
            return format.format(month);
        }
    }

}
