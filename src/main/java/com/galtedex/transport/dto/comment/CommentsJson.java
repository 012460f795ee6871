/*
 * Response bean for one page of comments: curPage and pageCount give the page's position in the
 * paged result, and comments holds that page's items.
 */
package com.galtedex.transport.dto.comment;

import com.galtedex.transport.dto.BaseJsonBean;
import java.util.List;

/**
 * 评论分页列表
 */
public class CommentsJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Both paging counters are ints that stay 0 until set.
	 */
	private int curPage;
	private int pageCount;
	private List<Comment> comments;

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
}
