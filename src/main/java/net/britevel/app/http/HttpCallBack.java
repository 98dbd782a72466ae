/*
 * Extends CallBack with updateUI, which receives the request's result code and message.
 */
package net.britevel.app.http;

public interface HttpCallBack extends CallBack {

	/**
	 * 更新ui
	 */
	void updateUI(int resultCode, String msg);
}
