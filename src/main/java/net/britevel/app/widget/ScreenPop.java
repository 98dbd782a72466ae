/*
 * Provides a full-width filter popup for a member list: four sort options (consumption or money,
 * each high-to-low or low-to-high), a birthday toggle, and a grid of cards chosen through
 * PopUpCardAdapter. Option clicks go from onClick to initClickState, which keeps at most one sort
 * option selected. Confirm turns the choices into ScreenData plus static flags on MemberActivity,
 * requests Api/Vip/getMember with those filters, stores the answer through MemberManager and then
 * notifies the caller by passing the confirm view to its listener. refreshData reloads the cards
 * and restores the options from the same MemberActivity flags, so those flags carry the filter
 * from one opening to the next.
 */
package net.britevel.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.activity.MemberActivity;
import net.britevel.app.adapter.PopUpCardAdapter;
import net.britevel.app.entiy.MemberData;
import net.britevel.app.entiy.ScreenData;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.MemberManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenPop extends PopupWindow implements View.OnClickListener {

    private View view;
    private MyRecycle mRecycleview;
    private TextView mtvConsumHightolow;
    private TextView mtvConsumLowtohith;
    private TextView mMoney_hightolow;
    private TextView mMoney_lowtohigh;
    private TextView mBirthday;
    private TextView mPop_reset;
    private TextView mPop_confirm;
    private Context mContext;
    private final View.OnClickListener itemsOnClick;
    private PopUpCardAdapter mPopUpCardAdapter;
    private ScreenData mScreenData;
    /**
     * Shared with mPopUpCardAdapter, so refreshData changes this list in place rather than
     * replacing it.
     */
    private List<MemberData.DataBean> screenCards = new ArrayList<>();
    private List<MemberData.ListBean> mListBeans = new ArrayList<>();

    /**
     * Created on the first confirm and refilled each time from the adapter's selected cards.
     */
    private List<Integer> mSelectCards;

    /**
     * initview runs before itemsOnClick is stored; itemsOnClick is read only inside the request
     * callbacks, which come after construction.
     */
    public ScreenPop(Context mContext, View.OnClickListener itemsOnClick) {
        this.mContext = mContext;
        this.view = LayoutInflater.from(mContext).inflate(
                R.layout.screen_pop, null);
        initview();
        this.itemsOnClick=itemsOnClick;
    }

    /**
     * Builds the member query from the filter values. levelIds is appended through its string
     * form, so a JSONArray holding 3 and 7 sends levelId=[3,7]. Every request sends page 0.
     */
    public void getMemberData(JSONArray levelIds, int consume, int amount, int birthday, String search, final int page){
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {

                // A non-null answer is stored through MemberManager; null data leaves the stored
                // member data untouched.
                if (dataInfo != null) {
                        MemberManager.setMemberData(dataInfo, 1);

                }
            }
            @Override
            public void updateUI(int returnCode, String msg) {
                // Reports completion by passing the confirm view to the caller's listener,
                // whatever returnCode is, so the caller can tell this apart from other clicks by
                // the view id.
                itemsOnClick.onClick(mPop_confirm);
            }
        }, true, mContext, false, "Api/Vip/getMember", "shopId=" + UserInfoManager.getInstance().getShopId(), "levelId=" + levelIds, "consume=" + consume, "amount=" + amount,"birthday="+birthday,"search="+search,"page="+0);
    }

    /**
     * Returns the measured height of the inflated content, as ViewUtil computes it.
     */
    public int getcontentviewHeight() {
        return ViewUtil.getViewMeasuredHeight(view);
    }

    /**
     * The four sort options act as one group: choosing one clears the other three, and clicking
     * the chosen one again clears it, so at most one is selected. Birthday toggles on its own.
     * Example: with money high-to-low selected, clicking consumption low-to-high leaves only
     * consumption low-to-high selected.
     */
    private void initClickState(View v) {

        switch (v.getId()) {
            case R.id.item_popup_consum_hightolow:
                //将其他重置
                if (mtvConsumLowtohith.isSelected()) {
                    mtvConsumLowtohith.setSelected(false);
                }
                if (mMoney_lowtohigh.isSelected()) {
                    mMoney_lowtohigh.setSelected(false);
                }
                if (mMoney_hightolow.isSelected()) {
                    mMoney_hightolow.setSelected(false);
                }

                if (!v.isSelected()) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
                break;
            case R.id.item_popup_consum_lowtohigh:
                //将其他重置
                if (mtvConsumHightolow.isSelected()) {
                    mtvConsumHightolow.setSelected(false);
                }
                if (mMoney_lowtohigh.isSelected()) {
                    mMoney_lowtohigh.setSelected(false);
                }
                if (mMoney_hightolow.isSelected()) {
                    mMoney_hightolow.setSelected(false);
                }

                if (!v.isSelected()) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
                break;
            case R.id.item_popup_money_hightolow:
                //将其他重置
                if (mMoney_lowtohigh.isSelected()) {
                    mMoney_lowtohigh.setSelected(false);
                }
                if (mtvConsumHightolow.isSelected()) {
                    mtvConsumHightolow.setSelected(false);
                }
                if (mtvConsumLowtohith.isSelected()) {
                    mtvConsumLowtohith.setSelected(false);
                }

                if (!v.isSelected()) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
                break;
            case R.id.item_popup_money_lowtohigh:
                //将其他重置
                if (mMoney_hightolow.isSelected()) {
                    mMoney_hightolow.setSelected(false);
                }
                if (mtvConsumHightolow.isSelected()) {
                    mtvConsumHightolow.setSelected(false);
                }
                if (mtvConsumLowtohith.isSelected()) {
                    mtvConsumLowtohith.setSelected(false);
                }

                if (!v.isSelected()) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
                break;
            case R.id.item_pop_birthday:
                if (!v.isSelected()) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
                break;
        }

    }

    /**
     * Wires the card grid and option views, then makes this popup use the inflated view as
     * content, full width with wrapped height, focusable, with a ColorDrawable background.
     */
    private void initview() {
        mRecycleview = view.findViewById(R.id.item_popup_recycleview);

        mPopUpCardAdapter = new PopUpCardAdapter(mContext,screenCards);
        // Card choices are read from the adapter with getSelectCards on confirm, not through this
        // callback.
        mPopUpCardAdapter.setOnSelectLinstener(new PopUpCardAdapter.OnSelectLinstener() {
            @Override
            public void select(int position) {
            }
        });
        // Cards are laid out four per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mRecycleview.setLayoutManager(layoutManager);
        mRecycleview.setAdapter(mPopUpCardAdapter);
        mtvConsumHightolow = view.findViewById(R.id.item_popup_consum_hightolow);
        mtvConsumHightolow.setOnClickListener(this);
        mtvConsumLowtohith = view.findViewById(R.id.item_popup_consum_lowtohigh);
        mtvConsumLowtohith.setOnClickListener(this);
        mMoney_hightolow = view.findViewById(R.id.item_popup_money_hightolow);
        mMoney_hightolow.setOnClickListener(this);
        mMoney_lowtohigh = view.findViewById(R.id.item_popup_money_lowtohigh);
        mMoney_lowtohigh.setOnClickListener(this);
        mBirthday = view.findViewById(R.id.item_pop_birthday);
        mBirthday.setOnClickListener(this);
        mPop_reset = view.findViewById(R.id.pop_reset);
        mPop_reset.setOnClickListener(this);
        mPop_confirm = view.findViewById(R.id.pop_confirm);
        mPop_confirm.setOnClickListener(this);
        this.setOutsideTouchable(true);
        // Every touch on the root view is consumed. On ACTION_UP above the top of pop_layout, the
        // popup closes and the OnPopListener's hide is called.
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                        if (mOnPopListenern != null) {
                            mOnPopListenern.hide();
                        }
                    }
                }
                return true;
            }
        });

        this.setContentView(view);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xB0000000);

        this.setBackgroundDrawable(dw);
    }

    /**
     * Option clicks are forwarded with the field for that id, reset clears every choice, and
     * confirm builds and sends the filter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_popup_consum_hightolow:
                initClickState(mtvConsumHightolow);
                break;
            case R.id.item_popup_consum_lowtohigh:
                initClickState(mtvConsumLowtohith);
                break;
            case R.id.item_popup_money_hightolow:
                initClickState(mMoney_hightolow);
                break;
            case R.id.item_popup_money_lowtohigh:
                initClickState(mMoney_lowtohigh);
                break;
            case R.id.item_pop_birthday:
                initClickState(mBirthday);
                break;
            case R.id.pop_reset:
                resetAll();
                break;
            case R.id.pop_confirm:
                // ScreenData is created once and reused, so each confirm overwrites all three of
                // its values.
                if (mScreenData == null) {
                    mScreenData = new ScreenData();
                }
                //消费
                if (mtvConsumHightolow.isSelected()){
                    mScreenData.setConsum(1);
                    MemberActivity.isConsum = 1;
                    MemberActivity.isMoney = 0;
                }else if (mtvConsumLowtohith.isSelected()){
                    mScreenData.setConsum(2);
                    MemberActivity.isConsum = 2;
                    MemberActivity.isMoney = 0;
                } else {
                    mScreenData.setConsum(0);
                    MemberActivity.isConsum = 0;
                }

                //充值
                if (mMoney_hightolow.isSelected()) {
                    MemberActivity.isMoney = 1;
                    mScreenData.setMoney(1);
                    MemberActivity.isConsum = 0;
                } else if (mMoney_lowtohigh.isSelected()) {
                    mScreenData.setMoney(2);
                    MemberActivity.isConsum = 0;
                    MemberActivity.isMoney = 2;
                } else {
                    mScreenData.setMoney(0);
                    MemberActivity.isMoney = 0;
                }
                if(mBirthday.isSelected()){
                    //生日
                    MemberActivity.isbirth = 1;
                } else {
                    MemberActivity.isbirth = 0;
                }
                // Stored here as a boolean and sent to the request as 1 or 0.
                mScreenData.setBirthday(mBirthday.isSelected());
                //卡片的选择
                if (mSelectCards == null) {
                    mSelectCards = new ArrayList<>();
                }
                mSelectCards.clear();
                Log.e("ScreenPop", "mPopUpCardAdapter.getSelectCards(): " + mPopUpCardAdapter.getSelectCards().toString());
                mSelectCards.addAll(mPopUpCardAdapter.getSelectCards());

                // The selected card ids are copied into an int array and turned into JSONArray via
                // Gson's text; for cards 3 and 7 the text is [3,7].
                int[] levelIds=new int[mSelectCards.size()];
                for(int i=0;i<mSelectCards.size();i++){
                    levelIds[i]=mSelectCards.get(i).intValue();
                }
                String json = new Gson().toJson(levelIds);

                JSONArray jsonArray = null;
                // A parse failure is printed and leaves jsonArray null.
                try {
                    jsonArray = new JSONArray(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With no selected cards the text is [], and null is passed as levelIds instead of
                // an empty array.
                if (json==null||json.equals("[]")){
                    getMemberData(null,mScreenData.getConsum(), mScreenData.getMoney(),mScreenData.isBirthday() ? 1 : 0,"",0);
                }else {
                    getMemberData(jsonArray,mScreenData.getConsum(), mScreenData.getMoney(),mScreenData.isBirthday() ? 1 : 0,"",0);
                }

                // MemberActivity.nowSelect is refilled from the adapter, so it holds the same card
                // selection that was sent in the request.
                MemberActivity.nowSelect.clear();
                MemberActivity.nowSelect.addAll(mPopUpCardAdapter.getSelectCards());
                dismiss();
                break;
        }
    }

    /**
     * 刷新显示结果
     */
    public void refreshData() {
        // resetAll runs first and also clears the card choices in the adapter, so only the sort
        // and birthday options are restored from MemberActivity. The cards come from the member
        // data that MemberManager holds, and notifyDataSetChanged tells the grid that the shared
        // list changed.
        resetAll();
        screenCards.clear();
        screenCards.addAll(MemberManager.getMemberData().getData());
        mPopUpCardAdapter.notifyDataSetChanged();
        // Flag 1 selects the high-to-low option and 2 the low-to-high one; 0 or any other value
        // leaves both as resetAll cleared them.
        if (MemberActivity.isConsum == 1) {
            mtvConsumHightolow.setSelected(true);
        } else if (MemberActivity.isConsum == 2) {
            mtvConsumLowtohith.setSelected(true);
        }
        if (MemberActivity.isMoney == 1) {
            mMoney_hightolow.setSelected(true);
        } else if (MemberActivity.isMoney == 2) {
            mMoney_lowtohigh.setSelected(true);
        }
        if (MemberActivity.isbirth == 1) {
            mBirthday.setSelected(true);
        }else{
            mBirthday.setSelected(false);
        }
    }

    /**
     * 重置所有筛选条件
     */
    private void resetAll() {
        mtvConsumHightolow.setSelected(false);
        mtvConsumLowtohith.setSelected(false);
        mMoney_hightolow.setSelected(false);
        mMoney_lowtohigh.setSelected(false);
        mBirthday.setSelected(false);
        // Clears the adapter's card choices, so the next confirm sends no levelIds unless cards
        // are picked again.
        mPopUpCardAdapter.resetCards();
    }

    /**
     * Optional; the outside-touch handler in initview calls its hide and skips a null listener.
     */
    private OnPopListener mOnPopListenern;

    public void setOnPopListener(OnPopListener onPopListener) {
        mOnPopListenern = onPopListener;
    }

    interface OnPopListener {
        void show();

        void hide();
    }

}
