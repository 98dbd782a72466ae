/*
 * Binds a sectioned list of push messages: header rows show their header text, and item rows show
 * a type icon, the shop name, the push time, the title and an unread dot. One shared editable flag
 * switches every row between two modes. In selection mode the right-hand icon toggles the item's
 * selected flag and notifies the listener. In browse mode, tapping the content opens the message's
 * web page; if the message is unread, it is marked read locally and PushRegService is asked to
 * report it. setEditable only stores the flag, so rows show the new mode only after they are
 * rebound.
 */
package net.britevel.app.push;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.activity.WebViewActivity;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;

public class MsgListAdapter extends BaseSectionQuickAdapter<MessageInfo,BaseViewHolder> {

    //是否是选择模式
    private boolean editable = false;

    /**
     * 选中变化监听器
     */
    private MsgSelectebChangeListener mChangeListener;

    public MsgListAdapter(int layoutResId, int sectionHeadResId, List<MessageInfo> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageInfo item) {

        ImageView ivButtonNavigation = helper.getView(R.id.iv_button_navigation);
        // A type of "1" picks the day icon; any other value picks the month icon.
        ivButtonNavigation.setImageResource("1".equals(TextUtils.valueOfNoNull(item.getType())) ? R.drawable.ic_msg_day:R.drawable.ic_msg_month);


        TextView txvPop = helper.getView(R.id.txv_pop);
        TextView txvItemShopName = helper.getView(R.id.txv_item_shop_name);
        TextView txvItemTime = helper.getView(R.id.txv_item_time);
        ImageView imgItemRight = helper.getView(R.id.img_item_right);
        helper.getView(R.id.view_cutting_line);

        txvItemShopName.setText(item.getShopName());

        // pushTime is treated as seconds since the epoch and multiplied by 1000 for Date, so
        // 1700000000 becomes 1700000000000 ms; 0 is the fallback passed to obj2long, and the
        // result is formatted in the device's default time zone.
        long timeValue = NumberFormatUtils.obj2long(item.getPushTime(),0L);
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeInfo = sdr.format(new Date(timeValue*1000L));

        txvItemTime.setText(String.format("送达时间：%s",timeInfo));

        helper.setText(R.id.txv_msg_title, TextUtils.valueOfNoNull(item.getTitle()));

        // Each branch both sets and clears click listeners because rows are recycled, so a view
        // bound earlier in the other mode must not keep that mode's handler.
        if (editable){
            //选择模式下
            imgItemRight.setImageResource(item.isSelected() ? R.drawable.img_select : R.drawable.img_noselect);
            imgItemRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the item itself, so the selection survives rebinding; the
                    // full redraw updates the icon before the listener is told.
                    item.setSelected(!item.isSelected());
                    notifyDataSetChanged();
                    if (mChangeListener != null){
                        mChangeListener.onRefreshStatuClick();
                    }
                }
            });

            // Content taps are disabled in selection mode so that selecting never opens the web
            // page.
            helper.getView(R.id.ll_msg_content).setOnClickListener(null);

        }else {
            //非选择模式
            imgItemRight.setImageResource(R.drawable.img_gryright);
            imgItemRight.setOnClickListener(null);
            helper.getView(R.id.ll_msg_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // SINGLE_TOP reuses the web activity instead of stacking a new one when it is
                    // already on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("web_url", TextUtils.valueOfNoNull(item.getUrl()));
                    intent.putExtra("web_content", TextUtils.valueOfNoNull(item.getShopName())+"，"+
                            TextUtils.valueOfNoNull(item.getTitle()));

                    mContext.startActivity(intent);

                    // 未读消息标记为已读
                    if("0".equals(item.getStatus())){
                        // Status "0" marks an unread message; it is set to "1" before the redraw
                        // so the dot disappears, and only unread items report, so repeated taps
                        // send nothing more.
                        item.setStatus("1");
                        updateMsgStatus(item);

                        notifyDataSetChanged();
                    }

                }
            });
        }

        // The unread dot shows only for status "0".
        if ("0".equals(TextUtils.valueOfNoNull(item.getStatus()))){
            txvPop.setVisibility(View.VISIBLE);
        }else {
            txvPop.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MessageInfo item) {
        // Header rows take their text from the item's header field.
        helper.setText(R.id.txv_head_title, item.header);
    }


    public MsgSelectebChangeListener getChangeListener() {
        return mChangeListener;
    }


    public void setChangeListener(MsgSelectebChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * 选择列表的选择状态回调接口
     */
    public interface MsgSelectebChangeListener {
        void onRefreshStatuClick();
    }

    /**
     * The reportId travels as the service's token extra, and OPERATION_CODE_READED routes it to
     * doReadedAction.
     */
    private void updateMsgStatus(MessageInfo info){
        PushRegService.setupStartRequest(mContext,TextUtils.valueOfNoNull(info.getReportId()),
                PushRegService.OPERATION_CODE_READED);
    }
}
