/*
 * Request to verify a smart card number with its card password. Values come from setters or the
 * two-argument constructor, and checkParams requires both. getParamsMap copies both into a sorted
 * map, and fromJson reads the reply as BaseJsonBean.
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
 * 验证智能卡号与卡密码
 */
public class ValidateCombineDeviceParams extends BaseParameters {
    private String cardNo;
    private String cardPass;

    public ValidateCombineDeviceParams() {
        super();
    }

    /**
     * Stores both values with no checks.
     */
    public ValidateCombineDeviceParams(String cardNo, String cardPass) {
        super();
        this.cardNo = cardNo;
        this.cardPass = cardPass;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardPass() {
        return cardPass;
    }

    public void setCardPass(String cardPass) {
        this.cardPass = cardPass;
    }

    @Override
    public IDFError checkParams() {
        // cardNo is checked first; with both empty the error names cardNo.
        if (IDFTextUtil.isNull(cardNo))
            return new IDFError(IDFError.CHECK_ERROR, "cardNo", "cardNo不能为空");
        if (IDFTextUtil.isNull(cardPass))
            return new IDFError(IDFError.CHECK_ERROR, "cardPass", "cardPass不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // TreeMap puts cardNo before cardPass, since 'N' sorts before 'P'.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("cardNo", cardNo);
        map.put("cardPass", cardPass);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean result = null;
        try {
            // Only BaseJsonBean fields are read; a parse exception is logged and null returned.
            result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            IDFLog.e("转换BaseJsonBean对象时出错");
        }
        return result;
    }
}
