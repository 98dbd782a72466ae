/*
 * Binds one device row per list entry. Connection status and device type pick the labels, colours,
 * icon and info line. A swipe-revealed menu either confirms a block or unblock request or shows a
 * dialog saying the device cannot be blocked. Tapping the row opens a detail screen chosen by
 * device type. After a server-confirmed block change, the entity's blocked flag is flipped in
 * place and the registered listener receives the changed entity. The dialog fields are shared by
 * all rows and hold whichever dialog was created last.
 */
package net.britevel.app.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.britevel.app.R;
import net.britevel.app.activity.DeviceInfoDetailActivity;
import net.britevel.app.activity.RouterInfoFunctionActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.DeviceInfoEntity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.dialog.NoBlackRouterDialog;
import net.britevel.app.widget.dialog.PullBlackRouterDialog;
import net.britevel.app.widget.swipe.SwipeItemLayout;

import org.json.JSONObject;

/**
 * 设备列表
 */
public class DeviceListAdapter extends BaseQuickAdapter<DeviceInfoEntity.DeviceEntity, BaseViewHolder> {


    /**
     * Most recent block/unblock confirmation dialog. It is overwritten on every menu tap, so the
     * button callbacks dismiss whatever instance this field holds when they run.
     */
    private PullBlackRouterDialog pullBlackRouterDialog;
    /**
     * Most recent "cannot block" dialog. Like the field above, it is shared across rows and
     * replaced on each tap.
     */
    private NoBlackRouterDialog noBlackRouterDialog;
    /**
     * Optional callback told after a successful block change. It may stay null, and every use
     * checks for that.
     */
    private OnPullDeviceBlackListener mPullDeviceBlackListener;


    /**
     * Passes the row layout and the initial data straight to the base adapter, which inflates the
     * layout and calls convert for each visible entry.
     */
    public DeviceListAdapter(@LayoutRes int layoutResId, @Nullable List<DeviceInfoEntity.DeviceEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Replaces any earlier listener. Passing null stops the success notifications.
     */
    public void setOnPullDeviceBlackListener(OnPullDeviceBlackListener pullDeviceBlackListener) {
        mPullDeviceBlackListener = pullDeviceBlackListener;
    }


    /**
     * Runs on every (re)bind of a recycled row, so every view text, colour and click listener is
     * set again here rather than kept from a previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, final DeviceInfoEntity.DeviceEntity item) {

        // This row's swipe container is captured as final so the click handlers below can close it
        // after their action.
        final SwipeItemLayout swipeLayout = helper.getView(R.id.swipe_layout);
        swipeLayout.setSwipeEnable(true);//侧滑可用

        //名称，和所属路由器名称
        helper.setText(R.id.txv_device_title, TextUtils.valueOfNoNull(item.getName()));
        // For type 4 this text is overwritten further down with the item's count instead of the
        // owning router's name.
        helper.setText(R.id.txv_belongs_router, TextUtils.valueOfNoNull(item.getBelong()));

        //设备状态
        int connectStatu = NumberFormatUtils.obj2int(item.getStatus(), 0);
        // Status 1 shows the connected label in green and 2 the disconnected label in red. Any
        // other value, including whatever obj2int returns for the 0 fallback, shows the unstable
        // label in amber.
        switch (connectStatu) {
            case 1:
                helper.setText(R.id.txv_statu, mContext.getString(R.string.label_connect_normal));
                helper.setTextColor(R.id.txv_statu, mContext.getResources().getColor(R.color.color_01B891));
                break;
            case 2:
                helper.setText(R.id.txv_statu, mContext.getString(R.string.label_disconnected));
                helper.setTextColor(R.id.txv_statu, mContext.getResources().getColor(R.color.color_EA3B44));
                break;
            default:
                helper.setText(R.id.txv_statu, mContext.getString(R.string.label_network_instability));
                helper.setTextColor(R.id.txv_statu, mContext.getResources().getColor(R.color.color_FFB118));
                break;

        }

        //设备类型
        final int deviceType = NumberFormatUtils.obj2int(item.getDeviceType(), 0);
        // Types 1, 2 and 3 show the connected time built from createTime and differ only in type
        // label and icon. Type 4 (router) shows upload and download speeds and a connected-device
        // count instead. Any other type is shown like type 1.
        switch (deviceType) {
            case 1:
                helper.setText(R.id.txv_belongs_title, R.string.label_belongs_router);
                helper.setText(R.id.txv_device_type, R.string.label_user_equipment);
                helper.setText(R.id.txv_info, String.format(mContext.getString(R.string.label_connected_time), CommonUtil.toTimeString(NumberFormatUtils.obj2long(item.getCreateTime(), 0))));
                helper.setImageResource(R.id.img_info, R.drawable.ic_guests_device);

                break;
            case 2:
                helper.setText(R.id.txv_belongs_title, R.string.label_belongs_router);
                helper.setText(R.id.txv_device_type, R.string.label_shop_equipment);
                helper.setText(R.id.txv_info, String.format(mContext.getString(R.string.label_connected_time), CommonUtil.toTimeString(NumberFormatUtils.obj2long(item.getCreateTime(), 0))));
                helper.setImageResource(R.id.img_info, R.drawable.ic_shop_device);
                break;
            case 3:
                helper.setText(R.id.txv_belongs_title, R.string.label_belongs_router);
                helper.setText(R.id.txv_device_type, R.string.label_printer_equipment);
                helper.setText(R.id.txv_info, String.format(mContext.getString(R.string.label_connected_time), CommonUtil.toTimeString(NumberFormatUtils.obj2long(item.getCreateTime(), 0))));
                helper.setImageResource(R.id.img_info, R.drawable.ic_shop_printer);
                break;
            case 4:
                helper.setText(R.id.txv_belongs_title, R.string.label_connect_device);
                helper.setText(R.id.txv_device_type, R.string.label_text_router);
                // Each speed is formatted by getPrice, put into its format string and suffixed
                // with the rate unit label. The two parts are joined by two spaces.
                helper.setText(R.id.txv_info, TextUtils.valueOfNoNull(String.format(mContext.getString(R.string.label_upload_speed_format), NumberFormatUtils.getPrice(item.getUpload()))) + mContext.getString(R.string.label_kbs) + "  " + TextUtils.valueOfNoNull(String.format(mContext.getString(R.string.label_download_speed_format), NumberFormatUtils.getPrice(item.getDownload()))) + mContext.getString(R.string.label_kbs));
                helper.setImageResource(R.id.img_info, R.drawable.ic_device_manager);
                helper.setText(R.id.txv_belongs_router, TextUtils.valueOfNoNull(item.getCount()));

                break;
            default:
                helper.setText(R.id.txv_belongs_title, R.string.label_belongs_router);
                helper.setText(R.id.txv_device_type, R.string.label_user_equipment);
                helper.setText(R.id.txv_info, String.format(mContext.getString(R.string.label_connected_time), CommonUtil.toTimeString(NumberFormatUtils.obj2long(item.getCreateTime(), 0))));
                helper.setImageResource(R.id.img_info, R.drawable.ic_guests_device);
                break;
        }

        //拉黑menu
        if (TextUtils.valueOfNoNull(item.getIsBlocked()).equals("1")) {
            helper.setText(R.id.right_menu, "取\n消");
        } else {
            helper.setText(R.id.right_menu, "拉\n黑");
        }
        helper.getView(R.id.right_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read again from the item at click time. Only types 1 and 2 can be
                // blocked; types 3, 4 and all others get the cannot-block dialog.
                int type = NumberFormatUtils.obj2int(item.getDeviceType(), 0);
                switch (type) {
                    case 1:
                    case 2:
                        //拉黑确认弹出框
                        PullBlackRouterDialog.Builder rebootBuilder = new PullBlackRouterDialog.Builder(mContext);
                        // The left button only dismisses the dialog and slides the row shut,
                        // without any request.
                        rebootBuilder.setLeftOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消
                                if (pullBlackRouterDialog != null)
                                    pullBlackRouterDialog.dismiss();
                                swipeLayout.close();

                            }
                        });
                        rebootBuilder.setRightOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //确定
                                final int changeType = TextUtils.valueOfNoNull(item.getIsBlocked()).equals("0") ? 2 : 1;//1解除 2拉黑

                                // Sends device/setBlackList with the shop id, router id, MAC and
                                // change type as key=value pairs. The result is handled only in
                                // updateUI; back is left empty.
                                CommonUtil.makeThreadPostForSmart(new HttpCallBack() {
                                    @Override
                                    public void back(JSONObject dataInfo, String method) {

                                    }

                                    @Override
                                    public void updateUI(int code, String message) {
                                        // A code of 0 means success. Any other code keeps the
                                        // dialog open and shows a retry toast, so the user can
                                        // press confirm again.
                                        if (code == 0) {
                                            //修改成功
                                            if (pullBlackRouterDialog != null)
                                                pullBlackRouterDialog.dismiss();
                                            swipeLayout.close();

                                            // The local flag is set to the opposite of the state
                                            // that was changed. This adapter does not rebind the
                                            // row itself; the listener receives the updated
                                            // entity.
                                            if (changeType == 1) {
                                                item.setIsBlocked("0");
                                            } else {

                                                item.setIsBlocked("1");
                                            }

                                            if (mPullDeviceBlackListener != null) {

                                                mPullDeviceBlackListener.OnPullBlackSuccessful(item);
                                            }


                                        } else {
                                            ToastUtils.show("修改失败，请稍后重试！");
                                        }
                                    }
                                }, true, mContext, false, "device/setBlackList", "shopId=" + UserInfoManager.getInstance().getShopId(), "routerId=" + TextUtils.valueOfNoNull(item.getRouterId()), "mac=" + TextUtils.valueOfNoNull(item.getMac()), "type=" + changeType);
                            }
                        });

                        // The dialog is created before its content text is set. The text is
                        // written through the builder's content view, which the created dialog
                        // uses.
                        pullBlackRouterDialog = rebootBuilder.create();
                        // Touching outside cannot close it, so the row is closed only through the
                        // dialog's buttons.
                        pullBlackRouterDialog.setCanceledOnTouchOutside(false);
                        // The prompt wording matches the change type chosen in the confirm
                        // handler: flag "0" asks to block, any other value asks to unblock.
                        if (TextUtils.valueOfNoNull(item.getIsBlocked()).equals("0")) {
                            rebootBuilder.getTxvContent().setText("拉黑后该设备将无法连接WiFi\n是否加入黑名单？");

                        } else {
                            rebootBuilder.getTxvContent().setText("取消拉黑后该设备将连接WiFi\n是否取消黑名单？");
                        }

                        pullBlackRouterDialog.show();
                        break;
                    default:
                        //不能拉黑弹出框
                        final NoBlackRouterDialog.Builder builder = new NoBlackRouterDialog.Builder(mContext);
                        builder.setRightOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //关闭
                                if (noBlackRouterDialog != null)
                                    noBlackRouterDialog.dismiss();
                                swipeLayout.close();
                            }
                        });

                        // The new dialog replaces the shared field before showing, so its close
                        // button dismisses this instance.
                        noBlackRouterDialog = builder.create();
                        noBlackRouterDialog.setCanceledOnTouchOutside(false);
                        noBlackRouterDialog.show();
                        break;

                }

            }
        });

        //点击跳转
        helper.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe is closed first so the row is not left open when the user returns from
                // the opened screen.
                swipeLayout.close();
                switch (deviceType) {
                    case 1://访客
                    case 2://商家
                    case 3://打印机
                        Intent targetToDeviceIntent = new Intent(mContext, DeviceInfoDetailActivity.class);
                        targetToDeviceIntent.putExtra(DeviceInfoDetailActivity.INTENT_DEVICE_NAME, TextUtils.valueOfNoNull(item.getName()));
                        targetToDeviceIntent.putExtra(DeviceInfoDetailActivity.INTENT_DEVICE_INFO, item);
                        // The router id is stored in shared preferences before the activity
                        // starts, presumably for the opened screen to read. Both branches do this.
                        CommonUtil.saveSharedPrefrences(AppConstant.ROUTER_ID_KEY, TextUtils.valueOfNoNull(item.getRouterId()));
                        mContext.startActivity(targetToDeviceIntent);
                        break;
                    case 4://路由器
                    default:
                        // Type 4 and every unlisted type open the router function screen, with the
                        // same name and entity extras as the device screen.
                        Intent targetToFunctionPage = new Intent(mContext, RouterInfoFunctionActivity.class);
                        targetToFunctionPage.putExtra(DeviceInfoDetailActivity.INTENT_DEVICE_NAME, TextUtils.valueOfNoNull(item.getName()));
                        targetToFunctionPage.putExtra(DeviceInfoDetailActivity.INTENT_DEVICE_INFO, item);
                        CommonUtil.saveSharedPrefrences(AppConstant.ROUTER_ID_KEY, TextUtils.valueOfNoNull(item.getRouterId()));
                        mContext.startActivity(targetToFunctionPage);
                        break;
                }

            }
        });


    }

    /**
     * Implemented by the host screen to learn which entity had its blocked flag changed; the
     * entity's flag already holds the new value.
     */
    public interface OnPullDeviceBlackListener {
        void OnPullBlackSuccessful(DeviceInfoEntity.DeviceEntity deviceEntity);
    }
}
