/*
 * Two static bitmap helpers. downloadBitmap fetches an image over HTTP and scales it to a fixed
 * size. getRoundedCornerBitmap then draws a copy clipped to a rounded shape.
 */
package com.galtedex.dvbott.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galtedex.util.log.IDFLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 头像图片：下载与圆形裁剪
 */
public class ImageUtilImpl {

	/**
	 * 返回圆角(圆角半径为短边的一半，即圆形头像)的新图，原图不变
	 */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		// The radius is half the shorter side. For 100 x 80 it is 40, so a square image becomes a
		// circle and a wider one gets fully round ends.
		float radius = Math.min(width, height) / 2f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the source pixels only where the rounded shape was already drawn, so the
		// shape must be drawn before the image.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 下载图片并缩放到给定大小；失败时返回null。需在非主线程调用。
	 */
	public static Bitmap downloadBitmap(String url, int width, int height) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			// decodeStream returns null when the data is not a decodable image.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			// The image is stretched to exactly width x height; its aspect ratio is not kept.
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (Exception e) {
			IDFLog.e("下载图片失败: " + url + " " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				// The finally block disconnects on every path, including after an exception.
				conn.disconnect();
			}
		}
	}
}
