/*
 * Names the data format the server replies in; JSON is the only one defined.
 */
package net.britevel.app.constant;

/**
 * 服务端返回的数据格式
 */

public class RequestFormatType {
    public static String JSON = "json";
}
