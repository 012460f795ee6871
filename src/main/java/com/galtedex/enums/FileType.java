package com.galtedex.enums;

/**
 * @ClassName: FileType
 * @Description: 固定文件类型
 */
public enum FileType {
	VIDEO(2), //视频
	MUSIC(1),//音频
	IMAGE(3),//图片
	OTHER(4),//其他
	ALL(5);//文件全部

	private int value = 0;

	private FileType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * An unmatched value returns IMAGE, not OTHER. Declaration order differs from the numeric
	 * values.
	 */
	public static FileType getEnum(int value) {
		for (FileType c : FileType.values()) {
			if (c.getValue() == value) {
				return c;
			}
		}
		return IMAGE;
	}
}
