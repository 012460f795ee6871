/*
 * Request parameters for adding a resource to a user's favorites. checkParams consults the shared
 * Session singleton to refuse logged-in user types "1" and "2", then requires userName, userCode
 * and resourceCode. getParamsMap sends those plus the optional source system code and favorite
 * name, and fromJson reads the reply as a bare BaseJsonBean status.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class AddFavoriteParameters extends BaseParameters {
    private String userName;
    private String userCode;
    private String resourceCode;
    /**
     * sourceSystemCode and favoriteName are optional: they are sent but never checked.
     */
    private String sourceSystemCode;
    private String favoriteName;

    public AddFavoriteParameters() {
    }

    /**
     * The argument order is userName, userCode, resourceCode, sourceSystemCode, favoriteName. All
     * five are strings, so a swap still compiles.
     */
    public AddFavoriteParameters(String userName, String userCode,
            String resourceCode,String sourceSystemCode,String favoriteName) {
        super();
        this.userName = userName;
        this.userCode = userCode;
        this.resourceCode = resourceCode;
        this.sourceSystemCode = sourceSystemCode;
        this.favoriteName = favoriteName;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
    
    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }
    
    public String getSourceSystemCode() {
        return sourceSystemCode;
    }

    public void setSourceSystemCode(String sourceSystemCode) {
        this.sourceSystemCode = sourceSystemCode;
    }
    
    public String getFavoriteName() {
        return favoriteName;
    }

    public void setFavoriteName(String favoriteName) {
        this.favoriteName = favoriteName;
    }    

    @Override
    public IDFError checkParams() {
        Session session = Session.getInstance();
        // Session.getInstance() is shared state, so the result depends on who is logged in when
        // the check runs. getUserInfo is only reached after isLogined returns true, and an
        // anonymous session goes straight to the field checks.
        if (session.isLogined()
                && ("1".equals(session.getUserInfo().getUserType()) || ("2")
                        .equals(session.getUserInfo().getUserType()))) {
            return new IDFError(IDFError.IS_VIRTUAL_USER,"如需使用此功能请先登录","如需使用此功能请先登录");
        } else if (IDFTextUtil.isNull(userName)) {
            return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
        } else if (IDFTextUtil.isNull(userCode)) {
            return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
        } else if (IDFTextUtil.isNull(resourceCode)) {
            return new IDFError(IDFError.CHECK_ERROR, "resourceCode",
                    "resourceCode不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The TreeMap yields the keys favoriteName, resourceCode, sourceSystemCode, userCode,
        // userName in that order. Unset optional fields appear with null values.
        Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
        tmpParamsMap.put("userName", userName);
        tmpParamsMap.put("userCode", userCode);
        tmpParamsMap.put("resourceCode", resourceCode);
        tmpParamsMap.put("sourceSystemCode", sourceSystemCode);
        tmpParamsMap.put("favoriteName", favoriteName);
        return tmpParamsMap;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean mResourceJson = null;
        try {
            // The reply is read only as a status. Parse failures are logged and the method returns
            // null instead of throwing.
            mResourceJson = gson.fromJson(jsonData,
                    new TypeToken<BaseJsonBean>() {
                    }.getType());
        } catch (Exception e) {
            IDFLog.e("转换BaseJsonBean对象时出错");
        }
        return mResourceJson;

    }

}
