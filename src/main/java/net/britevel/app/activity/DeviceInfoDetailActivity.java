/*
 * Shows one network device passed in through the launching Intent (name, type, connection status,
 * connect time, owning router, IP and blacklist state) and lets the user rename it, change its
 * type or toggle its blacklist entry. onCreate reads the extras, initView binds the widgets and
 * decides whether the block row is visible, and setViewContent fills the widgets from the entity
 * and attaches the name and type click handlers for type 1 and 2 devices. Each edit in onClick
 * sends a request through CommonUtil.makeThreadPostForSmart and changes the screen only when
 * updateUI reports accessDataType 0. mBlockStatu and the entity's isBlocked value both track the
 * block state and are flipped together after a successful toggle.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.date.ArrayDataDemo;
import net.britevel.app.date.OptionsWindowHelper;
import net.britevel.app.date.widget.CharacterPickerWindow;
import net.britevel.app.entiy.DeviceInfoEntity;
import net.britevel.app.entiy.TestUse;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.TitleView;
import net.britevel.app.widget.dialog.ChangeDeviceNameDialog;
import net.britevel.app.widget.dialog.PullBlackRouterDialog;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick serves the name, type and block widgets. Editing
 * is enabled or disabled by attaching or removing this listener on each widget.
 */
public class DeviceInfoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Widget references are bound once in initView; setViewContent and every request callback
     * depend on that having run first.
     */
    private TitleView routerDetailTitle;
    private SwipeRefreshLayout srlRouterDetail;
    private TextView txvRouterName;
    private ImageView imgNameRight;
    private TextView txvDeviceType;
    private ImageView imgTypeRight;
    private TextView txvConnectStatu;
    private TextView txvConnectTime;
    private TextView txvBelongsRouter;
    private TextView txvInInfo;
    private View viewBottomArea;
    private LinearLayout llBlock;
    private ImageView imgBlock;
    private TextView txvWifiNote;

    /**
     * Kept so the dialog's own buttons and the rename callback can dismiss it; it is replaced each
     * time the rename dialog is opened.
     */
    private ChangeDeviceNameDialog mChangeDeviceNameDialog;
    private PullBlackRouterDialog pullBlackRouterDialog;

    /**
     * The device read from the Parcelable extra. It is null when the extra is absent, and then
     * setViewContent leaves every field unfilled.
     */
    private DeviceInfoEntity.DeviceEntity mInfoEntity;

    private int mBlockStatu = 0;  // 1: 已被拉黑  0:未被拉黑
    /**
     * initTypeData fills this with the shop label first and the guest label second.
     */
    private ArrayList<TestUse> deviceTypeList = new ArrayList<>();

    /**
     * Extra keys that the launching code uses for the title text and the Parcelable device.
     */
    public static String INTENT_DEVICE_NAME = "DeviceName";
    public static String INTENT_DEVICE_INFO = "DeviceInfo";
    private String deviceName = "";

    /**
     * Builds the two type entries from string resources, so their labels follow the app's locale.
     */
    private void initTypeData() {
        TestUse shopInDevice = new TestUse();
        shopInDevice.setName(getString(R.string.equipment_shop_type));
        TestUse guestDevice = new TestUse();
        guestDevice.setName(getString(R.string.label_text_guest));
        deviceTypeList.add(shopInDevice);
        deviceTypeList.add(guestDevice);
    }

    /**
     * Must run after mInfoEntity is read, because the visibility of the block row depends on the
     * entity's device type.
     */
    private void initView() {
        routerDetailTitle = findViewById(R.id.router_detail_title);
        routerDetailTitle.setTitleText(deviceName);
        routerDetailTitle.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        srlRouterDetail = findViewById(R.id.srl_router_detail);
        srlRouterDetail.setColorSchemeResources(R.color.color_1B88EE);
        // Pull-to-refresh is switched off, so the layout only gets a colour scheme and never shows
        // the spinner.
        srlRouterDetail.setEnabled(false);
        srlRouterDetail.setRefreshing(false);
        txvRouterName = findViewById(R.id.txv_router_name);
        imgNameRight = findViewById(R.id.img_name_right);
        txvDeviceType = findViewById(R.id.txv_device_type);
        imgTypeRight = findViewById(R.id.img_type_right);
        txvConnectStatu = findViewById(R.id.txv_connect_statu);
        txvConnectTime = findViewById(R.id.txv_connect_time);
        txvBelongsRouter = findViewById(R.id.txv_belongs_router);
        txvInInfo = findViewById(R.id.txv_in_info);
        viewBottomArea = findViewById(R.id.view_bottom_area);
        llBlock = findViewById(R.id.ll_block);
        imgBlock = findViewById(R.id.img_block);
        // The block toggle gets its listener here whatever the device type, while the name and
        // type listeners wait for setViewContent.
        imgBlock.setOnClickListener(this);
        txvWifiNote = findViewById(R.id.txv_wifi_note);
        // This is a substring test: a type of "3" or "4" hides the block row and its divider area,
        // and "1" or "2" shows them. A missing entity also hides them.
        if (mInfoEntity==null || "34".contains(TextUtils.valueOfNoNull(mInfoEntity.getDeviceType()))){
            llBlock.setVisibility(View.GONE);
            viewBottomArea.setVisibility(View.GONE);
        }else {
            llBlock.setVisibility(View.VISIBLE);
            viewBottomArea.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The name text and its arrow share one branch, and
        // so do the type text and its arrow.
        switch (view.getId()) {
            case R.id.txv_router_name:
            case R.id.img_name_right: {
                // A new builder and dialog are made on each click, so no state carries over from
                // an earlier rename.
                ChangeDeviceNameDialog.Builder builder = new ChangeDeviceNameDialog.Builder(DeviceInfoDetailActivity.this);
                builder.setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mChangeDeviceNameDialog != null) {
                            mChangeDeviceNameDialog.dismiss();
                        }
                    }
                });
                builder.setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read when the user confirms, so it holds whatever was typed. A blank or
                        // whitespace-only value never reaches the server.
                        final String pswContent = builder.getPswContent();
                        if (!TextUtils.isEmptyOrOnlyWhiteSpace(pswContent)) {
                            // Sends shopId, routerId, mac and name. Only updateUI acts: on 0 the
                            // dialog closes and the shown name becomes the new text, and otherwise
                            // the dialog stays open and a failure toast appears.
                            CommonUtil.makeThreadPostForSmart(new HttpCallBack() {
                                @Override
                                public void back(JSONObject dataInfo, String resultCode) {
                                }

                                @Override
                                public void updateUI(int accessDataType, String resultCode) {
                                    if (accessDataType == 0) {
                                        if (mChangeDeviceNameDialog != null) {
                                            mChangeDeviceNameDialog.dismiss();
                                        }
                                        txvRouterName.setText(pswContent);
                                    } else {
                                        ToastUtils.show("修改失败，请稍后重试！");
                                    }
                                }
                            }, true, DeviceInfoDetailActivity.this, false,
                                    "device/setDeviceName",
                                    "shopId=" + UserInfoManager.getInstance().getShopId(),
                                    "routerId=" + TextUtils.valueOfNoNull(mInfoEntity.getRouterId()),
                                    "mac=" + TextUtils.valueOfNoNull(mInfoEntity.getMac()),
                                    "name=" + pswContent);
                        } else {
                            ToastUtils.show(R.string.label_text_input_name_note);
                            // After the warning toast the field is cleared, so the user starts
                            // typing from empty.
                            builder.getEdtPassword().setText(null);
                        }
                    }
                });
                // The edit field is prefilled with the current name after create(), so confirming
                // unchanged text sends the same name again.
                mChangeDeviceNameDialog = builder.create();
                builder.getEdtPassword().setText(txvRouterName.getText());
                // Touching outside does not close the dialog; only its buttons or a successful
                // save do.
                mChangeDeviceNameDialog.setCanceledOnTouchOutside(false);
                mChangeDeviceNameDialog.show();
                break;
            }
            case R.id.txv_device_type:
            case R.id.img_type_right: {
                ArrayDataDemo.setDeviceType();
                CharacterPickerWindow pickerWindow = OptionsWindowHelper.builder(this, new OptionsWindowHelper.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(String province, String city, String area) {
                                // Only the first column's value is read. Picking the guest label
                                // gives type 1, and a label matching neither resource also stays
                                // at the default of 1.
                                String deviceType = province;
                                int type = 1;
                                // The picker labels map to server types 2 (shop device) and 1
                                // (guest), as setViewContent reads them.
                                if (getString(R.string.equipment_shop_type).equals(deviceType)) {
                                    type = 2;
                                } else if (getString(R.string.label_text_guest).equals(deviceType)) {
                                    type = 1;
                                }
                                // Copied into a final local so the anonymous callback can capture
                                // it.
                                final int type2 = type;
                                // Sends shopId, routerId, mac and the numeric type. On success
                                // only the displayed label changes; mInfoEntity's device type
                                // keeps its old value.
                                CommonUtil.makeThreadPostForSmart(new HttpCallBack() {
                                    @Override
                                    public void back(JSONObject dataInfo, String resultCode) {
                                    }

                                    @Override
                                    public void updateUI(int accessDataType, String resultCode) {
                                        if (accessDataType == 0) {
                                            txvDeviceType.setText(deviceType);
                                        } else {
                                            ToastUtils.show("修改失败，请稍后重试！");
                                        }
                                    }
                                }, true, DeviceInfoDetailActivity.this, false,
                                        "device/changeDeviceType",
                                        "shopId=" + UserInfoManager.getInstance().getShopId(),
                                        "routerId=" + mInfoEntity.getRouterId(),
                                        "mac=" + mInfoEntity.getMac(),
                                        "type=" + type2);
                            }
                        });
                pickerWindow.setTitleText(getString(R.string.router_select_type));
                pickerWindow.setIsShowDay(false);
                pickerWindow.setIsShowMonth(false);
                // Preselects row 0 for the shop label and row 1 for the guest label by comparing
                // the displayed text. If the text matches neither, no preselection call is made.
                if (getString(R.string.equipment_shop_type).equals(TextUtils.valueOfNoNull(txvDeviceType.getText()))) {
                    pickerWindow.setSelectOptions(0);
                } else if (getString(R.string.label_text_guest).equals(TextUtils.valueOfNoNull(txvDeviceType.getText()))) {
                    pickerWindow.setSelectOptions(1);
                }
                // The picker opens anchored to the bottom of the window.
                pickerWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
            break;
            case R.id.img_block: {
                // Like the rename dialog, this confirmation is rebuilt on every tap of the toggle.
                PullBlackRouterDialog.Builder rebootBuilder = new PullBlackRouterDialog.Builder(DeviceInfoDetailActivity.this);
                rebootBuilder.setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pullBlackRouterDialog != null) {
                            pullBlackRouterDialog.dismiss();
                        }
                    }
                });
                rebootBuilder.setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Server type 2 means block and 1 means unblock: a device whose isBlocked
                        // is "0" is currently unblocked, so confirming blocks it. A null isBlocked
                        // counts as unblocked, as in setViewContent.
                        final int changeType = mInfoEntity.getIsBlocked() == null || mInfoEntity.getIsBlocked().equals("0") ? 2 : 1;
                        CommonUtil.makeThreadPostForSmart(new HttpCallBack() {
                            @Override
                            public void back(JSONObject dataInfo, String resultCode) {
                            }

                            @Override
                            public void updateUI(int accessDataType, String resultCode) {
                                // On success, unblocking (changeType 1) marks the entity "0",
                                // shows the closed icon, hides the note and restores the name and
                                // type listeners. Blocking does the reverse and removes those
                                // listeners, so a blocked device cannot be renamed or retyped
                                // until it is unblocked.
                                if (accessDataType == 0) {
                                    if (pullBlackRouterDialog != null) {
                                        pullBlackRouterDialog.dismiss();
                                    }
                                    if (changeType == 1) {
                                        mInfoEntity.setIsBlocked("0");
                                        imgBlock.setImageResource(R.drawable.router_close);
                                        txvWifiNote.setVisibility(View.GONE);
                                        txvDeviceType.setOnClickListener(DeviceInfoDetailActivity.this);
                                        imgTypeRight.setOnClickListener(DeviceInfoDetailActivity.this);
                                        imgNameRight.setOnClickListener(DeviceInfoDetailActivity.this);
                                        txvRouterName.setOnClickListener(DeviceInfoDetailActivity.this);
                                    } else {
                                        imgBlock.setImageResource(R.drawable.router_open);
                                        mInfoEntity.setIsBlocked("1");
                                        txvWifiNote.setVisibility(View.VISIBLE);
                                        txvDeviceType.setOnClickListener(null);
                                        imgTypeRight.setOnClickListener(null);
                                        imgNameRight.setOnClickListener(null);
                                        txvRouterName.setOnClickListener(null);
                                    }

                                    // Flipped rather than recomputed from isBlocked. Because both
                                    // change together here, the next dialog text matches the new
                                    // state.
                                    if (mBlockStatu == 0) {
                                        mBlockStatu = 1;
                                    } else {
                                        mBlockStatu = 0;
                                    }
                                } else {
                                    // On failure nothing is changed and the dialog stays open.
                                    ToastUtils.show("修改失败，请稍后重试！");
                                }
                            }
                        }, true, DeviceInfoDetailActivity.this, false,
                                "device/setBlackList",
                                "shopId=" + UserInfoManager.getInstance().getShopId(),
                                "routerId=" + TextUtils.valueOfNoNull(mInfoEntity.getRouterId()),
                                "mac=" + TextUtils.valueOfNoNull(mInfoEntity.getMac()),
                                "type=" + changeType);
                    }
                });
                pullBlackRouterDialog = rebootBuilder.create();
                pullBlackRouterDialog.setCanceledOnTouchOutside(false);

                // The prompt depends on mBlockStatu: 0 asks whether to add the device to the
                // blacklist, and any other value asks whether to remove it. The text is set on the
                // builder's content view after create().
                if (mBlockStatu == 0) {
                    rebootBuilder.getTxvContent().setText("拉黑后该设备将无法连接WiFi\n是否加入黑名单？");
                } else {
                    rebootBuilder.getTxvContent().setText("取消拉黑后该设备将连接WiFi\n是否取消黑名单？");
                }
                pullBlackRouterDialog.show();

            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info_detail);
        // The extras are read before initView, because initView uses mInfoEntity and the title
        // uses deviceName.
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the key is missing, which would make the title
            // null.
            deviceName = intent.getStringExtra(INTENT_DEVICE_NAME);
            if (intent.hasExtra(INTENT_DEVICE_INFO)) {
                // Read only when the extra exists; otherwise mInfoEntity stays null.
                mInfoEntity = intent.getParcelableExtra(INTENT_DEVICE_INFO);
            }
        }
        // The order matters: widgets must be bound before setViewContent writes to them.
        initView();
        initTypeData();
        setViewContent();
    }

    /**
     * Does nothing when mInfoEntity is null, so every widget keeps its layout default.
     */
    private void setViewContent() {
        if (mInfoEntity != null) {
            txvRouterName.setText(mInfoEntity.getName());
            // Types 1 (user) and 2 (shop) get the name and type listeners and so are editable.
            // Type 3 (printer) is shown read-only. Type 4 and every other value, including 0, are
            // labelled as a router and hide the block row.
            int connectType = NumberFormatUtils.obj2int(mInfoEntity.getDeviceType(), 0);
            switch (connectType) {
                case 1:
                    txvDeviceType.setText(R.string.label_user_equipment);
                    txvDeviceType.setOnClickListener(this);
                    imgTypeRight.setOnClickListener(this);
                    imgNameRight.setOnClickListener(this);
                    txvRouterName.setOnClickListener(this);
                    break;
                case 2:
                    txvDeviceType.setText(R.string.label_shop_equipment);
                    txvDeviceType.setOnClickListener(this);
                    imgTypeRight.setOnClickListener(this);
                    imgNameRight.setOnClickListener(this);
                    txvRouterName.setOnClickListener(this);
                    break;
                case 3:
                    txvDeviceType.setText(R.string.label_printer_equipment);
                    break;
                case 4:
                    txvDeviceType.setText("路由器");
                    llBlock.setVisibility(View.GONE);
                    break;
                default:
                    llBlock.setVisibility(View.GONE);
                    txvDeviceType.setText("路由器");
                    break;
            }

            // Status 1 shows "connected" in green and 2 shows "disconnected" in red; any other
            // value leaves the status text untouched.
            int status = NumberFormatUtils.obj2int(mInfoEntity.getStatus(), 0);
            switch (status) {
                case 1:
                    txvConnectStatu.setText(getString(R.string.label_connect_normal));
                    txvConnectStatu.setTextColor(getResources().getColor(R.color.color_01B891));
                    break;
                case 2:
                    txvConnectStatu.setText(getString(R.string.label_disconnected));
                    txvConnectStatu.setTextColor(getResources().getColor(R.color.color_EA3B44));
                    break;
            }
            // createTime is converted to a long, with 0 as the fallback, and formatted by
            // CommonUtil.toTimeString.
            txvConnectTime.setText(CommonUtil.toTimeString(Long.valueOf(NumberFormatUtils.obj2long(mInfoEntity.getCreateTime(), 0L))));
            txvBelongsRouter.setText(mInfoEntity.getBelong());
            txvInInfo.setText(mInfoEntity.getIp());
            // Any nonzero isBlocked counts as blocked. For example, "1" shows the open icon and
            // the note, while "0" or an unparsable value falls back to 0, giving the closed icon
            // and no note.
            mBlockStatu = NumberFormatUtils.obj2int(mInfoEntity.getIsBlocked(), 0);
            if (mBlockStatu == 0) {
                imgBlock.setImageResource(R.drawable.router_close);
                txvWifiNote.setVisibility(View.GONE);
            } else {
                imgBlock.setImageResource(R.drawable.router_open);
                txvWifiNote.setVisibility(View.VISIBLE);
            }
        }
    }
}
