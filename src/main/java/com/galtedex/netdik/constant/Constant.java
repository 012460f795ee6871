/*
 * Shared settings for the network disk screens: timeouts, string keys for service address, user
 * and password, dialog and recycle-bin action codes, and the two download list types that the
 * download fragment compares against its "downloadtype" argument.
 */
package com.galtedex.netdik.constant;

public class Constant {
	public static int PAGE_SIZE = 100;
	public static final int CLIENT_TIME_OUT = 8000;
	public static final int TIME_OUT = 6000;
	
	public static final String SERVICE_ADDR="service_addr";
	public static final String SERVICE_USER="service_user";
	public static final String SERVICE_PWD="service_pwd";
	public static final String SERVICE_SHARED_FILE = "serviceconfig";

	public static int DIALOG_ADDFOLDER=1003;
	public static int DIALOG_RENAME=1004;
	public static int DIALOG_DELETE=1005;
	public static int RECYCLE_RECOVER = 1010;
	public static int RECYCLE_DELETE = 1011;
	
	public static int RECYCLE_DELETE_FILE=0;
	public static int RECYCLE_RECOVER_FILE=1;
	public static int RECYCLE_DELETE_FOLDER=2;
	public static int RECYCLE_RECOVER_FOLDER=3;
	
	/**
	 * DOWNLOADED_TYPE selects the finished-download list and DOWNLOADING_TYPE the in-progress
	 * list; the fragment's default of 0 matches DOWNLOADED_TYPE.
	 */
	public static int DOWNLOADED_TYPE = 0;
	public static int DOWNLOADING_TYPE = 1;
	
}
