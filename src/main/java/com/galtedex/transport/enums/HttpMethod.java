/*
 * The two request methods; IDFAsyncTask hands one of them to IDFHttpRequest.openUrl along with the
 * url and parameters.
 */
package com.galtedex.transport.enums;

/**
 * 请求方式
 */
public enum HttpMethod {
	GET, POST
}
