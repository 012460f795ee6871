/*
 * Shows a grid of catalogs that arrive in the fragment arguments; nothing is fetched from the
 * network. onCreateView reads the serialized "catalogList", and initView hands it to the inner
 * SpecialCatalogAdapter. The adapter draws each catalog's alias and first poster, using the
 * fragment's mInflater and mActivity. Tapping a cell starts an activity, named by a string
 * resource, with the Catalog and fixed package, VOD, SD and subject values.
 */
package com.galtedex.dvbott.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.AssetType;
import com.galtedex.enums.ObjType;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.util.IDFTextUtil;

import java.util.ArrayList;
import java.util.List;

/*****************************************************************************
 * @descreption the fragment showing a grid of catalogs
 * @file SpecialCatalogFragment.java
 ****************************************************************************/
public class SpecialCatalogFragment extends Fragment
{
	public static final String DATA_INTERFACE_VERSION2 = "V002";

	private Activity mActivity;
	private ProgressBar mProgressDialog;
	private LayoutInflater mInflater;
	private GridView moviesGridView;
	/**
	 * Inner, non-static adapter, so getView can reach the fragment's inflater, activity and
	 * getString.
	 */
	private SpecialCatalogAdapter movieAdapter;

	// the second catalog id
	private String catalogId = null;

	// the second catalogs
	private List<Catalog> secondCatalogs = new ArrayList<Catalog>();

	private String currentCatalogID = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null && getArguments().containsKey("catalogId"))
		{
			catalogId = getArguments().getString("catalogId").toString();
		}
		mActivity = getActivity();
		mInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View secondCatalogView = inflater.inflate(R.layout.second_catalog_fragmet_layout, container, false);
		// getArguments() must be non-null here and hold "catalogList"; unlike onCreate, this code
		// makes no null check.
		secondCatalogs = (List) getArguments().getSerializable("catalogList");
		initView(secondCatalogView);
		return secondCatalogView;
	}

	private void initView(View view)
	{
		moviesGridView = (GridView) view.findViewById(R.id.grid_movies);
		movieAdapter = new SpecialCatalogAdapter();
		// The list is loaded into the adapter before the adapter is attached to the grid.
		movieAdapter.addNewDatas(secondCatalogs);
		moviesGridView.setAdapter(movieAdapter);
	}

	@Override
	public void onDestroy()
	{
		movieAdapter = null;
		moviesGridView = null;
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * datas and getItemData come from CommonAdapter; the grid shows one cell per entry in datas.
	 */
	public class SpecialCatalogAdapter extends CommonAdapter
	{

		@Override
		public int getCount()
		{
			return datas.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Copied into a final local so the click listener can look up the item again when it
			// is tapped.
			final int index = position;
			ViewHolder holder;
			// View holder pattern: a new cell is inflated once and its child views are cached in
			// the tag. A recycled cell has its poster reset to the default and its title cleared,
			// so the previous position's content does not show while the new poster loads.
			if (convertView == null)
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
				holder.mRecommandPoster.setImageResource(R.drawable.recommand_video_default);
				holder.mVideoTitle.setText("");
			}
			// The adapter holds Catalog objects, so this cast depends on "catalogList" containing
			// Catalogs.
			final Catalog recommendItem = (Catalog) getItemData(position);
			if (recommendItem != null)
			{
				holder.mVideoTitle.setText(recommendItem.getAlias());

				String testUrl = "";

				// The poster URL comes only from the first poster entry; the poster list, that
				// entry and its local path are checked in that order.
				if (!IDFTextUtil.isNull(recommendItem.getPosterInfo())
						&& !IDFTextUtil.isNull(recommendItem.getPosterInfo().get(0))
						&& !IDFTextUtil.isNull(((Poster) recommendItem.getPosterInfo().get(0)).getLocalPath()))
				{
					testUrl = ((Poster) recommendItem.getPosterInfo().get(0)).getLocalPath();
				}

				// With no path, the poster keeps whatever image it already has (the default image
				// on a recycled cell).
				if (!TextUtils.isEmpty(testUrl))
				{
					holder.mRecommandPoster.setImageHttpUrl(testUrl);
				}

				// A new listener is set on every bind, so a recycled cell opens its current item,
				// not an earlier one.
				convertView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Catalog recommendItem = (Catalog) getItemData(index);
						Intent videoPlayerIntent = new Intent();
						// The intent carries empty strings for resource code, asset ID and poster,
						// and sourceType 2. The Catalog itself goes along as an extra, so it must
						// be serializable or parcelable.
						videoPlayerIntent.setAction(getString(R.string.activity_vodplayergroup));
						videoPlayerIntent.putExtra("resourceCode", "");
						videoPlayerIntent.putExtra("assetID", "");
						videoPlayerIntent.putExtra("assertTitle", recommendItem.getAlias());
						videoPlayerIntent.putExtra("posterUrl", "");
						videoPlayerIntent.putExtra("sourceType", 2);

						videoPlayerIntent.putExtra("type", AssetType.PACKAGE.getValue());
						videoPlayerIntent.putExtra("playType", PlayType.VOD.getValue());
						videoPlayerIntent.putExtra("videoType", VideoType.SD.getValue());
						videoPlayerIntent.putExtra("ObjType", ObjType.SUBJECT.getValue());
						videoPlayerIntent.putExtra("catalog", recommendItem);
						mActivity.startActivity(videoPlayerIntent);
					}
				});
			}
			return convertView;
		}
	}

	public static class ViewHolder
	{
		CustormImageView mRecommandPoster;
		CustormImageView mResourceCode;
		TextView mVideoTitle;
	}

}
