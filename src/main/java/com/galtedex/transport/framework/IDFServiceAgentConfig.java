/*
 * Keeps process-wide settings for the request layer in one lazily created instance: server
 * addresses, terminal details, timeout, compression and LAN flags, a database handle, and two
 * string sets. Callers fill it through the setters and can read it from anywhere through
 * getInstance(). Nothing is validated or copied, so each value is whatever was last set, and
 * fields stay null or false until then. The class offers add methods but no removal for the two
 * sets, yet the getters hand out the live sets.
 */
package com.galtedex.transport.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galtedex.transport.enums.TerminalType;

import java.util.HashSet;
import java.util.Set;

/**
 * 接口访问配置: 服务器地址, 终端信息, 超时, 外网权限与可缓存的接口
 */
public class IDFServiceAgentConfig {
	/**
	 * The single shared instance, which stays null until the first getInstance() call.
	 */
	private static IDFServiceAgentConfig instance;

	/** Read directly by IDFHttpRequest when it builds its client. */
	public int timeout = 30000;

	private Context context;
	private boolean openHint;
	private String msisServerAddr;
	private String userCenterServerAddr;
	private String weChatServerAddr;
	private String version;
	/**
	 * Apart from timeout, this is the only field with a non-default starting value, so a caller
	 * that never calls setTerminalType gets PHONE.
	 */
	private TerminalType terminalType = TerminalType.PHONE;
	private String resolution;
	private boolean zip;
	private boolean isLAN;
	private SQLiteDatabase sqLiteDatabase;
	/** Play types ("1" vod, "2" live, "3" catch-up, "4") allowed outside the LAN. */
	private final Set<String> extranetAuthSet = new HashSet<String>();
	/**
	 * These are hash sets, so adding a string that is already present changes nothing, and
	 * iteration does not follow insertion order.
	 */
	private final Set<String> cacheUrls = new HashSet<String>();

	/**
	 * Private, so getInstance() is the only way to obtain a config.
	 */
	private IDFServiceAgentConfig() {
	}

	/**
	 * Being synchronized makes the null check and the creation atomic, so two threads racing on
	 * the first call still get the same object.
	 */
	public static synchronized IDFServiceAgentConfig getInstance() {
		if (instance == null) {
			instance = new IDFServiceAgentConfig();
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isOpenHint() {
		return openHint;
	}

	public void setOpenHint(boolean openHint) {
		this.openHint = openHint;
	}

	public String getMsisServerAddr() {
		return msisServerAddr;
	}

	public void setMsisServerAddr(String msisServerAddr) {
		this.msisServerAddr = msisServerAddr;
	}

	public String getUserCenterServerAddr() {
		return userCenterServerAddr;
	}

	public void setUserCenterServerAddr(String userCenterServerAddr) {
		this.userCenterServerAddr = userCenterServerAddr;
	}

	public String getWeChatServerAddr() {
		return weChatServerAddr;
	}

	public void setWeChatServerAddr(String weChatServerAddr) {
		this.weChatServerAddr = weChatServerAddr;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public TerminalType getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(TerminalType terminalType) {
		this.terminalType = terminalType;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public boolean isZip() {
		return zip;
	}

	public void setZip(boolean zip) {
		this.zip = zip;
	}

	public boolean getLAN() {
		return isLAN;
	}

	public void setLAN(boolean isLAN) {
		this.isLAN = isLAN;
	}

	public SQLiteDatabase getSqLiteDatabase() {
		return sqLiteDatabase;
	}

	public void setSqLiteDatabase(SQLiteDatabase sqLiteDatabase) {
		this.sqLiteDatabase = sqLiteDatabase;
	}

	/**
	 * Returns the field itself rather than a copy, so anything a caller adds or removes through it
	 * is seen by every later reader.
	 */
	public Set<String> getExtranetAuthSet() {
		return extranetAuthSet;
	}

	public void addExtranetAuthSet(String playType) {
		extranetAuthSet.add(playType);
	}

	public Set<String> getCacheUrls() {
		return cacheUrls;
	}

	public void addCacheUrls(String url) {
		cacheUrls.add(url);
	}
}
