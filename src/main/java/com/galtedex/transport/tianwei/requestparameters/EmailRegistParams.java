/*
 * Email registration request. User name, password and card number come from the no-argument
 * constructor plus setters, or from the three-argument constructor. checkParams requires all
 * three, getParamsMap copies them into a sorted map, and fromJson reads the reply as BaseJsonBean.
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
 * 邮箱注册: 邮箱(用户名)、密码与验证过的智能卡号
 */
public class EmailRegistParams extends BaseParameters {
    private String userName;
    private String password;
    private String cardNo;

    public EmailRegistParams() {
        super();
    }

    /**
     * Stores the values as given; nothing is validated until checkParams is called.
     */
    public EmailRegistParams(String userName, String password, String cardNo) {
        super();
        this.userName = userName;
        this.password = password;
        this.cardNo = cardNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public IDFError checkParams() {
        // The order of checks is userName, password, cardNo, and the first empty one is reported,
        // e.g. an empty password and cardNo yield an error naming password.
        if (IDFTextUtil.isNull(userName))
            return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
        if (IDFTextUtil.isNull(password))
            return new IDFError(IDFError.CHECK_ERROR, "password", "password不能为空");
        if (IDFTextUtil.isNull(cardNo))
            return new IDFError(IDFError.CHECK_ERROR, "cardNo", "cardNo不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // Sorted keys: cardNo, password, userName.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("userName", userName);
        map.put("password", password);
        map.put("cardNo", cardNo);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean result = null;
        try {
            // Fields outside BaseJsonBean are ignored by Gson; a parse exception is logged and
            // null returned.
            result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            IDFLog.e("转换BaseJsonBean对象时出错");
        }
        return result;
    }
}
