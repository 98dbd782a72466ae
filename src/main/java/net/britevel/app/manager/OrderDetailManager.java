/*
 * Turns one order-detail JSON object into an OrderModel ListBean. Scalar fields are copied as
 * strings, and the detail, discountList and pay arrays are mapped to item, discount and payment
 * entities. getListBeen returns the held object, or a new empty one if setList has not run.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.entiy.OrderModel;
import net.britevel.app.entiy.remote.order.DisountListEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the single order currently shown in the detail view; every call to setList replaces it.
 */
public class OrderDetailManager {
    /**
     * setList reassigns this field rather than changing it, so a caller holding the old reference
     * keeps the previous order.
     */
    private static OrderModel.DataBean.ListBean listBeen;

    public static OrderModel.DataBean.ListBean getListBeen() {
        if (listBeen == null) {
            listBeen = new OrderModel.DataBean.ListBean();
        }
        return listBeen;
    }

    /**
     * Fields are set only when their key exists, so a key missing from the response keeps the
     * entity's default.
     */
    public static void setList(JSONObject jsonObject) {
        // The new object is assigned before parsing starts, so after a failure partway,
        // getListBeen returns this partial order, not the previous one.
        listBeen = new OrderModel.DataBean.ListBean();
        try {

            // optString turns a JSON null into text instead of throwing, so the has checks alone
            // decide which defaults stay.
            if (jsonObject.has("status")) {
                listBeen.setStatus(jsonObject.optString("status"));
            }

            if (jsonObject.has("price")) {
                listBeen.setPrice(jsonObject.optString("price"));
            }

            if (jsonObject.has("delReason")) {    //取消原因
                listBeen.setDelReason(jsonObject.optString("delReason"));
            }

            if (jsonObject.has("oid")) {    //订单号
                listBeen.setOid(jsonObject.optString("oid"));
            }

            if (jsonObject.has("billUser")) {    //账单人
                listBeen.setBillUser(jsonObject.optString("billUser"));
            }

            if (jsonObject.has("areaName")) {    //区域
                listBeen.setAreaName(jsonObject.optString("areaName"));
            }

            if (jsonObject.has("tableName")) {    //桌号
                listBeen.setTableName(jsonObject.optString("tableName"));
            }

            if (jsonObject.has("createTime")) {    //下单时间
                listBeen.setCreateTime(jsonObject.optString("createTime"));
            }

            if (jsonObject.has("updateTime")) {    //完成时间
                listBeen.setUpdateTime(jsonObject.optString("updateTime"));
            }

            if (jsonObject.has("change")) {    //找零
                listBeen.setChange(jsonObject.optString("change"));
            }

            if (jsonObject.has("person")) {    //就餐人数
                listBeen.setPerson(jsonObject.optString("person"));
            }

            if (jsonObject.has("updateName")) {    //完成人
                listBeen.setUpdateName(jsonObject.optString("updateName"));
            }

            if (jsonObject.has("createName")) {    //服务员
                listBeen.setCreateName(jsonObject.optString("createName"));
            }

            if (jsonObject.has("isVip")) {    //是否会员类型
                listBeen.setIsVip(jsonObject.optString("isVip"));
            }
            if (jsonObject.has("fid")) {    //会员ID
                listBeen.setFid(jsonObject.optString("fid"));
            }
            if (jsonObject.has("type")) {
                listBeen.setType(jsonObject.optString("type"));
            }
            if (jsonObject.has("originalPrice")) {
                listBeen.setOriginalPrice(jsonObject.optString("originalPrice"));
            }
            if (jsonObject.has("serialNum")) {
                listBeen.setSerialNum(jsonObject.optString("serialNum"));
            }

            //订单详情
            if (jsonObject.has("detail")) {
                // getJSONArray throws if "detail" is not an array; the catch then skips
                // discountList and pay, which stay empty.
                JSONArray jsonArray = jsonObject.getJSONArray("detail");
                ArrayList<OrderModel.DataBean.ListBean.DetailBean> detailBeens = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    OrderModel.DataBean.ListBean.DetailBean detailBean = new OrderModel.DataBean.ListBean.DetailBean();
                    // Item fields use optString with no has check, so a missing key becomes an
                    // empty string rather than the entity's default.
                    detailBean.setItemNum(obj.optString("itemNum"));
                    detailBean.setItemName(obj.optString("itemName"));
                    detailBean.setReturnNum(obj.optString("returnNum"));
                    detailBean.setType(obj.optString("type"));
                    detailBean.setFreeNum(obj.optString("freeNum"));
                    detailBeens.add(detailBean);
                }
                listBeen.setDetail(detailBeens);
            }

            //discountList
            if (jsonObject.has("discountList")) {
                // A "discountList" value that is not an array throws here, and the catch then
                // skips pay as well.
                JSONArray jsonArray = jsonObject.getJSONArray("discountList");
                ArrayList<DisountListEntity> listEntities = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    DisountListEntity entity = new DisountListEntity();
                    // Each discount field is guarded by has, unlike the detail and pay entries, so
                    // absent keys keep the DisountListEntity defaults.
                    if (obj.has("id")) {
                        entity.setId(obj.optString("id"));
                    }
                    if (obj.has("shopId")) {
                        entity.setShopId(obj.optString("shopId"));
                    }
                    if (obj.has("oid")) {
                        entity.setOid(obj.optString("oid"));
                    }
                    if (obj.has("type")) {
                        entity.setType(obj.optString("type"));
                    }
                    if (obj.has("name")) {
                        entity.setName(obj.optString("name"));
                    }
                    if (obj.has("discount")) {
                        entity.setDiscount(obj.optString("discount"));
                    }
                    if (obj.has("price")) {
                        entity.setPrice(obj.optString("price"));
                    }
                    if (obj.has("isDiscount")) {
                        entity.setIsDiscount(obj.optString("isDiscount"));
                    }
                    listEntities.add(entity);

                }
                listBeen.setDisountList(listEntities);
            }

            //支付信息
            if (jsonObject.has("pay")) {
                // A non-array "pay" throws here after detail and discountList are already set, so
                // only the payments are lost.
                JSONArray payjsonArray = jsonObject.getJSONArray("pay");
                ArrayList<OrderModel.DataBean.ListBean.PayBean> payBeens = new ArrayList<>();
                for (int i = 0; i < payjsonArray.length(); i++) {
                    JSONObject obj = payjsonArray.getJSONObject(i);
                    OrderModel.DataBean.ListBean.PayBean payBean = new OrderModel.DataBean.ListBean.PayBean();
                    // As with detail items, a missing name, payNum or type becomes an empty
                    // string.
                    payBean.setName(obj.optString("name"));
                    payBean.setPayNum(obj.optString("payNum"));
                    payBean.setType(obj.optString("type"));
                    payBeens.add(payBean);
                }
                listBeen.setPay(payBeens);
            }

        } catch (JSONException e) {
            // The error is only printed; callers get no signal and read whatever fields were set
            // before it.
            e.printStackTrace();
        }
    }
}
