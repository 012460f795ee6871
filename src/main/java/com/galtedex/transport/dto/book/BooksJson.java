/*
 * Base result plus the booking list, kept as an ArrayList and null when the response omits it.
 */
package com.galtedex.transport.dto.book;

import com.galtedex.transport.dto.BaseJsonBean;
import java.util.ArrayList;

/**
 * 预订列表
 */
public class BooksJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private ArrayList<Book> books;

	public ArrayList<Book> getBooks() {
		return books;
	}

	public void setBooks(ArrayList<Book> books) {
		this.books = books;
	}
}
