/*
 * Loads images into an ImageView through the Universal Image Loader singleton, from a network URL
 * or a local file path. Empty network URLs fall back to a bundled default poster.
 */
package com.galtedex.dvbott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtedex.ott.phone.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 封装 ImageView，实现网络和本地图片的加载，
 * 可直接调用方法，无需初始化和加载图片
 *
 */
public class CustormImageView extends ImageView {

	public CustormImageView(Context context) {
		super(context);
	}

	public CustormImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 网络图片加载方法
	 * @param url 图片的url地址
	 */
	public synchronized void setImageHttpUrl(String url) {
		// A null or empty URL shows the default_poster drawable. Otherwise the loader fetches the
		// image; the loader must already be initialised.
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage(url, this);
		} else {
			this.setImageResource(R.drawable.default_poster);
		}
	}

	/**
	 * 本地图片加载方法
	 * @param url 图片的绝对地址
	 */
	public synchronized void setImageLocalUrl(String url) {
		if (url.contains("file://")) {
			ImageLoader.getInstance().displayImage(url, this);
		} else {
			ImageLoader.getInstance().displayImage("file://" + url, this);
		}
	}

}
