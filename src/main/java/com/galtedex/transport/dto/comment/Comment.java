/*
 * Serializable bean for one comment: its id, the author's name, a UserInfo object, the comment
 * text and a creation time held as a string.
 */
package com.galtedex.transport.dto.comment;

import com.galtedex.transport.dto.UserInfo;
import java.io.Serializable;

/**
 * 评论
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String commentId;
	/**
	 * userName and user are separate fields, and nothing in this class keeps the name in step with
	 * the UserInfo object.
	 */
	private String userName;
	private UserInfo user;
	private String comment;
	/**
	 * Creation time is stored as received, with no parsing.
	 */
	private String creatTime;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
}
