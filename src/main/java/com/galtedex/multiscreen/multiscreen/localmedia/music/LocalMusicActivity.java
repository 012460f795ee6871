/*
 * Shows the device's audio tracks as a list inside a fragment and opens a player screen for the
 * tapped track. onCreateView inflates the layout, and setup then init_view install the adapter and
 * click listener before init_music starts a worker thread. That thread reads each MediaStore row
 * into a MediaMusic, fills in the formatted duration and album art path, appends it to musicList
 * and posts it to mHandler. On the UI thread, mHandler copies each item into the adapter's own
 * list. The shutDown flag, set in onDestroy, lets the worker stop after the row it is on.
 */
package com.galtedex.multiscreen.multiscreen.localmedia.music;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.netdik.localmedia.music.MediaMusic;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class LocalMusicActivity extends Fragment{
	private List<MediaMusic> musicList;
	private Context mContext;
	private ListView mListView;
	private Music_List_Adatpter mAdatpter;
	private TextView mTextView;
	private ContentResolver cr;
	private int currentIndex;
	/**
	 * Reset on every onCreateView so a recreated view loads again, and read by the worker loop
	 * after each row.
	 */
	private boolean shutDown = false;
	private static final String TAG = LocalMusicActivity.class.getName();
	private static final boolean DEBUG = false;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		shutDown = false;
		mContext = getActivity();
		View fragView = inflater.inflate(R.layout.local_music_list, container, false);
		cr = mContext.getContentResolver();
		setup(fragView);
		return fragView;
	}
	private void setup(View fragView){
		mTextView = (TextView) fragView.findViewById(R.id.empty);
		mListView = (ListView) fragView.findViewById(R.id.music_listView);
		
		musicList = new ArrayList<MediaMusic>();
		init_view();
	}
	private void init_view(){
		mAdatpter = new Music_List_Adatpter(mContext);
		mListView.setAdapter(mAdatpter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The worker appends to musicList before posting the same item, and messages are
				// handled in order, so a list position is also that track's index in musicList.
				currentIndex = position;
				Intent mIntent = new Intent();
				mIntent.setAction(getString(R.string.activity_musicshow));
				mIntent.putExtra("music_Index", currentIndex);
				// The cast holds because setup always creates musicList as an ArrayList, and the
				// receiving activity gets the whole list plus the index of the tapped entry.
				mIntent.putParcelableArrayListExtra("music_obj_list", (ArrayList<? extends Parcelable>) musicList);
				startActivity(mIntent);
			}
		});
		init_music();
	}
	// Loads the device's audio library on a worker thread and posts each entry to mHandler
	private void init_music(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// A null projection returns every column, and the rows come sorted by the
				// title_key column.
				Cursor mCursor = cr.query(Media.EXTERNAL_CONTENT_URI, null, null, null, "title_key");
				// A null or empty cursor skips straight to message 2, so the user sees the empty
				// hint instead of a blank list.
				if (mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst()) {
				    // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks
				    // a column, which would end the worker thread.
				    final int title_column = mCursor.getColumnIndexOrThrow(MediaColumns.TITLE);
                    final int duration_column = mCursor.getColumnIndexOrThrow(AudioColumns.DURATION);
                    final int album_column = mCursor.getColumnIndexOrThrow(AudioColumns.ALBUM);
                    final int path_column = mCursor.getColumnIndexOrThrow(MediaColumns.DATA);
                    final int artist_column = mCursor.getColumnIndexOrThrow(AudioColumns.ARTIST);
                    final int album_id_column = mCursor.getColumnIndexOrThrow(AudioColumns.ALBUM_ID);
					// A do-while is used because moveToFirst has already placed the cursor on the
					// first row, so that row must be read before moving.
					do{
						MediaMusic mediaMusic = new MediaMusic();
						mediaMusic.setMediaName(mCursor.getString(title_column));
						mediaMusic.setMediaUrl(mCursor.getString(path_column));
						mediaMusic.setMusicAlbum(mCursor.getString(album_column));
						mediaMusic.setMusicDuration(int_to_time_format(mCursor.getInt(duration_column)));
						mediaMusic.setMusicArtist(mCursor.getString(artist_column));
						mediaMusic.setMusicAlbumId(mCursor.getInt(album_id_column));
						// Each track triggers a second query, this time against the albums table.
						String album_uri = getAlbumArt(mediaMusic.getMusicAlbumId());
						mediaMusic.setMusicArtUrl(album_uri);
						musicList.add(mediaMusic);
						// sendToTarget delivers to the Looper of the thread that created mHandler,
						// which is where the adapter is touched.
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = mediaMusic;
						msg.sendToTarget();
					}while (mCursor.moveToNext() && !shutDown);
				} else {
					Message message = mHandler.obtainMessage();
					message.what = 2;
					message.sendToTarget();
				}
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}).start();
	}
	// what 1: add a loaded track to the list; what 2: show the empty-content hint
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// The adapter keeps its own list, filled only here, so the worker thread never
				// changes data the ListView is reading.
				mAdatpter.addToList((MediaMusic) msg.obj);
				mAdatpter.notifyDataSetChanged();
				break;
			case 2:
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText(mContext.getString(R.string.empty_content_tips, mContext.getString(R.string.local_music)));
				break;
			}
		};
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		shutDown = true;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	private class Music_List_Adatpter extends BaseAdapter{
		Context mContext;

         List<MediaMusic> mList = new ArrayList<MediaMusic>();
		public Music_List_Adatpter(Context mContext) {
			super();
			this.mContext = mContext;
		}
		public void addToList(MediaMusic mediaMusic) {
			mList.add(mediaMusic);
		}
		public int getCount() {
			// Returns 0 both for a null list and for an empty one.
			return mList != null && !mList.isEmpty() ? mList.size() : 0;
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder mHolder;
			// A null convertView means no row is being recycled, so a new item view and holder are
			// built and the holder is stored in the view's tag.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.local_music_list_item, null);
				mHolder.music_name = (TextView) convertView
						.findViewById(R.id.music_name);
				mHolder.music_artist = (TextView) convertView
						.findViewById(R.id.music_author);
				mHolder.music_time = (TextView) convertView
						.findViewById(R.id.music_time);
				mHolder.music_artView = (CustormImageView) convertView.findViewById(R.id.art_img);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			if(mList != null){
				if (mList.get(position).getMediaName() != null) {
					mHolder.music_name.setText(mList.get(position).getMediaName());
					mHolder.music_time.setText(mList.get(position).getMusicDuration());
					mHolder.music_artist.setText(mList.get(position).getMusicArtist());
					     // Tracks with no album art path get the bundled placeholder drawable,
					     // which also replaces any image left on a recycled row.
					     if(mList.get(position).getMusicArtUrl() != null){
								mHolder.music_artView.setImageLocalUrl(mList.get(position).getMusicArtUrl());
								} else{
									mHolder.music_artView.setImageResource(R.drawable.local_music_artimage);
								}
				}
			}
			return convertView;

		}
		class ViewHolder {
			CustormImageView music_artView;
			TextView music_name;
			TextView music_time;
			TextView music_artist;
		}
	}
	// Formats a duration in milliseconds as mm:ss
	private String int_to_time_format(int time){
		String format_time = null;
		int cache_second ;
		// Milliseconds are cut to whole seconds. For example, 185000 gives 185 seconds: 5 is
		// padded to "05" and 3 minutes to "03", giving "03:05". 45000 takes the else branch and
		// gives "00:45". Past 99 minutes all digits are printed, so 6000000 gives "100:00".
		int cache = time/1000;
		if(cache >= 60){
			cache_second = cache % 60;
			int cache_minute = cache / 60;
			String second = null ;
			if(cache_second >= 10){
				second = "" + cache_second;
			}else{
				second = "0"+cache_second;
			}
			if(cache_minute >= 10){
				format_time = "" + cache_minute + ":" + second;
			} else{
				format_time = "0"+ cache_minute + ":" + second;
			}
		} else{
			format_time = "00:"+(cache >= 10 ? ("" + cache) : ("0" + cache));
		}
		return format_time;
	}
	private String getAlbumArt(int album_id_column){
		String musicAlbumArtPath;
		String[] projection = { AlbumColumns.ALBUM_ART };
		// Appending the album ID to the albums URI selects one album row, and the projection keeps
		// only its ALBUM_ART column.
		Cursor cursor = cr.query(
				Uri.parse("content://media/external/audio/albums/" + album_id_column),
				projection, null, null, null);
		
		String album_art = null;
		// Only column 0 of the first row is read; the break leaves the loop after one row, and
		// album_art stays null if the album has no rows.
		if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
			while (cursor.moveToNext()) {
				album_art = cursor.getString(0);
				break;
			}
		}
		cursor.close();
		cursor = null;
		if (album_art != null) {
			musicAlbumArtPath = album_art;
		} else {
			musicAlbumArtPath = null;
		}
		return musicAlbumArtPath;
	}
}
