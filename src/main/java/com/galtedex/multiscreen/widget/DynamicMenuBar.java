/*
 * Rebuilds its whole row of children on every change through refresh. When the bar's centre is on
 * the right half of the screen the arrow goes first; then come the visible menus with divider
 * images between them, and otherwise the arrow goes last. Menus and their always-shown flags live
 * in two parallel lists kept in step by addMenu and release. The screen width must be set before
 * the side can be chosen; while it is 0 the arrow stays at the right end.
 */
package com.galtedex.multiscreen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮在画面上的一行菜单按钮，一端带展开/收起箭头。收起时只显示addMenu时标为常显的按钮；
 * 箭头在远离屏幕边缘的一侧(栏在屏幕左半边时用右箭头，右半边时用左箭头)，图片随展开状态切换。
 */
public class DynamicMenuBar extends LinearLayout {

	public interface OnMenuBarClickListener {
		void onMenuBarClick(int viewId);
	}

	private final ImageView arrow;
	private final List<View> menus = new ArrayList<View>();
	private final List<Boolean> alwaysShown = new ArrayList<Boolean>();
	/**
	 * Index 0 holds the collapsed image, index 1 the expanded one; rightArrow uses the same
	 * layout.
	 */
	private final int[] leftArrow = new int[2];
	private final int[] rightArrow = new int[2];
	private OnMenuBarClickListener listener;
	private Drawable divider;
	private int dividerWidth;
	private int screenWidth;
	private int cellWidth = LayoutParams.WRAP_CONTENT;
	private int cellHeight = LayoutParams.WRAP_CONTENT;
	/**
	 * Starts expanded, so every menu is shown until the arrow is first tapped.
	 */
	private boolean expanded = true;

	public DynamicMenuBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		arrow = new ImageView(context);
		arrow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clickArrowBtn();
			}
		});
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
	}

	public void setCellSize(int width, int height) {
		cellWidth = width;
		cellHeight = height;
	}

	public void setDivider(Drawable drawable) {
		divider = drawable;
	}

	public void setDividerWidth(int width) {
		dividerWidth = width;
	}

	/** 右箭头在展开(expanded为true)或收起时的图片 */
	public void setRightArrowImageResource(int resId, boolean expanded) {
		rightArrow[expanded ? 1 : 0] = resId;
		refresh();
	}

	/** 左箭头在展开(expanded为true)或收起时的图片 */
	public void setLeftArrowImageResource(int resId, boolean expanded) {
		leftArrow[expanded ? 1 : 0] = resId;
		refresh();
	}

	public void setMenuBackgroundResource(int resId) {
		setBackgroundResource(resId);
	}

	public void addMenu(int viewId, int imageResId) {
		addMenu(viewId, imageResId, false);
	}

	/** @param shownCollapsed 收起时也显示 */
	public void addMenu(final int viewId, int imageResId, boolean shownCollapsed) {
		ImageView menu = new ImageView(getContext());
		menu.setImageResource(imageResId);
		menu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onMenuBarClick(viewId);
				}
			}
		});
		menus.add(menu);
		// Same index as the menu in menus; refresh reads both lists by i.
		alwaysShown.add(shownCollapsed);
		refresh();
	}

	public void setOnMenuBarClickListener(OnMenuBarClickListener l) {
		listener = l;
	}

	/** 展开或收起 */
	public void clickArrowBtn() {
		expanded = !expanded;
		refresh();
	}

	public void release() {
		listener = null;
		menus.clear();
		alwaysShown.clear();
	}

	private void refresh() {
		removeAllViews();
		// Example: screenWidth 1080, left 700, width 200 gives centre 800 > 540, so the bar is on
		// the right half and uses the left arrow. getLeft and getWidth are 0 before layout, so a
		// refresh before then picks the right arrow.
		boolean onRightHalf = screenWidth > 0 && getLeft() + getWidth() / 2 > screenWidth / 2;
		int[] images = onRightHalf ? leftArrow : rightArrow;
		arrow.setImageResource(images[expanded ? 1 : 0]);
		if (onRightHalf) {
			addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, cellHeight));
		}
		for (int i = 0; i < menus.size(); i++) {
			if (expanded || alwaysShown.get(i)) {
				// getChildCount counts the arrow too, so on the right half a divider also goes
				// between the arrow and the first menu.
				if (divider != null && getChildCount() > 0) {
					ImageView line = new ImageView(getContext());
					line.setImageDrawable(divider);
					line.setScaleType(ImageView.ScaleType.FIT_XY);
					addView(line, new LayoutParams(dividerWidth, cellHeight));
				}
				// Menu views are reused; removeAllViews above detached them, so adding them again
				// is allowed.
				addView(menus.get(i), new LayoutParams(cellWidth, cellHeight));
			}
		}
		if (!onRightHalf) {
			addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, cellHeight));
		}
	}
}
