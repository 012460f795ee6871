/*
 * Carries one event: an integer action code plus, depending on the constructor, a device, an
 * arbitrary payload, or a payload with a progress value. It also defines the action codes and
 * string keys used for such events. Fields not set by the chosen constructor stay null until a
 * setter fills them.
 */
package com.galtedex.dvbott.util;

import com.galtedex.protocol.core.IDFDevice;

public class EventAction {

	// 自定义消息事件
	public static final int ACTION_UPLOAD_ERROR_FROM_SERVICE = 1999;
	/**
	 * Download codes span 2000 to 2007, with 1999 as the upload error code.
	 */
	public static final int ACTION_DOWNLOAD_ERROR_FROM_SERVICE = 2000;
	public static final int ACTION_ADD_DOWNLOAD_TO_SERVICE = 2001;
	public static final int ACTION_PAUSE_DOWNLOAD_TO_SERVICE = 2002;
	public static final int ACTION_RESUME_DOWNLOAD_TO_SERVICE = 2003;
	public static final int ACTION_REMOVE_DOWNLOAD_TO_SERVICE = 2004;
	public static final int ACTION_FINISH_DOWNLOAD_FROM_SERVICE = 2005;
	public static final int ACTION_UPDATE_DOWNLOAD_FROM_SERVICE = 2006;
	public static final int ACTION_NEW_DOWNLOAD_FROM_SERVICE = 2007;
	
	
	/**
	 * Upload and related codes span 2101 to 2116; none of them repeats a value used elsewhere in
	 * this class.
	 */
	public static final int ACTION_ADD_UPLOAD_TO_SERVICE = 2101;
	public static final int ACTION_PAUSE_UPLOAD_TO_SERVICE = 2102;
	public static final int ACTION_RESUME_UPLOAD_TO_SERVICE = 2103;
	public static final int ACTION_REMOVE_UPLOAD_TO_SERVICE = 2104;
	public static final int ACTION_FINISH_UPLOAD_FROM_SERVICE = 2105;
	public static final int ACTION_UPDATE_UPLOAD_FROM_SERVICE = 2106;
	public static final int ACTION_NEW_UPLOAD_FROM_SERVICE = 2107;
	public static final int ACTION_UPDATE_UPLOADLIST_FROM_SERVICE = 2108;
	public static final int ACTION_REPORT_UPLOAD_FROM_SERVICE = 2109;
	
	public static final int ACTION_SET_USERNAME_TO_SERVICE = 2110;
	public static final int ACTION_SET_USERPWD_TO_SERVICE = 2111;
	public static final int ACTION_SET_ADDR_TO_SERVICE = 2112;
	
	public static final int ACTION_END_ACTIVITY = 2113;
	public static final int ACTION_FINISH_ALL_UPLOAD_FROM_SERVICE = 2114;

	public static final int ACTION_PAUSE_DOWNLOAD_TO_FRAGMENT = 2115;

	public static final int ACTION_FINISH_FIRST_IMAGE_ACTIVITY = 2116;

	/**
	 * Verify, device and search codes share the 1001 to 1007 range, each with its own value.
	 */
	public static final int MSG_GET_REGET_BITRATES = 1005;
	public static final int MSG_VERIFY_SUCESS = 1006;
	public static final int MSG_VERIFY_FAILED = 1007;
	
	
	public static final int ACTION_DEVICE_CHANGED = 1001;
	public static final int ACTION_DEVICE_ONLINE = 1003;
	
	// hide the bottom bar
	public static final String HIDE_BOTTOM_VIEW = "hide_bottm_view";
	// recover the bottom bar
	public static final String SHOW_BOTTOM_VIEW = "show_bottm_view";
	
	/**
	 * The string keys form a separate set from the int action codes.
	 */
	public static final String GOTO_LIVE_VIEW = "goto_live_view";
	
	public static final String NETDISK_LOGIN_SECCUSS = "NETDISK_LOGIN_SECCUSS";
	
	public static final int ACTION_SEARCH_START = 1002;
	public static final int ACTION_SEARCH_END = 1004;
	
	private int action;
	private IDFDevice idfDevice;
	private Object object;
	/**
	 * Boxed, so it is null whenever a constructor without progress is used; unboxing getProcess()
	 * in that case would throw.
	 */
	private Long process;
	private String extra;
	
	
	/**
	 * Leaves object, process and extra null.
	 */
	public EventAction(int action, IDFDevice isfDevice) {
		super();
		this.action = action;
		this.idfDevice = isfDevice;
	}

	/**
	 * Leaves idfDevice, process and extra null.
	 */
	public EventAction(int action, Object object) {
		super();
		this.action = action;
		this.object = object;
	}
	/**
	 * Leaves idfDevice and extra null.
	 */
	public EventAction(int action, Object object,Long process) {
		super();
		this.action = action;
		this.object = object;
		this.process = process;
	}
	
	
	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public IDFDevice getIdfDevice() {
		return idfDevice;
	}

	public void setIdfDevice(IDFDevice idfDevice) {
		this.idfDevice = idfDevice;
	}

	public Long getProcess() {
		return process;
	}

	/**
	 * Takes a primitive, so this setter can never store null; only the constructor can.
	 */
	public void setProcess(long process) {
		this.process = process;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * No constructor takes extra, so this setter is the only way to fill it.
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}
}
