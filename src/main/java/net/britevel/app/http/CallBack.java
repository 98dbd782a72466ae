package net.britevel.app.http;

import org.json.JSONObject;

/**
 * 处理正常业务逻辑callBack
 */
public interface CallBack {

	/**
	 * 不处理ui，但可以处理数据
	 * 
	 * @param dataInfo
	 */
	public void back(JSONObject dataInfo, String method);

}
