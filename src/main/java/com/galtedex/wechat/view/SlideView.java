/*
 * Lays out a row as content followed by a holder view in one horizontal line, and reveals or hides
 * the holder by scrolling the whole row sideways. isOpen reads its answer from the same scroll
 * offset that open and shrink set.
 */
package com.galtedex.wechat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galtedex.ott.phone.R;

/**
 * 可向左滑开的列表行：内容放在view_content里，右侧的holder（删除按钮）平时在行外，
 * open()把整行左移holder的宽度露出它，shrink()移回
 */
public class SlideView extends LinearLayout {
	private final LinearLayout viewContent;
	private final View holder;

	public SlideView(Context context) {
		super(context);
		// The row must be horizontal so that the holder sits to the right of the content, where a
		// positive scrollX brings it into view.
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.wechat_slide_view_merge, this);
		viewContent = (LinearLayout) findViewById(R.id.view_content);
		holder = findViewById(R.id.holder);
	}

	/** 放入行的内容 */
	public void setContentView(View view) {
		viewContent.addView(view);
	}

	public boolean isOpen() {
		// Any nonzero horizontal scroll counts as open, not only the full holder width.
		return getScrollX() != 0;
	}

	/** 滑开，露出删除按钮 */
	public void open() {
		// Before the holder has been laid out its width is 0, so this scrolls nowhere and isOpen
		// stays false.
		scrollTo(holder.getWidth(), 0);
	}

	/** 收回 */
	public void shrink() {
		scrollTo(0, 0);
	}
}
