/*
 * Immutable holder, set once in the constructor and only read through getters. Its String fields
 * hold the text for the title views. Its PanelView fields hold the state of each image or button.
 */
package com.galtedex.base.panel;

import com.galtedex.enums.PanelView;

/**
 * TopBarPanel.setActionBar的设置：各文字(空则不改)和各按钮的可见状态，顺序同TopBarPanel的控件
 */
public class TopBar {
	private String commonTitleTextView;
	private String tvNameView;
	private PanelView topImageView;
	private PanelView personButton;
	private PanelView searchButton;
	private PanelView bookButton;
	private PanelView backBtnButton;
	private String backTitleTextView;

	/**
	 * The arguments are positional, and five of them share the type PanelView, so swapping two of
	 * them still compiles but affects the wrong button.
	 */
	public TopBar(String commonTitleTextView, String tvNameView, PanelView topImageView,
			PanelView personButton, PanelView searchButton, PanelView bookButton,
			PanelView backBtnButton, String backTitleTextView) {
		this.commonTitleTextView = commonTitleTextView;
		this.tvNameView = tvNameView;
		this.topImageView = topImageView;
		this.personButton = personButton;
		this.searchButton = searchButton;
		this.bookButton = bookButton;
		this.backBtnButton = backBtnButton;
		this.backTitleTextView = backTitleTextView;
	}

	public String getCommonTitleTextView() {
		return commonTitleTextView;
	}

	public String getTvNameView() {
		return tvNameView;
	}

	public PanelView getTopImageView() {
		return topImageView;
	}

	public PanelView getPersonButton() {
		return personButton;
	}

	public PanelView getSearchButton() {
		return searchButton;
	}

	public PanelView getBookButton() {
		return bookButton;
	}

	public PanelView getBackBtnButton() {
		return backBtnButton;
	}

	public String getBackTitleTextView() {
		return backTitleTextView;
	}
}
