/*
 * Relative endpoint paths kept as string constants. Each path is a service segment, userCenter or
 * msis, a slash, then the operation name, with no leading or trailing slash. Changing a value here
 * changes the path for every request that uses that constant.
 */
package com.galtedex.transport;

/**
 * 接口路径: 拼在服务器地址之后.
 */
public class InterfaceUrls {
	/**
	 * From here through RELET_VIRTUALUSER, every path sits under userCenter/. They cover history,
	 * device password, products and orders, registration, account binding, card number, packages,
	 * live favorites, virtual users and logout.
	 */
	public static final String ADD_HISTORY = "userCenter/addHistory";
	public static final String QUERY_HISTORY = "userCenter/queryHistory";
	public static final String DEL_HISTORY = "userCenter/delHistory";
	public static final String MOD_DEVICENO_PASSWORD = "userCenter/modDevicenoPassword";
	public static final String QUERY_ORDERED_PRODUCT = "userCenter/queryOrderedProduct";
	public static final String QUERY_UNORDERED_PRODUCT = "userCenter/queryUnOrderedProduct";
	public static final String ACCORDING_TO_NUMBER = "userCenter/accordingToNumber";
	public static final String MOBILE_REGISTER_USER = "userCenter/mobileRegisterUser";
	public static final String SEND_REGVALIDCODE = "userCenter/sendRegValidCode";
	public static final String VALIDATE_USERNAME = "userCenter/validateUserName";
	public static final String GET_QUICKREGISTERUSER = "userCenter/quickRegisterUser";
	public static final String VALIDATE_COMBINE_DEVICE = "userCenter/validateCombineDevice";
	public static final String VALIDATE_USER_INFO = "userCenter/validateUserInfo";
	public static final String CANCEL_ORDERED_PRODUCT = "userCenter/cancelOrderedProduct";
	public static final String CREATE_ORDER_PRODUCT = "userCenter/createOrderProduct";
	public static final String ACCOUNT_BIND = "userCenter/accountBind";
	public static final String RESET_ACCOUNT_PASSWORD = "userCenter/resetAccountPassword";
	public static final String CHANGE_CARD_NUM = "userCenter/changeCardNum";
	public static final String QUERY_FAVORABLE_INFO = "userCenter/queryFavorableInfo";
	public static final String QUERY_PACKAGE_INFO = "userCenter/queryPackageInfo";
	public static final String QUERY_LIVE_FAVORITE = "userCenter/queryLiveFavorite";
	public static final String ADD_LIVE_FAVORITE = "userCenter/addLiveFavorite";
	public static final String DEL_LIVE_FAVORITE = "userCenter/delLiveFavorite";
	public static final String GET_VIRTUALUSER = "userCenter/getVirtualUser";
	public static final String LOGOUT = "userCenter/logout";
	public static final String RELET_VIRTUALUSER = "userCenter/reletVirtualUser";
	/**
	 * The last four paths sit under msis/ rather than userCenter/.
	 */
	public static final String GET_BITRATE = "msis/getBitRates";
	public static final String PRAISE = "msis/praise";
	public static final String CHECK_CLIENTIP = "msis/checkClientIP";
	public static final String GET_FILTERTYPE = "msis/getFilterType";
}
