/*
 * Holds the SQLite schema for stored chat messages: the table name, every column name, the
 * read-state codes kept in msgStaues, a projection array and the CREATE TABLE statement. The
 * statement is built from the same constants, so renaming a constant changes both the schema and
 * any query that uses it.
 */
package com.galtedex.util.wechat.db;

import android.provider.BaseColumns;

public final class WeChatMessageTable implements BaseColumns{
	public static final String TABLE_NAME = "wechatmessageInfo";//表名字
	
	// 没有被阅读的消息
	public static final int UNREAD = 0;

	// 被阅读过的消息
	public static final int READED = 1;
	
	/**
	 * A third code beside UNREAD and READED; the column comment on MSGSTATUS lists only 0 and 1.
	 */
	public static final int UNREAD_AND_READED = 2;
	
	/**
	 * Must stay "_id" to match BaseColumns._ID, which Android cursor adapters look up.
	 */
	public static final String ID = "_id";						//主键

	public static final String MEGID = "msgId";					// 消息id
	
	public static final String MSGTYPE = "msgType";				// 消息类型
	
	public static final String SENDTYPE = "sendType";			// 消息发送类型
	
	public static final String MSGTITLE = "msgTitle";			// 消息标题
	
	public static final String MSGINFO = "msgInfo";				// 消息发送的内容
	
	public static final String CREATETIME = "creatTime";		// 消息发送时间
	
	public static final String MSGSTATUS = "msgStaues";			// 消息的阅读状态(是否已读):0未读,1已读

	public static final String LINKID = "linkId";				// 链接消息的id

	public static final String LINKTYPE = "linkType";			// 链接消息的类型

	public static final String FROMUSERCODE = "fromUserCode";	// 消息发送者的ID

	public static final String FROMUSERNAME = "fromUserName"; 	// 消息发送者的名字
	
	public static final String LOGO = "logo";             		// 消息发送者的头像  
	
	public static final String TOLOGO = "toLogo"; 				//给自己发送消息时，自己设备上下载图片地址
	
	public static final String TOUSERNAME = "toUserName";		// 消息接收者的名称
	
	public static final String TOUSERCODE = "toUserCode";		// 消息接收者的ID号
	
	public static final String NICKNAME = "nickName";    		// 消息发送者的昵称
	
	public static final String TONICKNAME = "toNickName";   	//给自己发消息的昵称
	
	public static final String USERCODE= "userCode";			// 消息所属于的user

	/**
	 * Cursor column indexes follow this array's order, not the declaration order in CREATE_TABLE.
	 * For example, SENDTYPE is index 18 here but the thirteenth column in the table.
	 */
	public static final String[] TABLE_COLUMNS = {				//表列名数组
		ID,
		MEGID,
		MSGTYPE,
		MSGTITLE,
		MSGINFO,
		CREATETIME,
		MSGSTATUS,
		LINKID,
		LINKTYPE,
		FROMUSERCODE,
		FROMUSERNAME,
		LOGO,
		NICKNAME,
		TOUSERCODE,
		TOUSERNAME,
		TOLOGO,
		TONICKNAME,
		USERCODE,
		SENDTYPE
	};
	
	/**
	 * IF NOT EXISTS makes this a no-op on an existing table, so a column added here never reaches
	 * an installed database without a separate ALTER. Under SQLite affinity rules, "varchar" gives
	 * TEXT and "long" gives NUMERIC, so creatTime compares as text.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " 
			+ TABLE_NAME 
			+ "( "
			+ ID
			+ " integer primary key autoincrement,"
			
			+ MEGID
			+ " integer,"
			
			+ MSGTYPE
			+ " integer,"
			
			+ MSGTITLE
			+ " varchar,"
			
			+ MSGINFO
			+ " varchar,"
			
			+ CREATETIME
			+ " varchar,"
			
			+ MSGSTATUS
			+ " integer,"
			
			+ LINKID
			+ " long,"
			
			+ LINKTYPE
			+ " integer,"
			
			+ FROMUSERCODE
			+ " varchar,"
			
			+ FROMUSERNAME
			+ " varchar,"
			
			+ USERCODE
			+ " varchar,"
			
			+ SENDTYPE
			+ " integer,"
			
			+ LOGO
			+ " varchar,"
			
			+ NICKNAME
			+ " varchar,"
			
			+ TOUSERCODE
			+ " varchar,"
			
			+ TOUSERNAME
			+ " varchar,"
			
			+ TOLOGO 
			+ " varchar,"
			
			+ TONICKNAME 
			+ " varchar"
			+ ")"
	;

}
