package com.galtedex.multiscreen.multiscreen.localmedia.video;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoActivity extends Fragment {
	private Context mContext;
	private Video_List_Adatpter mAdatpter;
	private ContentResolver cr;

	private RelativeLayout mProgressLayout;
	private RelativeLayout mEmptyLayout;
	private GridView listView;

	/**
	 * The worker thread fills these four lists together, one entry per cursor row, so the same
	 * index refers to the same video in each.
	 */
	private ArrayList<String> nameList;
	private ArrayList<Bitmap> videoIconList;
	private ArrayList<String> uriList;
	private ArrayList<String> durationList;
	/**
	 * Grid position of the last tapped item, used to look up its path in uriList.
	 */
	private int currentIndex;
	private static final String TAG = LocalVideoActivity.class.getName();

	/**
	 * Message codes for mHandler; code 1 carries one loaded row.
	 */
	private final int HIDEPROGRESS = 2;
	private final int SHOWEMPTYLAYOUT = 3;
	private final int HIDEEMPTYLAYOUT = 4;
	/**
	 * Checked after each row by the loading loop and set by onDestroy; the loop stops once it is
	 * true.
	 */
	private boolean shutDown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.local_video_activity,
				container, false);
		// Cleared on every view creation so a flag left over from an earlier destroy does not stop
		// the new load.
		shutDown = false;
		mContext = getActivity();
		cr = mContext.getContentResolver();
		setup(fragView);
		return fragView;
	}

	private void setup(View fragView) {
		listView = (GridView) fragView.findViewById(R.id.local_video);
		mProgressLayout = (RelativeLayout) fragView
				.findViewById(R.id.progress_layout);
		mEmptyLayout = (RelativeLayout) fragView
				.findViewById(R.id.empty_layout);
		// The lists must exist before init_video starts the thread that appends to them.
		nameList = new ArrayList<String>();
		uriList = new ArrayList<String>();
		durationList = new ArrayList<String>();
		videoIconList = new ArrayList<Bitmap>();

		init_view();
		init_video();
	}

	private void init_view() {

		mAdatpter = new Video_List_Adatpter(mContext);
		listView.setAdapter(mAdatpter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The grid position equals the index in uriList, which holds the MediaStore DATA
				// value for that row.
				currentIndex = position;
				Intent it = new Intent();
				it.setAction(Intent.ACTION_VIEW);
				Uri data = Uri.parse( uriList.get(currentIndex));
				it.setDataAndType(data, "video/*");
				startActivity(it);
			}
		});
	}

	/**
	 * The query and thumbnail fetch run on a new thread, and every view change is routed through
	 * mHandler because views may only be touched on the main thread.
	 */
	private void init_video() {

		mProgressLayout.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// A null projection returns all columns, and rows are sorted by title.
				Cursor mCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,null,null,null,MediaStore.Video.Media.TITLE);
				// The do-while below reads the first row without checking it, so it runs only
				// after moveToFirst has succeeded.
				if (mCursor == null || mCursor.getCount() <= 0 || !mCursor.moveToFirst()) {
					mHandler.sendEmptyMessage(SHOWEMPTYLAYOUT);
				} else {
					mHandler.sendEmptyMessage(HIDEEMPTYLAYOUT);
					// getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
					int title_column = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
					int duration_column = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
					mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM);
					int path_column = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

					do {
						String videoName = mCursor.getString(title_column);
						// DURATION is in milliseconds, and int_to_time_format turns it into
						// minutes:seconds.
						String videoTime = int_to_time_format(mCursor.getInt(duration_column));
						String videoUri = mCursor.getString(path_column);
						String videoId = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media._ID));
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither = false;
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						// The _ID string is parsed to the long that the thumbnail lookup needs.
						long videoid = Long.parseLong(videoId);
						Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(
								cr, videoid,
								MediaStore.Images.Thumbnails.MICRO_KIND,
								options);

						// Falls back to the default drawable so videoIconList still gets one entry
						// for this row.
						if (bmp == null) {
							BitmapDrawable defaultimage = (BitmapDrawable) mContext.getResources()
									.getDrawable(
											R.drawable.local_video_default);
							bmp = defaultimage.getBitmap();
						}
						// The thumbnail is appended before the message is posted, so when the
						// adapter grows to this index, getView finds a bitmap at it.
						videoIconList.add(bmp);
						nameList.add(videoName);
						uriList.add(videoUri);
						durationList.add(videoTime);
						IDFLog.d(TAG, "songs duration-->" + mCursor.getInt(duration_column));
						// The handler uses only the first two entries, name and duration.
						String[] list = { videoName, videoTime, videoUri };
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = list;
						msg.sendToTarget();
					} while (mCursor.moveToNext() && !shutDown);
				}
				if (mCursor != null) {
					mCursor.close();
				}
				// Sent on both the empty and non-empty paths, so the spinner always hides when
				// loading ends.
				mHandler.sendEmptyMessage(HIDEPROGRESS);
			}

		}).start();
	}

	/**
	 * Milliseconds are truncated to whole seconds, then split into two-digit minutes and seconds.
	 * For example, 125000 gives 125 s, which is 2 min 5 s, so "02:05". 7000 gives "00:07". Minutes
	 * are not capped: 3725000 gives "62:05".
	 */
	private String int_to_time_format(int time) {
		String format_time = null;
		int cache = time / 1000;
		if (cache >= 60) {
			int second = cache % 60;
			int minute=cache/60;
			String cache_second=null;
			if(second>=10){
				cache_second=""+second;
			}else{
				cache_second="0"+second;
			}
			
			if(minute>=10){
				format_time=""+minute;
			}else{
				format_time="0"+minute;
			}
			format_time+=":" + cache_second ;
		} else {
			if(cache>=10){
				format_time="00"+":"+ cache;
			}else{
				format_time="00"+":0"+ cache;
			}
			
		}
		return format_time;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 1: one video row was loaded by the query thread
			case 1:
				String[] res = (String[]) msg.obj;
				// The adapter gains one row per message, trailing the fragment's lists until the
				// queue drains.
				mAdatpter.addToList(res[0], res[1]);
				mAdatpter.notifyDataSetChanged();
				break;
			case HIDEPROGRESS:
				mProgressLayout.setVisibility(View.GONE);
				break;
			case SHOWEMPTYLAYOUT:
				mEmptyLayout.setVisibility(View.VISIBLE);
				break;
			case HIDEEMPTYLAYOUT:
				mEmptyLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	private class Video_List_Adatpter extends BaseAdapter {
		List<String> nameList = new ArrayList<String>();
		List<String> durationList = new ArrayList<String>();
		Context mContext;

		public Video_List_Adatpter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			// The count comes from the adapter's own nameList, so a row appears only after the
			// handler has added it.
			return nameList != null && !nameList.isEmpty() ? nameList.size() : 0;
		}

		public void addToList(String name, String duration) {
			nameList.add(name);
			durationList.add(duration);
		}

		@Override
		public Object getItem(int position) {
			return nameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// A new row view is inflated once and its child views are cached in the tag, so
			// recycled views skip the findViewById calls.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.local_video_item, null);
				mHolder.video_poster = (ImageView) convertView
						.findViewById(R.id.video_item);

				mHolder.video_name = (TextView) convertView
						.findViewById(R.id.video_name);
				mHolder.video_time = (TextView) convertView
						.findViewById(R.id.video_time);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			if (nameList.get(position) != null) {
				// The thumbnail comes from the fragment's videoIconList at the same position as
				// the adapter's name and duration.
				if (videoIconList != null && videoIconList.get(position) != null) {
					mHolder.video_poster.setImageBitmap(videoIconList.get(position));
				}
				

				mHolder.video_name.setText(nameList.get(position));

				mHolder.video_time.setText(durationList.get(position));
			}
			return convertView;
		}

		class ViewHolder {
			ImageView video_poster;
			TextView video_name;
			TextView video_time;
		}

	}

	@Override
	public void onDestroy() {
		// The loading loop sees this after finishing its current row and exits.
		shutDown = true;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

}
