/*
 * Response bean that adds a list of BookMark entries to the common fields of BaseJsonBean,
 * including the ret status that IDFAsyncTask checks.
 */
package com.galtedex.transport.dto.bookmark;

import com.galtedex.transport.dto.BaseJsonBean;
import java.util.ArrayList;

/**
 * 书签列表
 */
public class BookMarksJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private ArrayList<BookMark> bookMark;

	public ArrayList<BookMark> getBookMark() {
		return bookMark;
	}

	public void setBookMark(ArrayList<BookMark> bookMark) {
		this.bookMark = bookMark;
	}
}
