/*
 * Builds the ordered-product query for one user: checkParams rejects a missing userName,
 * getParamsMap sends it as the only parameter, and fromJson turns the reply into a
 * ProductInfoJson, giving null when Gson cannot parse it.
 */
package com.galtedex.transport.tianwei.requestparameters;

import android.util.Log;

import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.tianwei.dto.ProductInfoJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 查询已订购产品列表的请求参数类
 */
public class QueryOrderedProductParams extends BaseParameters {
    private String userName;

    /**
     * Leaves userName null, so checkParams fails until setUserName supplies a value.
     */
    public QueryOrderedProductParams() {
        super();
    }

    public QueryOrderedProductParams(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> paramMap = new TreeMap<String, Object>();
        // A null userName is still stored, since a TreeMap accepts null values.
        paramMap.put("userName", userName);
        return paramMap;
    }

    @Override
    public IDFError checkParams() {
        // Returning null below tells the caller that the parameters passed.
        if (IDFTextUtil.isNull(userName)) {
            return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
        }
        return null;
    }

    @Override
    public ProductInfoJson fromJson(String imfo) {
        Log.e("Query", imfo+"...");
        ProductInfoJson resourceJson = null;

        try {
            resourceJson = gson.fromJson(imfo, new TypeToken<ProductInfoJson>() {
            }.getType());

        } catch (Exception e) {
            // The exception is swallowed, so the caller sees only a null result.
            IDFLog.e("转换ResourceJson对象时出错");
        }

        return resourceJson;
    }

}
