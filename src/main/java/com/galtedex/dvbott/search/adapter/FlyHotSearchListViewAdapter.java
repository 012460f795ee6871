/*
 * Shows one keyword per row from the datas list kept by CommonAdapter. Each entry must be a
 * KeyWord, because getView casts it.
 */
package com.galtedex.dvbott.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.KeyWord;

/**
 * 关键字列表（热门搜索和相关搜索），每行显示一个关键字；点击由列表的 OnItemClickListener 处理。
 */
public class FlyHotSearchListViewAdapter extends CommonAdapter {
	private LayoutInflater mInflater;

	public FlyHotSearchListViewAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The id is the row position, so ids move when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is recycled. The null parent means the layout
			// params of the row's root are not applied.
			convertView = mInflater.inflate(R.layout.search_hot_list_view_item, null);
		}
		TextView keyWordText = (TextView) convertView.findViewById(R.id.hot_search_keyword);
		// The text is set on new and recycled rows alike, so a recycled row never keeps an old
		// keyword.
		keyWordText.setText(((KeyWord) datas.get(position)).getKeyWord());
		return convertView;
	}
}
