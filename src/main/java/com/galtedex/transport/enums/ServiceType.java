/*
 * Four service constants, MSIS, USERCENTER, NETDISK and WECHAT, each compared by identity like any
 * enum value.
 */
package com.galtedex.transport.enums;

/**
 * 请求所属的服务, 决定IDFHttpRequest拼接哪个服务器地址
 */
public enum ServiceType {
	MSIS, USERCENTER, NETDISK, WECHAT
}
