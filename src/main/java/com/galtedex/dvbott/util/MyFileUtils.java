/*
 * Helpers for copying files and assets, and for keeping a user's head image at
 * Contant.ROOT_ADDR/<name>_user_head_image.png. The read, delete and save methods share that
 * naming. getLogoImg first posts any cached image, then downloads in a background thread, saves
 * the result through saveHeadImageToLocal and posts it again. A handler can therefore receive
 * message 16 twice.
 */
package com.galtedex.dvbott.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galtedex.dvbott.contant.Contant;
import com.galtedex.util.log.IDFLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyFileUtils {

	public static Bitmap getHeadImageFromLocal(String useName){
		Bitmap bitmap = null;
		File file = new File(Contant.ROOT_ADDR,useName+"_user_head_image.png");
		if(file != null){
			String userImagePatu = file.getAbsolutePath();
			// decodeFile yields null when the file is missing or cannot be decoded, so callers
			// must handle a null bitmap.
			bitmap = BitmapFactory.decodeFile(userImagePatu);
		}
		return bitmap;
	}
	
	public static void deleteHeadImageFromLocal(String useName){
		File file = new File(Contant.ROOT_ADDR,useName+"_user_head_image.png");
		if(file != null){
			if(file.exists()){
				file.delete();
			}
		}
	}
	
	public static void saveHeadImageToLocal(Bitmap bitmap,String useName){
		File alb1 = new File(Contant.ROOT_ADDR);
		if (!alb1.mkdirs()) {
			alb1.mkdirs();
		}
		

		File file = new File(Contant.ROOT_ADDR,useName+"_user_head_image.png");
		FileOutputStream fs = null;
		try {
			fs = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect. Write errors are printed
			// and swallowed, and the stream is closed in finally, so callers cannot tell whether
			// the save succeeded.
			boolean flag = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
			if(flag){
				fs.flush();
				fs.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	
	/**
	 * Copies an existing file byte for byte to newPath in 1444-byte reads. If the source does not
	 * exist, no output file is created, and errors are only printed.
	 */
	public static void saveHeadImageToLocal(File oldfile, String newPath) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		File newfile = new File(newPath);
		try {
			int bytesum = 0;
			int byteread = 0;

			if (oldfile.exists()) // 文件存在时
			{
				inStream = new FileInputStream(oldfile); // 读入原文件
				fs = new FileOutputStream(newfile);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小

					System.out.println(bytesum);

					fs.write(buffer, 0, byteread);
				}

				inStream.close();
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");

			e.printStackTrace();
		} finally {
			try {
				if (fs != null) {
					fs.flush();
					fs.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	
	/**
	 * Returns false for an empty path or any exception while copying. The target is newPath joined
	 * with oldPath, so "a.apk" into "/sdcard/x" writes "/sdcard/x/a.apk". Only the last directory
	 * of newPath is created, by mkdir.
	 */
	public static boolean copyAssetFile(Context context,String oldPath,String newPath){
		
		if(TextUtils.isEmpty(newPath)||TextUtils.isEmpty(oldPath)){
			return false;
		}
		
		boolean copyIsFinsh = true;
        AssetManager aManager =context.getAssets();    

        InputStream is = null;
        FileOutputStream fos = null;
        try {
        	File file = new File(newPath);
        	if(!file.exists()){
        		file.mkdir();
        	}
			fos = new FileOutputStream(newPath+File.separator+oldPath);
			byte[] bytes = new byte[5 * 1024];
			int len;
			is = aManager.open(oldPath);
			while ((len = is.read(bytes)) != -1) {
				fos.write(bytes, 0, len);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			copyIsFinsh = false;
		}finally{
			try {
				if(fos!=null){
					fos.flush();
					fos.close();
				}
				if(is!=null)
				is.close();
			} catch (IOException e) {
			}
		}
        // Logged whether or not the copy succeeded; check the return value for the outcome.
        IDFLog.i("", "apk copyFile:  " + oldPath+" ,to: "+newPath);
		return copyIsFinsh;
		
	}
	
	public static void getLogoImg(final Handler handler,final Activity activity,final String imgurl) {
		// The cached image is looked up by the session user's name, the same name the download
		// below saves under.
		File file = new File(Contant.ROOT_ADDR,Session.getInstance().getUserName()+"_user_head_image.png");
		if(file != null&&file.exists()){
			BitmapDrawable dw = (BitmapDrawable) Drawable.createFromPath(file.getAbsolutePath());
			if (dw != null) {
				Bitmap bm = dw.getBitmap();
				// The cached image is scaled to a 100 dp square, matching the size requested for
				// the download.
				bm = Bitmap.createScaledBitmap(bm, PlayerUtils.Dp2Px(activity,100),
						PlayerUtils.Dp2Px(activity,100), false);
				if (bm != null) {
					Message msg1 = new Message();
					msg1.what = 16;
					msg1.obj = bm;
					handler.sendMessage(msg1);
				}
			}
		}
		
		// Downloads on a separate thread. Handler.sendMessage delivers on the handler's own
		// looper, so the receiver runs on that thread, not this one.
		new Thread() {
			@Override
			public void run() {

				Bitmap bitmap = ImageUtilImpl.downloadBitmap(
						imgurl, PlayerUtils.Dp2Px(activity, 100), PlayerUtils
								.Dp2Px(activity, 100));

				if (bitmap != null) {

					MyFileUtils.saveHeadImageToLocal(bitmap, Session.getInstance().getUserName());
				}					
				if (bitmap != null) {
					Message msg = new Message();
					msg.what = 16;
					msg.obj = bitmap;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	   
}
