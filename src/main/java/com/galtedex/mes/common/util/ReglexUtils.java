/*
 * Small static string checks: a regex search, a length bound, and extraction of one parameter from
 * the query part of an RTSP address.
 */
package com.galtedex.mes.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ReglexUtils {

	/**
	 * Uses find, so a match anywhere counts: the pattern \d against a1 is true. The pattern is
	 * compiled on each call.
	 */
	public static boolean regex(String regexRule,String value){
		Pattern pattern = Pattern.compile(regexRule);
		Matcher matcher= pattern.matcher(value);
		return matcher.find(); 
	}

	/**
	 * False for null; otherwise true only when strictly shorter, so a length of 3 against len 3 is
	 * false.
	 */
	public static boolean strLenCompare(String value,int len){
		return value!=null&&value.length()<len;
	}
	
	
	
	/**
	 * 根据Rtsp地址，及参数名，获取对应的参数值；地址无效时为空字符串，参数不存在时为null
	 */
	public static String getRtspParamter(String queryString,String paramName,String split){
		String paramValue="";
		if(StringUtils.isBlank(queryString)||StringUtils.isBlank(paramName)) return paramValue;
			
		int startIndex=queryString.indexOf("?");
		if(startIndex==-1) return paramValue;
		 
		queryString=queryString.substring(startIndex+1);
		if(StringUtils.isBlank(split)){
			split="&amp;";
		}
		int len=split.length(),queryStringLen=queryString.length();
		// The first len characters after '?' are dropped, so the query must begin with the
		// separator, as in "?&amp;startTime=...".
		if(queryStringLen<=len) return paramValue;
		String[] queryStringArray=queryString.substring(len).split(split);
		Map<String,String> queryStringMap=new HashMap<String,String>();
		// Later duplicates overwrite earlier ones, a key without '=' maps to "", and a=b=c keeps
		// only b. With the default split, "?&amp;a=1&amp;b=" maps a to 1 and b to "".
		for(String queryStr:queryStringArray){
			String[] tempArray=queryStr.split("=");
			if(tempArray.length<2) queryStringMap.put(tempArray[0], "");
			else
				queryStringMap.put(tempArray[0], tempArray[1]);
		}
		return   queryStringMap.get(paramName);
	}
	
    
    public static void main(String[] args){
    	String rtsp="rtsp://172.21.11.52:554/1901^^^?&amp;startTime=20111018132018&amp;endTime=&amp;areaCode=135";
    	System.out.println(getRtspParamter(rtsp, "startTime", "&amp;"));
    }
}
