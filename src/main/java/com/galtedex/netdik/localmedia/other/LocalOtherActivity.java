/*
 * Queries the media provider on a background thread for rows with no media type and keeps only
 * those that are regular files. The result goes to the UI thread, which fills two parallel lists:
 * full paths and the names the adapter shows. Taps update a path-to-name map of checked items and
 * the count label. Tapping the choose-path area sends that map, with the other file type, to the
 * file browser action and closes this screen, or shows a tip when nothing is checked.
 */
package com.galtedex.netdik.localmedia.other;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.enums.FileType;
import com.galtedex.ott.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Upload picker for the files of the SD card that are not pictures, music or video (the media
 * provider's files of no media type), built like the video and music pickers' upload mode: taps
 * choose files, and the choice goes to the file browser, which uploads it under the "other" type.
 */
public class LocalOtherActivity extends Activity implements View.OnClickListener {
	private final List<String> pathList = new ArrayList<String>();
	private final List<String> nameList = new ArrayList<String>();
	/**
	 * Sorted by path; since the path is the key, files with the same name in different folders
	 * stay separate.
	 */
	private final TreeMap<String, String> selectImageMap = new TreeMap<String, String>();//<path,name>
	private ArrayAdapter<String> mAdapter;
	private ListView listView;
	private TextView selectCountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must come before super.onCreate and setContentView for the theme to apply.
		setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_local_video_activity_for_topway);
		((TextView) findViewById(R.id.common_title_text)).setText(R.string.netdisk_select_other_tittle);
		((TextView) findViewById(R.id.type_text)).setText(R.string.netdisk_other_type);
		findViewById(R.id.type_folder).setBackgroundResource(R.drawable.netdisk_upload_type_folder);
		findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.common_title_back).setOnClickListener(this);
		findViewById(R.id.choice_path_layout).setOnClickListener(this);
		selectCountText = (TextView) findViewById(R.id.select_count_text);
		listView = (ListView) findViewById(R.id.local_video);
		// The list view keeps the checked state; the listener below copies it into selectImageMap.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, nameList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listView.isItemChecked(position)) {
					// A position means the same file in pathList and nameList, because both are
					// appended together on the UI thread.
					selectImageMap.put(pathList.get(position), nameList.get(position));
				} else {
					selectImageMap.remove(pathList.get(position));
				}
				// Example: checking two files and then unchecking one leaves one entry, so the
				// label shows 1.
				selectCountText.setText(getString(R.string.netdisk_select_num_text, selectImageMap.size()));
				selectCountText.setVisibility(View.VISIBLE);
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> paths = new ArrayList<String>();
				// Sorted by the path column, so the list appears in path order.
				Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
						new String[] { MediaStore.Files.FileColumns.DATA }, MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?",
						new String[] { String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) },
						MediaStore.Files.FileColumns.DATA);
				// A null cursor, which query may return when the provider is unavailable, leaves
				// the list empty.
				while (cursor != null && cursor.moveToNext()) {
					// The provider lists folders too.
					if (new File(cursor.getString(0)).isFile()) {
						paths.add(cursor.getString(0));
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				// The lists are only changed on the UI thread, so the adapter never sees them
				// change between its reads.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (String path : paths) {
							pathList.add(path);
							nameList.add(new File(path).getName());
						}
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow and the choose-path area register this listener, so every other
		// click is the confirm action.
		if (v.getId() == R.id.common_title_back) {
			onBackPressed();
		} else if (selectImageMap.isEmpty()) {
			Toast.makeText(this, R.string.netdisk_no_select_tip, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_netdisk_filebrowser));
			// TreeMap is Serializable, so the whole selection travels in the intent.
			intent.putExtra("selectImageMap", selectImageMap);
			intent.putExtra("type", FileType.OTHER.getValue());
			startActivity(intent);
			// finish removes this picker from the back stack, so going back from the file browser
			// skips it.
			finish();
		}
	}
}
