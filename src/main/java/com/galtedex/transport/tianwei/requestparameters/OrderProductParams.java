/*
 * Request that creates an order awaiting payment. User name, product code, policy code and pay
 * type are set by setters or by the four-argument constructor. checkParams requires userName and
 * productCode, getParamsMap copies all four into a sorted map, and fromJson reads the reply as
 * BaseJsonBean.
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
 * 产生待支付订单
 */
public class OrderProductParams extends BaseParameters {
    private String userName;
    private String productCode;
    /**
     * Optional: not checked, and written to the map as null when unset.
     */
    private String policyCode;
    /**
     * Optional as well, kept as a String and passed unchanged.
     */
    private String payType;

    public OrderProductParams() {
        super();
    }

    /**
     * Stores the arguments unchecked; call checkParams to catch a missing userName or productCode.
     */
    public OrderProductParams(String userName, String productCode, String policyCode, String payType) {
        super();
        this.userName = userName;
        this.productCode = productCode;
        this.policyCode = policyCode;
        this.payType = payType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public IDFError checkParams() {
        // userName is checked before productCode; the first missing one is the only error
        // returned.
        if (IDFTextUtil.isNull(userName))
            return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
        if (IDFTextUtil.isNull(productCode))
            return new IDFError(IDFError.CHECK_ERROR, "productCode", "productCode不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // Key order from the TreeMap is payType, policyCode, productCode, userName, since 'a'
        // sorts before 'o' and 'l' before 'r'.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("userName", userName);
        map.put("productCode", productCode);
        map.put("policyCode", policyCode);
        map.put("payType", payType);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean result = null;
        try {
            // Exceptions are logged and swallowed, giving null.
            result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            IDFLog.e("转换BaseJsonBean对象时出错");
        }
        return result;
    }
}
