// Stand-in for JShare 1.x Wechat platform: its name constant.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
