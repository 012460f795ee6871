/*
 * String constants for building message XML: punctuation, the entity text each special character
 * becomes, the declaration line, and the element names of a msg root with head and body sections.
 */
package com.galtedex.mes.common.xml;

public class XMLContents {
	public static final String DOUBLE_QUOTES="\"";
	
	public static final String LESS_SIGN="<";
	public static final String GREATER_SIGN=">";
	public static final String EQUAL_SIGN="=";
	public static final String AMP_SIGN="&";
	public static final String BLANK=" ";
	public static final String BACKSLASH="/";
	
	/**
	 * Entity forms of LESS_SIGN, GREATER_SIGN and AMP_SIGN, the same three that
	 * XMLContentUtil.transform and revert handle.
	 */
	public static final String LESS_SIGN_REPLASE="&lt;";
	public static final String GREATER_SIGN_REPLASE="&gt;";
	public static final String AMP_SIGN_REPLEASE="&amp;";
	
	/**
	 * XML开始消息
	 */
	public static final String XML_BEGIN_TAG="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * XML根节点
	 */
	public static final String MSG="msg";
	
	/**
	 * XML 消息头
	 */
	public static final String HEAD="head";
	
	/**
	 * XML 消息体
	 */
	public static final String BODY="body";
	
	/**
	 * 消息id
	 */
	public static final String ID="id";
	
	/**
	 * 消息版本号
	 */
	public static final String VERSION="version";
	
	/**
	 * 消息发送者
	 */
	public static final String FROM="from";
	
	/**
	 * 消息接收者
	 */
	public static final String TO="to";
	
	/**
	 * 发送时间
	 */
	public static final String TS="ts";
	
	/**
	 * 消息主类型
	 */
	public static final String TYPE="type";
	
	/**
	 * 消息子类型
	 */
	public static final String CATEGORY="category";
	
	/**
	 * 消息内容摘要
	 */
	public static final String DIGEST="digest";
	
	/**
	 * Its value is mixed case, BType, unlike the lowercase names around it.
	 */
	public static final String BTYPE="BType";
	
	public static final String ISRESULT="isResult";
	
	/**
	 * 终端地址
	 */
	public static final String IP="ip";

	/**
	 * PORT, CODE and RECEIVE_TIME carry no description; their values are the exact element names
	 * used.
	 */
	public static final String PORT="port";
	
	public static final String CODE="code";

	public static final String RECEIVE_TIME="receiveTime";
}
