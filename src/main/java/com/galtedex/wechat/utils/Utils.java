/*
 * Collects stateless helpers for the community screens: pixel conversion, round avatar bitmaps,
 * image download, gradient backgrounds, time text and list animations. The time helpers share
 * TIME_FORMAT, and every slide animation is built by translate, so its duration and units are set
 * in one place.
 */
package com.galtedex.wechat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.galtedex.ott.phone.R;
import com.galtedex.util.log.IDFLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 微社区界面用的工具：尺寸换算、圆角头像、时间文字和列表动画
 */
public class Utils {
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** dp换算成像素 */
	public static int Dp2Px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 缩放到width×height并切成圆角（圆角半径为宽度的一半）的新图，原图不变 */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, int width, int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, width, height);
		// Radii of half the width and half the height draw an ellipse that fills the bitmap, a
		// circle when width equals height; this shape serves as the mask.
		canvas.drawRoundRect(rect, width / 2f, height / 2f, paint);
		// SRC_IN keeps the picture only where the mask was drawn, leaving the corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The whole source is stretched into width by height, so its aspect ratio can change.
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
		return output;
	}

	/** 下载图片并缩放到width×height；失败时返回null */
	public static Bitmap downloadBitmap(String url, int width, int height) {
		try {
			// Opens a blocking network connection, so this has to run off the main thread.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// A stream that doesn't decode as an image gives null; scaling is done without
				// filtering.
				return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, false);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			IDFLog.e("downloadBitmap:" + e.getMessage());
			return null;
		}
	}

	/** 图片上叠一层由透明到黑的渐变，用作资料页背景；bitmap为null时返回null */
	public static Drawable getGradientDrawable(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		GradientDrawable shade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.TRANSPARENT, Color.BLACK });
		// Layers draw in array order, so the shade covers the picture, clear at the top and black
		// at the bottom.
		return new LayerDrawable(new Drawable[] { new BitmapDrawable(null, bitmap), shade });
	}

	/** 秒数（自1970年起）转成"yyyy-MM-dd HH:mm:ss" */
	public static String secondsToData(long seconds) {
		// Seconds are turned into milliseconds for Date; the text uses the device's default time
		// zone and locale.
		return new SimpleDateFormat(TIME_FORMAT).format(new Date(seconds * 1000L));
	}

	/** 分享时间的显示：一分钟内"刚刚"，一小时内"n分钟前"，一天内"n小时前"，更早的显示日期 */
	public static String getShareTime(String shareTime, Context context) {
		if (shareTime == null) {
			return "";
		}
		try {
			// Whole minutes, truncated: a time 90 minutes ago gives 90, which is shown as 1 hour.
			// A time in the future gives a negative count and so the just-now text.
			long minutes = (System.currentTimeMillis() - new SimpleDateFormat(TIME_FORMAT).parse(shareTime).getTime()) / 60000L;
			if (minutes < 1) {
				return context.getString(R.string.wechat_time_just_now);
			} else if (minutes < 60) {
				return context.getString(R.string.wechat_time_minutes_ago, minutes);
			} else if (minutes < 24 * 60) {
				return context.getString(R.string.wechat_time_hours_ago, minutes / 60);
			}
			// Older times show only the first ten characters, which is the date part of
			// TIME_FORMAT.
			return shareTime.substring(0, 10);
		} catch (ParseException e) {
			// Text that doesn't match TIME_FORMAT is shown unchanged.
			return shareTime;
		}
	}

	/** 点赞按钮的放大再复原 */
	public static Animation getScaleAnimation() {
		// Grows to 1.5 times its size around the view's centre.
		ScaleAnimation animation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		// One reverse repeat plays it back down, 400 ms in total, so it ends at normal size.
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		return animation;
	}

	/** 从右侧滑入 */
	public static Animation getAnimationRightToLeft() {
		// fromX 1 starts one of the view's own widths to the right and ends in place.
		return translate(1f, 0f, 0f, 0f);
	}

	/** 列表各项依次从右侧滑入 */
	public static LayoutAnimationController getAnimationControllerRightToLeft() {
		return getAnimationController(1f, 0f, 0f, 0f);
	}

	/** 列表各项依次从上方滑入 */
	public static LayoutAnimationController getAnimationControllerUPToDown() {
		// fromY -1 starts each item one of its own heights above its place.
		return getAnimationController(0f, 0f, -1f, 0f);
	}

	/** 列表各项依次平移进入，位置以各项自身的宽高为单位 */
	public static LayoutAnimationController getAnimationController(float fromX, float toX, float fromY, float toY) {
		// A delay of 0.1 starts each child 10% of the 300 ms duration (30 ms) after the one
		// before, beginning with the first child.
		LayoutAnimationController controller = new LayoutAnimationController(translate(fromX, toX, fromY, toY), 0.1f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	private static Animation translate(float fromX, float toX, float fromY, float toY) {
		// RELATIVE_TO_SELF makes each value a multiple of the view's own size, so 1 is its full
		// width or height.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(300);
		return animation;
	}
}
