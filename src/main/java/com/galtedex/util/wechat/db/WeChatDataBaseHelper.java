/*
 * Caches chat messages in the SQLite table wechatmessageInfo, on a database the caller supplies.
 * The constructor creates the table if it is absent, so an instance must exist before any query,
 * insert, update or delete. All methods share that one handle, and none of them closes it. Each
 * read starts its SQL with WHERE 1=1 so that every optional filter can be appended as an AND
 * clause; user codes are bound as ? arguments and numbers are written into the text. add runs the
 * history query as a duplicate lookup before inserting, and failures are logged and turned into 0,
 * null, false or no action.
 */
package com.galtedex.util.wechat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.wechat.dto.UserMessage;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: WeChatDataBaseHelper 
 * @Description: 微社区聊天消息
 */
public class WeChatDataBaseHelper {

	/**
	 * Open database supplied by the caller. Every method uses it directly, so it must stay open as
	 * long as this helper is in use.
	 */
	SQLiteDatabase sqLiteDatabase;
	
	public WeChatDataBaseHelper(SQLiteDatabase sqLiteDatabase) {
		super();
		this.sqLiteDatabase = sqLiteDatabase;
		// IF NOT EXISTS makes this a no-op once the table exists, so a column added to this
		// statement never reaches an existing database through this path. The type name long gives
		// linkId numeric affinity, so whole numbers are still stored as integers.
		this.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS wechatmessageInfo( _id integer primary key autoincrement,msgId integer,msgType integer,msgTitle varchar,msgInfo varchar,creatTime varchar,msgStaues integer,linkId long,linkType integer,fromUserCode varchar,fromUserName varchar,userCode varchar,sendType integer,logo varchar,nickName varchar,toUserCode varchar,toUserName varchar,toLogo varchar,toNickName varchar)");
	}

	/**
	 * 
	 * @Title: queryCount 
	 * @Description: (查询记录数) 
	 * @param msgStaues 信息状态
	 * @param fromUserCode 信息发送者
	 * @param toUserCode 信息接收者
	 */
	public long queryCount(int msgStaues, String fromUserCode, String toUserCode){
		// Stays 0 if anything throws, so a result of 0 means either no matching rows or a failure.
		long isCache = 0;
		Cursor cursor = null;
		try {
			List<String> selectionArgs = new ArrayList<String>();
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT COUNT (*) FROM wechatmessageInfo");
			// 1=1 is always true. It lets every optional condition below start with AND.
			sql.append(" WHERE 1=1 ");
			//根据状态查询
			if (!IDFTextUtil.isNull(msgStaues)){
				// The status goes into the SQL as a quoted literal. SQLite converts '1' to 1 when
				// comparing it with the integer column.
				sql.append(" AND msgStaues='" + msgStaues + "' ");
			}
			// 两个用户之间的双向消息
			if (!IDFTextUtil.isNull(fromUserCode) && !IDFTextUtil.isNull(toUserCode)){
				// Matches both directions of one conversation. For fromUserCode u1 and toUserCode
				// u2, the bound arguments are u1, u2, u2, u1, giving (u1 to u2) OR (u2 to u1). If
				// either code is missing, no user filter is added.
				sql.append(" AND ((fromUserCode=? " +
						" AND toUserCode=? ) OR (" +
						" fromUserCode=? " +
						" AND toUserCode=?)) ");
				selectionArgs.add(fromUserCode);
				selectionArgs.add(toUserCode);
				selectionArgs.add(toUserCode);
				selectionArgs.add(fromUserCode);
			}
			IDFLog.e("getCacheByUrl:" + sql.toString());
			cursor = sqLiteDatabase.rawQuery(sql.toString(), selectionArgs.toArray(new String[0]));
			
			// COUNT(*) always yields exactly one row, so moving to the first row and reading
			// column 0 needs no row check.
			cursor.moveToFirst();
			
			isCache = cursor.getLong(0);
			cursor.close();
		} catch (Exception exception) {
			IDFLog.e(exception.getMessage());
			if (cursor != null) {
				cursor.close();
			}
		}
		return isCache;
	}
	
	/**
	 * 
	 * @Title: query 
	 * @Description: (根据msgId查询数据缓存) 
	 * @param fromUserCode 发送者
	 * @param fromIndex 起始记录位置
	 * @param offSet 记录条数
	 */
	public List<WeChatMessageInfo> query(int msgId,int msgStaues,String fromUserCode, String toUserCode,int fromIndex,int offSet){
		// Returns matching messages newest first, an empty list when nothing matches, and null
		// when any step throws.
		Cursor cursor = null;
		List<WeChatMessageInfo> list = new ArrayList<WeChatMessageInfo>();
		try {
			List<String> selectionArgs = new ArrayList<String>();
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM wechatmessageInfo");
			sql.append(" WHERE 1=1 ");
			// A msgId of 0 adds no id filter.
			if(msgId != 0){
				sql.append(" AND msgId='" + msgId + "' ");
			}
			//根据状态查询
			if (!IDFTextUtil.isNull(msgStaues)){
				sql.append(" AND msgStaues='" + msgStaues + "' ");
			}
			// 两个用户之间的双向消息
			if (!IDFTextUtil.isNull(fromUserCode) && !IDFTextUtil.isNull(toUserCode)){
				sql.append(" AND ((fromUserCode=? ");
				sql.append(" AND ");
				sql.append("toUserCode=? ");
				sql.append(") OR (");
				sql.append(" ");
				sql.append("fromUserCode=? ");
				sql.append(" AND ");
				sql.append("toUserCode=?)) ");
				selectionArgs.add(fromUserCode);
				selectionArgs.add(toUserCode);
				selectionArgs.add(toUserCode);
				selectionArgs.add(fromUserCode);
			}
			// creatTime is varchar, so this orders by text. Newest-first holds only if the stored
			// times sort as text in time order.
			sql.append(" ORDER BY creatTime DESC");
			// SQLite reads LIMIT a,b as offset a and count b. With fromIndex 20 and offSet 10,
			// this returns the 21st to 30th rows of the sorted result.
			sql.append(" LIMIT "+fromIndex+","+offSet);
			IDFLog.e("getCacheByUrl:" + sql.toString());
			cursor = sqLiteDatabase.rawQuery(sql.toString(), selectionArgs.toArray(new String[0]));
			// Column positions are looked up once, by name, so the loop below does not depend on
			// the column order of SELECT *.
			int msgIdIndex = cursor.getColumnIndex("msgId");
			int msgTypeIndex = cursor.getColumnIndex("msgType");
			int msgTitleIndex = cursor.getColumnIndex("msgTitle");
			int msgInfoIndex = cursor.getColumnIndex("msgInfo");
			int creatTimeIndex = cursor.getColumnIndex("creatTime");
			int msgStauesIndex = cursor.getColumnIndex("msgStaues");
			int linkIdIndex = cursor.getColumnIndex("linkId");
			int linkTypeIndex = cursor.getColumnIndex("linkType");
			int fromUserCodeIndex = cursor.getColumnIndex("fromUserCode");
			int fromUserNameIndex = cursor.getColumnIndex("fromUserName");
			int logoIndex = cursor.getColumnIndex("logo");
			int nickNameIndex = cursor.getColumnIndex("nickName");
			// Despite its name, this index points at the userCode column, which holds the owner
			// code stored by add.
			int userNameIndex = cursor.getColumnIndex("userCode");
			int sendTypeIndex = cursor.getColumnIndex("sendType");
			int toUserCodeIndex = cursor.getColumnIndex("toUserCode");
			int toUserNameIndex = cursor.getColumnIndex("toUserName");
			int toLogoIndex = cursor.getColumnIndex("toLogo");
			int toNickNameIndex = cursor.getColumnIndex("toNickName");
			if (!IDFTextUtil.isNull(cursor) && cursor.getCount() > 0){
				cursor.moveToFirst();
				WeChatMessageInfo weChatMessageInfo = null;
				while (!cursor.isAfterLast()) {
					weChatMessageInfo = new WeChatMessageInfo();
					weChatMessageInfo.setMsgId(cursor.getInt(msgIdIndex));
					weChatMessageInfo.setMsgType(cursor.getInt(msgTypeIndex));
					weChatMessageInfo.setMsgStaues(cursor.getInt(msgStauesIndex));
					weChatMessageInfo.setMsgTitle(cursor.getString(msgTitleIndex));
					weChatMessageInfo.setMsgInfo(cursor.getString(msgInfoIndex));
					weChatMessageInfo.setCreatTime(cursor.getString(creatTimeIndex));
					weChatMessageInfo.setLinkId(cursor.getLong(linkIdIndex));
					weChatMessageInfo.setLinkType(cursor.getInt(linkTypeIndex));
					weChatMessageInfo.setFromUserCode(cursor.getString(fromUserCodeIndex));
					weChatMessageInfo.setFromUserName(cursor.getString(fromUserNameIndex));
					weChatMessageInfo.setUserCode(cursor.getString(userNameIndex));
					weChatMessageInfo.setSendType(cursor.getInt(sendTypeIndex));
					weChatMessageInfo.setLogo(cursor.getString(logoIndex));
					weChatMessageInfo.setNickName(cursor.getString(nickNameIndex));
					weChatMessageInfo.setToUserCode(cursor.getString(toUserCodeIndex));
					weChatMessageInfo.setToUserName(cursor.getString(toUserNameIndex));
					weChatMessageInfo.setToLogo(cursor.getString(toLogoIndex));
					weChatMessageInfo.setToNickName(cursor.getString(toNickNameIndex));
					list.add(weChatMessageInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception exception) {
			IDFLog.e(exception.getMessage());
			if (cursor != null) {
				cursor.close();
			}
			// Null, not an empty list, signals failure, so callers must check for null before
			// iterating.
			list = null;
		}
		return list;
	}
	
	/**
	 * 
	 * @Title: query 
	 * @Description: (查询历史聊天消息) 
	 *  @param fromUserCode
	 *  @param toUserCode
	 */
	public List<WeChatMessageInfo> query(int msgId,int msgStaues,String fromUserCode, String toUserCode,String userName,int sendType){
		// Returns one owner's messages in insertion order (by _id), an empty list when none match,
		// and null on failure. add uses this method as its duplicate check.
		Cursor cursor = null;
		List<WeChatMessageInfo> list = new ArrayList<WeChatMessageInfo>();
		try {
			List<String> selectionArgs = new ArrayList<String>();
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM wechatmessageInfo");
			sql.append(" WHERE 1=1 ");
			if(msgId != 0){
				sql.append(" AND msgId='" + msgId + "' ");
			}
			//根据状态查询
			if (!IDFTextUtil.isNull(msgStaues)){
				// Only statuses 0 and 1 act as a filter. Any other value is ignored, and all
				// statuses are returned.
				if(msgStaues == 1 || msgStaues == 0){
					sql.append(" AND msgStaues='" + msgStaues + "' ");
				}
			}
			// Unlike the paged query, sender and receiver are filtered separately and in one
			// direction only, so a missing code just drops that one condition.
			if (!IDFTextUtil.isNull(fromUserCode)){
				sql.append(" AND fromUserCode=? ");
				selectionArgs.add(fromUserCode);
			}
			if (!IDFTextUtil.isNull(toUserCode)){
				sql.append(" AND toUserCode=? ");
				selectionArgs.add(toUserCode);
			}
			sql.append(" AND userCode=? ");
			// userCode is always bound. String.valueOf turns a null userName into the text "null",
			// which matches only rows that store that text.
			selectionArgs.add(String.valueOf(userName));
			// A sendType of 0 adds no sendType filter.
			if(sendType != 0){
				sql.append(" AND sendType='" + sendType + "' ");
			}
			sql.append(" ORDER BY _id ASC");
			IDFLog.e("getCacheByUrl:" + sql.toString());
			cursor = sqLiteDatabase.rawQuery(sql.toString(), selectionArgs.toArray(new String[0]));
			int msgIdIndex = cursor.getColumnIndex("msgId");
			int msgTypeIndex = cursor.getColumnIndex("msgType");
			int msgTitleIndex = cursor.getColumnIndex("msgTitle");
			int msgInfoIndex = cursor.getColumnIndex("msgInfo");
			int creatTimeIndex = cursor.getColumnIndex("creatTime");
			int msgStauesIndex = cursor.getColumnIndex("msgStaues");
			int linkIdIndex = cursor.getColumnIndex("linkId");
			int linkTypeIndex = cursor.getColumnIndex("linkType");
			int fromUserCodeIndex = cursor.getColumnIndex("fromUserCode");
			int fromUserNameIndex = cursor.getColumnIndex("fromUserName");
			int logoIndex = cursor.getColumnIndex("logo");
			int nickNameIndex = cursor.getColumnIndex("nickName");
			int userCodeIndex = cursor.getColumnIndex("userCode");
			int sendTypeIndex = cursor.getColumnIndex("sendType");
			int toUserCodeIndex = cursor.getColumnIndex("toUserCode");
			int toUserNameIndex = cursor.getColumnIndex("toUserName");
			int toLogoIndex = cursor.getColumnIndex("toLogo");
			int toNickNameIndex = cursor.getColumnIndex("toNickName");
			if (!IDFTextUtil.isNull(cursor) && cursor.getCount() > 0){
				cursor.moveToFirst();
				WeChatMessageInfo weChatMessageInfo = null;
				while (!cursor.isAfterLast()) {
					weChatMessageInfo = new WeChatMessageInfo();
					weChatMessageInfo.setMsgId(cursor.getInt(msgIdIndex));
					weChatMessageInfo.setMsgType(cursor.getInt(msgTypeIndex));
					weChatMessageInfo.setMsgStaues(cursor.getInt(msgStauesIndex));
					weChatMessageInfo.setMsgTitle(cursor.getString(msgTitleIndex));
					weChatMessageInfo.setMsgInfo(cursor.getString(msgInfoIndex));
					weChatMessageInfo.setCreatTime(cursor.getString(creatTimeIndex));
					weChatMessageInfo.setLinkId(cursor.getLong(linkIdIndex));
					weChatMessageInfo.setLinkType(cursor.getInt(linkTypeIndex));
					weChatMessageInfo.setFromUserCode(cursor.getString(fromUserCodeIndex));
					weChatMessageInfo.setFromUserName(cursor.getString(fromUserNameIndex));
					weChatMessageInfo.setLogo(cursor.getString(logoIndex));
					weChatMessageInfo.setNickName(cursor.getString(nickNameIndex));
					weChatMessageInfo.setUserCode(cursor.getString(userCodeIndex));
					weChatMessageInfo.setSendType(cursor.getInt(sendTypeIndex));
					weChatMessageInfo.setToUserCode(cursor.getString(toUserCodeIndex));
					weChatMessageInfo.setToUserName(cursor.getString(toUserNameIndex));
					weChatMessageInfo.setToLogo(cursor.getString(toLogoIndex));
					weChatMessageInfo.setToNickName(cursor.getString(toNickNameIndex));
					list.add(weChatMessageInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception exception) {
			IDFLog.e(exception.getMessage());
			if (cursor != null) {
				cursor.close();
			}
			list = null;
		}
		return list;
	}
	
	/**
	 * 
	 * @Title: update 
	 * @Description: (更新消息状态) 
	 */
	public void update(int msgId,int msgStaues){
		// Sets the status on every row with this msgId, whatever its owner or conversation. A
		// SQLException is logged and not rethrown, so the caller gets no signal of the outcome.
		try {
			StringBuffer update = new StringBuffer("UPDATE wechatmessageInfo SET msgStaues="+msgStaues);
			update.append(" WHERE msgId='"+msgId+"' ");
			IDFLog.i("updateCacheByUrl:" + update.toString());
			sqLiteDatabase.execSQL(update.toString());//执行更新
		} catch (SQLException sqlException) {
			IDFLog.e("updateCacheByUrl:" +sqlException.getMessage());
		}
	}
	
	/**
	 * 
	 * @Title: add 
	 * @Description: 插入缓存数据
	 * @param userMessage 用户消息
	 */
	public void add(UserMessage userMessage,UserInfo toUserNameInfo,String userCode,int sendType){
		// Copies a server message into a cache row. The owner code and sendType come from the
		// arguments, not from the message.
		WeChatMessageInfo weChatMessageInfo = new WeChatMessageInfo();
		weChatMessageInfo.setMsgId(userMessage.getMsgId());
		weChatMessageInfo.setMsgType(userMessage.getMsgType());
		weChatMessageInfo.setMsgTitle(userMessage.getMsgTitle());
		weChatMessageInfo.setMsgInfo(userMessage.getMsgInfo());
		weChatMessageInfo.setCreatTime(userMessage.getCreatTime());
		weChatMessageInfo.setLinkId(userMessage.getLinkId());
		weChatMessageInfo.setLinkType(userMessage.getLinkType());
		weChatMessageInfo.setUserCode(userCode);
		weChatMessageInfo.setSendType(sendType);
		//发消息
		if(userMessage.getUser() != null){
			weChatMessageInfo.setFromUserCode(userMessage.getUser().getUserCode());
			weChatMessageInfo.setFromUserName(userMessage.getUser().getUserName());
			weChatMessageInfo.setLogo(userMessage.getUser().getLogo());
			weChatMessageInfo.setNickName(userMessage.getUser().getNickName());
		}
		if(toUserNameInfo != null){
			weChatMessageInfo.setToUserCode(toUserNameInfo.getUserCode());
			weChatMessageInfo.setToUserName(toUserNameInfo.getUserName());
			weChatMessageInfo.setToLogo(toUserNameInfo.getLogo());
			weChatMessageInfo.setToNickName(toUserNameInfo.getNickName());
		}
		// toUserNameInfo is passed on. When it is null, the receiver code is left out of the
		// duplicate check there.
		add(weChatMessageInfo,toUserNameInfo,userCode,sendType);
	}
	
	/**
	 * 
	 * @Title: add 
	 * @Description: 插入缓存数据
	 * @param weChatMessageInfo 聊天消息
	 */
	public void add(WeChatMessageInfo weChatMessageInfo,UserInfo toUserNameInfo,String userCode,int sendType){
		try {
			// The lookup filters by msgId (skipped when 0), status (only 0 or 1), sender,
			// receiver, owner code and sendType (skipped when 0). Rows that differ only in fields
			// outside this filter count as the same message.
			List<WeChatMessageInfo> list = query(weChatMessageInfo.getMsgId(),weChatMessageInfo.getMsgStaues(),
					weChatMessageInfo.getFromUserCode(),toUserNameInfo != null ? toUserNameInfo.getUserCode() : null,userCode,sendType);
			// Whether the insert runs depends on how IDFTextUtil.isNull treats the lookup result:
			// query gives an empty list when nothing matches and null when it fails.
			if(IDFTextUtil.isNull(list)){
			//若记录不存在，则插入
				ContentValues cv = new ContentValues();
				cv.put("msgId", weChatMessageInfo.getMsgId());
				cv.put("msgType", weChatMessageInfo.getMsgType());
				cv.put("msgTitle", weChatMessageInfo.getMsgTitle());
				cv.put("msgInfo", weChatMessageInfo.getMsgInfo());
				cv.put("creatTime", weChatMessageInfo.getCreatTime());
				cv.put("msgStaues", weChatMessageInfo.getMsgStaues());
				cv.put("linkId", weChatMessageInfo.getLinkId());
				cv.put("linkType", weChatMessageInfo.getLinkType());
				cv.put("fromUserCode", weChatMessageInfo.getFromUserCode());
				cv.put("fromUserName", weChatMessageInfo.getFromUserName());
				cv.put("logo", weChatMessageInfo.getLogo());
				cv.put("nickName", weChatMessageInfo.getNickName());
				// Owner code and sendType are taken from the parameters, overriding whatever the
				// message object holds.
				cv.put("userCode", userCode);
				cv.put("sendType", sendType);
				cv.put("toUserCode", weChatMessageInfo.getToUserCode());
				cv.put("toUserName", weChatMessageInfo.getToUserName());
				cv.put("toLogo", weChatMessageInfo.getToLogo());
				cv.put("toNickName", weChatMessageInfo.getToNickName());
				// SQLiteDatabase.insert reports an error by returning -1 rather than throwing. Its
				// return value is not used here.
				sqLiteDatabase.insert("wechatmessageInfo", null, cv);
			}
		} catch (Exception exception) {
			IDFLog.e(exception.getMessage());
		}
	}

	/**
	 * 
	 * @Title: delete
	 * @Description: 根据msgId删除缓存数据
	 * @param msgId 消息ID
	 */
	public boolean delete(int msgId){
		// Returns true whenever execSQL did not throw, even if no row matched. Only SQLException
		// is caught.
		boolean isCache = false;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("DELETE FROM wechatmessageInfo");
			sql.append(" WHERE 1=1 ");
			// With msgId 0, no condition is added and the statement is DELETE with WHERE 1=1,
			// which removes every cached message.
			if(msgId != 0){
				sql.append(" AND msgId='" + msgId + "' ");
			}
			IDFLog.e("delete:" + sql.toString());
			sqLiteDatabase.execSQL(sql.toString());
			isCache = true;
		} catch (SQLException sqlException) {
			IDFLog.e("cleanCacheByDate:" + sqlException.getMessage());
		}
		return isCache;
	}
	
	/**
	 * 
	 * @Title: delete
	 * @Description: 删除两个用户之间的缓存数据
	 * @param fromUserCode 用户ID
	 * @param toUserCode 用户ID
	 */
	public boolean delete(String fromUserCode, String toUserCode){
		boolean isCache = false;
		try {
			List<String> bindArgs = new ArrayList<String>();
			StringBuffer sql = new StringBuffer();
			sql.append("DELETE FROM wechatmessageInfo");
			sql.append(" WHERE 1=1 ");
			// Both codes are needed for the conversation filter. If either is missing, the WHERE
			// stays 1=1 and every row in the table is deleted.
			if (!IDFTextUtil.isNull(fromUserCode) && !IDFTextUtil.isNull(toUserCode)){
				// AND binds tighter than OR, so this reads (1=1 AND u1 to u2) OR (u2 to u1). Since
				// 1=1 is always true, both directions of the conversation are removed.
				sql.append(" AND (fromUserCode=? " +
						" AND toUserCode=? ) OR (" +
						" fromUserCode=? " +
						" AND toUserCode=?) ");
				bindArgs.add(fromUserCode);
				bindArgs.add(toUserCode);
				bindArgs.add(toUserCode);
				bindArgs.add(fromUserCode);
			}
			IDFLog.e("delete:" + sql.toString());
			// bindArgs.toArray() yields the Object[] that this execSQL overload takes for bind
			// arguments. The array is empty when no filter was added.
			sqLiteDatabase.execSQL(sql.toString(), bindArgs.toArray());
			isCache = true;
		} catch (SQLException sqlException) {
			IDFLog.e("cleanCacheByDate:" + sqlException.getMessage());
		}
		return isCache;
	}
}
