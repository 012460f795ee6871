/*
 * Shows movie assets as grid cells with a title and a poster image. A tap either starts the VOD
 * player activity through an Intent or, inside the player, switches the current program. The first
 * constructor sets up launch mode with a catalog id. The second sets up in-player mode with a
 * VodActivity and leaves firstCatalogId null.
 */
package com.galtedex.dvbott.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.dvbott.vod.activity.VodActivity;
import com.galtedex.dvbott.vod.activity.VodPlayerGroupActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.util.IDFTextUtil;

import java.util.List;

/**
 * 电影
 * 
 * 
 */
public class MovieAdapter extends CommonAdapter
{

	private LayoutInflater mInflater;

	private Context mActivity;

	/**
	 * Chooses the click behaviour: true switches the program in iPlayer, false launches the player
	 * group activity.
	 */
	private boolean isInfragment = false;

	private VodActivity iPlayer;

	private String firstCatalogId;

	public MovieAdapter(Context activity, String firstCatalogId)
	{
		mInflater = LayoutInflater.from(activity);
		mActivity = activity;
		this.firstCatalogId = firstCatalogId;
	}

	public MovieAdapter(Context activity, boolean isInfragment, VodActivity iPlayer)
	{
		mInflater = LayoutInflater.from(activity);
		mActivity = activity;
		this.isInfragment = isInfragment;
		this.iPlayer = iPlayer;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{

		ViewHolder holder = null;
		// Placeholder views have no tag, so they are always inflated anew instead of being reused
		// as movie cells.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.recommend_video_grid, null);

			holder.mRecommandPoster = (CustormImageView) convertView.findViewById(R.id.recommand_poster);
			holder.mVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
			holder.mResourceCode = (CustormImageView) convertView.findViewById(R.id.resource_code);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			// 网络视图重用机制会导致视图错乱，在此重新设置textview空数据覆盖复用
			holder.mVideoTitle.setText("");
			holder.mRecommandPoster.setImageResource(R.drawable.recommand_video_default);
		}

		final AssetListInfo recommendItem = (AssetListInfo) this.getItemData(pos);
		// Items that are missing or null get a transparent placeholder cell with no click handler.
		if (IDFTextUtil.isNull(recommendItem) || IDFTextUtil.isNull(holder))
		{
			convertView = mInflater.inflate(R.layout.video_item_transparent, parent, false);
			convertView.setVisibility(View.VISIBLE);
		}
		else
		{

			if (!IDFTextUtil.isNull(recommendItem.getAssetName()))
			{
				holder.mVideoTitle.setText(recommendItem.getAssetName());
			}

			String imageUrl = null;
			// Only the first poster of the item is used, and its local path serves as the image
			// URL.
			if (!IDFTextUtil.isNull(recommendItem.getPosterInfo()) && !IDFTextUtil.isNull(recommendItem.getPosterInfo().get(0)))
			{
				imageUrl = ((Poster) recommendItem.getPosterInfo().get(0)).getLocalPath();
			}
			if (!TextUtils.isEmpty(imageUrl))
			{
				holder.mRecommandPoster.setImageHttpUrl(imageUrl);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isInfragment) {
						if (recommendItem != null && iPlayer != null) {
							// 在切换节目时用来重置SubActivity
							VodPlayerGroupActivity vodGroup = ((VodPlayerGroupActivity) mActivity);
							vodGroup.resetSubActivity(recommendItem);

							// Pauses the current playback before the sub-activity and asset info
							// are reset and the chosen item starts from position 0.
							iPlayer.pressPause();
							if (!IDFTextUtil.isNull(recommendItem.getPosterInfo()) && !IDFTextUtil.isNull(recommendItem.getPosterInfo().get(0))) {
								iPlayer.setImageUrl(((Poster) recommendItem.getPosterInfo().get(0)).getLocalPath());
							}
							iPlayer.startSubActivity(recommendItem.getResourceCode(), null, recommendItem.getType(), recommendItem.getAssetName(), firstCatalogId);
							iPlayer.resetAssetInfo(null);
							iPlayer.resetAndPlayForRecommen(recommendItem, 0);
						}
					} else {
						Intent intent = new Intent();
						// The Intent action is read from a string resource, so the target activity
						// is resolved by action and not by class.
						intent.setAction(mActivity.getString(R.string.activity_vodplayergroup));

						String resourceCode = recommendItem.getResourceCode();
						String assertTitle = recommendItem.getAssetName();
						List<Poster> posterUrlList = recommendItem.getPosterInfo();
						String posterUrl = null;
						// posterUrl stays null when the item has no posters or the first one has
						// no local path.
						if (!IDFTextUtil.isNull(posterUrlList) && !IDFTextUtil.isNull(posterUrlList.get(0).getLocalPath())) {
							posterUrl = posterUrlList.get(0).getLocalPath();
						}
						int videoType = recommendItem.getVideoType();
						int playType = recommendItem.getPlayType();
						int type = recommendItem.getType();
						String assetID = recommendItem.getAssetID();

						intent.putExtra("resourceCode", resourceCode);
						intent.putExtra("assetID", assetID);
						intent.putExtra("assertTitle", assertTitle);
						intent.putExtra("posterUrl", posterUrl);
						// sourceType is always 2 for taps from this adapter.
						intent.putExtra("sourceType", 2);
						intent.putExtra("type", type);
						intent.putExtra("videoType", videoType);
						intent.putExtra("playType", playType);
						//传入一级目录ID
						intent.putExtra("firstCatalogId", firstCatalogId);
						// productCode is sent only when the item has a product.
						if (recommendItem.getProduct() != null) {
							intent.putExtra("productCode", recommendItem.getProduct().getProductCode());
						}
						mActivity.startActivity(intent);
					}
				}
			});

		}

		return convertView;

	}

	/**
	 * Caches the cell's child views in the view tag so recycled cells skip findViewById.
	 */
	public class ViewHolder
	{
		TextView mVideoTitle;

		CustormImageView mRecommandPoster;

		CustormImageView mResourceCode;
	}
}
