/*
 * Binds each Resource in the inherited datas list to a grid cell showing its name and first
 * poster, and makes the whole cell clickable. getView recycles cells through a ViewHolder stored
 * as the view tag, then installs a fresh click listener on each bind. The listener sends type 1
 * resources to the playback player and all others to the VOD player, using implicit intents whose
 * actions are read from string resources.
 */
package com.galtedex.dvbott.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.dto.vod.Resource;
import com.galtedex.util.IDFTextUtil;

import java.util.List;

public class FlySearchResultGridViewAdapter extends CommonAdapter{
	private LayoutInflater mInflater;
	private Context mContext;
	public FlySearchResultGridViewAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * The position itself serves as the id, so ids are stable only while the list order does not
	 * change.
	 */
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches the child views of one inflated cell so a recycled cell skips findViewById.
	 */
	private class ViewHolder {
		CustormImageView mVideoImage;
		TextView mVideoName;
		View searchItemView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Resource searchResoure = (Resource)datas.get(position);
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.search_grid_view_item, null);
			// The root view is kept as searchItemView so the click listener covers the whole cell,
			// not just the poster.
			mViewHolder.mVideoImage = (CustormImageView) convertView.findViewById(R.id.recommand_poster);
			mViewHolder.mVideoName = (TextView) convertView.findViewById(R.id.video_title);
			mViewHolder.searchItemView = convertView;
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.mVideoName.setText(searchResoure.getResourceName());

		List<Poster> posters = (List<Poster>) searchResoure.getPosters();
		// Only the first poster is used; an empty or null list, or a null first entry, falls
		// through to the placeholder branch.
		if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0))) {
			mViewHolder.mVideoImage.setImageHttpUrl(posters.get(0).getLocalPath());
		} else {
			// Clearing the drawable stops a recycled cell from still showing the previous item's
			// poster behind the default background.
			mViewHolder.mVideoImage.setImageDrawable(null);
			mViewHolder.mVideoImage.setBackgroundResource(R.drawable.recommand_video_default);
		}

		// The listener is replaced on every bind, so a recycled cell always opens the resource now
		// at this position and not the one it first showed.
		mViewHolder.searchItemView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// resource type 1 is a playback program, everything else goes to the VOD player
				if (searchResoure.getResourceType()== 1) {
					Intent PlayBackIntent = new Intent();
					PlayBackIntent.setAction(mContext.getString(R.string.activity_playbackplayergroup));
					PlayBackIntent.putExtra("brandID", searchResoure.getChannelResourceCode());
					PlayBackIntent.putExtra("resourceCode", searchResoure.getResourceCode());
					PlayBackIntent.putExtra("beginTime", searchResoure.getBeginTime());
					PlayBackIntent.putExtra("endTime", searchResoure.getEndTime());
					PlayBackIntent.putExtra("assertTitle", searchResoure.getResourceName());
					PlayBackIntent.putExtra("playType", PlayType.PLAYBACK.getValue());
					PlayBackIntent.putExtra("isSearchMode", true);
					mContext.startActivity(PlayBackIntent);
				}else {
					Intent videoPlayerIntent = new Intent();
					videoPlayerIntent.setAction(mContext.getString(R.string.activity_vodplayergroup));
					String resourceCode = searchResoure.getResourceCode();
					String assertTitle = searchResoure.getResourceName();
					// posterUrl stays null when there is no usable first poster, and the extra is
					// still put with that null value.
					String imgUrl = null;
					if (!IDFTextUtil.isNull(searchResoure.getPosters()) && !IDFTextUtil.isNull(searchResoure.getPosters().get(0))) {
						imgUrl = ((Poster) searchResoure.getPosters().get(0)).getLocalPath();
					}
					int type = searchResoure.getType();
					videoPlayerIntent.putExtra("resourceCode",resourceCode);
					videoPlayerIntent.putExtra("assertTitle", assertTitle);
					videoPlayerIntent.putExtra("posterUrl", imgUrl);
					videoPlayerIntent.putExtra("sourceType", 2);
					videoPlayerIntent.putExtra("type", type);
					mContext.startActivity(videoPlayerIntent);
				}	
			}});
		return convertView;
	}

}
