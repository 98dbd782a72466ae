/*
 * Parses a paged goods-list response into a shared static list and stores the page numbers and the
 * order totals next to it. Each good also gets its real price as a percentage of the total real
 * price.
 */
package net.britevel.app.manager;

import java.util.ArrayList;

import net.britevel.app.MyApplication;
import net.britevel.app.R;
import net.britevel.app.entiy.Good;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品管理类
 */
public class GoodManager {
    /**
     * Shared list that getFoods returns by reference; setFoods clears and refills this same
     * object, so anyone holding it sees the new contents.
     */
    private static ArrayList<Good> foods = new ArrayList<Good>();
    public static int nowpage;
    public static int totalpage;


    private static double max = 0;

    public static double wholeOrderReducion;
    public static double realPrice;
    public static double originalPrice;//原价

    /**
     * 获取商品列表
     */
    public static ArrayList<Good> getFoods() {
        return foods;
    }


    /**
     * 保存数据
     *
     * @param jsonObject
     */
    public static void setFoods(JSONObject jsonObject) {
        if (foods == null) {
            foods = new ArrayList<Good>();
        }
        foods.clear();
        max = 0;
        try {
            // optInt gives 0 for a missing key, while total and list are required and throw
            // JSONException, which stops the load.
            nowpage = jsonObject.optInt("page");

            totalpage = jsonObject.optInt("totalPage");

            JSONObject totalObj = jsonObject.getJSONObject("total");
            wholeOrderReducion = totalObj.optDouble("wholeOrderReducion");
            realPrice = totalObj.optDouble("realPrice");
            originalPrice = totalObj.optDouble("originalPrice");

            JSONArray jsonArray = jsonObject.getJSONArray("list");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Good g = new Good();
                g.setGoodName(object.optString("itemName"));
                g.setOrderNum(object.optString("salesNumber"));

                if (object.has("unit")) {
                    g.setUnit(object.optString("unit"));
                } else {
                    g.setUnit(MyApplication.getContext().getString(R.string.statistics_fen));
                }

                if (object.has("goodsId")) {
                    g.setGoodsId(object.optString("goodsId"));
                } else {
                    g.setGoodsId("0");

                }


                //realPrice
                if (object.has("realPrice")) {
                    g.setRealPrice(object.optDouble("realPrice"));
                }

                if (object.has("packageId")) {
                    g.setPackageId(object.optString("packageId"));
                } else {
                    g.setPackageId("0");
                }

                //giveNum
                g.setGiveNum(object.optString("giveNum"));


                // Share of the whole: an item real price of 30 against a total of 120 gives 25. A
                // missing total realPrice reads as NaN from optDouble, which fails the > 0 test,
                // so the share is 0.
                if (realPrice > 0) {
                    double percent = g.getRealPrice() / (realPrice);
                    percent = percent * 100;
                    g.setPer(percent);
                } else {
                    g.setPer(0);
                }
                foods.add(g);
            }


        } catch (JSONException e) {
            // Goods parsed before the failure stay in the list, and the page and total fields keep
            // whatever was already read.
            e.printStackTrace();
        }
    }


}
