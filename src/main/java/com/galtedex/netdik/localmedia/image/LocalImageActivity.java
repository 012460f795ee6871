/*
 * Lists photo albums from the device's MediaStore. A background thread scans external images
 * newest-first, reduces each path to its folder, and posts each folder not seen before to a UI
 * handler, which appends it to the grid adapter. mList keeps the folder paths and uriList the
 * first image found in each, appended in the same order as the adapter's list. For each cell,
 * getView queries the image count for that folder. Tapping a folder queries the images directly
 * inside it and starts a child screen with their paths and MediaImage objects. The activity
 * listens on the application event bus, and destroying it stops the scan loop.
 */
package com.galtedex.netdik.localmedia.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.multiscreen.multiscreen.localmedia.image.MediaImage;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地图片主页
 */
public class LocalImageActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private List<String> mList;
	private GridView gridView;
	private static final String TAG = LocalImageActivity.class.getSimpleName();
	/**
	 * Set on the UI thread in onDestroy and read by the scan thread on each loop, hence volatile.
	 */
	private volatile boolean shutDown = false;
	private ImageAdapter imageAdapter;
	private ArrayList<String> childImageUrlList;
	private List<MediaImage> mChildImageObj;// 二级目录中的多媒体内容对象
	private LinearLayout commonTitleBack;
	private TextView commonTitleText;
	/**
	 * From the "show_as_dialog" extra; it picks the window style and is passed on to the child
	 * screen.
	 */
	private boolean isDialog ;
	// 子目录文件缓存队列(缩略图)
	private ArrayList<String> child_thumbnails;
	private List<String> uriList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme and window feature must be chosen before super.onCreate and setContentView for
		// them to take effect.
		isDialog = getIntent().getBooleanExtra("show_as_dialog", false);
		if(!isDialog){
			setTheme(android.R.style.Theme_NoTitleBar);
		}else{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_local_image_activity_for_topway);
		MyApplication.eventBus.register(this);
		shutDown = false;
		mContext = this;
		setup();
	}

	private void setup() {
		gridView = (GridView) findViewById(R.id.image_folder);
		commonTitleBack = (LinearLayout) findViewById(R.id.common_title_back);
		commonTitleBack.setOnClickListener(this);
		commonTitleText = (TextView) findViewById(R.id.common_title_text);
		commonTitleText.setText(R.string.netdisk_select_album_tittle);
		// mList and uriList are filled by the scan thread while the UI thread reads them, so both
		// are synchronized lists.
		mList = Collections.synchronizedList(new ArrayList<String>());
		uriList = Collections.synchronizedList(new ArrayList<String>());
		childImageUrlList = new ArrayList<String>();
		child_thumbnails = new ArrayList<String>();
		mChildImageObj = new ArrayList<MediaImage>();
		init_view();
		init_image();
	}

	private void init_image() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] mprojection = { ImageColumns._ID, ImageColumns.DATA };// 所查询的字段
				ContentResolver contentResolver = mContext.getContentResolver();
				// Sorted by _ID descending, so the first file seen in each folder, which becomes
				// its cover, has the highest ID.
				Cursor mCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mprojection,
						null, null, ImageColumns._ID + " DESC");
				if (mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst()) { // 判断是否为空（防止SD卡为空的情况）
					final int data_Column = mCursor.getColumnIndex(ImageColumns.DATA);// 数据文件路径
					// The loop ends at the last row or once shutDown is set; the cursor is closed
					// either way.
					do {
						String image_uri = mCursor.getString(data_Column);
						if (image_uri != null && image_uri.length() != 0) {
							// Returns null for folders already recorded, so each folder is posted
							// to the UI only once.
							String folder_uri = op_dir(image_uri);
							if (folder_uri != null) {
								// send to ui
								Message msg = mHandler.obtainMessage();
								msg.what = 1;
								msg.obj = folder_uri;
								msg.sendToTarget();
							}

						}

					} while (mCursor.moveToNext() && !shutDown);
				}
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}).start();
	}

	// 获取图片第一级目录名字
	private String op_dir(String image_uri) {
		String path_cache = null;
		boolean is_diffrent = true;
		String[] a = image_uri.split("/");
		// Strips the last path segment and keeps the trailing slash: "/sdcard/DCIM/Camera/a.jpg"
		// has last segment "a.jpg" (5 chars), so the folder is "/sdcard/DCIM/Camera/".
		int index = image_uri.length() - a[a.length - 1].length();
		path_cache = image_uri.substring(0, index);
		Log.d(TAG, "image_dir--> " + path_cache + "--a.length-->" + a.length + "--uri-->" + image_uri + "--path_cache="
				+ path_cache);
		if (mList != null && mList.size() > 0) {
			for (String mString : mList) {
				// Folders are matched case-insensitively, so paths differing only in letter case
				// count as one album.
				if (mString.equalsIgnoreCase(path_cache)) {
					is_diffrent = false;
				}
			}
		}
		if (is_diffrent && path_cache != null) {
			mList.add(path_cache);
			uriList.add(image_uri);
		} else {
			path_cache = null;
		}
		return path_cache;
	}

	private void init_view() {
		imageAdapter = new ImageAdapter(mContext);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new AlbumItemClickListener());
	}

	private class ImageAdapter extends BaseAdapter {
		Context mContext;
		private List<String> imgList = new ArrayList<String>();// 存放第一级目录名称

		public ImageAdapter(Context context) {
			this.mContext = context;
		}

		public void addToList(String folder_uri) {
			imgList.add(folder_uri);
		}

		@Override
		public int getCount() {
			return ((imgList != null && !imgList.isEmpty()) ? imgList.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return imgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder mHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.netdisk_local_image_folder_item, null);
				mHolder = new GridHolder();
				mHolder.mImage = (CustormImageView) convertView.findViewById(R.id.image_folder_item);
				mHolder.mImage_dir_name = (TextView) convertView.findViewById(R.id.img_dir_name);
				mHolder.mImageCountText = (TextView) convertView.findViewById(R.id.img_count_text);
				convertView.setTag(mHolder);
			} else {
				mHolder = (GridHolder) convertView.getTag();
			}
			if (imgList != null && imgList.size() > 0) {
				// Takes the cover from uriList at the same position, which relies on both lists
				// being appended in the same order.
				mHolder.mImage.setImageLocalUrl(uriList.get(position));
				mHolder.mImage_dir_name.setText(shortName(imgList.get(position)));
				// Each bind runs a MediaStore query on the UI thread to count the folder's images.
				mHolder.mImageCountText.setText("" + countChild(imgList.get(position)));
			}
			return convertView;
		}

		class GridHolder {
			CustormImageView mImage;
			TextView mImage_dir_name;
			TextView mImageCountText;
			ImageView mImageCount;
		}

	}

	private class AlbumItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			Log.d(TAG, "[onItemClick] ---> " + position);
			show_child_thumbnail(position);
		}
	}

	public int countChild(String folder_uri) {
		int count = 0;
		// "/sdcard/DCIM/Camera/" splits into 4 parts (leading empty, sdcard, DCIM, Camera), giving
		// 5; "…/Camera/a.jpg" also splits into 5 and counts, while "…/Camera/sub/b.jpg" splits
		// into 6 and is left out.
		int currect_dir = get_path_dir(folder_uri);
		String[] mprojection = { ImageColumns._ID, ImageColumns.DATA, ImageColumns.TITLE };// 所查询的字段
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor mCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mprojection,
				ImageColumns.DATA + " like?", new String[] { folder_uri + "%" }, ImageColumns._ID + " DESC");

		if (mCursor != null && mCursor.moveToFirst()) {
			do {
				int coulomn_index = mCursor.getColumnIndex(ImageColumns.DATA);
				String uri = mCursor.getString(coulomn_index);
				String a[] = uri.split("/");
				// The LIKE prefix query also returns files in subfolders; the segment count keeps
				// only files directly in the folder, and the case-insensitive prefix check matches
				// op_dir's folder comparison.
				if (a.length == currect_dir && uri.regionMatches(true, 0, folder_uri, 0, folder_uri.length())) {
					count++;
				}
			} while (mCursor.moveToNext());
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return count;
	}

	/**
	 * split drops the trailing empty part, so "/sdcard/DCIM/Camera/" gives "Camera".
	 */
	public CharSequence shortName(String uri) {
		String a[] = uri.split("/");
		int index = a.length - 1;
		return a[index];
	}

	/**
	 * y is the grid position and indexes mList; the shared child lists are cleared first, so each
	 * tap sends only the tapped folder's images.
	 */
	public void show_child_thumbnail(int y) {
		childImageUrlList.clear();
		mChildImageObj.clear();
		int currect_dir = get_path_dir(mList.get(y));
		String[] mprojection = { ImageColumns._ID, ImageColumns.DATA, ImageColumns.TITLE };// 所查询的字段
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor mCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mprojection,
				ImageColumns.DATA + " like?", new String[] { mList.get(y) + "%" }, ImageColumns._ID + " DESC");

		if (mCursor != null && mCursor.moveToFirst()) {
			do {
				int coulomn_index = mCursor.getColumnIndex(ImageColumns.DATA);
				String url = mCursor.getString(coulomn_index);
				String a[] = url.split("/");
				String title = mCursor.getString(mCursor.getColumnIndex(ImageColumns.TITLE));
				if (a.length == currect_dir && url.regionMatches(true, 0, mList.get(y), 0, mList.get(y).length())) {
					childImageUrlList.add(url);
					MediaImage mediaImage = new MediaImage();
					mediaImage.setMediaName(title);
					mediaImage.setMediaUrl(url);
					mChildImageObj.add(mediaImage);
				}
			} while (mCursor.moveToNext());
		}
		if (mCursor != null) {
			mCursor.close();
		}

		// child_thumbnails is set in setup and never cleared to null, so the child screen is
		// started on every tap.
		if (child_thumbnails != null) {
			Intent mIntent = new Intent();
			// The target screen is found by an action string from resources, not by class.
			mIntent.setAction(getResources().getString(R.string.activity_netdisk_local_pic_child));
			mIntent.putExtra("child_uri", childImageUrlList);
			mIntent.putParcelableArrayListExtra("image_media_tag", (ArrayList<? extends Parcelable>) mChildImageObj);
			mIntent.putExtra("folder_name", shortName(mList.get(y)));
			mIntent.putExtra("IsEdit", true);
			mIntent.putExtra("show_as_dialog", isDialog);
			startActivity(mIntent);
		}
	}

	private int get_path_dir(String path) {
		String a[] = path.split("/");
		int len = a.length + 1;
		return len;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		shutDown = true;
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// update folder thumbnail
				if (imageAdapter != null) {
					// Messages of type 1 carry a new folder path from the scan thread; adding it
					// here on the UI thread keeps the adapter's list off the worker thread.
					imageAdapter.addToList((String) msg.obj);
					imageAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_back:
			onBackPressed();
			break;
		}
	}
	
	/**
	 * Receives objects posted on the application event bus; an EventAction with action 2116 closes
	 * this screen, and anything else is ignored.
	 */
	public void onEvent(Object action) {
		if (action instanceof EventAction) {
			EventAction eventAction = (EventAction) action;
			if (eventAction.getAction() == 2116) {
				finish();
			}
		}
	}
}
