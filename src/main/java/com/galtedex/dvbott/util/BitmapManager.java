/*
 * Loads remote images into ImageViews and keeps one home-page picture on external storage. The
 * load methods first check an in-memory map of URL to soft-referenced bitmaps. On a miss they show
 * a placeholder and pass the URL to queueJob, whose pool downloads the image, optionally scales
 * it, caches it and writes it to disk. The result is then posted back and applied only if the view
 * still maps to that URL. The home-page path uses queueJob1 instead, which only saves the picture
 * as homepage.pic; a version string kept in preferences decides when that file is replaced.
 */
package com.galtedex.dvbott.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.contant.Contant;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.ott.phone.R;
import com.galtedex.util.log.IDFLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum BitmapManager {
    INSTANCE;
	
	private static final String TAG = "BitmapManager";
	/**
	 * Set by the queueJob1 handler to the latest home-page download, or null when that download
	 * failed.
	 */
	private static Bitmap bitmap = null;
	/**
	 * Null when external storage was not mounted at construction; the disk helpers check this and
	 * then skip the write or return null.
	 */
	private File cacheDir = null;
	
	/**
	 * Last URL requested for each view; weak keys let discarded views be collected, and the
	 * queueJob handler compares against this entry to drop stale results.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Keyed by URL alone, so the size decoded first for a URL is what every later load of that URL
	 * receives; the collector may clear a soft value, leaving a key whose get() returns null.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>()); 
	/**
	 * Three worker threads shared by queueJob and queueJob1; any further jobs wait in the pool's
	 * queue.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(3);	
	
	// VOD 列表海报图配置尺寸
	private static final int VOD_W = 180;
	private static final int VOD_H = 278;
	
	// 用户头像图配置尺寸
	private static final int HEAD_ICON_W = 50;
	private static final int HEAD_ICON_H = 50;
	
	// LIVE 列表海报图配置尺寸
	private static final int LIVE_W = 194;
	private static final int LIVE_H = 116;
	
	
	/**
	 * Runs once when INSTANCE is first used; if storage is mounted only later, cacheDir stays null
	 * for the life of the process.
	 */
	private BitmapManager(){
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED))
		{
            cacheDir = new File(Contant.ROOT_ADDR + ".imgCache");
            if (!cacheDir.exists() || !cacheDir.isDirectory()){
            	cacheDir.mkdirs();
            }
		}
	}
	
	/**
	 * Returns null both for an unknown URL and for one whose soft reference has been cleared.
	 */
	public Bitmap getBitmapFromCache(String url) {
	    if (cache.containsKey(url))
	    {
            return cache.get(url).get();
	    } 
		return null;
	}
	/**
	 * Removes the entry only while its bitmap is still live; a cleared or already recycled entry
	 * stays in the map, and a recycled bitmap must no longer be drawn by any view.
	 */
	public void recycleBitmap(String url)
	{
		if (TextUtils.isEmpty(url))
		{
			return ;
		}
		
		if (cache.containsKey(url))
		{
			Bitmap bm = cache.get(url).get();
			if(bm!=null&&!bm.isRecycled()){
				try
				{
					cache.remove(url);
					bm.recycle();
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 加载图片的方法
	 * @param url 图片下载URL
	 * @param imageView
	 * @param resource 图片默认的资源
	 */
	public void loadBitmap(String url, ImageView imageView, int resource) {
		if(imageView == null)
			return;
		
		if(TextUtils.isEmpty(url))
		{
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(R.drawable.default_poster);
			return ;
		}
				
		// Tag and map entry are set before any download, so a result for an earlier URL on this
		// view is ignored by the handler.
		imageView.setTag(url);		
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null && !bitmap.isRecycled()) {
			IDFLog.d("loaded from cache: " + url);
			
			// Clearing the background removes a placeholder left by an earlier miss on this view.
			imageView.setBackgroundResource(0);
			imageView.setImageBitmap(bitmap);
			
		} else {
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(resource);
			// Width and height of 0 skip scaling, so the bitmap is cached at its full decoded
			// size.
			if (!TextUtils.isEmpty(url))
			    queueJob(url, imageView, 0, 0);
		}
	}
	
	/**
	 * 加载首页图片的方法
	 * @param url 图片下载URL
	 * @param imageView
	 * @param resource 图片默认的资源
	 */
	public void loadBitmapVersion(String url, String homePageVersion, ImageView imageView, int resource) {
		if(imageView == null)
			return;
		// Preferences hold the URL and version of the picture that homepage.pic should contain.
		PreferencesHelper sysDefConfig = new PreferencesHelper(MyApplication.mContext, "vodSysDefaultConfig");
		// The view always shows whatever homepage.pic holds now; a download started below is only
		// saved to disk, so a new picture appears on a later call.
		Drawable bitMap = LoadLocalCacheImage("homepage.pic");
		
		if(null != bitMap)
		{
			imageView.setImageDrawable(null);
			imageView.setImageDrawable(bitMap);
			
		}  
		else
		{
			imageView.setImageDrawable(null);
			imageView.setBackgroundResource(R.drawable.default_page);
		}
		
		// An empty URL clears the stored URL and version but leaves any cached file in place.
		if(TextUtils.isEmpty(url))
		{
			sysDefConfig.setValue("homepageVersion", "");
			sysDefConfig.setValue("homepageUrl", "");
			return ;
		}
		// No file yet: record the URL and version and fetch at 720x1280. With a file, refetch only
		// on a version change; stored "3" with "4" passed deletes the file and downloads, while
		// "4" with "4" does nothing.
		if(bitMap == null)
		{
			sysDefConfig.setValue("homepageUrl", url);
			sysDefConfig.setValue("homepageVersion", homePageVersion);
			queueJob1(url, 720, 1280);
		} else {
			String nowHomePageVersion = sysDefConfig.getValue("homepageVersion");
			if (nowHomePageVersion == null || !nowHomePageVersion.equals(homePageVersion))
			{
				sysDefConfig.setValue("homepageUrl", url);
				sysDefConfig.setValue("homepageVersion", homePageVersion);
				// cacheDir is non-null here, because bitMap could only have been read through it.
				File file = new File(cacheDir.getPath() + "/" +"homepage.pic");
				if (file.exists())
					file.delete();
				
				queueJob1(url, 720, 1280);
			}
		}
	}
	
	/**
	 * 从本地缓存加载首页图片
	 * @param music_imageview
	 */
	public void loadBitmapNoConnectVersion( CustormImageView  music_imageview, int resource) {
		if(null == music_imageview)
			return;
		// Reads from disk only; it never starts a download or touches preferences.
		Drawable bitMap = LoadLocalCacheImage("homepage.pic");
		
		if(null != bitMap)
		{
			music_imageview.setImageDrawable(null);
			music_imageview.setImageDrawable(bitMap);
		}  
		else
		{
			music_imageview.setImageDrawable(null);
			music_imageview.setBackgroundResource(R.drawable.default_page);
		}
	}
	
	
	
	/**
	 * 加载VOD图片的方法
	 * @param url 图片下载URL
	 * @param imageView
	 */
	public void loadVodBitmap(String url, ImageView imageView) {
		if(imageView == null)
			return;
		
		if(TextUtils.isEmpty(url))
		{
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(R.drawable.default_poster);
			return ;
		}
				
		imageView.setTag(url);		
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null && !bitmap.isRecycled()) {
			IDFLog.d("loaded from cache: " + url);
			// Unlike the generic loader, a cache hit here leaves the current background unchanged.
			imageView.setImageBitmap(bitmap);			
			
		} else {
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(R.drawable.default_poster);
			// Scaled to exactly 180x278 before it is cached.
			queueJob(url, imageView, VOD_W, VOD_H);
		}
	}
	
	/**
	 * 加载用户头像图
	 * @param url 图片下载URL
	 * @param imageView
	 */
	public void loadHeadBitmap(String url, ImageView imageView) {
		if(imageView == null)
			return;
		
		if(TextUtils.isEmpty(url))
		{
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(R.drawable.default_poster);
			return ;
		}
				
		imageView.setTag(url);		
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null && !bitmap.isRecycled()) {
			IDFLog.d("loaded from cache: " + url);
			
			//把下载好的图片从缓存加载到界面head上		
			imageView.setImageBitmap(bitmap);
			
		} else {
			imageView.setImageBitmap(null);
			// On a miss the border drawable serves as the placeholder, and the download is scaled
			// to 50x50.
			imageView.setBackgroundResource(R.drawable.poster_border);
			queueJob(url, imageView, HEAD_ICON_W, HEAD_ICON_H);	
		}
	}
	
	/**
	 * 加载图LIVE片的方法
	 * @param url 图片下载URL
	 * @param imageView
	 */
	public void loadLiveBitmap(String url, ImageView imageView) {
		if(imageView == null)
			return;
		
		if(TextUtils.isEmpty(url))
		{
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(R.drawable.default_poster);
			return ;
		}
				
		imageView.setTag(url);		
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null && !bitmap.isRecycled()) {
			IDFLog.d("Item loaded from cache: " + url);
			// A failure while setting the bitmap is logged instead of being thrown to the caller.
			try {
				imageView.setImageBitmap(bitmap);
			} catch (Exception e) {
				IDFLog.e("adadfa", e.toString());
			}
		} else {
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(R.drawable.live_default_poster);
			// Scaled to 194x116 with the live placeholder shown meanwhile.
			queueJob(url, imageView, LIVE_W, LIVE_H);
		}
	}

	/**
	 * 加载图片的方法,需传宽度和高度
	 * @param url 图片下载URL
	 * @param imageView
	 * @param width 指定图片的宽度
	 * @param height 指定图片的高度
	 * @param resource 图片默认的资源
	 */
	public void loadBitmap(String url, ImageView imageView, int width, int height, int resource) {
		if(imageView == null)
			return;
		
		if(TextUtils.isEmpty(url))
		{
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(R.drawable.default_poster);
			return ;
		}
				
		imageView.setTag(url);		
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null && !bitmap.isRecycled()) {
			IDFLog.d("Item loaded from cache: " + url);
			imageView.setImageBitmap(bitmap);	
			
		} else {
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(resource);
			// Passing 0 for either dimension disables scaling.
			queueJob(url, imageView, width, height);
		}
	}

	public  void queueJob(final String url, final ImageView imageView, final int width, final int height) {
		// Delivers the downloaded bitmap on the thread that called queueJob
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String tag = imageViews.get(imageView);
				// Stale check: if this job fetched URL A but the view was later given URL B, the
				// map holds B and the result is dropped.
				if(tag!=null && tag.equals(url))
				{
					// A null obj means the download or decode failed, so the view is cleared
					// instead.
					if (msg.obj != null) 
					{
						imageView.setBackgroundDrawable(null);
						imageView.setBackgroundResource(0);
						imageView.setImageBitmap((Bitmap) msg.obj);
					}else{
						imageView.setImageBitmap(null);
						IDFLog.d("fail " + url);
					}
						
				}
			}
		};

		pool.submit(new Runnable() {
			@Override 
			public void run() {				
				// Runs on a pool thread; the message is sent even when bmp is null, so the handler
				// can clear the view.
				Bitmap bmp = downloadBitmap(url, width, height);
				Message message = Message.obtain();
				message.obj = bmp;
				IDFLog.d("Item downloaded: " + url);
				handler.sendMessage(message);
			}
		});
	}
	
	
	public  void queueJob1(final String url, final int width, final int height) {
		// Writes the downloaded bitmap on the thread that called queueJob1
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// A failed download yields null, which writeToFile1 logs and skips, so no
				// homepage.pic is created.
				bitmap = (Bitmap) msg.obj;
				writeToFile1("homepage.pic", bitmap);
			}
		};

		pool.submit(new Runnable() {
			@Override 
			public void run() {				
				// Unlike downloadBitmap, this result is not put into the memory cache.
				Bitmap bmp = downloadBitmapVersion(url, width, height);
				Message message = Message.obtain();
				message.obj = bmp;
				IDFLog.d("Item downloaded: " + url);
				handler.sendMessage(message);
			}
		});
	}

	private Bitmap downloadBitmap(String url, int width, int height)
	{
		Bitmap bitmap = null;
		try {

			if (bitmap == null || bitmap.isRecycled()) {
				URL aURL = new URL(url);
				URLConnection conn = aURL.openConnection();
				InputStream inputstream = conn.getInputStream();
				
				try {
					bitmap = BitmapFactory.decodeStream(inputstream);
				} finally {
					inputstream.close();
				}
				if (bitmap == null) {
					return null;
				}
				// For example, a 600x900 poster requested at 180x278 becomes exactly 180x278,
				// without keeping its aspect ratio.
				if (width != 0 && height != 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
				
				// Cached on the pool thread before the handler runs, so a second load of the same
				// URL can hit the cache.
				cache.put(url, new SoftReference<Bitmap>(bitmap));
				
				//保存图片到本地cache
				writeToFile(url, bitmap);
			}
			return bitmap;
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// Reached only after a caught failure, including an OutOfMemoryError during decode or
		// scaling.
		return null;
	}
	
	
	private Bitmap downloadBitmapVersion(String url, int width, int height)
	{
		Bitmap bitmap = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			InputStream inputstream = conn.getInputStream();
				
			Bitmap decoded;
			try {
				// A stream that is not an image decodes to null; scaling it then throws, and the
				// generic Exception handler turns that into a null result.
				decoded = BitmapFactory.decodeStream(inputstream);
			} finally {
				inputstream.close();
			}
			// Only a scaled bitmap is returned
			if (width != 0 && height != 0) {
				bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
			}

			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace(); 
		}
		return null;
	}

	
	private Drawable LoadLocalCacheImage(String ImageURL)
	{
        if (cacheDir != null) { //需要先检测sdcard的状态
        	String bitmapName = ImageURL;

        	try
        	{
        		// Looks for an exact name match in the listing; listFiles returns null when the
        		// directory cannot be read, which leads to a null result.
        		File[] files = cacheDir.listFiles();
        		int i = 0;
        		if(null != files)
        		{
        			while (i < files.length) {
        				if (bitmapName.equals(files[i].getName()))
        				{
        					break;
        				}
        				i = i + 1;
        			}
        			if (i < files.length) {
        				try
        				{
        					// Decodes the whole file; an OutOfMemoryError here falls through to
        					// the null return.
        					return Drawable.createFromPath(cacheDir.getPath() + "/" + bitmapName);
        				}catch (OutOfMemoryError e)
        				{
        					e.printStackTrace();
        				}
        			}

        		}
        	}catch (Exception e1)
        	{

        	}
        }
        
		return null;
	}
	
	private void writeToFile1(String ImageURL, Bitmap bitmap)
	{
        if (cacheDir != null && bitmap != null && !bitmap.isRecycled()) {
            if (!cacheDir.exists() || !cacheDir.isDirectory()){
            	cacheDir.mkdirs();
            }
            FileOutputStream fos = null;
            try{
	            // Written under the given fixed name; opening the stream truncates any earlier
	            // contents.
	            File tmpFile = new File(cacheDir.getPath() + "/" + ImageURL);
	            if(!tmpFile.exists())
	            {
	        		try
	        		{
	        			tmpFile.createNewFile();
	        		}catch (IOException e)
	        		{
	        			IDFLog.e(TAG, "writeToFile failed!");
	        		}
	            	
	            }
	            
	            fos = new FileOutputStream(tmpFile);
	            if (bitmap != null && !bitmap.isRecycled())
	            {
	            	// PNG is lossless, so the quality argument of 100 has no effect on the output.
	            	bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	                IDFLog.d(TAG, "writeToFile OK");
	                fos.close();
	            	
	            } else {

	                IDFLog.d("writeToFile222");
	            }
	            
        	} catch(FileNotFoundException fne){
        		IDFLog.e(TAG, "FileNotFoundException:" + fne.toString());
        	} catch(IOException ioe){
        		IDFLog.e(TAG, "IOException:" + ioe.toString());
        	} finally{
        		if(fos != null){
        			try {fos.close();} catch (IOException e) {IDFLog.e("IOException");};
        		}
        	}
		} else {
			IDFLog.d(TAG, "write File error");
		}
	}
	
	private void writeToFile(String ImageURL, Bitmap bitmap)
	{
        if (cacheDir != null && bitmap != null && !bitmap.isRecycled()) {
            if (!cacheDir.exists() || !cacheDir.isDirectory()){
            	cacheDir.mkdirs();
            }
            FileOutputStream fos = null;
            try{
	            File tmpFile = new File(cacheDir.getPath() + "/" + ImageURL.substring(ImageURL.lastIndexOf("/") + 1));
	            if(!tmpFile.exists())
	            {
	        		try
	        		{
	        			tmpFile.createNewFile();
	        		}catch (IOException e)
	        		{
	        			IDFLog.e(TAG, "writeToFile failed!");
	        		}
	            	
	            }
	            
	            fos = new FileOutputStream(tmpFile);
	            if (bitmap != null && !bitmap.isRecycled())
	            {
	            	bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	                IDFLog.d(TAG, "writeToFile OK");
	                fos.close();
	            	
	            } else {

	                IDFLog.d(TAG, "bitmap == null");
	            }
	            
        	} catch(FileNotFoundException fne){
        		IDFLog.e(TAG, "FileNotFoundException:" + fne.toString());
        	} catch(IOException ioe){
        		IDFLog.e(TAG, "IOException:" + ioe.toString());
        	} finally{
        		if(fos != null){
        			try {fos.close();} catch (IOException e) {IDFLog.e(TAG, "IOException");};
        		}
        	}
		} else {
			IDFLog.d(TAG, "write File error");
		}
	}
	
	
    /**
     * 删除首页图片
     */
    public void deletePagePic()
    {
    	// Does nothing when storage was not mounted at startup; after a deletion, the next
    	// loadBitmapVersion call with a URL finds no file and downloads again.
    	if (cacheDir == null)
    		return;
    	File file = new File(cacheDir.getPath() + "/" +"homepage.pic");
    	if (file.exists())
    	    file.delete();
    }
    
}
