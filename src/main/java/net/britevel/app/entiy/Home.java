/*
 * Carries a bundle of summary figures between the code that fills it and the code that reads it,
 * with no arithmetic or checks of its own: each value goes in through a setter and comes back
 * unchanged through the matching getter. All scalar figures are Strings, so parsing, rounding and
 * formatting belong to the callers, and any figure never set reads back as null. The two lists of
 * Good start empty and are shared by reference with anyone who calls their getters or setters.
 */
package net.britevel.app.entiy;

import java.util.ArrayList;

public class Home {

    /**
     * Being a String, a figure reads back exactly as written, so '12.50' and '12.5' stay different
     * values, and adding two figures means parsing each one first.
     */
    private String consume;
    private String person;
    private String consumePA;
    private String orderNum;
    private String consumeOA;
    /**
     * The vipData, returnData and giveData fields form prefixed groups, but each member is set and
     * read on its own; the class never fills one from another.
     */
    private String vipDatarecharge;
    private String vipDataconsume;
    private String vipDatapersonNum;
    /**
     * Count and amount arrive as two separate strings, and nothing checks that both are set or
     * that they agree, so a count of '0' beside an amount of '35.00' is stored as given.
     */
    private String returnDatanum;
    private String returnDataprice;
    private String giveDatanum;
    private String giveDataprice;
    /**
     * Same count-and-amount layout as the returnData pair, each half stored independently.
     */
    private String wasteOrderNum;
    private String wasteOrderPrice;
    /**
     * The yes-prefixed fields reuse names of other fields such as consume and orderNum, yet they
     * are stored separately, and no accessor derives one set from the other.
     */
    private String yesconsume;
    private String yesdiscountIndex;
    private String yesorderNum;
    private String yesoriginalPrice;
    private String yesvipOrderNum;
    /**
     * The spelling proprotion carries into getProprotion and setProprotion, so anything that binds
     * values by property name must use it exactly as written.
     */
    private String proprotion;
    private String recordAmount;
    /**
     * From here down, each kind of reduction comes as a _num and _price pair whose underscore
     * names carry into the accessors, for example getPointDeduction_num and
     * setPointDeduction_price.
     */
    private String pointDeduction_num;            //积分抵扣笔数
    private String pointDeduction_price;          //积分抵扣金额
    private String orderReduction_num;            //订单立减笔数
    private String orderReduction_price;          //订单立减金额
    private String orderDiscount_num;             //订单折扣笔数
    private String orderDiscount_price;           //订单折扣金额
    /**
     * The forced order discount is kept as its own pair beside orderDiscount_num and
     * orderDiscount_price, and no accessor adds the two together.
     */
    private String orderDiscountForce_num;        //订单折扣（强制 ）笔数
    private String orderDiscountForce_price;      //订单折扣（强制 ）金额
    private String vipDiscount_num;               //会员折扣笔数
    private String vipDiscount_price;             //会员折扣金额
    private String vipReduction_num;              //会员立减笔数
    private String vipReduction_price;            //会员立减金额
    private String coupon_num;                    //代金券笔数
    private String coupon_price;                  //代金券金额
    private String goodsDiscount_num;             //菜品折扣笔数
    private String goodsDiscount_price;           //菜品折扣金额
    /**
     * giveGoods_num and giveGoods_price exist alongside giveDatanum and giveDataprice; both pairs
     * are kept and neither is computed from the other.
     */
    private String giveGoods_num;                 //赠送 菜品笔数
    private String giveGoods_price;               //赠送 菜品金额
    private String billOrderNum;                  //挂帐 订单笔数
    private String billOrderPrice;                //挂帐 订单金额
    private String noOrderNum;                    //不计营收订单笔数
    private String noOrderPrice;                  //不计营收订单金额

    /**
     * Starts as an empty list, so getHotgoods on a fresh object never yields null; only an
     * explicit setHotgoods(null) can make it null.
     */
    private ArrayList<Good> hotgoods = new ArrayList<>();
    /**
     * Starts empty like hotgoods, and in the same way only setColdgoods(null) makes it null.
     */
    private ArrayList<Good> coldgoods = new ArrayList<>();

    public String getBillOrderNum() {
        return billOrderNum;
    }

    /**
     * Stores the argument as is, with no trimming, number check or null check, so '', ' 3 ' and
     * null are all accepted, as in every other setter here.
     */
    public void setBillOrderNum(String billOrderNum) {
        this.billOrderNum = billOrderNum;
    }

    public String getBillOrderPrice() {
        return billOrderPrice;
    }

    public void setBillOrderPrice(String billOrderPrice) {
        this.billOrderPrice = billOrderPrice;
    }

    /**
     * Hands out the live list rather than a copy, so adding or removing Good items through the
     * result changes this Home directly.
     */
    public ArrayList<Good> getColdgoods() {
        return coldgoods;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list also show up
     * here; passing null replaces the empty default.
     */
    public void setColdgoods(ArrayList<Good> coldgoods) {
        this.coldgoods = coldgoods;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getConsumeOA() {
        return consumeOA;
    }

    public void setConsumeOA(String consumeOA) {
        this.consumeOA = consumeOA;
    }

    public String getConsumePA() {
        return consumePA;
    }

    public void setConsumePA(String consumePA) {
        this.consumePA = consumePA;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getGiveDatanum() {
        return giveDatanum;
    }

    public void setGiveDatanum(String giveDatanum) {
        this.giveDatanum = giveDatanum;
    }

    public String getGiveDataprice() {
        return giveDataprice;
    }

    public void setGiveDataprice(String giveDataprice) {
        this.giveDataprice = giveDataprice;
    }

    public String getGiveGoods_num() {
        return giveGoods_num;
    }

    public void setGiveGoods_num(String giveGoods_num) {
        this.giveGoods_num = giveGoods_num;
    }

    public String getGiveGoods_price() {
        return giveGoods_price;
    }

    public void setGiveGoods_price(String giveGoods_price) {
        this.giveGoods_price = giveGoods_price;
    }

    public String getGoodsDiscount_num() {
        return goodsDiscount_num;
    }

    public void setGoodsDiscount_num(String goodsDiscount_num) {
        this.goodsDiscount_num = goodsDiscount_num;
    }

    public String getGoodsDiscount_price() {
        return goodsDiscount_price;
    }

    public void setGoodsDiscount_price(String goodsDiscount_price) {
        this.goodsDiscount_price = goodsDiscount_price;
    }

    /**
     * Returns the same live list object that toString prints, so edits made through it are visible
     * to every holder of this Home.
     */
    public ArrayList<Good> getHotgoods() {
        return hotgoods;
    }

    /**
     * Swaps in the given reference without copying, and this object drops the list it held before.
     */
    public void setHotgoods(ArrayList<Good> hotgoods) {
        this.hotgoods = hotgoods;
    }

    public String getNoOrderNum() {
        return noOrderNum;
    }

    public void setNoOrderNum(String noOrderNum) {
        this.noOrderNum = noOrderNum;
    }

    public String getNoOrderPrice() {
        return noOrderPrice;
    }

    public void setNoOrderPrice(String noOrderPrice) {
        this.noOrderPrice = noOrderPrice;
    }

    public String getOrderDiscountForce_num() {
        return orderDiscountForce_num;
    }

    public void setOrderDiscountForce_num(String orderDiscountForce_num) {
        this.orderDiscountForce_num = orderDiscountForce_num;
    }

    public String getOrderDiscountForce_price() {
        return orderDiscountForce_price;
    }

    public void setOrderDiscountForce_price(String orderDiscountForce_price) {
        this.orderDiscountForce_price = orderDiscountForce_price;
    }

    public String getOrderDiscount_num() {
        return orderDiscount_num;
    }

    public void setOrderDiscount_num(String orderDiscount_num) {
        this.orderDiscount_num = orderDiscount_num;
    }

    public String getOrderDiscount_price() {
        return orderDiscount_price;
    }

    public void setOrderDiscount_price(String orderDiscount_price) {
        this.orderDiscount_price = orderDiscount_price;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderReduction_num() {
        return orderReduction_num;
    }

    public void setOrderReduction_num(String orderReduction_num) {
        this.orderReduction_num = orderReduction_num;
    }

    public String getOrderReduction_price() {
        return orderReduction_price;
    }

    public void setOrderReduction_price(String orderReduction_price) {
        this.orderReduction_price = orderReduction_price;
    }

    /**
     * Like every plain getter here, returns null until the matching setter has been called,
     * because no String field has an initial value.
     */
    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getProprotion() {
        return proprotion;
    }

    public void setProprotion(String proprotion) {
        this.proprotion = proprotion;
    }

    public String getRecordAmount() {
        return recordAmount;
    }

    public void setRecordAmount(String recordAmount) {
        this.recordAmount = recordAmount;
    }

    public String getReturnDatanum() {
        return returnDatanum;
    }

    public void setReturnDatanum(String returnDatanum) {
        this.returnDatanum = returnDatanum;
    }

    public String getReturnDataprice() {
        return returnDataprice;
    }

    public void setReturnDataprice(String returnDataprice) {
        this.returnDataprice = returnDataprice;
    }

    public String getVipDataconsume() {
        return vipDataconsume;
    }

    public void setVipDataconsume(String vipDataconsume) {
        this.vipDataconsume = vipDataconsume;
    }

    public String getVipDatapersonNum() {
        return vipDatapersonNum;
    }

    public void setVipDatapersonNum(String vipDatapersonNum) {
        this.vipDatapersonNum = vipDatapersonNum;
    }

    public String getVipDatarecharge() {
        return vipDatarecharge;
    }

    public void setVipDatarecharge(String vipDatarecharge) {
        this.vipDatarecharge = vipDatarecharge;
    }

    public String getWasteOrderNum() {
        return wasteOrderNum;
    }

    public void setWasteOrderNum(String wasteOrderNum) {
        this.wasteOrderNum = wasteOrderNum;
    }

    public String getWasteOrderPrice() {
        return wasteOrderPrice;
    }

    public void setWasteOrderPrice(String wasteOrderPrice) {
        this.wasteOrderPrice = wasteOrderPrice;
    }

    public String getYesconsume() {
        return yesconsume;
    }

    public void setYesconsume(String yesconsume) {
        this.yesconsume = yesconsume;
    }

    public String getYesdiscountIndex() {
        return yesdiscountIndex;
    }

    public void setYesdiscountIndex(String yesdiscountIndex) {
        this.yesdiscountIndex = yesdiscountIndex;
    }

    public String getYesorderNum() {
        return yesorderNum;
    }

    public void setYesorderNum(String yesorderNum) {
        this.yesorderNum = yesorderNum;
    }

    public String getYesoriginalPrice() {
        return yesoriginalPrice;
    }

    public void setYesoriginalPrice(String yesoriginalPrice) {
        this.yesoriginalPrice = yesoriginalPrice;
    }

    public String getYesvipOrderNum() {
        return yesvipOrderNum;
    }

    public void setYesvipOrderNum(String yesvipOrderNum) {
        this.yesvipOrderNum = yesvipOrderNum;
    }

    public String getPointDeduction_num() {
        return pointDeduction_num;
    }

    public void setPointDeduction_num(String pointDeduction_num) {
        this.pointDeduction_num = pointDeduction_num;
    }

    public String getPointDeduction_price() {
        return pointDeduction_price;
    }

    public void setPointDeduction_price(String pointDeduction_price) {
        this.pointDeduction_price = pointDeduction_price;
    }

    public String getVipDiscount_num() {
        return vipDiscount_num;
    }

    public void setVipDiscount_num(String vipDiscount_num) {
        this.vipDiscount_num = vipDiscount_num;
    }

    public String getVipDiscount_price() {
        return vipDiscount_price;
    }

    public void setVipDiscount_price(String vipDiscount_price) {
        this.vipDiscount_price = vipDiscount_price;
    }

    public String getVipReduction_num() {
        return vipReduction_num;
    }

    public void setVipReduction_num(String vipReduction_num) {
        this.vipReduction_num = vipReduction_num;
    }

    public String getVipReduction_price() {
        return vipReduction_price;
    }

    public void setVipReduction_price(String vipReduction_price) {
        this.vipReduction_price = vipReduction_price;
    }

    /**
     * Prints only the first twelve declared scalar figures plus both lists; the yes-prefixed
     * fields, proprotion, recordAmount, the waste-order pair and every _num/_price pair are left
     * out, so two Homes that differ only there print identically.
     */
    @Override
    public String toString() {
        // String concatenation turns an unset field into the text null, so a fresh Home prints
        // consume='null', which looks the same as a field set to the string "null". Each list
        // prints through ArrayList.toString, which calls toString on every Good, so an empty list
        // shows as hotgoods=[].
        return "Home{" +
                "consume='" + consume + '\'' +
                ", person='" + person + '\'' +
                ", consumePA='" + consumePA + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", consumeOA='" + consumeOA + '\'' +
                ", vipDatarecharge='" + vipDatarecharge + '\'' +
                ", vipDataconsume='" + vipDataconsume + '\'' +
                ", vipDatapersonNum='" + vipDatapersonNum + '\'' +
                ", returnDatanum='" + returnDatanum + '\'' +
                ", returnDataprice='" + returnDataprice + '\'' +
                ", giveDatanum='" + giveDatanum + '\'' +
                ", giveDataprice='" + giveDataprice + '\'' +
                ", hotgoods=" + hotgoods +
                ", coldgoods=" + coldgoods +
                '}';
    }
}
