/*
 * Shows the shop's report messages grouped by month, with an edit mode for selecting entries and
 * marking them read or deleting them. requestMsgList fetches the list, and its back() groups items
 * into sortMap by the first six characters of their date, adding one header item per group. It
 * then flattens the groups into mMsgInfoList, which the adapter receives and redraws on
 * notifyDataSetChanged. The selection state lives as a string code in txvRight's tag: onClick,
 * onRefreshStatuClick and onBackPressed write it, and updateSelectList reads it to show or hide
 * the edit bar. A successful status request leaves edit mode and reloads the list.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.push.MessageInfo;
import net.britevel.app.push.MsgListAdapter;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.widget.dialog.PullBlackRouterDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity implements
        View.OnClickListener, MsgListAdapter.MsgSelectebChangeListener, SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout llBack;
    private ImageView imgLeft;
    private TextView txvTitle;
    private ImageView imgNote;
    private TextView txvRight;
    private LinearLayout llTitle;
    private RecyclerView rvMsgListView;
    private LinearLayout llNodata;
    private ImageView imgNodate;
    private TextView txvNodata;

    private LinearLayout llEdit;
    private TextView txvReaded;
    private TextView txvDelete;

    private MsgListAdapter mMsgListAdapter;

    /**
     * These codes are stored as txvRight's tag, so the current mode survives between clicks
     * without a separate field, and the switch statements compare against them.
     */
    private final String SELECT_STATU_UNEDITABLE = "0"; // 0-禁用可编辑-显示：编辑
    private final String SELECT_STATU_EDITABLE = "1";   // 1-启用可编辑
    private final String SELECT_STATU_ALL = "2";        // 2-启用可编辑-显示：全选
    private final String SELECT_STATU_UNSELECT = "3";   // 3-启用可编辑-显示：反选

    private SwipeRefreshLayout refreshLayout;       // 下拉刷新控件
    private PullBlackRouterDialog deleteMsgDialog;   // 删除消息弹框

    /**
     * Written by back() of the status request and read by its updateUI(); each new request
     * overwrites it.
     */
    private JSONObject updateInfo = null;

    /**
     * Flat list with header entries (isHeader true) placed before each month's messages; every
     * selection count and id loop skips the headers.
     */
    private List<MessageInfo> mMsgInfoList = new ArrayList<>();
    /**
     * Keyed by the first six characters of a message date, for example "20190315" gives key
     * "201903". LinkedHashMap keeps groups in the order their keys are first inserted.
     */
    private Map<String, List<MessageInfo>> sortMap = new LinkedHashMap<>();

    private void initView() {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        txvTitle = (TextView) findViewById(R.id.txv_title);
        txvTitle.setText(getString(R.string.message_text_msg));
        imgNote = (ImageView) findViewById(R.id.img_note);
        txvRight = (TextView) findViewById(R.id.txv_right);
        txvRight.setText(getString(R.string.router_edit));
        txvRight.setOnClickListener(this);
        // Starts in the non-editing state, which updateSelectList treats as "hide the edit bar".
        txvRight.setTag(SELECT_STATU_UNEDITABLE);

        rvMsgListView = (RecyclerView) findViewById(R.id.rv_message);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMsgListView.setLayoutManager(linearLayoutManager);

        llNodata = (LinearLayout) findViewById(R.id.ll_nodata);
        imgNodate = (ImageView) findViewById(R.id.img_nodate);
        txvNodata = (TextView) findViewById(R.id.txv_nodata);

        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        txvReaded = (TextView) findViewById(R.id.txv_readed);
        txvReaded.setOnClickListener(this);
        txvDelete = (TextView) findViewById(R.id.txv_delete);
        txvDelete.setOnClickListener(this);

        // The read and delete buttons are reachable only once a tag state shows this bar.
        llEdit.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeResources(R.color.color_1B88EE);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode and clears every selection instead of leaving the
        // screen.
        if (mMsgListAdapter.isEditable()) {
            mMsgListAdapter.setEditable(false);
            for (MessageInfo msgInfo : mMsgInfoList) {
                msgInfo.setSelected(false);
            }
            txvRight.setText("编辑");
            // "0" equals SELECT_STATU_UNEDITABLE, so the following updateSelectList hides the edit
            // bar and resets the button labels.
            txvRight.setTag("0");
            updateSelectList();
        } else {
            // Outside edit mode, back opens MenuActivity with the int extra "msg" = 1 and closes
            // this screen.
            Intent intent = new Intent(this, MenuActivity.class);
            intent.putExtra("msg", 1);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.txv_right:
                // With no messages loaded, the edit button does nothing.
                if (mMsgInfoList.isEmpty()) {
                    return;
                }
                String statu = TextUtils.valueOfNoNull(txvRight.getTag());
                switch (statu) {
                    // The first click only enters edit mode; nothing gets selected yet, so the
                    // button now offers "select all".
                    case SELECT_STATU_UNEDITABLE: // 未编辑->全选
                        txvRight.setText("全选");
                        txvRight.setTag(SELECT_STATU_ALL);
                        mMsgListAdapter.setEditable(true);
                        break;
                    case SELECT_STATU_ALL: // 全选->反选
                        txvRight.setText("反选");
                        txvRight.setTag(SELECT_STATU_UNSELECT);
                        mMsgListAdapter.setEditable(true);

                        // 全选
                        for (MessageInfo messageInfo : mMsgInfoList) {
                            if (!messageInfo.isHeader){
                                messageInfo.setSelected(true);
                            }
                        }
                        break;
                    case SELECT_STATU_UNSELECT: // 反选->反选
                        txvRight.setText("反选");

                        // 反选
                        for (MessageInfo messageInfo : mMsgInfoList) {
                            if (!messageInfo.isHeader){
                                messageInfo.setSelected(!messageInfo.isSelected());
                            }
                        }
                        break;
                }

                // Recomputes the label and tag from the real selection and may override what was
                // just set. After entering edit mode with nothing selected, all messages are
                // unselected, so the tag stays at SELECT_STATU_ALL.
                onRefreshStatuClick();
                updateSelectList();
                break;
            case R.id.txv_readed:
                // Counts only selected message rows; the read request is sent only when at least
                // one is selected.
                int readedSelectedCount = 0;
                if (mMsgInfoList == null || mMsgInfoList.isEmpty()) {
                } else {
                    for (MessageInfo messageInfo : mMsgInfoList) {
                        if (!messageInfo.isHeader){
                            if (messageInfo.isSelected()) {
                                readedSelectedCount++;
                            }
                        }
                    }
                }

                if (readedSelectedCount > 0) {
                    requestUpdateMsgStatu(1);
                }
                break;
            case R.id.txv_delete:
                int deleteSelectedCount = 0;
                if (mMsgInfoList == null || mMsgInfoList.isEmpty()) {
                } else {
                    for (MessageInfo messageInfo : mMsgInfoList) {
                        if (!messageInfo.isHeader){
                            if (messageInfo.isSelected()) {
                                deleteSelectedCount++;
                            }
                        }
                    }
                }

                // Without a selection no confirmation dialog is shown.
                if (deleteSelectedCount == 0) {
                    return;
                }

                // 删除
                PullBlackRouterDialog.Builder builder = new PullBlackRouterDialog.Builder(this);
                builder.setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteMsgDialog != null) {
                            deleteMsgDialog.dismiss();
                        }
                    }
                });
                builder.setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestUpdateMsgStatu(2);
                        if (deleteMsgDialog != null) {
                            deleteMsgDialog.dismiss();
                        }
                    }
                });
                // The content text is set through the builder after the dialog is created, then
                // the dialog is shown.
                deleteMsgDialog = builder.create();
                builder.getTxvContent().setText("是否删除此消息？");
                deleteMsgDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        initView();

        // The adapter gets the item layout, the header layout and the list it draws, and this
        // activity as its change listener.
        mMsgListAdapter = new MsgListAdapter(R.layout.item_msg_content, R.layout.item_msg_header, mMsgInfoList);
        mMsgListAdapter.setChangeListener(this);
        rvMsgListView.setAdapter(mMsgListAdapter);

        // Initial load; the list stays empty until the response arrives.
        requestMsgList();
    }

    @Override
    public void onRefresh() {
        // Clears and redraws before the request so old rows disappear while loading; the request's
        // updateUI stops the refresh spinner.
        mMsgInfoList.clear();
        mMsgListAdapter.notifyDataSetChanged();
        requestMsgList();
    }

    @Override
    public void onRefreshStatuClick() {
        // 操作全选反选按钮
        int selectedCount = 0;
        int unSelectedCount = 0;
        int itemCount = 0;
        for (MessageInfo messageInfo : mMsgInfoList) {
            if (!messageInfo.isHeader){
                if (messageInfo.isSelected()) {
                    selectedCount++;
                } else {
                    unSelectedCount++;
                }
                itemCount++;
            }
        }

        // Every message selected, for example 4 of 4: the button offers invert, and the actions
        // read "all read" and "delete all" in active colours.
        if (selectedCount == itemCount) { // 全选->反选
            txvRight.setText("反选");
            txvRight.setTag(SELECT_STATU_UNSELECT);

            // 设置全部删除可用
            txvReaded.setText("全部已读");
            txvReaded.setTextColor(getResources().getColor(R.color.color_1B88EE));
            txvDelete.setText("全部删除");
            txvDelete.setTextColor(getResources().getColor(R.color.color_EA3B44));
        } else if (unSelectedCount == itemCount) { // 全部不选->全选
            txvRight.setText("全选");
            txvRight.setTag(SELECT_STATU_ALL);

            txvReaded.setText("已读");
            txvReaded.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            txvDelete.setText("删除");
            txvDelete.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        } else { // 其他
            txvRight.setText("反选");
            txvRight.setTag(SELECT_STATU_UNSELECT);

            txvReaded.setText("已读");
            txvReaded.setTextColor(getResources().getColor(R.color.color_1B88EE));
            txvDelete.setText("删除");
            txvDelete.setTextColor(getResources().getColor(R.color.color_EA3B44));
        }
        updateSelectList();
    }

    /**
     * 请求消息通列表
     */
    private void requestMsgList() {
        // back() rebuilds sortMap and mMsgInfoList from the response; updateUI() stops the
        // spinner, redraws and picks between the list and the no-data view.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                // A null response leaves the previous lists as they were.
                if (dataInfo == null) {
                    return;
                }
                // Cleared on each response so a reload does not append to old groups.
                sortMap.clear();
                JSONArray jsonArray = dataInfo.optJSONArray("list");
                // A missing or empty "list" leaves sortMap empty, so mMsgInfoList is cleared below
                // and the no-data view is shown.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        String type = item.optString("type");
                        MessageInfo messageInfo = new MessageInfo(false, type);

                        messageInfo.setType(type);
                        String reportId = item.optString("reportId");
                        messageInfo.setReportId(reportId);
                        String shopId = item.optString("shopId");
                        messageInfo.setShopId(shopId);
                        String date = item.optString("date");
                        messageInfo.setDate(date);
                        String status = item.optString("status");
                        messageInfo.setStatus(status);
                        String url = item.optString("url");
                        messageInfo.setUrl(url);
                        String shopName = item.optString("shopName");
                        messageInfo.setShopName(shopName);
                        String pushTime = item.optString("pushTime");
                        messageInfo.setPushTime(pushTime);
                        messageInfo.setTitle(item.optString("title"));

                        // Items whose date is shorter than six characters are parsed but never
                        // added to any group, so they are not shown.
                        if (date.length() < 6) {
                            continue;
                        }

                        // Example: date "20190315" gives key "201903" and header text "2019-03".
                        String sort = date.substring(0, 6);
                        List<MessageInfo> messageInfoList = sortMap.get(sort);
                        // The first message of a month creates the group with its header at index
                        // 0, followed by that message.
                        if (messageInfoList == null || messageInfoList.isEmpty()) {
                            List<MessageInfo> temp = new ArrayList<>();
                            MessageInfo header = new MessageInfo(true, date.substring(0, 4) + "-" + date.substring(4, 6));
                            temp.add(0, header);
                            temp.add(messageInfo);
                            sortMap.put(sort, temp);
                        } else {
                            messageInfoList.add(messageInfo);
                        }
                    }
                }

                // Rebuilt in place rather than replaced, so the list object handed to the adapter
                // stays the one it draws.
                mMsgInfoList.clear();
                // The groups are appended in the order their months first appear in the response.
                for (String key : sortMap.keySet()) {
                    List<MessageInfo> tmp = sortMap.get(key);
                    mMsgInfoList.addAll(tmp);
                }
            }

            @Override
            public void updateUI(int i, String msg) {
                refreshLayout.setRefreshing(false);
                mMsgListAdapter.notifyDataSetChanged();
                // An empty result hides the RecyclerView and shows the no-data layout.
                if (mMsgInfoList == null || mMsgInfoList.isEmpty()) {
                    rvMsgListView.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                } else {
                    rvMsgListView.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                }
            }
        }, true, this, false, "Api/Report/getReportList", "shopId=" + UserInfoManager.getInstance().getShopId());
    }

    /**
     * 请求更新消息通状态：
     *
     * @param statusType 1已读；2删除；
     */
    private void requestUpdateMsgStatu(final int statusType) {
        // Builds the comma-separated id list sent as reportId. For read (1), only selected
        // messages whose status is "0" are included; for delete (2), every selected message is.
        StringBuilder temp = new StringBuilder();
        if (mMsgInfoList == null || mMsgInfoList.isEmpty()) {
        } else {
            for (MessageInfo messageInfo : mMsgInfoList) {
                if (messageInfo.isHeader){
                    continue;
                }

                if (messageInfo.isSelected()) {
                    if (statusType == 1) {
                        if ("0".equals(messageInfo.getStatus())) { // 未读
                            temp.append(messageInfo.getReportId()).append(",");
                        }

                    } else if (statusType == 2) {
                        temp.append(messageInfo.getReportId()).append(",");
                    }
                }
            }
        }

        String arrayIds = temp.toString();
        // Drops the trailing comma, for example "12,15," becomes "12,15". With no matching message
        // the list is empty, and the request is still sent.
        if (arrayIds.endsWith(",")) {
            arrayIds = arrayIds.substring(0, arrayIds.length() - 1);
        }

        String shopId = UserInfoManager.getInstance().getShopId();
        // A blank or whitespace-only shop id is replaced by the fixed value "61" before sending.
        if (TextUtils.isEmptyOrOnlyWhiteSpace(shopId)) {
            shopId = "61";
        }

        CommonUtil.makeThreadPostForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                // Kept in the field so updateUI can check the "res" flag.
                updateInfo = dataInfo;
            }

            @Override
            public void updateUI(int i, String msg) {
                // On a non-zero result code or a false "res", nothing changes and the selection
                // stays as it was.
                if (i != 0) {
                    return;
                }

                if (updateInfo == null || !updateInfo.optBoolean("res")) {
                    return;
                }

                // While the adapter is editable, onBackPressed only leaves edit mode and clears
                // selections. onRefresh then clears the list and fetches it again so new statuses
                // show.
                onBackPressed();
                onRefresh();
            }
        }, true, this, false, "Api/Report/setReportStatus",
                "reportId=" + arrayIds, "shopId=" + shopId, "status=" + statusType);
    }

    /**
     * 更新选中集合
     */
    private void updateSelectList() {
        // Redraws the rows, then sets the edit bar from the tag: "1", "2" and "3" show it, "0" and
        // any other value hide it.
        String tag = TextUtils.valueOfNoNull(txvRight.getTag());

        mMsgListAdapter.notifyDataSetChanged();
        switch (tag) {
            // Also resets the action labels, which onRefreshStatuClick may have changed to the
            // "all" wording.
            case SELECT_STATU_UNEDITABLE: // 非编辑
                llEdit.setVisibility(View.GONE);
                txvReaded.setText("已读");
                txvDelete.setText("删除");
                break;
            case SELECT_STATU_EDITABLE: // 显示
                llEdit.setVisibility(View.VISIBLE);
                break;
            case SELECT_STATU_ALL: // 显示全选
                llEdit.setVisibility(View.VISIBLE);
                break;
            case SELECT_STATU_UNSELECT: // 显示反选
                llEdit.setVisibility(View.VISIBLE);
                break;
            default:
                llEdit.setVisibility(View.GONE);
                break;
        }
    }
}
