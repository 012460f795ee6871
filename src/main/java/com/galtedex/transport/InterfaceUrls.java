package com.galtedex.transport;

/**
 * 以常量给出路径的接口
 */
public class InterfaceUrls {
	public static final String GET_BITRATE = "msis/getBitRates";
	public static final String PRAISE = "msis/praise";
	public static final String CHECK_CLIENTIP = "msis/checkClientIP";
	public static final String GET_FILTERTYPE = "msis/getFilterType";
}
