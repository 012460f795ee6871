/*
 * Shows an image fetched from a URL through the shared ImageLoader and leaves the view's current
 * drawable in place when no URL is given.
 */
package com.galtedex.wechat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtedex.util.IDFTextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 按地址加载图片的ImageView：地址为空时保留布局里的默认图
 */
public class LoaderImageView extends ImageView {

	public LoaderImageView(Context context) {
		super(context);
	}

	public LoaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 通过ImageLoader异步加载url指向的图片 */
	public void setUrl(String url) {
		// When IDFTextUtil.isNull reports the url as empty, no load is started, so the drawable
		// set by the layout stays.
		if (!IDFTextUtil.isNull(url)) {
			ImageLoader.getInstance().displayImage(url, this);
		}
	}
}
