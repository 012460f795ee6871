/*
 * Fills an episode-picker grid from the inherited datas list, one text cell per entry, and
 * highlights the cell for the selected episode. startEpios is the episode number shown at position
 * 0 and mVodNum is the zero-based selection, so a cell is highlighted when startEpios + position
 * equals mVodNum + 1.
 */
package com.galtedex.dvbott.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.AssetListInfo;

public class TvSelectedGridAdapter extends CommonAdapter {
	private Context mContext;
	private int mVodNum; // 对应的剧集数
	private int startEpios;

	/**
	 * 选中哪一集
	 */
	public void setmVodNum(int mVodNum) {
		this.mVodNum = mVodNum;
		// Redraws at once so the highlight moves; setStartEpios does not redraw, so its change
		// only shows on the next refresh.
		notifyDataSetChanged();
	}

	public TvSelectedGridAdapter(Context mContext, int vodNum, int startEpios) {
		this.mContext = mContext;
		this.mVodNum = vodNum;
		this.startEpios = startEpios;
	}

	public void setStartEpios(int startepios) {
		this.startEpios = startepios;
	}

	public int getStartEpios() {
		return startEpios;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for any rows.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder mHolder;
		if (converView == null) {
			converView = LayoutInflater.from(mContext).inflate(
					R.layout.tvselected_gridview_item, null);
			mHolder = new ViewHolder();
			mHolder.mTextView = (TextView) converView
					.findViewById(R.id.chapter_item);
			converView.setTag(mHolder);
		} else {
			// Both branches below set text, colour and background because a recycled cell keeps
			// whatever the previous row left on it.
			mHolder = (ViewHolder) converView.getTag();
		}
		AssetListInfo assetListInfo = (AssetListInfo) datas.get(position);
		// Example: startEpios 21 and mVodNum 22 highlight position 2, labelled 23. Other cells
		// show the asset's chapters value rather than a computed number.
		if (startEpios + position == (mVodNum + 1)) {
			mHolder.mTextView
					.setBackgroundResource(R.drawable.video_episode_foc_bg);
			mHolder.mTextView.setTextColor(Color.WHITE);
			mHolder.mTextView.setText(String.valueOf(startEpios + position));
		} else {
			mHolder.mTextView.setText("" + assetListInfo.getChapters());

			mHolder.mTextView
					.setTextColor(mContext.getResources().getColor(
							R.color.line_color2));
			mHolder.mTextView.setBackgroundResource(R.drawable.video_episode_bg);
		}
		return converView;
	}

	class ViewHolder {
		TextView mTextView;
	}
}
