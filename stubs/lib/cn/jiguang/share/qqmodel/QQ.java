// Stand-in for JShare 1.x QQ platform: its name constant.
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}
