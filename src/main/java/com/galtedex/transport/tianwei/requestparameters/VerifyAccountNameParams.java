/*
 * Builds, checks and parses the request that asks whether a user name may be registered. The
 * caller sets userName and checkParams rejects an empty one. getParamsMap sends it as the only
 * field, and fromJson reads the answer into a BaseJsonBean.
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
 * 验证用户名是否可以注册
 */
public class VerifyAccountNameParams extends BaseParameters {
    private String userName;

    public VerifyAccountNameParams() {
        super();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public IDFError checkParams() {
        if (IDFTextUtil.isNull(userName))
            return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The map holds exactly one key, userName, whose value may be null if the setter was never
        // called.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("userName", userName);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        // This stays null if parsing throws, so callers must test the result for null.
        BaseJsonBean result = null;
        try {
            result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            IDFLog.e("转换BaseJsonBean对象时出错");
        }
        return result;
    }
}
