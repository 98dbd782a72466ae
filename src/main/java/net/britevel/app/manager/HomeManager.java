/*
 * Copies a home-screen statistics response into one shared Home object: turnover, member data,
 * returns, nine discount categories, order status counts, gifts, and the hot and cold goods lists.
 * Amounts go through CommonUtil.DecimalFormat before they are stored, counts are stored as
 * strings, and the total order count is the sum of the four order status counts. The object is
 * updated in place, so fields not reached during a load keep their earlier values.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.Good;
import net.britevel.app.entiy.Home;
import net.britevel.app.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据管理
 *
 */
public class HomeManager {
    /**
     * Created at declaration and refilled by setHome; getMhome returns this same instance.
     */
    private static Home mhome = new Home();

    /**
     * 获得首页实例
     *
     * @return mhome
     */
    public static Home getMhome() {
        return mhome;
    }

    /**
     * 保存首页数据
     *
     * @param jsonObject 数据来源
     */
    public static void setHome(JSONObject jsonObject) {

        if (mhome == null) {
            mhome = new Home();
        }
        JSONObject turnobj;
        JSONObject vipobj;
        JSONObject returnobj;
        JSONObject discountobj;
        JSONObject orderobj;

        try {
            // Only the turnovelData keys are optional. Every other block and key is read with get
            // methods that throw JSONException when absent, which ends the load at that point with
            // the earlier fields already updated.
            turnobj = jsonObject.getJSONObject("turnovelData");
            if (turnobj.has("recordAmount")) {
                mhome.setRecordAmount(turnobj.getString("recordAmount"));// 总营业额
            }
            if (turnobj.has("consume")) {
                mhome.setConsume(CommonUtil.DecimalFormat(turnobj
                        .getDouble("consume")));
            }
            if (turnobj.has("consumeOA")) {
                mhome.setConsumeOA(CommonUtil.DecimalFormat(turnobj
                        .getDouble("consumeOA")));// 已减免金额
            }
            if (turnobj.has("person")) {
                mhome.setPerson(turnobj.getString("person")); // 消费人数
            }
            if (turnobj.has("consumePA")) {
                mhome.setConsumePA(CommonUtil.DecimalFormat(turnobj
                        .getDouble("consumePA")));// 人均消费
            }
            if (turnobj.has("proprotion")) {
                mhome.setProprotion(turnobj.getString("proprotion"));
            }
            vipobj = jsonObject.getJSONObject("vipData");
            mhome.setVipDataconsume(CommonUtil.DecimalFormat(vipobj
                    .getDouble("consume")));
            mhome.setVipDatarecharge(CommonUtil.DecimalFormat(vipobj
                    .getDouble("recharge")));
            mhome.setVipDatapersonNum(vipobj.getString("personNum"));
            returnobj = jsonObject.getJSONObject("returnData");
            mhome.setReturnDatanum(returnobj.getString("num"));
            mhome.setReturnDataprice(CommonUtil.DecimalFormat(returnobj
                    .getDouble("price")));
            // The nine discount categories share one shape, a num string and a price amount, each
            // read into its own pair of fields.
            discountobj = jsonObject.getJSONObject("discountData");
            orderobj = discountobj.getJSONObject("orderDiscount");
            mhome.setOrderDiscount_num(orderobj.getString("num"));
            mhome.setOrderDiscount_price(CommonUtil.DecimalFormat(orderobj
                    .getDouble("price")));
            orderobj = discountobj.getJSONObject("orderDiscountForce");
            mhome.setOrderDiscountForce_num(orderobj.getString("num"));
            mhome.setOrderDiscountForce_price(CommonUtil.DecimalFormat(orderobj
                    .getDouble("price")));
            orderobj = discountobj.getJSONObject("goodsDiscount");
            mhome.setGoodsDiscount_num(orderobj.getString("num"));
            mhome.setGoodsDiscount_price(CommonUtil.DecimalFormat(orderobj
                    .getDouble("price")));
            orderobj = discountobj.getJSONObject("orderReduction");
            mhome.setOrderReduction_num(orderobj.getString("num"));
            mhome.setOrderReduction_price(CommonUtil.DecimalFormat(orderobj
                    .getDouble("price")));
            orderobj = discountobj.getJSONObject("giveGoods");
            mhome.setGiveGoods_num(orderobj.getString("num"));
            mhome.setGiveGoods_price(CommonUtil.DecimalFormat(orderobj
                    .getDouble("price")));
            orderobj = discountobj.getJSONObject("coupon");
            mhome.setCoupon_num(orderobj.getString("num"));
            mhome.setCoupon_price(CommonUtil.DecimalFormat(orderobj
                    .getDouble("price")));

            orderobj = discountobj.getJSONObject("pointDeduction");
            mhome.setPointDeduction_num(orderobj.getString("num"));
            mhome.setPointDeduction_price(CommonUtil.DecimalFormat(orderobj
                    .getDouble("price")));
            orderobj = discountobj.getJSONObject("vipReduction");
            mhome.setVipReduction_num(orderobj.getString("num"));
            mhome.setVipReduction_price(CommonUtil.DecimalFormat(orderobj
                    .getDouble("price")));
            orderobj = discountobj.getJSONObject("vipDiscount");
            mhome.setVipDiscount_num(orderobj.getString("num"));
            mhome.setVipDiscount_price(CommonUtil.DecimalFormat(orderobj
                    .getDouble("price")));
            orderobj = jsonObject.getJSONObject("orderData");
            JSONObject obj = orderobj.getJSONObject("yespay");
            mhome.setYesorderNum(obj.getString("orderNum"));
            mhome.setYesoriginalPrice(CommonUtil.DecimalFormat(obj
                    .getDouble("originalPrice")));
            mhome.setYesconsume(CommonUtil.DecimalFormat(obj.getDouble("consume")));
            mhome.setYesdiscountIndex(obj.getString("discountIndex"));
            mhome.setYesvipOrderNum(obj.getString("vipOrderNum"));
            // The nopay, waste and bill prices use optDouble, so a missing price becomes NaN
            // before formatting instead of ending the load; their orderNum is still required.
            obj = orderobj.getJSONObject("nopay");
            mhome.setNoOrderNum(obj.getString("orderNum"));
            mhome.setNoOrderPrice(CommonUtil.DecimalFormat(obj
                    .optDouble("originalPrice")));
            obj = orderobj.getJSONObject("waste");
            mhome.setWasteOrderNum(obj.getString("orderNum"));
            mhome.setWasteOrderPrice(CommonUtil.DecimalFormat(obj
                    .optDouble("originalPrice")));
            obj = orderobj.getJSONObject("bill");
            mhome.setBillOrderNum(obj.getString("orderNum"));
            mhome.setBillOrderPrice(CommonUtil.DecimalFormat(obj
                    .optDouble("originalPrice")));
            // Total orders is the sum of the four status counts: 10 paid, 2 unpaid, 1 waste and 3
            // bill give 16. If any count is not an integer, the error is logged, orderNum keeps
            // its previous value and the rest of the load continues.
            try {
                int temp = Integer.parseInt(mhome.getYesorderNum()) + Integer.parseInt(mhome.getNoOrderNum()) + Integer.parseInt(mhome.getWasteOrderNum()) +
                        Integer.parseInt(mhome.getBillOrderNum());
                mhome.setOrderNum(temp + "");
            } catch (Exception e) {
                CommonUtil.debug("opp", e.toString());
            }
            obj = jsonObject.getJSONObject("giveData");
            mhome.setGiveDatanum(obj.getString("num"));
            mhome.setGiveDataprice(CommonUtil.DecimalFormat(obj.getDouble("price")));
            // The hot and cold lists are built last, so any earlier failure leaves the old lists
            // in place.
            mhome.setHotgoods(getGoods(jsonObject.getJSONArray("hotGoods")));
            mhome.setColdgoods(getGoods(jsonObject.getJSONArray("coldGoods")));

        } catch (JSONException e) {
            // The exception is printed and the partly updated Home is kept.
            e.printStackTrace();
        }

    }

    /**
     * 热销/滞销菜品
     */
    private static ArrayList<Good> getGoods(JSONArray jsonArray) throws JSONException {
        // Each element must have goodName, orderNum, unit and time. One missing key throws, the
        // whole list is abandoned, and the exception reaches the handler in setHome.
        ArrayList<Good> goods = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            Good good = new Good();
            good.setGoodName(obj.getString("goodName"));
            good.setOrderNum(obj.getString("orderNum"));
            good.setUnit(obj.getString("unit"));
            good.setTime(obj.getString("time"));
            goods.add(good);
        }
        return goods;
    }

}
