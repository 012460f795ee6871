/*
 * Plain data holder for one reply: the object it answers (objType, objId), a root object pair, the
 * replier's UserInfo, the text, a creation time and a reply id. It only stores and returns values;
 * nothing is checked, and unset fields stay 0 or null.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.UserInfo;

public class CircleReplyDto {
	
	private int objType;
	private int objId;
	private String content;
	private UserInfo replierInfo;
	private int rootObjId;
	private int rootObjType;
	/**
	 * Kept as the raw string it was given; no date parsing happens here.
	 */
	private String creatTime;
	private int replyId;
	
	public int getObjType() {
		return objType;
	}
	public void setObjType(int objType) {
		this.objType = objType;
	}
	public int getObjId() {
		return objId;
	}
	public void setObjId(int objId) {
		this.objId = objId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public UserInfo getReplierInfo() {
		return replierInfo;
	}
	public void setReplierInfo(UserInfo replierInfo) {
		this.replierInfo = replierInfo;
	}
	public int getRootObjId() {
		return rootObjId;
	}
	public void setRootObjId(int rootObjId) {
		this.rootObjId = rootObjId;
	}
	public int getRootObjType() {
		return rootObjType;
	}
	public void setRootObjType(int rootObjType) {
		this.rootObjType = rootObjType;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	public int getReplyId() {
		return replyId;
	}
	public void setReplyId(int replyId) {
		this.replyId = replyId;
	}
}
