/*
 * Builds, checks and parses the password-recovery request that verifies an account by user name,
 * bound card number and the card's service password. A caller fills the fields through the setters
 * and calls checkParams, which returns null when the three required fields pass, or else an
 * IDFError naming the first one that fails. getParamsMap then gives the request fields, and
 * fromJson reads the server's answer into a generic BaseJsonBean.
 */
package com.galtedex.transport.tianwei.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 找回密码: 验证用户名、绑定的智能卡号与卡的服务密码
 */
public class ValidateUserInfoParams extends BaseParameters {
    private String userName;
    private String bindDeviceno;
    private String servicePassWord;
    /**
     * verifyType is sent as given but never checked, so it can go out as a null value.
     */
    private String verifyType;

    public ValidateUserInfoParams() {
        super();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBindDeviceno() {
        return bindDeviceno;
    }

    public void setBindDeviceno(String bindDeviceno) {
        this.bindDeviceno = bindDeviceno;
    }

    public String getServicePassWord() {
        return servicePassWord;
    }

    public void setServicePassWord(String servicePassWord) {
        this.servicePassWord = servicePassWord;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    @Override
    public IDFError checkParams() {
        // The checks run in a fixed order and stop at the first failure: if userName and
        // servicePassWord are both empty, the error names only userName.
        if (IDFTextUtil.isNull(userName))
            return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
        if (IDFTextUtil.isNull(bindDeviceno))
            return new IDFError(IDFError.CHECK_ERROR, "bindDeviceno", "bindDeviceno不能为空");
        if (IDFTextUtil.isNull(servicePassWord))
            return new IDFError(IDFError.CHECK_ERROR, "servicePassWord", "servicePassWord不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // A TreeMap keeps its keys in String order, so the fields come out as bindDeviceno,
        // servicePassWord, userName, verifyType whatever the put order. It also accepts null
        // values, so an unset field still appears as a key.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("userName", userName);
        map.put("bindDeviceno", bindDeviceno);
        map.put("servicePassWord", servicePassWord);
        map.put("verifyType", verifyType);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean result = null;
        try {
            // The anonymous TypeToken subclass carries the target type to the inherited gson. Any
            // parse exception is logged and swallowed, so a malformed reply gives null instead of
            // an exception.
            result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            IDFLog.e("转换BaseJsonBean对象时出错");
        }
        return result;
    }
}
