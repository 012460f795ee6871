/*
 * Lists the device's videos from the MediaStore and, in edit mode, lets the user pick several and
 * send them to a file browser activity. init_video queries on a background thread and posts one
 * message per row; mHandler, on the main thread, appends each row to the parallel nameList,
 * uriList and durationList and to the adapter, so one position indexes all of them. Taps toggle
 * entries in selectImageMap, keyed by the path value held in uriList, and getView reads that map
 * to draw check marks. onDestroy sets shutDown so the loader stops early.
 */
package com.galtedex.netdik.localmedia.video;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.enums.FileType;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LocalVideoActivity extends Activity implements View.OnClickListener {
	private static final String TAG = LocalVideoActivity.class.getName();
	private Context mContext;
	private ContentResolver cr;
	private Video_List_Adatpter mAdatpter;
	private ListView listView;
	/**
	 * Parallel to nameList and durationList: mHandler appends to all three together, so index i is
	 * the same video in each.
	 */
	private ArrayList<String> uriList;
	private ArrayList<String> nameList;
	private ArrayList<String> durationList;
	/**
	 * Checked by the loader loop after each row; set in onDestroy.
	 */
	private boolean shutDown = false;
	private LinearLayout bottomBar;
	private boolean isEdit;
	/**
	 * Comes from the "show_as_dialog" extra; it picks the window style and the target action and
	 * is passed on to that activity.
	 */
	private boolean isDialog;

	

	private int currentIndex;
	/**
	 * Created on the first tap in edit mode, so null and empty both mean nothing is selected; sent
	 * on as a Serializable extra.
	 */
	private TreeMap<String, String> selectImageMap;//<URI,name>

	private TextView selectCountText;
	private TextView typeText;
	private ImageView typeFolder;
	private RelativeLayout choicePathLayout;
	private LinearLayout commonTitleBack;
	private TextView commonTitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the theme or the no-title feature is applied before any
		// content is set, since requestWindowFeature fails once content exists.
		isDialog = getIntent().getBooleanExtra("show_as_dialog", false);
		if(!isDialog){
			setTheme(android.R.style.Theme_NoTitleBar);
		}else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_local_video_activity_for_topway);
		shutDown = false;
		mContext = this;
		cr = mContext.getContentResolver();
		setup();
	}

	// initiate method
	private void setup() {
		listView = (ListView) this.findViewById(R.id.local_video);
		bottomBar = (LinearLayout) this.findViewById(R.id.bottom_bar);
		selectCountText = (TextView) this.findViewById(R.id.select_count_text);
		typeText = (TextView) this.findViewById(R.id.type_text);
		typeText.setText(R.string.netdisk_video_type); 
		typeFolder = (ImageView) this.findViewById(R.id.type_folder); 
		typeFolder.setBackgroundDrawable(getResources().getDrawable(R.drawable.netdisk_upload_type_folder_video));
		choicePathLayout = (RelativeLayout) this.findViewById(R.id.choice_path_layout); 
		choicePathLayout.setOnClickListener(this);
		
		commonTitleBack = (LinearLayout) this.findViewById(R.id.common_title_back); 
		commonTitleBack.setOnClickListener(this);
		commonTitleText = (TextView) this.findViewById(R.id.common_title_text);
		commonTitleText.setText(R.string.netdisk_select_video_tittle);
		
		 
		// Edit mode turns rows into selectable items with check marks and shows the bottom bar.
		isEdit = this.getIntent().getBooleanExtra("IsEdit", false);
		
		if (isEdit) {
			bottomBar.setVisibility(View.VISIBLE);
		}
		// These lists and the adapter must exist before mHandler runs, because it appends to all
		// of them.
		nameList = new ArrayList<String>();
		uriList = new ArrayList<String>();
		durationList = new ArrayList<String>();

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
				// Outside edit mode a tap does nothing. The position indexes the activity's
				// uriList and nameList, which the handler fills as it adds each row.
				if (isEdit) {
					if (selectImageMap == null) {
						selectImageMap = new TreeMap<String, String>();
					}
					// Toggles the path: a first tap adds it with its title, a second tap on the
					// same row removes it.
					if (selectImageMap.containsKey(uriList.get(position))) {
						selectImageMap.remove(uriList.get(position));
					} else {
						selectImageMap.put(uriList.get(position), 
								nameList.get(position));
					}
					String temp = getResources().getString(R.string.netdisk_select_num_text);
					// Shows the new count, e.g. after selecting two videos and deselecting one the
					// size is 1.
					selectCountText.setText(String.format(temp, selectImageMap.size()));
					selectCountText.setVisibility(View.VISIBLE);
					// Redraws rows so getView repaints the check marks from the updated map.
					mAdatpter.notifyDataSetChanged();
				}
			}

		});
	}

	private void init_video() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread and asks for all columns sorted by title; a null cursor
				// is tolerated below.
				Cursor mCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);	
			
				// With no rows nothing is posted and the list stays empty.
				if (mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst()) {
					int title_column = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
					int duration_column = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
					// throws if the album column is missing
					mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM);
					int path_column = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
					do {
						String videoName = mCursor.getString(title_column);
						// MediaStore duration is in milliseconds; int_to_time_format turns it into
						// mm:ss text.
						String durationString = int_to_time_format(mCursor.getInt(duration_column));
						String uriString = mCursor.getString(path_column);
						Log.d(TAG, "songs duration-->"+ mCursor.getInt(duration_column));
						// UI update
						String[] info = new String[] { videoName,durationString, uriString };
						// Each row is posted separately with what 1. The array holds name,
						// duration and path.
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = info;
						// Delivers to mHandler, which was created with the main thread's looper,
						// so list and adapter changes happen on the UI thread.
						message.sendToTarget();

					} while (mCursor.moveToNext() && !shutDown);
				}
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}

		).start();
	}

	/**
	 * Messages with any other what are ignored; note the array order is name, duration, path, not
	 * the order of the lists below.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String[] info = (String[]) msg.obj;
				nameList.add(info[0]);
				uriList.add(info[2]);
				durationList.add(info[1]);
				mAdatpter.addToList(info[0], info[1]);
				mAdatpter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Keeps its own name and duration lists, separate from the activity's lists of the same names,
	 * while getView reads the activity's uriList at the same position to know whether a row is
	 * selected.
	 */
	private class Video_List_Adatpter extends BaseAdapter {
		Context mContext;
		List<String> nameList = new ArrayList<String>();
		List<String> durationList = new ArrayList<String>();

		public Video_List_Adatpter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return nameList == null ? 0 : (nameList.isEmpty() ? 0 : nameList
					.size());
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
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Inflates only when no recycled view is offered, and keeps the looked-up child views
			// in the tag so reuse skips findViewById.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.netdisk_local_video_item, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.netdisk_filebrowser_item_layout_height)));
				mHolder.mImageChoicedImg = (ImageView) convertView.findViewById(R.id.image_choiced_img);
				mHolder.video_name = (TextView) convertView.findViewById(R.id.video_name);
				mHolder.video_time = (TextView) convertView.findViewById(R.id.video_time);
				mHolder.mGotoPlayImg = (ImageView) convertView.findViewById(R.id.goto_play_img);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Rows with a null title are not rebound.
			if (nameList.get(position) != null) {
				mHolder.video_name.setText(nameList.get(position));
				mHolder.video_time.setText(durationList.get(position));
				if (isEdit) {
					mHolder.mImageChoicedImg.setVisibility(View.VISIBLE);
					// Starts from the unchosen image because the view may be recycled from a
					// chosen row, then switches to chosen if the path is in the map.
					mHolder.mImageChoicedImg.setImageResource(R.drawable.program_not_chose);
					mHolder.mGotoPlayImg.setVisibility(View.GONE);
					if (selectImageMap != null && selectImageMap.size() != 0) {
						if (selectImageMap.containsKey(uriList.get(position))) {
							mHolder.mImageChoicedImg.setImageResource(R.drawable.program_chosed);
						}
					}
				}else {
					mHolder.mImageChoicedImg.setVisibility(View.GONE);
					mHolder.mGotoPlayImg.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}

		class ViewHolder {
			ImageView video_poster;
			TextView video_name;
			TextView video_time;
			ImageView mGotoPlayImg;
			ImageView mImageChoicedImg;//if multi choice to view
		}}

	/**
	 * Drops the millisecond remainder and pads both parts to two digits: 125000 gives 125 s, so 2
	 * min 5 s and "02:05"; 7000 gives "00:07"; minutes are not capped, so 3725000 gives "62:05".
	 */
	private String int_to_time_format(int time) {
		String format_time;
		int cache = time / 1000;
		if (cache >= 60) {
			int cache_second = cache % 60;
			int cache_minute = cache / 60;

			if (cache_second >= 10)
				format_time = "" + cache_second;
			else
				format_time = "0" + cache_second;

			if (cache_minute >= 10)
				format_time = cache_minute + ":" + format_time;
			else
				format_time = "0" + cache_minute + ":" + format_time;
		} else {
			if (cache >= 10)
				format_time = "00:" + cache;
			else
				format_time = "00:0" + cache;
		}
		return format_time;
	}

	@Override
	public void onDestroy() {
		// Makes the loader thread stop after its current row.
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

	public final static int PLAY_LOCAL = 3;

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.common_title_back) {
			onBackPressed();
		} else if (i == R.id.choice_path_layout) {
			// Without any selection the user only gets a toast and stays on this screen.
			if (selectImageMap == null || selectImageMap.size() == 0) {
				Toast.makeText(this, getResources().getString(R.string.netdisk_no_select_tip), Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				// The action name comes from string resources; the dialog variant is chosen when
				// this activity itself was opened as a dialog.
				if(isDialog){
					intent.setAction(getResources().getString(R.string.activity_netdisk_filebrowser_dialog));
				}else{
					intent.setAction(getResources().getString(R.string.activity_netdisk_filebrowser));
				}
				intent.putExtra("selectImageMap", selectImageMap);
				intent.putExtra("type", FileType.VIDEO.getValue());
				intent.putExtra("show_as_dialog", isDialog);
				startActivity(intent);
				// Finishing removes this screen, so going back from the file browser does not
				// return here.
				finish();
				
					
			}
		} 
	}

}
