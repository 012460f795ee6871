/*
 * Carries one shared item together with who shared it, the shared asset, program or channel brand,
 * the share text and time, an Applause value and a list of CircleCommentDto comments. Instances
 * are filled either by the full constructor or by the no-argument constructor followed by setters;
 * no method checks or derives anything.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.vod.AssetInfo;

import java.util.ArrayList;

public class CircleShareDto {
	
	AssetInfo asset;
	UserInfo sharerInfo;
	ProgramInfo program;
	Channelbrand channelBrand;
	/**
	 * objType and shareId are public, so callers can read or write them without the accessors; the
	 * other fields are package-private.
	 */
	public int objType;
	public int shareId;
	String shareDesc;
	String shareTime;
	/**
	 * objId is a String here, while CircleReplyDto holds its objId as an int.
	 */
	String objId;
	Applause applause;
	ArrayList<CircleCommentDto> circleCommentDtoList;
	
	public CircleShareDto() {
		super();
	}
	
	/**
	 * Argument order differs from field order (shareDesc comes before shareId and objType, objId
	 * before shareTime), so positional calls must follow this signature; the comment list is
	 * stored by reference, not copied.
	 */
	public CircleShareDto(AssetInfo asset, UserInfo sharerInfo,
			ProgramInfo program, Channelbrand channelBrand, String shareDesc,
			int shareId, int objType, String objId, String shareTime,
			Applause applause, ArrayList<CircleCommentDto> list) {
		super();
		this.asset = asset;
		this.sharerInfo = sharerInfo;
		this.shareDesc = shareDesc;
		this.program = program;
		this.channelBrand = channelBrand;
		this.shareId = shareId;
		this.shareTime = shareTime;
		this.objId = objId;
		this.objType = objType;
		this.applause = applause;
		this.circleCommentDtoList = list;
	}

	public ArrayList<CircleCommentDto> getCircleCommentDtoList() {
		return circleCommentDtoList;
	}

	public void setCircleCommentDtoList(ArrayList<CircleCommentDto> circleCommentDtoList) {
		this.circleCommentDtoList = circleCommentDtoList;
	}

	public Applause getApplause() {
		return applause;
	}

	public void setApplause(Applause applause) {
		this.applause = applause;
	}

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	public int getObjType() {
		return objType;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getShareTime() {
		return shareTime;
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

	public AssetInfo getAsset() {
		return asset;
	}


	public void setAsset(AssetInfo asset) {
		this.asset = asset;
	}


	public UserInfo getSharerInfo() {
		return sharerInfo;
	}


	public void setSharerInfo(UserInfo sharerInfo) {
		this.sharerInfo = sharerInfo;
	}


	public ProgramInfo getProgram() {
		return program;
	}


	public void setProgram(ProgramInfo program) {
		this.program = program;
	}


	public Channelbrand getChannelBrand() {
		return channelBrand;
	}


	public void setChannelBrand(Channelbrand channelBrand) {
		this.channelBrand = channelBrand;
	}


	public String getShareDesc() {
		return shareDesc;
	}


	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}
}
