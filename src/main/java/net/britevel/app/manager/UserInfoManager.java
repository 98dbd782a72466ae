/*
 * Holds the logged-in user's session: tokens, the user, the shop list, enabled brands and the
 * currently selected shop. refreshUserInfo rebuilds all of these from a login JSON object, and the
 * chosen shop id is mirrored into shared preferences under "shopid". The static brand and shop
 * caches, and the static isBoss flag, are shared by every caller, not just by the instance that
 * getInstance returns. checkIsBrand and getBrandShops read the brand id saved under
 * AppConstant.BRAND_ID_KEY and look it up in the brand cache, so they return nothing useful until
 * refreshUserInfo has filled that cache.
 */
package net.britevel.app.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.Brand;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.entiy.UserInfo;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {
   
	/**
	 * accessToken and sdKey come from the login JSON in refreshUserInfo and are reset to empty by
	 * clearUserInfo.
	 */
	private String accessToken="";
	private String sdKey="";
	
	private UserInfo mUserInfo=null;
	
	private String shopId="";
	/**
	 * Holds enabled shops only (status 0): every shop in the isBoss 0 layout, and only the
	 * "noBrand" shops in the isBoss 1 layout.
	 */
	private List<ShopInfo> shopList=new ArrayList<ShopInfo>();
	
	private List<Brand> brandList=new ArrayList<Brand>();
	private ShopInfo mShopInfo=null;
	
	/**
	 * Keyed by brand id; refreshUserInfo adds only brands with ischain "3" that also came with a
	 * "franchise" array. The shop cache below is keyed by shop id and keeps disabled shops as
	 * well; a repeated id replaces the earlier entry.
	 */
	private static  Map<String, Brand> cacheBrandMap=new HashMap<String, Brand>();
	private static  Map<String, ShopInfo> cacheShopMap=new HashMap<String, ShopInfo>();
		
	//是否需要经过刷新才能第一次使用
	private boolean isRefreshShow=false;
	/**
	 * Reset to 0 at the start of each refreshUserInfo and then read from the JSON; it picks which
	 * shopList layout is parsed, and any value other than 0 or 1 parses no shops at all.
	 */
	public static int isBoss=0;

	

	/**
	 * Because the brand cache holds only ischain "3" brands, this is true exactly when the saved
	 * brand id is non-blank and is present in the cache.
	 */
	public static boolean checkIsBrand() {
		boolean flag = false;
		String brandId = CommonUtil.getSharedPrefrences(AppConstant.BRAND_ID_KEY);
		if (!TextUtils.isEmptyOrOnlyWhiteSpace(brandId)) {
			Brand brand = UserInfoManager.getCacheBrandMap().get(brandId);
			if (brand != null) {
				String ischain = TextUtils.valueOfNoNull(brand.getIschain());
				if (ischain.equals("3")) {
					flag = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * Lists the brand's direct shops first, then its franchise shops. Both lists were already
	 * filtered to status 0 when parsed. The result is empty when the saved id is not cached.
	 */
	public static LinkedList<ShopInfo> getBrandShops() {
		LinkedList<ShopInfo> shops = new LinkedList<ShopInfo>();
		String brandId = TextUtils.valueOfNoNull(CommonUtil
				.getSharedPrefrences(AppConstant.BRAND_ID_KEY));
		Brand brand = UserInfoManager.getCacheBrandMap().get(brandId);
		if (brand != null) {
			ArrayList<ShopInfo> directs = brand.getDirects(); // 直营
			if (directs != null && !directs.isEmpty()) {
				shops.addAll(directs);
			}
			ArrayList<ShopInfo> franchises = brand.getFranchises(); // 加盟
			if (franchises != null && !franchises.isEmpty()) {
				shops.addAll(franchises);
			}
		}
		return shops;
	}
	public static Map<String, Brand> getCacheBrandMap() {
		return cacheBrandMap;
	}

	public static Map<String, ShopInfo> getCacheShopMap() {
		return cacheShopMap;
	}

	/**
	 * Swaps in a new static map; the next refreshUserInfo clears and refills that new map, not the
	 * old one.
	 */
	public static void setCacheShopMap(Map<String, ShopInfo> cacheShopMap) {
		UserInfoManager.cacheShopMap = cacheShopMap;
	}

	private static UserInfoManager instance=null;

	/**
	 * Created lazily on first call. The constructor is public, so other instances have their own
	 * lists but share the static caches and isBoss.
	 */
	public static UserInfoManager getInstance() {
		if (instance==null) {
			instance=new UserInfoManager();
		}
		return instance;
	}
	
	public UserInfoManager() {
		
	}

	/**
	 * Empties the user and shop objects in place and clears the tokens; the lists, caches, isBoss
	 * and isRefreshShow are left unchanged.
	 */
	public void clearUserInfo(){
		if (null!=mUserInfo) {
			mUserInfo.clearDate();
		}
		
		if (null!=mShopInfo) {
			mShopInfo.clearDate();
		}
		
		accessToken="";
		sdKey="";

	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<Brand> getBrandList() {
		return brandList;
	}

	public String getSdKey() {
		return sdKey;
	}

	/**
	 * Prefers the selected shop's id and falls back to the stored "shopid" preference, or "" if
	 * none is stored. The result is also kept in the shopId field, which hasShop reads.
	 */
	public String getShopId() {
		if (mShopInfo!=null) {
            shopId=mShopInfo.getShopId();
		}else{
			shopId=TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences("shopid"));
		}
		return shopId;
	}

	public List<ShopInfo> getShopList() {
		return shopList;
	}

	public ShopInfo getmShopInfo() {
		return mShopInfo;
	}

	/**
	 * Passing null clears the stored "shopid". A shop with a non-blank id overwrites the stored id
	 * only when the two differ, and a blank id leaves the stored value unchanged.
	 */
	public void setmShopInfo(ShopInfo mShopInfo) {
		this.mShopInfo = mShopInfo;
		if (mShopInfo==null) {
			CommonUtil.saveSharedPrefrences("shopid", "");
		}else{
			String sh_shopId=  TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences("shopid"));
			if (!TextUtils.isEmptyOrOnlyWhiteSpace(mShopInfo.getShopId()) && !sh_shopId.equals(mShopInfo.getShopId())) {
				CommonUtil.saveSharedPrefrences("shopid", mShopInfo.getShopId());
			}
		}
	}

	public UserInfo getmUserInfo() {
		return mUserInfo;
	}

	/**
	 * Reads the field that getShopId last set, so it stays false until getShopId has returned a
	 * non-empty id.
	 */
	public boolean hasShop(){
		boolean result=false;
		if (null!=shopId && !shopId.equals("")) {
			result=true;
		}
		return result;
	}
	
	public boolean isRefreshShow() {
		return isRefreshShow;
	}

	public void setRefreshShow(boolean isRefreshShow) {
		this.isRefreshShow = isRefreshShow;
	}

	/**
	 * Marks the session as refreshed even when accessStr is null; in that case the old token is
	 * kept.
	 */
	public void refreshAccessToken(String accessStr){
		isRefreshShow=true;
		if (null!=accessStr) {
			accessToken=accessStr;
		}
	}

	/**
	 * The password is stored as given. The user's id, name and mobile are set only for keys that
	 * are present, so missing keys keep the values from an earlier login.
	 */
	public void refreshUserInfo(JSONObject actualObj,String password){
		isBoss=0;
		isRefreshShow=true;
		// Both objects are created here so that the empty-list branch at the end can always call
		// clearDate on mShopInfo.
		if (null==this.mUserInfo) {
			this.mUserInfo=new UserInfo();
		}
		if (null==this.mShopInfo) {
			this.mShopInfo=new ShopInfo();
		}
		this.mUserInfo.setPasswordStr(password);
		// Clears the old shops, brands and static caches before parsing, so nothing from a
		// previous login survives, even if parsing fails later.
		this.shopList.clear();
		this.brandList.clear();
		cacheBrandMap.clear();
		cacheShopMap.clear();
		if (null!=actualObj) {
			try {
				if (actualObj.has("accessToken")) {
					accessToken=actualObj.getString("accessToken");
				}
				
				if (actualObj.has("sdKey")) {
					sdKey=actualObj.getString("sdKey");
				}
				
				if (actualObj.has("user")) {
					JSONObject userobj=actualObj.getJSONObject("user");
					if (userobj.has("id")) {
						this.mUserInfo.setUserId(userobj.getString("id"));
					}
					if (userobj.has("name")) {
						this.mUserInfo.setUserName(userobj.getString("name"));
					}
					if (userobj.has("mobile")) {
						this.mUserInfo.setPhoneNumStr(userobj.getString("mobile"));
					}
				}
				
				if (actualObj.has("isBoss")) {
					isBoss = actualObj.getInt("isBoss");
				}
				
				if (actualObj.has("shopList")) {
					// With isBoss 0, "shopList" must be a JSON array of shops; with isBoss 1, it
					// must be an object holding "noBrand" and "brand" arrays. A mismatched shape
					// throws JSONException.
					switch (isBoss) {
					case 0:
						
						if (actualObj.has("shopList")) {
							JSONArray jsonArray = actualObj.getJSONArray("shopList");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject shopobj = jsonArray.getJSONObject(i);
								if (shopobj != null && shopobj.has("id")) {
									ShopInfo mShop = new ShopInfo();
									mShop.setShopId(shopobj.getString("id"));
									if (shopobj.has("roleId")) {
										mShop.setRoldId(shopobj.getString("roleId"));
									}
									if (shopobj.has("roleName")) {
										mShop.setRoleName(shopobj.getString("roleName"));
									}
									if (shopobj.has("name")) {
										mShop.setName(shopobj.getString("name"));
									}
									if (shopobj.has("status")) {
										mShop.setStatus(shopobj.getInt("status"));
									}
									// A shop is listed only when its status reads 0, but it goes
									// into cacheShopMap either way.
									if (mShop.getStatus() == 0) {
										// 只包含启用的店铺
										shopList.add(mShop);
									}
									cacheShopMap.put(TextUtils.valueOfNoNull(mShop.getShopId()),mShop);
								}
							}
						}
						break;
					case 1:

						// "noBrand" shops are parsed like the isBoss 0 list. Each "brand" entry
						// carries its own "direct" and "franchise" shop arrays.
						JSONObject shopobj = actualObj.getJSONObject("shopList");
						if (shopobj.has("noBrand")) {
							JSONArray jsonArray = shopobj.getJSONArray("noBrand");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject shopInfo = jsonArray.getJSONObject(i);
								if (shopInfo != null && shopInfo.has("id")) {
									ShopInfo mShop = new ShopInfo();
									mShop.setShopId(shopInfo.getString("id"));
									if (shopInfo.has("roleId")) {
										mShop.setRoldId(shopInfo.getString("roleId"));
									}
									if (shopInfo.has("roleName")) {
										mShop.setRoleName(shopInfo.getString("roleName"));
									}
									if (shopInfo.has("name")) {
										mShop.setName(shopInfo.getString("name"));
									}
									if (shopInfo.has("status")) {
										mShop.setStatus(shopInfo.getInt("status"));
									}
									if (mShop.getStatus() == 0) {
										// 只包含启用的店铺
										shopList.add(mShop);
									}
									cacheShopMap.put(TextUtils.valueOfNoNull(mShop.getShopId()),mShop);
								}
							}
						}
						if (shopobj.has("brand")) {
							JSONArray jsonArray = shopobj.getJSONArray("brand");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject Brandobj = jsonArray.getJSONObject(i);
								Brand mBrand = new Brand();
								if (Brandobj.has("name")) {
									mBrand.setName(Brandobj.getString("name"));
								}
								if (Brandobj.has("id")) {
									mBrand.setBrandid(Brandobj.getString("id"));
								}
								if (Brandobj.has("status")) {
									mBrand.setStatus(Brandobj.getString("status"));
								}
								if (Brandobj.has("ischain")) {
									mBrand.setIschain(Brandobj.getString("ischain"));
								}
								// The JSON "id" fills both brandid and id; id is the key used for
								// cacheBrandMap.
								if (Brandobj.has("id")) {
									mBrand.setId(Brandobj.getString("id"));
								}
								// 直营
								if (Brandobj.has("direct")) {
									JSONArray directArray = Brandobj.getJSONArray("direct");
									// This local list shadows the shopList field, so direct shops
									// reach only the brand's directs and cacheShopMap, never the
									// field list.
									ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();
									for (int d = 0; d < directArray.length(); d++) {
										JSONObject mShopObj = directArray.getJSONObject(d);
										ShopInfo mshopInfo = new ShopInfo();
										if (mShopObj.has("id")) {
											mshopInfo.setShopId(mShopObj.getString("id"));
										}
										if (mShopObj.has("name")) {
											mshopInfo.setName(mShopObj.getString("name"));
										}
										if (mShopObj.has("status")) {
											mshopInfo.setStatus(mShopObj.getInt("status"));
										}
										if (mshopInfo.getStatus() == 0) {
											shopList.add(mshopInfo);
										}
										cacheShopMap.put(TextUtils.valueOfNoNull(mshopInfo.getShopId()),mshopInfo);
									}
									mBrand.setDirects(shopList);
								}

								// 加盟
								if (Brandobj.has("franchise")) {
									JSONArray directArray = Brandobj.getJSONArray("franchise");
									ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();
									for (int d = 0; d < directArray.length(); d++) {
										JSONObject mShopObj = directArray.getJSONObject(d);
										ShopInfo mshopInfo = new ShopInfo();
										if (mShopObj.has("id")) {
											mshopInfo.setShopId(mShopObj.getString("id"));
										}
										if (mShopObj.has("name")) {
											mshopInfo.setName(mShopObj.getString("name"));
										}
										if (mShopObj.has("status")) {
											mshopInfo.setStatus(mShopObj.getInt("status"));
										}
										if (mshopInfo.getStatus() == 0) {
											shopList.add(mshopInfo);
										}
										cacheShopMap.put(TextUtils.valueOfNoNull(mshopInfo.getShopId()),mshopInfo);
										
									}
									mBrand.setFranchises(shopList);
									
									//判断是否为品牌连锁店：ischain=3
									String ischain = TextUtils.valueOfNoNull(mBrand.getIschain());
									String id = TextUtils.valueOfNoNull(mBrand.getId());
									if (ischain.equals("3")) {
										cacheBrandMap.put(id, mBrand);
									}
								}
								// 判断 品牌是否启用，如果启用则添加到列表
								String status = TextUtils.valueOfNoNull(mBrand.getStatus());
								if (status.equals("0")) {
									brandList.add(mBrand);
								}
							}
						}
						break;
					}
				}
				// The first enabled shop in shopList becomes the selected shop. For isBoss 1, that
				// is the first enabled "noBrand" shop. With no shops, the existing selection is
				// emptied in place.
				if (shopList.size()>0) {
				  mShopInfo=shopList.get(0);
				  mShopInfo.setSelect(true);
				}else {
					mShopInfo.clearDate();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
}
