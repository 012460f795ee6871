/*
 * A version of the movie page that opens on a grid of nine category images in place of the
 * inherited first menu. Tapping an image stores its position in seclected_first_item_index, opens
 * that category through enterSelectedFirstMenuItem, hides the grid and shows the back button. The
 * back button or mTextView brings the grid and the "影视" title back and hides both of them again.
 * The grid adapter builds each cell from the typeIds array.
 */
package com.galtedex.dvbott.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galtedex.ott.phone.R;

public class SVodMoviesActivity extends VodMoviesActivity {

	private GridView vodTypeGv;
	private ImageButton backBtn;
	private LayoutInflater inflater;

	/**
	 * Array order is grid order, and each position is passed to enterSelectedFirstMenuItem, so
	 * reordering entries changes which category each image opens.
	 */
	private int[] typeIds = { R.drawable.vod_tiantianyingyuan_selector,
			R.drawable.vod_oumeiyingyuan_selector,
			R.drawable.vod_yueyugaoqing_selector,
			R.drawable.vod_redianxinwen_selector,
			R.drawable.vod_souhuzhuanqu_selector,
			R.drawable.vod_zhuanti_selector,
			R.drawable.vod_tianhuashaoer_selector,
			R.drawable.vod_danpiandianbo_selector,
			R.drawable.vod_mianfeizhuanqu_selector };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vodTypeGv = (GridView) this.findViewById(R.id.topway_movie_types_gv);
		backBtn = (ImageButton) this.findViewById(R.id.back_btn);

		inflater = LayoutInflater.from(this);
		vodTypeGv.setVisibility(View.VISIBLE);
		vodTypeGv.setAdapter(new ImageAdapter());

		// The inherited menu, text and top image are hidden so that only the grid and title show.
		firstMenu.setVisibility(View.GONE);
		mTextView.setVisibility(View.GONE);
		topImage.setVisibility(View.GONE);

		titleView.setVisibility(View.VISIBLE);
		titleView.setText("影视");
		((RelativeLayout.LayoutParams) mTextView.getLayoutParams()).addRule(
				RelativeLayout.RIGHT_OF, R.id.back_btn);
		// The back button and mTextView below do the same thing: restore the grid and title and
		// hide themselves.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vodTypeGv.setVisibility(View.VISIBLE);
				backBtn.setVisibility(View.GONE);
				mTextView.setVisibility(View.GONE);
				titleView.setText("影视");
			}
		});

		mTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vodTypeGv.setVisibility(View.VISIBLE);
				backBtn.setVisibility(View.GONE);
				titleView.setText("影视");
				mTextView.setVisibility(View.GONE);
			}
		});
	}

	class ImageAdapter extends BaseAdapter {

		/**
		 * One cell per entry in typeIds, nine in all.
		 */
		public int getCount() {
			return typeIds.length;
		}

		/**
		 * getItem and getItemId are placeholders; taps are handled by each ImageView rather than
		 * by grid item clicks.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.movie_layout_type_item,
						null);
			}
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.movie_layout_type_iv_item);
			iv.setBackgroundResource(typeIds[position]);
			// The listener is set again on every call with the current position, so a recycled
			// cell opens the right category.
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					seclected_first_item_index = position;
					enterSelectedFirstMenuItem(position);
					vodTypeGv.setVisibility(View.GONE);
					backBtn.setVisibility(View.VISIBLE);
				}
			});

			return convertView;
		}

	}
}
