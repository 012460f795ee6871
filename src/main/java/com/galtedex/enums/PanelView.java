/*
 * Its codes 0, 4 and 8 equal Android's View visibility constants VISIBLE, INVISIBLE and GONE;
 * getEnum returns GONE for any other value.
 */
package com.galtedex.enums;

/**
 * @ClassName: PanelView
 * @Description: 面板可见状态
 */
public enum PanelView {
    VISIBLE(0),
    INVISIBLE(4),
    GONE(8);
	private int value = 0;

	private PanelView(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static PanelView getEnum(int value) {
		for (PanelView c : PanelView.values()) {
			if (c.getValue() == value) {
				return c;
			}
		}
		return GONE;
	}
}
