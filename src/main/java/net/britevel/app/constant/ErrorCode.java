/*
 * Integer result codes for requests: 0 is success, -1 an unknown error, the rest specific
 * failures.
 */
package net.britevel.app.constant;

/**
 * 请求错误类
 */

public class ErrorCode {
    public static final int CODE_SUCCESS = 0;
    public static final int UNKNOWN_ERROR = -1;
    public static final int USER_NO_CODE = 2004;//用户未存在;
    public static final int USER_PWD_CODE = 2808;//密码错误
    public static final int NO_HOST = 101010;//断网异常
}
