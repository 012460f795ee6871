/*
 * Scans the device's external image store on a background thread, groups image paths by parent
 * folder, and shows one grid cell per folder with its cover image, folder name and image count.
 * The scan thread appends each new folder to mList and its first-seen image to uriList, then posts
 * the folder path through mHandler so the adapter's own list grows on the handler's thread; the
 * three lists therefore share one index order. Tapping a cell re-queries that folder's direct
 * images and starts the child screen with their paths, MediaImage records and folder name. Setting
 * shutDown in onDestroy ends the scan loop.
 */
package com.galtedex.multiscreen.multiscreen.localmedia.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.easybus.util.StringUtil;
import com.galtedex.ott.phone.R;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalImageActivity extends Fragment 
{   
	private GridView gridView;
	private Context mContext;
	private List<String> mList;
	private List<String> uriList;
	private ImageAdapter imageAdapter;
	private ArrayList<String> childImageUrlList;
	private ArrayList<String> child_thumbnails;
	private List<MediaImage> mChildImageObj;	
	private static final String TAG = LocalImageActivity.class.getName();
	/**
	 * Written by onDestroy and read by the scan thread after each cursor step; volatile so the
	 * thread sees the change.
	 */
	private volatile boolean shutDown = false;
	
	/**
	 * Built with no Looper argument, so it runs messages on the thread that constructs the
	 * fragment; what == 1 carries one new folder path, which the adapter appends before redrawing,
	 * and such messages are dropped while imageAdapter is null.
	 */
	Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1)
			{
				if(imageAdapter != null){
					imageAdapter.addToList((String) msg.obj);
					imageAdapter.notifyDataSetChanged();
				}
			}
		}		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
		View fragView = inflater.inflate(R.layout.local_image_activity,
                container, false);  
		// Cleared before setup starts a new scan thread, since that loop only continues while this
		// is false.
		this.shutDown = false;
		mContext = getActivity();
		this.setup(fragView);
		return fragView;
	}
	
	 private void setup(View fragView) 
	 {
		 gridView = (GridView) fragView.findViewById(R.id.image_folder);
		 mList = Collections.synchronizedList(new ArrayList<String>());//图片父目录
		 uriList = Collections.synchronizedList(new ArrayList<String>());//父目录第一张图片的url
		 childImageUrlList = new ArrayList<String>();// 多张图片的url    	
		 child_thumbnails = new ArrayList<String>();
		 mChildImageObj = new ArrayList<MediaImage>(); 
		 
		 // init_view must run first, because the scan thread posts folders to the imageAdapter it
		 // creates.
		 init_view();
		 init_image();
	 }
	 
	 private void init_image()
	 {
		 new Thread(new Runnable() {			
			@Override
			public void run() {
				String image_uri;	
				String folder_uri;
				String[] mprojection =
					{ MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };					
				ContentResolver contentResolver = mContext.getContentResolver();
				// Sorted by _ID descending, so the first path seen for each folder, which op_dir
				// keeps in uriList as the cover, is the one with the highest ID.
				Cursor mCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						mprojection, null, null, MediaStore.Images.Media._ID + " DESC");

				if (mCursor != null)
				{
					if (mCursor.getCount() > 0 && mCursor.moveToFirst())
					{
						int data_Column = mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						do
						{
							image_uri = mCursor.getString(data_Column);
							if(!StringUtil.isEmpty(image_uri))
							{
								// op_dir returns null for a folder already recorded, so only the
								// first image of each folder produces a message.
								folder_uri = op_dir(image_uri);
								if(folder_uri != null)
								{
									Message msg = mHandler.obtainMessage();
									msg.what = 1;
									msg.obj = folder_uri;
									msg.sendToTarget();								
								}
							}
						} while (mCursor.moveToNext() && !shutDown);
					}
				}
				
				if (mCursor != null)
				{
					mCursor.close();
				}
			}
		}).start();
	 }
	 
	//判断图片父目录是否已经加入list 
	 private String op_dir(String image_uri)
	 {
		 // Derives the parent folder of image_uri and records it once. Example:
		 // "/sdcard/DCIM/a.jpg" splits into "", "sdcard", "DCIM", "a.jpg"; dropping the last
		 // segment's 5 characters leaves "/sdcard/DCIM/" with its trailing slash. Returns that
		 // folder if new, else null.
		 boolean is_diffrent = true;
		 String path_cache = null;
		 String image_dir = null;
		 String[] a = image_uri.split("/");		//将图片的路径split
		 path_cache = image_uri.substring(0, image_uri.length() - a[a.length-1].length());		//图片的父目录路径
		 IDFLog.d(TAG, "image_dir--> " + path_cache + "--a.length-->" + a.length + "--uri-->" + image_uri + "--path_cache="+path_cache);
		 
		 if(mList != null && mList.size() > 0)
		 {
			 for(String mString : mList)
			 {
				 // Case-insensitive, so folders differing only in letter case count as one; the
				 // loop keeps going after a match and only clears the flag.
				 if(mString.equalsIgnoreCase(path_cache))
				 {
					 is_diffrent= false;
				 }
			 }
		 }
		 
		 //判断图片的父目录是否已经存在list中
		 if(is_diffrent && path_cache != null)
		 {
			 mList.add(path_cache);
			 // Appended in step with mList, and the adapter reads uriList at the same position it
			 // uses for its own folder list.
			 uriList.add(image_uri);//uriList跟mList是一一对应的，uriList里面放父目录一张图片的路径
			 image_dir = path_cache;
		 }
		 else
		 {
			 image_dir = null;
		 }
		return image_dir;
	 }
	 
	 private void init_view()
	 {
		 imageAdapter = new ImageAdapter(mContext);
		 gridView.setAdapter(imageAdapter);
		 gridView.setOnItemClickListener(new AlbumItemClickListener());	 
	 }
	 
	 //统计所查找的父目录下面有多少张图片了
	 public int countChild(String folder_uri)
	 {
		 // Counts images directly inside folder_uri with the same LIKE prefix query and segment
		 // filter as show_child_thumbnail; returns 0 when the query gives no cursor.
		 int image_num = 0;
		 String child_uri;
		 String[] mprojection =
				{ MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE };	

		 int numberOfParent = get_path_dir(folder_uri);
		 ContentResolver contentResolver = mContext.getContentResolver();
		 Cursor mCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				mprojection, MediaStore.Images.Media.DATA + " like?", new String[] { folder_uri + "%" }, MediaStore.Images.Media._ID + " DESC");

		if (mCursor != null)
		{
			if (mCursor.moveToFirst())
			{
				do
				{
					child_uri = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					String[] a = child_uri.split("/");	//将图片的路径split
					int num = a.length;
					// The LIKE prefix also matches images in subfolders, and requiring the split
					// length to equal get_path_dir drops them: for "/sdcard/DCIM/" (value 4),
					// "/sdcard/DCIM/a.jpg" splits into 4 parts and counts, while
					// "/sdcard/DCIM/x/a.jpg" gives 5 and is skipped. regionMatches rechecks the
					// prefix ignoring case.
					if(num == numberOfParent && child_uri.regionMatches(true, 0, folder_uri, 0, folder_uri.length()))
					{
						image_num++;
					}
				} while (mCursor.moveToNext());
			}

		}else
		{
			return 0;
		}
		
		mCursor.close();
		return image_num;
	 }
	 
	//图片子目录名称显示
	 public CharSequence shortName(String uri)
	 {
		// Returns the last non-empty segment: "/sdcard/DCIM/" gives "DCIM", since split drops the
		// trailing empty string.
		String[] splitedStrings = uri.split("/"); //分割路径，得到目录名称
		String folderName = splitedStrings[splitedStrings.length - 1];
		CharSequence v_sequence =  folderName;
		return v_sequence;
	 }
	 
	 /**
	  * position indexes mList, which matches the grid order because folders reach the adapter in
	  * the order op_dir added them. The child lists are cleared and refilled on every tap before
	  * being sent.
	  */
	 public void show_child_thumbnail(int position)//显示子图片
	 {		
			int numberOfParent = 0;
			String title;
			String[] mprojection =
				{ MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE };			
			childImageUrlList.clear();
			mChildImageObj.clear();
			numberOfParent = get_path_dir(mList.get(position));
			
			ContentResolver contentResolver = mContext.getContentResolver();
			 Cursor mCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					mprojection, MediaStore.Images.Media.DATA + " like?", new String[] { mList.get(position) + "%" }, MediaStore.Images.Media._ID + " DESC");

			 if (mCursor != null)
			 {
				if (mCursor.moveToFirst())
				{
					   do
					   {
						   String str = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));//得到图片的路径
						   String[] a = str.split("/");	//将图片的路径split
						   int num = a.length;
						   title = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.TITLE));
						   
						   if(num == numberOfParent && str.regionMatches(true, 0, mList.get(position), 0, mList.get(position).length()))
						   {
							   childImageUrlList.add(str);
							   MediaImage mediaImage = new MediaImage();
							   mediaImage.setMediaName(title);
							   mediaImage.setMediaUrl(str);
							   mChildImageObj.add(mediaImage);
						   }
					   } while (mCursor.moveToNext());
				}
				mCursor.close();
			 }
			
			if(child_thumbnails != null)
			{
				Intent mIntent = new Intent();
				mIntent.setAction(getString(R.string.activity_localimagechild));
				mIntent.putExtra("child_uri", childImageUrlList);
				// The cast relies on mChildImageObj being an ArrayList of Parcelable MediaImage
				// objects; the child activity reads these extras by the same keys.
				mIntent.putParcelableArrayListExtra("image_media_tag", (ArrayList<? extends Parcelable>) mChildImageObj);
				mIntent.putExtra("folder_name",shortName(mList.get(position)));
				getActivity().startActivity(mIntent);
			}
		    
	 }
	 
	 /**
	  * Returns one more than a folder's segment count, which is the segment count of a file
	  * directly inside it: split drops the trailing empty string of "/sdcard/DCIM/", giving 3 + 1
	  * = 4.
	  */
	 private int get_path_dir(String path)				//父目录下图片路径的分段数
		{
			String  child_path = path;
			String[] a = child_path.split("/");
			return a.length+1;
		}
	 
	/************事件处理***************/
	private class AlbumItemClickListener implements  AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			IDFLog.d(TAG, "[onItemClick] ---> " + position);
			show_child_thumbnail(position); 	
		}
	}
	 
	/**
	 * Holds folder paths received through mHandler, changed only on the handler's thread; cover
	 * images come from uriList at the same position.
	 */
	private class ImageAdapter extends BaseAdapter
	{
		Context mContext;
		private List<String> imgList = new ArrayList<String>();
		
		public ImageAdapter(Context mContext)
		{
			this.mContext = mContext;
		}
		
		//增加到一个list中用于显示
		public void addToList(String folder_uri)
		{
			imgList.add(folder_uri);
		}

		@Override
		public int getCount()
		{
			if(imgList != null && !imgList.isEmpty())
			{
				return imgList.size();
			}else
			{
				return 0;
			}
		}

		@Override
		public Object getItem(int position)
		{
			return imgList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup container)
		{
			GridHolder mHolder;

			if (convertView == null)
			{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.local_image_folder_item, null);

				mHolder = new GridHolder();
				mHolder.mImage = (CustormImageView) convertView
						.findViewById(R.id.image_folder_item);
				mHolder.mImage_dir_name = (TextView)convertView
				.findViewById(R.id.img_dir_name);
				mHolder.mImageCountText = (TextView)convertView
				.findViewById(R.id.img_count_text);
				
				convertView.setTag(mHolder);

			}else
			{
				mHolder = (GridHolder) convertView.getTag();
			}
			
			if(imgList != null && imgList.size() > 0)
			{
				mHolder.mImage.setImageLocalUrl(uriList.get(position));
				mHolder.mImage_dir_name.setText(shortName(imgList.get(position)));
				// Each bind runs countChild, a full MediaStore query, on the thread drawing the
				// grid.
				mHolder.mImageCountText.setText(""+countChild(imgList.get(position)));
				IDFLog.d(TAG, "imgList "+imgList.get(position));
			}
				
			return convertView;
		}
		
		class GridHolder
		{
			CustormImageView mImage;
			TextView mImage_dir_name;
			TextView mImageCountText;
			ImageView mImageCount;
		}
	}
	 

	public void onResume()
	{
		super.onResume();
	}
	
	public void onPause()
	{
		super.onPause();
	}
	
	public void onDestroy()
	{
		// Lets the scan thread leave its cursor loop and close the cursor.
		this.shutDown = true;
		super.onDestroy();
	}
	 
}
