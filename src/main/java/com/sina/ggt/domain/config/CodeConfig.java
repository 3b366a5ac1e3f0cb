/*
 * Holds integer status codes as public static final int constants; Java copies such values into
 * each class that reads them, so changing a value means recompiling those callers too.
 */
package com.sina.ggt.domain.config;

public class CodeConfig {

    public static final int OK = 200;
    public static final int ERROR = 500;
    public static final int FINANCE_TEACHER_TOKEN_EXPIRED = -1001; //理财老师TOKEN过期
    public static final int TOKEN_EXPIRED = -2101;
    public static final int NEED_BIND_PHONE = 34006; //需要绑定手机号
    public static final int NEED_LOGIN = 34007; //已经绑定手机号，去登录
    public static final int LOGIN_KICK = 34022; //其他地方被登陆
    public static final int PAY_EXPIRED = 34024; //支付过期
    public static final int NO_SUGGEST_STOCK = 13001; //无建议股票

}
