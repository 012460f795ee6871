package com.galtedex.mes.bean;

import com.galtedex.mes.common.xml.LoginReturnInfo;

/**
 * 登录应答(loginResp)的内容
 */
public class LoginInfo extends LoginReturnInfo {
}
