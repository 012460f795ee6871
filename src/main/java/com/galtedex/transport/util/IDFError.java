/*
 * Describes a failure as a numeric code, a message and, for parameter checks, the key of the
 * offending parameter; the static codes run from 16 to 22.
 */
package com.galtedex.transport.util;

/**
 * 错误信息类
 *
 */
public class IDFError {

    public static int NETWORKCONNECTED_ERROR = 16;

    public static int MODEL_ISNULL = 17;


    /**
     * 返回值检测错误
     */
    public static int CHECK_ERROR = 18;

    public static int NETWORK_ERROR = 19;

    /**
     * 其他错误信息
     */
    public static int OTHER_ERROR = 20;

    /**
     * 无外网权限
     */
    public static int NO_EXTRANETAUTH = 21;

    /**
     * 游客身份
     */
    public static int IS_VIRTUAL_USER = 22;

    private int ret;
    private String retInfo;
    private String key;

    /**
     * Leaves key null; the three-argument form is used when the error concerns one named
     * parameter.
     */
    public IDFError(int ret, String retInfo) {
        this.ret = ret;
        this.retInfo = retInfo;
    }

    public IDFError(int ret, String key, String retInfo) {
        this.ret = ret;
        this.key = key;
        this.retInfo = retInfo;
    }

    public int getRet() {
        return ret;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public String getKey() {
        return key;
    }
}
