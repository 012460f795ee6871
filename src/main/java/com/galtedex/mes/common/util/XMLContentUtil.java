/*
 * Escapes and unescapes &, < and > in XML text, and cuts a buffer of concatenated messages into
 * pieces that each end at a closing msg tag.
 */
package com.galtedex.mes.common.util;

import org.apache.commons.lang.StringUtils;

public class XMLContentUtil {
	
	public static String transform(String xml){
		if(xml==null) return null;
		if(xml.equals("")) return "";
		// & is replaced first so the entities added for < and > are not escaped again: a<b gives
		// a&lt;b.
		return xml.replaceAll("&", "&amp;").replaceAll("<","&lt;").replaceAll(">", "&gt;");
	}
	
	public static String revert(String xml){
		if(xml==null) return null;
		if(xml.equals("")) return "";
		// "&amp;" is reverted last so "&amp;lt;" becomes "&lt;", not "<".
		return xml.replaceAll("&lt;","<").replaceAll("&gt;", ">").replaceAll("&amp;", "&");
	}
	
	/**
	 * With no closing tag the whole input is the single element. With one or more tags, text after
	 * the last tag is dropped and each piece is trimmed.
	 */
	public static String[] splitMsgXML(String data){
		final String sp = "</msg>";
		int count = StringUtils.countMatches(data, sp);
		String[] msgArr = new String[count];
		if(count == 0){
			msgArr = new String[]{data};
		} else if(count>1) {
			StringBuilder tempData = new StringBuilder(data);
			int endIndex = 0;
			int start = 0;
			for(int i=0;;i++) {
				endIndex = StringUtils.indexOf(tempData.toString(), sp);
				if(endIndex>0) {
					start = endIndex+sp.length();
					msgArr[i] = StringUtils.trim(tempData.substring(0, start));
					tempData.delete(0, start);
				} else {
					break;
				} 
			}
		} else {
			msgArr[0] = StringUtils.trim(data.substring(0, data.indexOf(sp) + sp.length()));
		}
		
		return msgArr;
	}
	public static void main(String[] args) {
		String xml = "<msg>哈哈\" '& 哈哈嘻嘻哈哈 ";
		splitMsgXML(xml);
	}
	
}
