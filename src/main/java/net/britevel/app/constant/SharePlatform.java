/*
 * Share target names; WX and QQ_2 reuse the SDK's Wechat and QQ platform names.
 */
package net.britevel.app.constant;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

/**
 * 分享平台
 */

public class SharePlatform {
    public static String WX = Wechat.Name;
    public static String QQ_2 = QQ.Name;
    public static String DEFAULT = "COPY";
}
