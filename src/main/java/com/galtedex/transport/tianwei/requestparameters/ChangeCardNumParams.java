/*
 * Request to rebind a user's smart card. The user name, new device number and password are set,
 * and checkParams requires all three in that order. getParamsMap copies them into a sorted map,
 * and fromJson reads the reply as a plain BaseJsonBean.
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
 * 更换绑定的智能卡, 需用户密码
 */
public class ChangeCardNumParams extends BaseParameters {
    private String userName;
    private String bindDeviceno;
    private String passwd;

    public ChangeCardNumParams() {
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

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    @Override
    public IDFError checkParams() {
        // Checks run in field order and the first failure returns, so with userName and passwd
        // both empty only userName is reported.
        if (IDFTextUtil.isNull(userName))
            return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
        if (IDFTextUtil.isNull(bindDeviceno))
            return new IDFError(IDFError.CHECK_ERROR, "bindDeviceno", "bindDeviceno不能为空");
        if (IDFTextUtil.isNull(passwd))
            return new IDFError(IDFError.CHECK_ERROR, "passwd", "passwd不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // TreeMap orders the keys bindDeviceno, passwd, userName.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("userName", userName);
        map.put("bindDeviceno", bindDeviceno);
        map.put("passwd", passwd);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean result = null;
        try {
            // The reply is read only as BaseJsonBean, so Gson drops fields beyond that type; any
            // Gson exception is logged and leaves null.
            result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            IDFLog.e("转换BaseJsonBean对象时出错");
        }
        return result;
    }
}
