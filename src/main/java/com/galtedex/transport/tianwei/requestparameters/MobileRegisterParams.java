/*
 * Mobile registration request. Mobile number, password, verification code and card number are set
 * by setters or by the four-argument constructor. checkParams requires the first three,
 * getParamsMap copies all four into a sorted map, and fromJson reads the reply as BaseJsonBean.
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
 * 手机号注册: 手机号、密码、发到手机的验证码与绑定的智能卡号
 */
public class MobileRegisterParams extends BaseParameters {
    private String mobile;
    private String password;
    private String validCode;
    /**
     * Put in the map with the others but not examined by checkParams, so it may be null.
     */
    private String cardNo;

    public MobileRegisterParams() {
        super();
    }

    /**
     * Assigns the four values without validation.
     */
    public MobileRegisterParams(String mobile, String password, String validCode, String cardNo) {
        super();
        this.mobile = mobile;
        this.password = password;
        this.validCode = validCode;
        this.cardNo = cardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public IDFError checkParams() {
        // Checks run mobile, password, validCode; the first empty field is the one reported, e.g.
        // an empty mobile hides a missing password.
        if (IDFTextUtil.isNull(mobile))
            return new IDFError(IDFError.CHECK_ERROR, "mobile", "mobile不能为空");
        if (IDFTextUtil.isNull(password))
            return new IDFError(IDFError.CHECK_ERROR, "password", "password不能为空");
        if (IDFTextUtil.isNull(validCode))
            return new IDFError(IDFError.CHECK_ERROR, "validCode", "validCode不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // TreeMap orders the keys cardNo, mobile, password, validCode, so cardNo comes first
        // though it is put last.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("validCode", validCode);
        map.put("cardNo", cardNo);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean result = null;
        try {
            // Any exception while parsing is logged and null returned.
            result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            IDFLog.e("转换BaseJsonBean对象时出错");
        }
        return result;
    }
}
