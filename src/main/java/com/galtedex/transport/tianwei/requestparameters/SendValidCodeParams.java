/*
 * Request to send a verification code to a mobile number. mobile and codeType are set, and
 * checkParams requires mobile. getParamsMap copies both into a sorted map, and fromJson reads the
 * reply as BaseJsonBean.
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
 * 发送验证码到手机, codeType为0表示注册
 */
public class SendValidCodeParams extends BaseParameters {
    private String mobile;
    /**
     * A String, not checked here, so it may be null and still go into the map.
     */
    private String codeType;

    public SendValidCodeParams() {
        super();
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    @Override
    public IDFError checkParams() {
        // Only mobile is required; its format is not checked.
        if (IDFTextUtil.isNull(mobile))
            return new IDFError(IDFError.CHECK_ERROR, "mobile", "mobile不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // Sorted keys: codeType, mobile.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("mobile", mobile);
        map.put("codeType", codeType);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean result = null;
        try {
            // Gson exceptions are logged and produce null.
            result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            IDFLog.e("转换BaseJsonBean对象时出错");
        }
        return result;
    }
}
