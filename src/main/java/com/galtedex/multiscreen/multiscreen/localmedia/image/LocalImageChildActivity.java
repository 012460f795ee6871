/*
 * Shows the images of one folder in a grid, taking their paths, MediaImage records and the folder
 * title from the intent extras set by LocalImageActivity. Tapping a cell starts the image viewer
 * at that position with the same lists, and the title bar's back area closes the screen.
 */
package com.galtedex.multiscreen.multiscreen.localmedia.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LocalImageChildActivity extends Activity implements View.OnClickListener {

	private TextView folder_name;
	private Activity mActivity;
	private GridView mGridView;
	private ImageAdapter mAdapter;
	private List<MediaImage> imgObjList;
	private List<String> uri;
	private LinearLayout common_title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_image_child_activity);
		mActivity = this;
		mGridView = (GridView) findViewById(R.id.grid_view);
		folder_name = (TextView) findViewById(R.id.common_title_text);
		Intent mIntent = getIntent();
		// The adapter's count and views come straight from this list, so the intent must carry it.
		uri = mIntent.getStringArrayListExtra("child_uri");
		imgObjList = mIntent.getParcelableArrayListExtra("image_media_tag");
		String name = mIntent.getStringExtra("folder_name");
		folder_name.setText(name);
		mAdapter = new ImageAdapter(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new grid_imageItem_click());

		common_title_back = (LinearLayout) findViewById(R.id.common_title_back);
		common_title_back.setOnClickListener(this);
	}

	private class grid_imageItem_click implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent mIntent = new Intent();
			mIntent.setAction(getString(R.string.activity_imageshow));
			mIntent.putExtra("show_current", position);
			// Sends the whole folder plus the tapped index so the viewer can page through every
			// image; the cast holds because getStringArrayListExtra returns an ArrayList.
			mIntent.putStringArrayListExtra("show_uriList", (ArrayList<String>) uri);
			mIntent.putParcelableArrayListExtra("image_media_tag", (ArrayList<? extends Parcelable>) imgObjList);
			startActivity(mIntent);

		}
	}

	private class ImageAdapter extends BaseAdapter {
		private final Context mContext;
		/**
		 * Number of leading placeholder cells before the images; it stays 0 here, so each position
		 * maps straight to the same uri index.
		 */
		private int mNumColumns = 0;

		public ImageAdapter(Context context) {
			super();
			mContext = context;
		}

		@Override
		public int getCount() {
			return uri.size() + mNumColumns;
		}

		@Override
		public Object getItem(int position) {
			return position < mNumColumns ? null : uri.get(position
					- mNumColumns);
		}

		@Override
		public long getItemId(int position) {
			return position < mNumColumns ? 0 : position - mNumColumns;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 would mark placeholder cells; with mNumColumns at 0 none exist and every cell
			// is type 0.
			return (position < mNumColumns) ? 1 : 0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {

			GridHolder mHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.local_image_child_item, null);
				mHolder = new GridHolder();
				mHolder.mImage = (CustormImageView) convertView
						.findViewById(R.id.itemImage);
				convertView.setTag(mHolder);

			} else {
				mHolder = (GridHolder) convertView.getTag();
			}

			// Subtracts the placeholder offset to reach this cell's image path.
			mHolder.mImage.setImageLocalUrl(uri.get(position - mNumColumns));
			return convertView;
		}
	}

	private class GridHolder {
		CustormImageView mImage;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.common_title_back:
			// Behaves like the system back key, finishing this activity.
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
